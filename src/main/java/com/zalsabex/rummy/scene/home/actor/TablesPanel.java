/*
 * Builds a full-screen panel that lists the tables available at the user's level and lets the user
 * pick one. init() lays out the background, a two-row horizontal scroller and a close button, then
 * asks GameDynamics for the tables at the user's level and wraps each one in a TablesItem whose
 * clicks come back to this panel. A click on a table the user's balance covers opens the home
 * scene's betSetPanel with that table. The close button calls navigate(). The scene passed in must
 * be a HomeScene. In the Builder, with() creates the panel, so it has to be called before any
 * other Builder method.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.game.GameDynamics;
import com.zalsabex.rummy.model.TableData;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.widget.FloatingPanel;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.HorizontalScroller;
import com.zalsabex.support.gdx.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class TablesPanel extends FloatingPanel implements ClickCallback, TablesItem.TableItemCallback {

    HomeScene homeScene;

    Image bgImage;
    ImageButton closeBtn;
    HorizontalScroller scroller;

    List<Actor> tableItemActors;

    I18NBundle bundle;

    public TablesPanel(BaseScene scene) {
        super(scene);
        // The cast throws ClassCastException for any other scene type; homeScene is kept so
        // onTableItemClick can reach betSetPanel.
        homeScene = (HomeScene) scene;
        init();
    }

    /**
     * The order matters: the scroller must exist before setTableItemsWithData runs, because that
     * method hands the items to scroller.setItems.
     */
    public void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");

        bgImage = new Image(asset.getTexture("submenu_bg.png"));
        bgImage.setBounds(0f, 0f, worldWidth, worldHeight);
        bgImage.setOrigin(Align.center);
        addActor(bgImage);

        // Wider than 16:9 screens get the scroller moved up a little
        float scrollerY = worldHeight - 218;
        // 1.7777778 is 16/9; for a world height of 480, scrollerY is 262, or 275 when the aspect
        // ratio is wider.
        if (aspectRatio > 1.7777778f) {
            scrollerY += 13;
        }
        // The x bound centres the 470-wide scroller, e.g. a world width of 800 gives x = (800 -
        // 470) * 0.5 = 165.
        scroller = new HorizontalScroller.Builder()
                .with(scene)
                .into(this)
                .rows(2)
                .bounds((worldWidth - 470f) * 0.5f, scrollerY, 470f, 210f)
                .shadows(asset.getTexture("scroll_shadow_left.png"))
                .arrowButtons(commonAtlas.findRegion("right_arrow"))
                .buttonSize(35f, 70f)
                .scrollSize(400f, 208f)
                .spacePad(6, 3)
                .scrollAmount(150f)
                .build();

        closeBtn = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("close")
                .bounds(worldWidth - 38f, worldHeight - 38f, 32f, 32f)
                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                .click(this);

        // The list is created once here and reused; setTableItemsWithData clears and refills it on
        // each call.
        tableItemActors = new ArrayList<>();

        List<TableData> datas = GameDynamics.getTables(database.user.level);
        setTableItemsWithData(datas);
    }

    /**
     * Builds one TablesItem per entry, in list order, each at 0,0 with a 110x98 size, then passes
     * the whole list to the scroller; an empty list gives the scroller no items.
     */
    private void setTableItemsWithData(List<TableData> datas) {
        tableItemActors.clear();
        for (TableData data : datas) {
            TablesItem tableItem = new TablesItem.Builder()
                    .with(scene)
                    .data(data)
                    .bounds(0f, 0f, 110f , 98f)
                    .click(this);

            tableItemActors.add(tableItem);
        }

        scroller.setItems(tableItemActors);
    }

    @Override
    public void onButtonClick(String buttonId) {
        // Only the "close" id is acted on; any other id falls through the switch and does nothing.
        switch (buttonId) {
            case "close" :
                navigate();
                break;
        }
    }

    @Override
    public void onTableItemClick(TableData tableData) {
        // Tables the user cannot afford are ignored
        if (scene.database.user.balance < tableData.minBet) {
            return;
        }

        // A balance exactly equal to minBet passes the check above, e.g. balance 500 with minBet
        // 500 opens the bet panel, while 499 does not.
        homeScene.betSetPanel.openWithTableData(tableData);
    }

    /**
     * callback() and build() both end the chain and return the panel; callback() also sets the
     * PanelCallback first.
     */
    public static final class Builder {
        TablesPanel ui;

        public Builder with(BaseScene scene) {
            ui = new TablesPanel(scene);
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

        public Builder panelId(String panelId) {
            ui.setPanelId(panelId);
            return this;
        }

        public Builder startPosition(float startX, float startY) {
            ui.setStartPosition(startX, startY);
            return this;
        }

        public Builder endPosition(float endX, float endY) {
            ui.setEndPosition(endX, endY);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public TablesPanel callback(PanelCallback panelCallback) {
            ui.setPanelCallback(panelCallback);
            return ui;
        }

        public TablesPanel build() {
            return ui;
        }
    }
}
