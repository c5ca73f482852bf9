/*
 * Score table popup that slides a 280x220 panel from above the screen to its centre. It shows
 * player names across the top, per-round score rows in a vertical scroll list and totals along the
 * bottom. The game controller refreshes the content through updateForNewGame or updateForEndRound.
 * It then opens the table with openForInfo, which offers only a close button, or openForFinish,
 * which offers continue and quit instead. Continue and quit act only after setGameController has
 * supplied a controller, and the fixed four player columns require the game data to provide seats
 * 0 to 3.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.game.GameConfig;
import com.zalsabex.rummy.model.GameData;
import com.zalsabex.rummy.model.SeatData;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.scene.play.controller.GameController;
import com.zalsabex.rummy.widget.FloatingPopup;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageTextButton;

import java.util.ArrayList;
import java.util.List;

public class ScorePanel extends FloatingPopup implements ClickCallback {
    ImageButton closeButton;

    ImageTextButton continueButton;
    ImageTextButton quitButton;
    Label titleLabel;
    Label subtitleLabel;
    GameController gameController;
    VerticalGroup verticalGroup;
    ScrollPane scrollPane;
    List<Label> playerNameLabels;
    List<Label> totalScoreLabels;

    I18NBundle bundle;

    public static final class Builder {
        ScorePanel ui;

        public Builder with(BaseScene scene) {
            ui = new ScorePanel(scene);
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

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return this;
        }

        public ScorePanel build() {
            return ui;
        }
    }

    public ScorePanel(BaseScene scene) {
        super(scene);
        init();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/tiles.atlas");
        asset.getAtlas("atlas/table.atlas");

        Vector2 panelSize = new Vector2(280, 220);
        floatingPanel.setBounds(0, 0, panelSize.x, panelSize.y);
        // Horizontally centred and starting at y = worldHeight, just above the visible area, while
        // the end position centres the panel. For example, an 800x480 world gives a start of (260,
        // 480) and an end of (260, 130).
        floatingPanel.setStartPosition((worldWidth - panelSize.x) / 2, worldHeight);
        floatingPanel.setEndPosition((worldWidth - panelSize.x) / 2, (worldHeight - panelSize.y) / 2);

        new ImageBuilder().into(floatingPanel)
                .bounds(0, 0, panelSize.x, panelSize.y)
                .image(asset.getTexture("score_table_bg.png"));

        closeButton = new ImageButton.Builder()
                .with(scene)
                .into(floatingPanel)
                .buttonId("close")
                .bounds(panelSize.x - 36, panelSize.y - 36, 30, 30)
                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                .click(this);

        // Both text buttons sit at y = -20, so they hang 20 units below the panel's bottom edge.
        continueButton = new ImageTextButton.Builder()
                .with(scene)
                .into(floatingPanel)
                .buttonId("continue")
                .bounds(panelSize.x - 130, -20, 80, 30)
                .imageEnabled(commonAtlas.findRegion("blue_btn"))
                .text(bundle.get("continue"), 14)
                .delayOnClick(true)
                .click(this);

        quitButton = new ImageTextButton.Builder()
                .with(scene)
                .into(floatingPanel)
                .buttonId("quit")
                .bounds(50, -20, 80, 30)
                .imageEnabled(commonAtlas.findRegion("blue_btn"))
                .text(bundle.get("quit"), 14)
                .delayOnClick(true)
                .click(this);

        Image centerImage = new ImageBuilder().into(floatingPanel)
                .bounds(5, 48, 270, 100)
                .image(asset.getTexture("score_table_center.png"));
        verticalGroup = new VerticalGroup();
        verticalGroup.space(7);
        verticalGroup.pad(2);
        scrollPane = new ScrollPane(verticalGroup);
        // The scroll area matches the centre image inset by 2 units top and bottom, giving (5, 50)
        // with a 270x96 size. Only vertical scrolling is enabled.
        scrollPane.setBounds(centerImage.getX(), centerImage.getY() + 2, centerImage.getWidth(), centerImage.getHeight()-4);
        scrollPane.setScrollingDisabled(true, false);
        floatingPanel.addActor(scrollPane);

        // The initial title and subtitle text is overwritten by openForInfo, openForFinish and
        // setSubtitle.
        titleLabel = new LabelBuilder()
                .with(scene)
                .into(floatingPanel)
                .bounds(0, panelSize.y - 26, panelSize.x, 24)
                .alignment(Align.center)
                .text("Score Table", 16);

        subtitleLabel = new LabelBuilder()
                .with(scene)
                .into(floatingPanel)
                .bounds(0, titleLabel.getY() - 16, panelSize.x, 16)
                .alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text("1/3 Round", 12);

        // With the title at y = 194 and the subtitle at y = 178, this strip lands at y = 143,
        // horizontally centred at x = 140 - 118 = 22.
        Image topImage = new ImageBuilder().into(floatingPanel)
                .bounds(panelSize.x / 2 - 118, subtitleLabel.getY() - 35, 236, 35)
                .image(asset.getTexture("score_table_top.png"));
        playerNameLabels = new ArrayList<>();
        // Four 58 wide columns from x = 22 cover 232 of the strip's 236 width. The bottom totals
        // use the same column positions, so names and totals line up.
        for (int i=0; i<4; i++) {
            Label label = new LabelBuilder()
                    .with(scene)
                    .into(floatingPanel)
                    .bounds(topImage.getX() + i*58, topImage.getY(), 58, 35)
                    .alignment(Align.center)
                    .text("Player", 12);
            playerNameLabels.add(label);
        }

        Image bottomImage = new ImageBuilder().into(floatingPanel)
                .bounds(panelSize.x / 2 - 118, 19, 236, 35)
                .image(asset.getTexture("score_table_bot.png"));
        totalScoreLabels = new ArrayList<>();
        for (int i=0; i<4; i++) {
            Label label = new LabelBuilder()
                    .with(scene)
                    .into(floatingPanel)
                    .bounds(bottomImage.getX() + i*58, bottomImage.getY(), 58, 35)
                    .alignment(Align.center)
                    .text("-", 12);
            totalScoreLabels.add(label);
        }
    }

    private void setSubtitle(int round, int gameRound) {
        // For example, round 2 of 3 gives the "round" string followed by " 2/3".
        subtitleLabel.setText(bundle.get("round") + " " + round + "/" + gameRound);
    }

    /**
     * Resets the table for a fresh game: names come from each seat, totals show "-", and there is
     * one empty row numbered 1.
     */
    public void updateForNewGame(GameData gameData, GameConfig config) {
        setSubtitle(gameData.round, config.totalRounds);

        for (int i=0; i<4; i++) {
            SeatData seatData = gameData.getSeat(i);
            playerNameLabels.get(i).setText(seatData.player.name);
            totalScoreLabels.get(i).setText("-");
        }

        // Old rows are removed before new ones are added, so repeated updates do not pile up rows.
        verticalGroup.clear();

        ScorePanelRow row;
        row = new ScorePanelRow.Builder()
                .with(scene)
                .into(verticalGroup)
                .bounds(0, 0, 270, 20)
                .build();
        row.setRowNumber(1);
        // Applies the scroll position at once, instead of easing to it after the list changed.
        scrollPane.updateVisualScroll();
    }

    public void updateForEndRound(GameData gameData, GameConfig config) {
        setSubtitle(gameData.round, config.totalRounds);

        for (int i=0; i<4; i++) {
            SeatData seatData = gameData.getSeat(i);
            playerNameLabels.get(i).setText(seatData.player.name);
            totalScoreLabels.get(i).setText(String.valueOf(seatData.totalScore));
        }

        verticalGroup.clear();

        ScorePanelRow row;
        // One row per round played so far, numbered from 1. A seat's cell is filled only when that
        // seat has a score for the round; otherwise it keeps the row's default.
        for (int i=0; i<gameData.round; i++) {
            row = new ScorePanelRow.Builder()
                    .with(scene)
                    .into(verticalGroup)
                    .bounds(0, 0, 270, 20)
                    .build();
            row.setRowNumber(i+1);

            for (int j=0; j<4; j++) {
                if (gameData.getSeat(j).roundScores.size() > i) {
                    row.setScore(j, gameData.getSeat(j).roundScores.get(i));
                }
            }
        }

        // Empty row for the upcoming round
        if (gameData.round < config.totalRounds) {
            // Only added while rounds remain: round 2 of 3 yields filled rows 1 and 2 plus a blank
            // row 3, while round 3 of 3 yields no blank row.
            row = new ScorePanelRow.Builder()
                    .with(scene)
                    .into(verticalGroup)
                    .bounds(0, 0, 270, 20)
                    .build();
            row.setRowNumber(gameData.round + 1);
        }
        scrollPane.updateVisualScroll();
    }

    public void openForInfo() {
        titleLabel.setText(bundle.get("scoreTable"));
        closeButton.setVisible(true);
        continueButton.setVisible(false);
        quitButton.setVisible(false);
        // Keeps the table drawn above other actors in the same parent.
        toFront();
        // open() toggles the panel, so an already open table stays open.
        if (!floatingPanel.isOpened()) open();
    }

    public void openForFinish() {
        titleLabel.setText(bundle.get("endRound"));
        closeButton.setVisible(false);
        continueButton.setVisible(true);
        quitButton.setVisible(true);
        toFront();
        // open() toggles the panel, so an already open table stays open.
        if (!floatingPanel.isOpened()) open();
    }

    @Override
    public void onButtonClick(String buttonId) {
        // Close works without a controller, while continue and quit do nothing until
        // setGameController has been called. An unknown id falls through the switch with no
        // effect.
        switch (buttonId) {
            case "close":
                navigate();
                break;
            case "continue":
                if (gameController != null) {
                    // The next hand is prepared first, and toFront keeps the table drawn on top
                    // before navigate runs.
                    gameController.prepareForNextHand();
                    toFront();
                    navigate();
                }
                break;
            case "quit":
                if (gameController != null) {
                    // Uses the game held by the controller's scene to switch to the home scene
                    // with a fade.
                    BaseGame game = gameController.scene.game;
                    game.goScene(new HomeScene(game, "play"), GdxGame.TRANSITION_FADE_INOUT);
                }
                break;
        }
    }

    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }
}
