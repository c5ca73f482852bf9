/*
 * A popup for choosing a bet before a game starts, built once and reused for every table.
 * openWithTableData binds a table, sets the slider's range, step and value from that table's bets,
 * and opens the popup. Each slider move then passes through updateBetCountWithSlider, which copies
 * any affordable value into both betCount and the table's own betCount. The start button hands
 * that table to a new play scene, while openForPlayNow skips the popup and starts a game at once
 * on a table picked from the player's level.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.game.GameDynamics;
import com.zalsabex.rummy.model.TableData;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.scene.play.PlayScene;
import com.zalsabex.rummy.widget.FloatingPopup;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.builder.SliderBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageTextButton;

import java.util.List;

public class BetSetPanel extends FloatingPopup implements ClickCallback {

    HomeScene homeScene;
    Image bgImage;
    Label titleLabel;
    ImageButton closeBtn;
    Slider slider;
    ImageTextButton startButton;
    Image goldIcon;
    Label betLabel;
    /**
     * Table being bet on, set by openWithTableData or openForPlayNow; the slider listener writes
     * into it and startGame reads it, so one of those two must run first.
     */
    TableData tableData;
    /**
     * Last accepted bet, kept so a refused slider value can snap back to it.
     */
    long betCount;
    I18NBundle bundle;

    public BetSetPanel(BaseScene parent) {
        super(parent);
        homeScene = (HomeScene) parent;

        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas arCommon = asset.getAtlas("atlas/common.atlas");
        TextureAtlas arWidgets = asset.getAtlas("atlas/widgets.atlas");
        asset.getAtlas("atlas/table.atlas");

        // The popup is 280 by 160 and slides from a start point with its bottom at the world's top
        // edge to an end point centered on screen, e.g. end y = (worldHeight - 160) / 2.
        Vector2 size = new Vector2(280, 160);
        floatingPanel.setBounds(0, 0, size.x, size.y);
        floatingPanel.setStartPosition((worldWidth-size.x)/2, worldHeight);
        floatingPanel.setEndPosition((worldWidth-size.x)/2, (worldHeight-size.y)/2);

        bgImage = new ImageBuilder().with(scene).into(floatingPanel)
                .bounds(0, 0, size.x, size.y)
                .image(arCommon.findRegion("popup_bg"));

        closeBtn = new ImageButton.Builder().with(scene).into(floatingPanel)
                .buttonId("close")
                .bounds(size.x-36, size.y-36, 30, 30)
                .imageEnabled(arCommon.findRegion("cancel_btn"))
                .click(this);

        titleLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(0, size.y-36, size.x, 30)
                .color(Colors.COLOR_GOLD)
                .alignment(Align.center)
                .text(bundle.get("BET"), 16);

        goldIcon = new ImageBuilder().with(scene).into(floatingPanel)
                .bounds(90, 100, 24, 24)
                .image(arCommon.findRegion("gold"));

        betCount = 0;
        betLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(90+36, 100, 90, 24)
                .text(StringUtil.dotFormat(betCount), 15);

        // The 1 to 10 range with step 1 holds only until openWithTableData replaces it with the
        // table's range and step.
        slider = new SliderBuilder().with(scene).into(floatingPanel).bounds(40, 70, 200, 22)
                .background(arWidgets.findRegion("slider_bar"))
                .knob(arWidgets.findRegion("slider_knob"))
                .backgroundSize(210, 6)
                .knobSize(32, 24)
                .minMaxStep(1, 10, 1)
                .listener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        updateBetCountWithSlider();
                    }
                });

        startButton = new ImageTextButton.Builder().with(scene).into(floatingPanel)
                .buttonId("start")
                .bounds((size.x-80)/2, 15, 80, 30)
                .imageEnabled(arCommon.findRegion("blue_btn"))
                .text(bundle.get("START"), 14)
                .delayOnClick(true)
                .click(this);
    }

    public void updateBetCountWithSlider() {
        long count = (long) slider.getValue();
        // A bet above the balance is refused by putting the slider back at the last accepted bet.
        // For example, with balance 500 and betCount 400, dragging to 600 shows 400 again and the
        // label keeps 400. That setValue can fire this listener again with the old value, which,
        // with the balance unchanged, takes the else branch.
        if (count > database.user.balance) {
            slider.setValue(betCount);
        }
        else {
            // The accepted value goes to both the panel and the table, so startGame passes the
            // current bet on.
            betCount = count;
            tableData.betCount = count;
            betLabel.setText(StringUtil.dotFormat(betCount));

            sound.playGold();
        }
    }

    public void openWithTableData(TableData table) {
        // tableData is assigned before the range and value change because libGDX slider updates
        // can fire the change listener, which writes into tableData.
        tableData = table;
        slider.setRange(table.minBet, table.maxBet);
        slider.setStepSize(table.stepSize);
        slider.setValue(table.minBet);
        // The panel's betCount and the table's both start at the minimum bet, matching the slider
        // position.
        table.betCount = betCount = table.minBet;
        betLabel.setText(StringUtil.dotFormat(betCount));

        open();
    }

    public void openForPlayNow() {
        List<TableData> list = GameDynamics.getTables(database.user.level);
        // Scans from the end of the list, so the last unlocked table whose minimum bet the balance
        // covers is chosen, at its minimum bet. If none qualifies, nothing happens and no popup
        // opens.
        for (int i=list.size()-1; i>=0; i--) {
            TableData table = list.get(i);
            if (table.unlocked && database.user.balance >= table.minBet) {
                tableData = table;
                tableData.betCount = table.minBet;
                startGame();
                break;
            }
        }
    }

    public void startGame() {
        BaseGame game = homeScene.getGame();
        // The play scene receives tableData together with the betCount chosen here.
        PlayScene scene = new PlayScene(game, tableData);
        game.goScene(scene, GdxGame.TRANSITION_FADE_INOUT);
    }

    @Override
    public void onButtonClick(String name) {
        // Every button plays the click sound before its action.
        sound.playClick();
        switch (name) {
            case "close":
                navigate();
                break;
            case "start":
                startGame();
                break;
        }
    }

    public static final class Builder {
        BetSetPanel ui;

        /**
         * with must be called first, because the other builder methods act on the panel it
         * creates.
         */
        public Builder with(BaseScene par) {
            ui = new BetSetPanel(par);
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

        public BetSetPanel build() {
            return ui;
        }
    }
}
