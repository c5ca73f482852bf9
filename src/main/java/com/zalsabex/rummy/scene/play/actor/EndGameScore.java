/*
 * Shows one player's name above their total score in a 70-wide cell, using two centred 20-pixel
 * labels with 12 pixels between them. setScore copies both values from a seat. The Builder only
 * stores its inputs; build creates the cell, applies the stored bounds and attaches it to the
 * scene if one was given, otherwise to the group.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.model.SeatData;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;

public class EndGameScore extends BaseGroup {
    Label nameLabel;
    Label scoreLabel;

    public EndGameScore(BaseScene scene) {
        super(scene);
        init();
    }

    private void init() {
        nameLabel = new LabelBuilder().with(scene)
                                      .into(this)
                                      .bounds(0, 32, 70, 20)
                                      .alignment(Align.center)
                                      .text("", 13);
        // Score line at the bottom of the cell in light grey; the name label sits at y 32, above
        // it.
        scoreLabel = new LabelBuilder().with(scene)
                                      .into(this)
                                      .bounds(0, 0, 70, 20)
                                      .alignment(Align.center)
                                      .color(Colors.COLOR_LIGHT_GRAY)
                                      .text("", 13);
    }

    /**
     * Takes the name from the seat's player and the number from totalScore. A seat without a
     * player throws NullPointerException here.
     */
    public void setScore(SeatData player) {
        nameLabel.setText(player.player.name);
        scoreLabel.setText(String.valueOf(player.totalScore));
    }

    // -- Builder --
    public static final class Builder {
        EndGameScore actor;
        BaseScene scene;
        float x, y, w, h;
        BaseScene parentScene;
        Group parentGroup;

        public Builder with(BaseScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder into(BaseScene parentScene) {
            this.parentScene = parentScene;
            return this;
        }

        public Builder into(Group parentGroup) {
            this.parentGroup = parentGroup;
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        /**
         * A scene parent takes precedence over a group parent. If neither was set, the cell is
         * returned without a parent, and the caller must add it.
         */
        public EndGameScore build() {
            actor = new EndGameScore(scene);
            actor.setBounds(x, y, w, h);
            if (parentScene != null) {
                parentScene.addActor(actor);
            } else if (parentGroup != null) {
                parentGroup.addActor(actor);
            }
            return actor;
        }
    }

}
