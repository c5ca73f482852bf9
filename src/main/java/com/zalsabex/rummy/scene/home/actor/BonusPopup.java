/*
 * A full-screen overlay that shows a bonus amount on a gold coin and collects it with an
 * animation. show writes the amount, makes everything visible, attaches the click listener to the
 * coin group and starts an endless pulse. Clicking the coin calls close, which hides the backdrop,
 * detaches the listener and moves the coin to the bottom edge while shrinking it. When that
 * finishes, onClose hides the whole popup, refreshes the home scene's gold button from the stored
 * balance and plays a coins sound.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.support.gdx.builder.GroupBuilder;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class BonusPopup extends BaseGroup {

    /**
     * Size of the coin group, centered on the world in init and again in show.
     */
    private static final Dimension CENTER_DIMEN = new Dimension(92, 92);


    Group backGroup;
    Group centerGroup;
    Label bonusLabel;
    HomeScene homeScene;


    public BonusPopup(BaseScene parent) {
        super(parent);
        homeScene = (HomeScene) parent;

        init();
    }

    private void init() {
        I18NBundle bundle = asset.getBundle("strings");
        asset.getAtlas("atlas/common.atlas");
        TextureAtlas arHome = asset.getAtlas("atlas/home.atlas");

        // The backdrop is its own group so close can hide it at once while the coin group keeps
        // animating.
        backGroup = new GroupBuilder().into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .build();

        new ImageBuilder().into(backGroup)
                .bounds(0, 0, worldWidth, worldHeight)
                .image(asset.getTexture("bonus_black_bg.png"));

        new ImageBuilder().into(backGroup)
                .bounds(0, 0, worldWidth, worldHeight)
                .image(asset.getTexture("bonus_light_bg.png"));

        // The title sits 50 above the world's vertical center and the caption 80 below it, framing
        // the 92-high coin.
        new LabelBuilder().with(scene).into(backGroup)
                .bounds(0, worldHeight/2+50, worldWidth, 40)
                .alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text(bundle.get("BONUS"), 24);

        new LabelBuilder().with(scene).into(backGroup)
                .bounds(0, worldHeight/2-80, worldWidth, 35)
                .alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text(bundle.get("GOLDS"), 14);

        // Transform is on and the origin centered, so the pulse and the shrink scale the coin
        // around its middle; scene2d groups draw scaled children only with transform enabled.
        centerGroup = new GroupBuilder().into(this)
                .bounds((worldWidth-CENTER_DIMEN.width)/2, (worldHeight-CENTER_DIMEN.height)/2, CENTER_DIMEN.width, CENTER_DIMEN.height)
                .origin(Align.center).transform(true)
                .build();

        new ImageBuilder().into(centerGroup)
                .bounds(0, 0, CENTER_DIMEN.width, CENTER_DIMEN.height)
                .image(arHome.findRegion("bonus_gold"));

        // Raised 7 units inside the coin; the text stays empty until show fills it.
        bonusLabel = new LabelBuilder().with(scene).into(centerGroup)
                .bounds(0, 7, CENTER_DIMEN.width, CENTER_DIMEN.height)
                .alignment(Align.center)
                .color(Color.BLACK)
                .text("", 18);

    }

    public void show(long bonus) {
        bonusLabel.setText(String.valueOf(bonus));

        setVisible(true);
        backGroup.setVisible(true);
        // Paired with the removeListener in close, so the listener is attached once per show and
        // close cycle.
        centerGroup.addListener(onClick);
        centerGroup.setVisible(true);
        // Scale and bounds are reset because a previous close left the coin shrunk to 0.2 at the
        // bottom edge.
        centerGroup.setScale(1);
        centerGroup.setBounds((worldWidth-CENTER_DIMEN.width)/2, (worldHeight-CENTER_DIMEN.height)/2, CENTER_DIMEN.width, CENTER_DIMEN.height);
        // Pulse cycle: up to 1.1 over half a second and back to 1 over half a second, repeating
        // until close clears it.
        centerGroup.addAction(forever(sequence(scaleTo(1.1f, 1.1f, 0.5f), scaleTo(1, 1, 0.5f))));
    }

    public void close() {
        backGroup.setVisible(false);
        // Detaching the listener stops further clicks from restarting close mid-animation.
        // Clearing actions ends the endless pulse so it does not compete with the shrink.
        centerGroup.removeListener(onClick);
        centerGroup.clearActions();
        // Keeps the current x and moves to y 0 while scaling to 0.2, all over 0.4 seconds, then
        // runs onClose.
        centerGroup.addAction(sequence(parallel(moveTo(centerGroup.getX(), 0, 0.4f), scaleTo(0.2f, 0.2f, 0.4f), fadeIn(0.4f)), run(onClose)));
    }

    private final Runnable onClose = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
            centerGroup.clearActions();
            // The balance is read from the database here; the popup itself never changes it.
            homeScene.goldButton.setBalance(database.user.balance);
            sound.playGolds();
        }
    };

    private final ClickListener onClick = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            close();
        }
    };

    public static final class Builder {
        BonusPopup ui;

        public Builder with(BaseScene par) {
            ui = new BonusPopup(par);
            return this;
        }

        public Builder into(BaseScene parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return this;
        }

        public BonusPopup build() {
            // The popup starts hidden and appears only after show.
            ui.setVisible(false);
            return ui;
        }
    }
}
