/*
 * Draws a fixed bet badge made of a table background, a gold icon and a left-aligned text label,
 * and setBet replaces the label text. All children are laid out once in the constructor, so setBet
 * can be called at any time after construction. The nested Builder only records the scene, the
 * parent and the bounds; build then creates the actor, applies the bounds and attaches it.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Dimension;

public class BetInfoActor extends BaseGroup {
    /**
     * Size of the background image. The children use fixed positions inside 80 by 22 even if
     * setBounds gives the actor a different size.
     */
    public static final Dimension DIMENS = new Dimension(80, 22);

    Label betLabel;

    public BetInfoActor(BaseScene scene) {
        super(scene);
        init();
    }

    private void init() {
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");
        new ImageBuilder().into(this)
                          .bounds(0, 0, DIMENS.width, DIMENS.height)
                          .image(tableAtlas.findRegion("bet_bg"));
        new ImageBuilder().into(this)
                          .bounds(6, 4, 14, 14)
                          .image(commonAtlas.findRegion("gold"));
        // The label spans x 22 to 74, just right of the 14-pixel icon at x 6 to 20. It takes the
        // full 22-pixel height, so its vertical centre lines up with the icon. The placeholder
        // text only sets the first content and font size.
        betLabel = new LabelBuilder().with(scene)
                                     .into(this)
                                     .bounds(22, 0, 52, 22)
                                     .alignment(Align.left | Align.center)
                                     .text("000.00G", 12);
    }

    public void setBet(String bet) {
        betLabel.setText(bet);
    }

    // -- Builder --
    public static final class Builder {
        BetInfoActor actor;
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
         * If both parents were set, the scene wins and the group is ignored. If neither was set,
         * the actor is returned without a parent.
         */
        public BetInfoActor build() {
            actor = new BetInfoActor(scene);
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
