/*
 * Home-screen bar that shows the player's gold balance and reports presses. The Builder creates
 * the button, places it, sets its id and balance, and finishes with click, which wires the handler
 * and returns the button. with must be called before the rest. init builds the fixed art and
 * labels once; after that, setBalance only rewrites the balance text.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.widget.InvisibleButton;
import com.zalsabex.support.gdx.util.ClickCallback;

import java.text.NumberFormat;
import java.util.Locale;

public class GoldButton extends InvisibleButton {

    Image bgImage;
    Image bgImagePressed;
    Label balanceLabel;

    public static final class Builder {
        /**
         * Set by with; the other Builder methods dereference it, so with must come first.
         */
        GoldButton ui;

        public Builder with(BaseScene scene) {
            ui = new GoldButton(scene);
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

        public Builder buttonId(String id) {
            ui.setButtonId(id);
            return this;
        }

        public Builder balance(long balance) {
            ui.setBalance(balance);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public GoldButton click(ClickCallback callback) {
            ui.setClickCallback(callback);
            return ui;
        }
    }

    public GoldButton(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        setTouchable(Touchable.childrenOnly);

        I18NBundle bundle = asset.getBundle("strings");

        TextureAtlas tex = asset.getAtlas("atlas/home.atlas");
        TextureAtlas cmTex = asset.getAtlas("atlas/common.atlas");

        bgImage = new Image(tex.findRegion("chip_bar"));
        bgImage.setBounds(0, 0, 184, 43);
        addActor(bgImage);

        bgImagePressed = new Image(tex.findRegion("chip_bar_pressed"));
        bgImagePressed.setBounds(0, 0, 184, 43);
        bgImagePressed.setVisible(false);
        addActor(bgImagePressed);

        // Placed at y 14 with height 40, this overlay reaches y 54, which is 11 units above the
        // 43-high bar.
        Image icon = new Image(tex.findRegion("chip_bar_fancy"));
        icon.setBounds(0, 14, 184, 40);
        addActor(icon);

        Label label = widget.newLabel(bundle.get("myGolds"), 11);
        label.setBounds(52, 27, 80, 14);
        label.setColor(Color.DARK_GRAY);
        label.setAlignment(Align.center);
        addActor(label);

        Image goldImage = new Image(cmTex.findRegion("gold"));
        // The coin covers x 12 to 38 and the balance label starts at x 39, so the number sits just
        // to the right of it.
        goldImage.setBounds(12, 2, 26, 26);
        addActor(goldImage);

        balanceLabel = widget.newLabel("0", 11);
        balanceLabel.setBounds(39, 6, 104, 14);
        balanceLabel.setAlignment(Align.center);
        addActor(balanceLabel);
    }

    public void setClickCallback(ClickCallback callback) {
        // The normal and pressed images go to the inherited overload, and the bounds match the
        // full 184 by 43 bar.
        setClickCallback(callback, bgImage, bgImagePressed);
        setInvisibleBounds(0, 0, 184, 43);
    }

    public void setBalance(long balance) {
        // German grouping uses dots whatever the device locale, so 1234567 shows as 1.234.567, and
        // a negative value gets a leading minus.
        String s = NumberFormat.getNumberInstance(Locale.GERMAN).format(balance);
        balanceLabel.setText(s);
    }
}
