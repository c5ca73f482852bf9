/*
 * Builds the home scene's settings panel and writes every change the user makes straight into
 * database.user, and also into database.gameConfig for the round count. The name and avatar are
 * mirrored onto the home scene's profile button as they change. The constructor runs init, which
 * lays out each widget seeded from the stored user values, then initGameConfig, which copies the
 * stored round choice into the game config. Widgets report back through the callback methods by
 * string id ("userName", "avatar", "rounds", "close", "signIn", "signOut", "showAvatars"), and the
 * switch statements match on those ids, so renaming an id in init means renaming its case too.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.GameAnalyticsEvent;
import com.zalsabex.rummy.event.SignInOutEvent;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.widget.FloatingPanel;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.builder.TextFieldBuilder;
import com.zalsabex.support.gdx.util.CheckCallback;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.CheckButton;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageSelector;
import com.zalsabex.support.gdx.widget.ImageTitleButton;
import com.zalsabex.support.gdx.widget.TextSelector;

public class OptionsPanel extends FloatingPanel implements TextField.TextFieldListener,
        ClickCallback,
        CheckCallback,
        ImageSelector.ImageSelectorCallback,
        TextSelector.TextSelectorCallback {

    /**
     * Number of avatar choices. The selector counts positions from 0 to 45, while
     * database.user.avatarIndex and the atlas lookup count from 1 to 46.
     */
    private static final int USER_AVATAR_COUNT = 46;
    /**
     * database.user.totalRoundsIndex stores a position in this array, not a round count: index 2
     * means 5 rounds. A stored index outside 0..2 throws ArrayIndexOutOfBoundsException in init
     * and initGameConfig.
     */
    private static final int[] TOTAL_ROUNDS = {1, 3, 5};
    Image bgImage;
    Label titleLabel;
    ImageButton closeBtn;

    TextField nameTextField;
    ImageSelector avatarSelector;
    Label roundsLabel;
    TextSelector roundsSelector;
    CheckButton showAvatarsCheck;
    ImageTitleButton signOutButton;
    ImageTitleButton signInButton;

    TextureAtlas avatarAtlas;
    HomeScene homeScene;

    /**
     * with must be called first, because every other method dereferences ui. callback and build
     * end the chain by returning the panel.
     */
    public static final class Builder {
        OptionsPanel ui;

        public Builder with(BaseScene scene) {
            ui = new OptionsPanel(scene);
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

        public Builder panelId(String value) {
            ui.setPanelId(value);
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

        public OptionsPanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }

        public OptionsPanel build() {
            return ui;
        }
    }

    /**
     * The cast throws ClassCastException unless the scene is a HomeScene; homeScene is needed so
     * the edit callbacks can update its profileButton.
     */
    public OptionsPanel(BaseScene scene) {
        super(scene);
        this.homeScene = (HomeScene) scene;
        init();

        // Syncs the game config at construction, so a game started without ever touching the
        // rounds selector still uses the stored choice.
        initGameConfig();
    }

    public void init() {
        avatarAtlas = asset.getAtlas("atlas/avatars_user.atlas");
        asset.getAtlas("atlas/home.atlas");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas widgetsAtlas = asset.getAtlas("atlas/widgets.atlas");
        I18NBundle bundle = asset.getBundle("strings");

        bgImage = new ImageBuilder().with(scene).into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .image(asset.getTexture("submenu_bg.png"));
        titleLabel = new LabelBuilder().with(scene).into(this)
                .alignment(Align.center)
                .bounds(0, worldHeight - 32, worldWidth, 30)
                .text(bundle.get("Settings"), 18, Colors.COLOR_GOLD);
        closeBtn = new ImageButton.Builder().with(scene).into(this)
                .buttonId("close")
                .bounds(worldWidth - 38, worldHeight - 38, 32, 32)
                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                .click(this);

        // The field's name must stay "userName" because keyTyped matches on it.
        nameTextField = new TextFieldBuilder().with(scene).into(this)
                .textFieldName("userName")
                .text(database.user.name)
                .maxLength(13)
                .bounds(100, worldHeight - 80, 130, 26)
                .background(commonAtlas.findRegion("textfield_selection"))
                .selection(widgetsAtlas.findRegion("textfield_selection"))
                .cursor(widgetsAtlas.findRegion("textfield_cursor"))
                .font(asset.getFontWithSize(16))
                .fontColor(Color.WHITE)
                .listener(this);
        // Converts the stored 1-based index to the selector's 0-based position, while the
        // foreground uses it unchanged. For example, a stored avatarIndex of 1 gives position 0
        // and atlas region "avatar" 1.
        avatarSelector = new ImageSelector.Builder().with(scene).into(this)
                .selectorId("avatar")
                .itemCount(USER_AVATAR_COUNT)
                .currentIndex(database.user.avatarIndex - 1)
                .bounds(100, nameTextField.getY() - 80, 130, 60)
                .background(commonAtlas.findRegion("avatar_bg"))
                .foreground(avatarAtlas.findRegion("avatar", database.user.avatarIndex))
                .button(commonAtlas.findRegion("right_arrow"))
                .imageSize(60, 60, 2)
                .buttonSize(30, 60)
                .selector(this);

        // The right-hand column is stacked by position: this label sits relative to nameTextField,
        // the selector relative to this label, and the checkbox relative to the selector. Moving
        // one widget therefore moves everything below it.
        roundsLabel = new LabelBuilder().with(scene).into(this)
                .bounds(worldWidth - 200, nameTextField.getY() - 10, 110, 20)
                .alignment(Align.center | Align.bottom)
                .text(bundle.get("gameNumbers"), 12);

        // The initial text is the round count, not the index: a stored index of 1 shows "3".
        roundsSelector = new TextSelector.Builder().with(scene).into(this)
                .selectorId("rounds")
                .itemCount(TOTAL_ROUNDS.length)
                .currentIndex(database.user.totalRoundsIndex)
                .bounds(worldWidth - 200, roundsLabel.getY() - 30, 100, 30)
                .text("" + TOTAL_ROUNDS[database.user.totalRoundsIndex], 12)
                .textSize(70, 30)
                .button(commonAtlas.findRegion("right_arrow"))
                .buttonSize(15, 30)
                .click(this);

        showAvatarsCheck = new CheckButton.Builder().with(scene).into(this)
                .buttonId("showAvatars")
                .checked(database.user.botAvatarsEnabled)
                .bounds(worldWidth - 200, roundsSelector.getY() - 40, 150, 20)
                .enabled(widgetsAtlas.findRegion("checkbox_on"))
                .disabled(widgetsAtlas.findRegion("checkbox_off"))
                .imageSize(25, 20)
                .text(bundle.get("showBotAvatars"), 10)
                .space(4)
                .click(this);

        // The sign-out and sign-in buttons share the same bounds. onOpenStart shows one of them
        // depending on sign-in state.
        signOutButton = new ImageTitleButton.Builder().with(scene).into(this)
                .buttonId("signOut")
                .bounds(12, worldHeight - 60, 60, 60)
                .text("Sign out\n(Switch User)", 11)
                .textSize(80, 32)
                .imageEnabled(new TextureRegion(asset.getTexture("signout_icon.png")))
                .imageSize(26, 26)
                .space(7)
                .click(this);

        signInButton = new ImageTitleButton.Builder().with(scene).into(this)
                .buttonId("signIn")
                .bounds(12, worldHeight - 60, 60, 60)
                .text("Sign in\n(Cloud Saving)", 11)
                .textSize(80, 32)
                .imageEnabled(new TextureRegion(asset.getTexture("save_icon2.png")))
                .imageSize(28, 28)
                .space(4)
                .click(this);
    }

    private void initGameConfig() {
        database.gameConfig.totalRounds = TOTAL_ROUNDS[database.user.totalRoundsIndex];
    }

    @Override
    public void keyTyped(TextField textField, char key) {
        switch (textField.getName()) {
            case "userName":
                database.user.name = textField.getText().trim();
                homeScene.profileButton.setProfileName(database.user.name);
                break;
        }

        if (key == '\n') closeKeyboard();
    }

    @Override
    public TextureRegion onImageSelectorChanged(String selectorId, int selectedIndex) {
        switch (selectorId) {
            case "avatar":
                database.user.avatarIndex = selectedIndex + 1;
                homeScene.profileButton.setProfileAvatar(database.user.avatarIndex);
                return avatarAtlas.findRegion("avatar", database.user.avatarIndex);
            default:
        }
        return null;
    }

    @Override
    public String onTextSelectorChanged(String selectorId, int selectedIndex) {
        switch (selectorId) {
            case "rounds":
                database.user.totalRoundsIndex = selectedIndex;
                database.gameConfig.totalRounds = TOTAL_ROUNDS[selectedIndex];
                return String.valueOf(database.gameConfig.totalRounds);
            default:
        }

        return "-";
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            case "close":
                navigate();
                break;
            case "signIn":
                EventBus.post(new SignInOutEvent(SignInOutEvent.SignAction.IN));
                EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "User:Click:SignInButton:SettingsMenu"));
                break;
            case "signOut":
                // Saves the user before the sign-out event is posted, so the current settings are
                // persisted before any handler of that event runs.
                database.saveUser();
                EventBus.post(new SignInOutEvent(SignInOutEvent.SignAction.OUT));
                break;
        }
    }

    @Override
    public void onButtonChecked(String buttonId, boolean isChecked) {
        switch (buttonId) {
            case "showAvatars":
                database.user.botAvatarsEnabled = isChecked;
                break;
        }
    }

    /**
     * Shows the one of the two overlapping sign buttons that fits the current sign-in state.
     */
    @Override
    public void onOpenStart() {
        signInButton.setVisible(!database.isUserSignedIn);
        signOutButton.setVisible(database.isUserSignedIn);
    }

    /**
     * Hides the keyboard as soon as the panel starts to close, so it does not stay open over the
     * home scene.
     */
    @Override
    public void onCloseStart() {
        closeKeyboard();
    }

    private void closeKeyboard() {
        TextField.OnscreenKeyboard keyboard = nameTextField.getOnscreenKeyboard();
        keyboard.show(false);
    }
}
