/*
 * Builds the home screen's top bar of 40x40 icon buttons: facebook and games sit at the left edge,
 * and sound, options and help are placed from the right edge of the viewport's world width. Every
 * button reports to onButtonClick by its id. Help and options call navigate() on the home scene's
 * panels. Sound writes the button's enabled state into database.user.sounds. Facebook posts a
 * RedirectEvent. Games shows a permanent MessagePopup, whose accept action posts a redirect to
 * SNG_GAMES and hides the popup, and whose cancel action closes it. The scene must be a HomeScene.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.RedirectEvent;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.widget.MessagePopup;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class TopPanel extends BaseGroup implements ClickCallback {

    HomeScene homeScene;

    @SuppressWarnings("unused")
    ImageButton facebookButton;
    @SuppressWarnings("unused")
    ImageButton gameButton;
    @SuppressWarnings("unused")
    ImageButton optionsButton;
    ImageButton soundButton;
    @SuppressWarnings("unused")
    ImageButton helpButton;

    MessagePopup ourGamesPopup;

    public TopPanel(BaseScene scene) {
        super(scene);
        homeScene = (HomeScene) scene;
        init();
    }

    public void init() {
        // With childrenOnly the group itself is never hit by touches, but its buttons still are,
        // so the empty parts of the bar do not block input to actors below it.
        setTouchable(Touchable.childrenOnly);
        TextureAtlas atlas = asset.getAtlas("atlas/home.atlas");

        facebookButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("facebook")
                .bounds(6f, 0f, 40f, 40f)
                .imageEnabled(atlas.findRegion("fb_btn"))
                .click(this);

        gameButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("games")
                .bounds(50f, 0f, 40f, 40f)
                .imageEnabled(atlas.findRegion("games_btn"))
                .click(this);

        // Right-side buttons step 44 units in from the world width (40 width plus a 4 gap), e.g. a
        // width of 800 puts options at 756, sound at 712 and help at 668.
        optionsButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("options")
                .bounds(viewport.getWorldWidth() - 44f, 0f, 40f, 40f)
                .imageEnabled(atlas.findRegion("settings"))
                .click(this);

        // If building the switchable button throws, including while reading database.user.sounds,
        // the catch builds a plain sound button that starts enabled, has only the "sound_on" image
        // and no switchable setting.
        try {
            soundButton = new ImageButton.Builder()
                    .with(scene)
                    .into(this)
                    .buttonId("sound")
                    .bounds(viewport.getWorldWidth() - 88f, 0f, 40f, 40f)
                    .imageEnabled(atlas.findRegion("sound_on"))
                    .imageDisabled(atlas.findRegion("sound_off"))
                    .switchable(true)
                    .enabled(database.user.sounds)
                    .click(this);
        } catch (Exception e) {
            soundButton = new ImageButton.Builder()
                    .with(scene)
                    .into(this)
                    .buttonId("sound")
                    .bounds(viewport.getWorldWidth() - 88f, 0f, 40f, 40f)
                    .imageEnabled(atlas.findRegion("sound_on"))
                    .enabled(true)
                    .click(this);
        }

        helpButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("help")
                .bounds(viewport.getWorldWidth() - 132f, 0f, 40f, 40f)
                .imageEnabled(atlas.findRegion("help_btn"))
                .click(this);

        // The popup is added to the scene rather than to this group, so its placement does not
        // depend on the bar's bounds.
        ourGamesPopup = new MessagePopup.Builder()
                .with(scene)
                .into(scene)
                .textSize(16)
                .isPermanent(true)
                .build(new MessagePopup.MessagePopupListener() {
                    @Override
                    public void onMessagePopupAccept(MessagePopup messagePopup) {
                        EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.SNG_GAMES));
                        ourGamesPopup.hide();
                    }

                    @Override
                    public void onMessagePopupCancel(MessagePopup messagePopup) {
                        ourGamesPopup.close();
                    }
                });
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            case "help":
                homeScene.helpPanel.navigate();
                break;
            case "options":
                homeScene.optionsPanel.navigate();
                break;
            case "sound" :
                // Stores the button's enabled state as it stands when the click callback runs; the
                // saved preference follows whatever the switchable button reports.
                database.user.sounds = this.soundButton.isEnabled();
                break;
            case "facebook":
                EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.FACEBOOK_PAGE));
                break;
            case "games":
                ourGamesPopup.showWithBundleKey("tryOurGames");
                // toFront moves the popup to the end of its parent's children so it is drawn above
                // actors added to the scene after it.
                ourGamesPopup.toFront();
                break;
        }
    }

    /**
     * with() must come first because it creates the TopPanel; bounds() applies the size and
     * returns the panel, ending the chain.
     */
    public static final class Builder {
        TopPanel ui;

        public Builder with(BaseScene scene) {
            ui = new TopPanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public TopPanel bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return ui;
        }
    }
}
