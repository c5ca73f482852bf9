/*
 * Builds the full-screen end-of-game overlay: a backdrop, a popup with four player score cells,
 * the user's balance and level with animated gold and xp gains, and buttons to continue, quit,
 * open scores and sign in. Everything is created and then hidden in the constructor. One of three
 * show methods fills in data from GameData, makes one heading visible (user won, another player
 * won, or draw) and brings the panel to the front. Button clicks return through onButtonClick,
 * which does nothing until setGameController has been called.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.GameAnalyticsEvent;
import com.zalsabex.rummy.event.SignInOutEvent;
import com.zalsabex.rummy.helper.AssetHelper;
import com.zalsabex.rummy.model.GameData;
import com.zalsabex.rummy.model.PlayerData;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.scene.play.controller.GameController;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.GroupBuilder;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageTextButton;
import com.zalsabex.support.gdx.widget.ImageTitleButton;
import com.zalsabex.support.gdx.widget.LabelWrapper;

import java.util.ArrayList;
import java.util.List;

public class EndGamePanel extends BaseGroup implements ClickCallback {

    Image wonImage;
    I18NBundle bundle;

    Group winnerGroup;
    Group userGroup;
    LabelWrapper wonLabel;
    Image winnerAvatarBgImage;
    Image winnerAvatarImage;
    Label winnerNameLabel;
    Label congratsLabel;

    LabelWrapper drawsLabel;

    /**
     * Layout rectangles computed once in init. popupBound is the 280 by 170 popup, topBound is the
     * 60-pixel strip above it that holds the headings, and centerBound is a 260 by 62 band just
     * inside the popup's top edge that places the score and stat rows.
     */
    Rectangle popupBound;
    Rectangle topBound;

    Rectangle centerBound;
    Label balanceLabel;
    LabelWrapper goldLabel;
    Label levelLabel;
    LabelWrapper xpLabel;

    /**
     * One cell per seat, always four, filled by index from game.seats.
     */
    List<EndGameScore> scoresActors;
    ImageButton scoreButton;

    ImageTitleButton sinButton;

    ImageTextButton playButton;
    ImageTextButton quitButton;

    GameController gameController;

    /**
     * Order matters: initScores reads popupBound and centerBound set in init, and hide clears
     * actions on labels that init creates.
     */
    public EndGamePanel(BaseScene scene) {
        super(scene);
        init();
        initScores();
        hide();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/table.atlas");
        // Two layers covering the whole world, drawn beneath every other child because they are
        // added first.
        new ImageBuilder().into(this)
                          .bounds(0, 0, worldWidth, worldHeight)
                          .image(asset.skin.getDrawable("transparent_light"));
        new ImageBuilder().into(this)
                          .bounds(0, 0, worldWidth, worldHeight)
                          .image(asset.getTexture("end_bg.png"));
        // The popup is centred horizontally, but its y uses a height of 190 while it is drawn at
        // 170. For example, worldHeight 320 gives y = (320 - 190) / 2 - 10 = 55, with the top at
        // 225, and topBound then runs from 225 to 285.
        popupBound = new Rectangle((worldWidth - 280) / 2, (worldHeight - 190) / 2 - 10, 280, 170);
        topBound = new Rectangle(popupBound.x, popupBound.y + popupBound.height, popupBound.width, 60);
        // centerBound starts 64 below the popup's top and is 62 tall, so it ends 2 below the top.
        // With the top at 225, it spans 161 to 223.
        centerBound = new Rectangle((worldWidth - 260) / 2, popupBound.y + popupBound.height - 64, 260, 62);

        // The winner banner along the bottom of the world, shown only by showForUserWon.
        wonImage = new ImageBuilder().into(this)
                                    .bounds(0, 0, worldWidth, 53)
                                    .image(asset.getTexture("end_winner.png"));

        new ImageBuilder().into(this)
                              .bounds(popupBound.x, popupBound.y, popupBound.width, popupBound.height)
                              .image(asset.getTexture("end_popup.png"));

        // userGroup holds the congratulations text and the "you won" heading, winnerGroup holds
        // another winner's avatar and name, and drawsLabel is the draw heading. All three share
        // topBound, and each show method makes exactly one of them visible.
        userGroup = new GroupBuilder().into(this)
                                      .bounds(topBound.x, topBound.y, topBound.width, topBound.height)
                                      .build();
        congratsLabel = new LabelBuilder().with(scene)
                                          .into(userGroup)
                                          .bounds(0, 34, userGroup.getWidth(), 20)
                                          .alignment(Align.center)
                                          .color(Colors.COLOR_LIGHT_GRAY)
                                          .text(bundle.get("CONGRATULATIONS"), 12);
        // The origin is at the centre so the endless scale in showForUserWon pulses around the
        // middle of the text.
        wonLabel = new LabelWrapper.Builder().with(scene)
                                             .into(userGroup)
                                             .bounds( 10, 4, userGroup.getWidth() - 10, 30)
                                             .origin(Align.center)
                                             .alignment(Align.center)
                                             .font("adam_gorry_lights.otf")
                                             .text(bundle.get("YOUWON"), 22);
        drawsLabel = new LabelWrapper.Builder().with(scene)
                                             .into(this)
                                             .bounds(topBound.x, topBound.y, topBound.width, topBound.height)
                                             .origin(Align.center)
                                             .alignment(Align.center)
                                             .font("adam_gorry_lights.otf")
                                             .text(bundle.get("DRAWS"), 19);
        winnerGroup = new GroupBuilder().into(this)
                                      .bounds(topBound.x, topBound.y, topBound.width, topBound.height)
                                      .build();
        winnerAvatarBgImage = new ImageBuilder().into(winnerGroup)
                                                .bounds(4, 6, 46, 46)
                                                .image(commonAtlas.findRegion("avatar_bg"));
        // Built with no drawable; showForPlayerWon sets the winner's avatar on it.
        winnerAvatarImage = new ImageBuilder().into(winnerGroup)
                                              .bounds(5, 7, 44, 44)
                                              .build();
        winnerNameLabel = new LabelBuilder().with(scene)
                                            .into(winnerGroup)
                                            .bounds( 58, 6, topBound.width - 58, 42)
                                            .alignment(Align.left | Align.center)
                                            .text("", 18);

        // The Balance and Level columns are placed relative to each other. The gold icon sits 18
        // left of and 30 below this label, the balance value 5 right of the 22-pixel icon, and the
        // gold gain 8 left of and 24 below the balance. The Level column starts 120 to the right.
        Label label1 = new LabelBuilder().with(scene)
                                         .into(this)
                                         .bounds(centerBound.x + 46, centerBound.y - 30, 60, 20)
                                         .text(bundle.get("Balance"), 16);
        Image goldImage = new ImageBuilder().into(this)
                                            .bounds(label1.getX() - 18, label1.getY() - 30, 22, 22)
                                            .image(commonAtlas.findRegion("gold"));
        balanceLabel = new LabelBuilder().with(scene)
                                        .into(this)
                                        .bounds(goldImage.getX() + goldImage.getWidth() + 5, goldImage.getY() + 1, 110, 20)
                                        .text("", 14);
        // Placeholder text only; updateInfo replaces it and animates the label in.
        goldLabel = new LabelWrapper.Builder().with(scene)
                                                .into(this)
                                                .bounds(balanceLabel.getX() - 8, balanceLabel.getY() - 24, 90, 20)
                                                .color(Colors.COLOR_GOLD)
                                                .text("+1.000 gold", 14);

        Label label2 = new LabelBuilder().with(scene)
                                         .into(this)
                                         .bounds(label1.getX() + 120, label1.getY(), 60, 20)
                                         .text(bundle.get("Level"), 16);
        Image levelImage = new ImageBuilder().into(this)
                                             .bounds(label2.getX() + 11, label2.getY() - 30, 24, 24)
                                             .image(commonAtlas.findRegion("level_bg"));
        // Sits over the 24-pixel level icon, raised by 1, with centred text so the number lands
        // inside the icon.
        levelLabel = new LabelBuilder().with(scene)
                                       .into(this)
                                       .alignment(Align.center)
                                       .bounds(levelImage.getX(), levelImage.getY() + 1, 24, 24)
                                       .text("101", 13);
        xpLabel = new LabelWrapper.Builder().with(scene)
                                             .into(this)
                                             .bounds(levelImage.getX() - 8, levelImage.getY() - 22, 100, 20)
                                             .color(Colors.COLOR_GREEN)
                                             .text("+10", 14);

        // Placed 17 left of the popup's right edge, so the 30-wide button sticks out 13 beyond it,
        // and 32 below the top of the world.
        scoreButton = new ImageButton.Builder().with(scene)
                                               .into(this)
                                               .buttonId("score")
                                               .bounds(popupBound.x + popupBound.width - 17, worldHeight - 32, 30, 30)
                                               .imageEnabled(commonAtlas.findRegion("table_btn"))
                                               .click(this);

        // Aspect ratios above 16:9 get smaller buttons (70 by 24 instead of 80 by 30, with text 12
        // instead of 14), raised by 10. Continue starts 10 right of centre and quit 90 left of it,
        // so the gap between them is 20 at width 80 and 30 at width 70.
        boolean isIpad = scene.aspectRatio > 1.7777778f;
        playButton = new ImageTextButton.Builder().with(scene)
                                                      .into(this)
                                                      .buttonId("play")
                                                      .bounds(worldWidth / 2 + 10, popupBound.y - 20 + (isIpad ? 10 : 0), isIpad ? 70 : 80, isIpad ? 24 : 30)
                                                      .imageEnabled(commonAtlas.findRegion("blue_btn"))
                                                      .text(bundle.get("continue"), isIpad ? 12 : 14)
                                                      .delayOnClick(true)
                                                      .click(this);
        quitButton = new ImageTextButton.Builder().with(scene)
                                                      .into(this)
                                                      .buttonId("quit")
                                                      .bounds(worldWidth / 2 - 90, popupBound.y - 20 + (isIpad ? 10 : 0), isIpad ? 70 : 80, isIpad ? 24 : 30)
                                                      .imageEnabled(commonAtlas.findRegion("blue_btn"))
                                                      .text(bundle.get("quit"), isIpad ? 12 : 14)
                                                      .delayOnClick(true)
                                                      .click(this);

        sinButton = new ImageTitleButton.Builder().with(scene)
                                                      .into(this)
                                                      .buttonId("signIn")
                                                      .bounds(4, worldHeight - 44, 60, 48)
                                                      .text("Save Data\n(Cloud Saving)", 8)
                                                      .textSize(80, 24)
                                                      .imageEnabled(new TextureRegion(asset.getTexture("save_icon2.png")))
                                                      .imageSize(24, 24)
                                                      .space(4)
                                                      .click(this);
        // The sign-in button's visibility is set only here, at construction, from the signed-in
        // flag at that moment.
        if (database.isUserSignedIn) {
            sinButton.setVisible(false);
        }
    }

    /**
     * Lays out four 70 by 52 cells side by side from the popup's left edge (4 × 70 = 280, the
     * popup's width), 5 above the bottom of centerBound.
     */
    private void initScores() {
        scoresActors = new ArrayList<>();
        float x = popupBound.x;
        float y = centerBound.y + 5;
        for (int i = 0; i < 4; i++) {
            EndGameScore sc = new EndGameScore.Builder().with(scene)
                                                        .into(this)
                                                        .bounds(x, y, 70, 52)
                                                        .build();
            x += 70;
            scoresActors.add(sc);
        }
    }

    /**
     * Fills score cells by seat index. More than four seats would throw IndexOutOfBoundsException,
     * and with fewer seats the remaining cells keep their previous text. Balance and level come
     * from the stored user, while the xp and gold gains come from seat 0.
     */
    private void updateInfo(GameData game) {
        for (int i = 0; i < game.seats.size(); i++) {
            scoresActors.get(i).setScore(game.seats.get(i));
        }


        balanceLabel.setText(StringUtil.dotFormat(database.user.balance));
        levelLabel.setText(String.valueOf(database.user.level));
        xpLabel.setText("+" + game.getSeat(0).endGameXp + " xp");
        goldLabel.setText("+" + StringUtil.reducedDecimal(game.getSeat(0).endGameGold) + " gold");
        // Both gain labels start invisible at triple scale, then shrink to normal over 0.5 s while
        // fading in over 0.3 s. The xp label waits 0.4 s, so it appears after the gold.
        Colors.setActorAlpha(xpLabel, 0);
        xpLabel.setScale(3);
        xpLabel.addAction(Actions.sequence(Actions.delay(0.4f), Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.fadeIn(0.3f))));

        Colors.setActorAlpha(goldLabel, 0);
        goldLabel.setScale(3);
        goldLabel.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.fadeIn(0.3f)));
    }

    /**
     * Clears the looping heading animations so they stop running and don't pile up when the panel
     * is shown again; the xp label's entry animation is cleared as well.
     */
    private void hide() {
        this.setVisible(false);
        wonLabel.clearActions();
        drawsLabel.clearActions();
        xpLabel.clearActions();
    }

    public void showForUserWon(GameData game) {
        updateInfo(game);
        // Loops until hide clears it. Each pass takes 2 s: 1 s up to 1.2 scale and 1 s back to 1.
        wonLabel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1f),
                                                                       Actions.scaleTo(1, 1, 1f))));
        userGroup.setVisible(true);
        wonImage.setVisible(true);
        winnerGroup.setVisible(false);
        drawsLabel.setVisible(false);
        this.setVisible(true);
        this.toFront();
    }

    public void showForPlayerWon(GameData game, int index) {
        updateInfo(game);
        // index picks the winning seat, and that seat's player supplies the avatar and the name
        // formatted into the bundle's playerWonThisGame message.
        PlayerData player = game.getSeat(index).player;
        winnerAvatarImage.setDrawable(AssetHelper.getAvatarDrawable(asset, player));
        winnerNameLabel.setText(bundle.format("playerWonThisGame", player.name));
        userGroup.setVisible(false);
        wonImage.setVisible(false);
        winnerGroup.setVisible(true);
        drawsLabel.setVisible(false);
        this.setVisible(true);
        this.toFront();
    }

    public void showForDraws(GameData game) {
        updateInfo(game);
        // Resets y to the low end of the swing first, because hide stops the move action wherever
        // it happened to be. The label then bobs between 10 above and 10 below topBound.y, taking
        // 1 s each way.
        drawsLabel.setY(topBound.y - 10);
        drawsLabel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                                Actions.moveTo(topBound.x, topBound.y + 10, 1f),
                                Actions.moveTo(topBound.x, topBound.y - 10, 1f))));
        userGroup.setVisible(false);
        wonImage.setVisible(false);
        winnerGroup.setVisible(false);
        drawsLabel.setVisible(true);
        this.setVisible(true);
        this.toFront();
    }


    @Override
    public void onButtonClick(String buttonId) {
        // Clicks that come before setGameController are ignored.
        if (gameController == null) return;
        switch (buttonId) {
        case "signIn":
            EventBus.post(new SignInOutEvent(SignInOutEvent.SignAction.IN));
            EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "User:Click:SignInButton:EndGame"));
            break;
        case "play":
            // Continue needs a balance of at least the table's betCount; otherwise it returns to
            // the home scene instead of starting another game. For example, a balance of 400 with
            // betCount 500 goes home, while a balance of 500 continues.
            if (database.user.balance < gameController.tableData.betCount) {
                BaseGame game = gameController.scene.game;
                game.goScene(new HomeScene(game, "play"), GdxGame.TRANSITION_FADE_INOUT);
            } else {
                // Hides the panel first so the overlay and its animations are gone before the
                // controller prepares the next game.
                hide();
                gameController.prepareForNextGame();
            }
            break;
        case "quit":
            BaseGame game = gameController.scene.game;
            game.goScene(new HomeScene(game, "play"), GdxGame.TRANSITION_FADE_INOUT);
            break;
        case "score":
            gameController.scorePanel.openForInfo();
            break;
        }

    }

    // -- Setter --
    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }

    // -- Builder --
    public static final class Builder {
        EndGamePanel ui;

        /**
         * Creates the panel, which is already built and hidden, so with must be called first. The
         * into methods attach it at once, and build only returns it.
         */
        public Builder with(BaseScene scene) {
            ui = new EndGamePanel(scene);
            return this;
        }

        public Builder into(BaseScene parentScene) {
            parentScene.addActor(ui);
            return this;
        }

        public Builder into(Group parentGroup) {
            parentGroup.addActor(ui);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return this;
        }

        public EndGamePanel build() {
            return ui;
        }
    }

}
