/*
 * Floating panel on the home screen that shows a free-text message over an info background. The
 * Builder creates it and sets its id, start and end positions and bounds. It ends with either
 * callback, which also attaches a PanelCallback, or build. with must come first, since the other
 * methods use the panel it creates. The label starts empty and is filled only through setMessage.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.widget.FloatingPanel;
import com.zalsabex.support.gdx.util.PanelCallback;

public class GiftPanel extends FloatingPanel {

    Label messageLabel;
    I18NBundle bundle;

    public static final class Builder {
        GiftPanel ui;

        public Builder with(BaseScene scene) {
            ui = new GiftPanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(ui);
            return this;
        }

        public Builder panelId(String id) {
            ui.setPanelId(id);
            return this;
        }

        public Builder startPosition(float x, float y) {
            ui.setStartPosition(x, y);
            return this;
        }

        public Builder endPosition(float x, float y) {
            ui.setEndPosition(x, y);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public GiftPanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }

        public GiftPanel build() {
            return ui;
        }
    }

    public GiftPanel(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");

        TextureAtlas tex = asset.getAtlas("atlas/home.atlas");

        Image bg = new Image(tex.findRegion("profile_info_bg"));
        bg.setBounds(0, 0,143, 160);
        addActor(bg);

        messageLabel = widget.newLabel("", 13);
        // With the 143 by 160 background, this puts the label at x 14, y 80, 125 wide and 62 high.
        // It ends at y 142, leaving 18 units free at the top.
        messageLabel.setBounds(14, bg.getHeight() - 80, bg.getWidth() - 18, 62);
        messageLabel.setAlignment(Align.left);
        // With wrapping on and ellipsis off, long text breaks into lines instead of being cut
        // short with dots.
        messageLabel.setWrap(true);
        messageLabel.setEllipsis(false);
        addActor(messageLabel);
    }

    public void setMessage(String text) {
        messageLabel.setText(text);
    }


}
