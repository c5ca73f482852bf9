/*
 * Builds the play table's six image buttons, placed around the screen edges and shrunk on screens
 * wider than 16:9, and routes their clicks by id to the game controller, rack controller or menu
 * panel. The constructor casts its scene to PlayScene, so anything else throws ClassCastException.
 * init then reads the table atlas and registers this object as every button's click callback. Each
 * click ends with a click sound.
 */
package com.zalsabex.rummy.scene.play.controller;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.scene.play.PlayScene;
import com.zalsabex.rummy.scene.play.actor.DrawButton;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class ButtonController implements ClickCallback {
    PlayScene scene;
    ImageButton openHandButton;
    ImageButton recycleTileButton;
    ImageButton sortButton;
    ImageButton menuButton;
    DrawButton drawTileButton;
    ImageButton readyButton;

    public ButtonController(BaseScene scene) {
        this.scene = (PlayScene) scene;
        init();
    }

    private void init() {
        scene.asset.getBundle("strings");
        scene.asset.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas = scene.asset.getAtlas("atlas/table.atlas");
        // Corner buttons default to 28 units with no extra offsets.
        float size = 28.0f;
        float spacing = 0.0f;
        float buttonSafe = 0.0f;
        // Wider than 16:9 screens get smaller corner buttons
        if (scene.aspectRatio > 1.7777778f) {
            spacing = 4.0f;
            size = 24.0f;
            buttonSafe = 4.0f;
        }
        // Left column: open sits above undo at x 3. Its y is 36 at 16:9 and 30 on wider screens
        // (36 - 2 - 4), which puts its bottom above undo's top at 27.
        openHandButton = new ImageButton.Builder().with(scene)
                .into(scene)
                .buttonId("open")
                .bounds(3, 36.0f - (spacing*0.5f) - buttonSafe, size, size)
                .imageEnabled(tableAtlas.findRegion("open_btn"))
                .click(this);
        recycleTileButton = new ImageButton.Builder().with(scene)
                .into(scene)
                .buttonId("undo")
                .bounds(3, 3, size, size)
                .imageEnabled(tableAtlas.findRegion("collect_btn"))
                .click(this);
        // Right column mirrors the left. At size 28, x = worldWidth - 31 leaves a 3-unit right
        // margin. Wide screens shift it 2 units right, to worldWidth - 29.
        sortButton = new ImageButton.Builder().with(scene)
                .into(scene)
                .buttonId("sort")
                .bounds(scene.worldWidth - 31 + spacing * 0.5f, 36 - (spacing*0.5f) - buttonSafe, size, size)
                .imageEnabled(tableAtlas.findRegion("sort_btn"))
                .click(this);
        menuButton = new ImageButton.Builder().with(scene)
                .into(scene)
                .buttonId("menu")
                .bounds(scene.worldWidth - 31 + spacing * 0.5f, 3, size, size)
                .imageEnabled(tableAtlas.findRegion("menu_btn"))
                .click(this);

        // Draw and ready share one row, 40 units apart and 202 below the top. Wide screens shrink
        // them to 32 and raise them 30 units, to worldHeight - 172.
        size = 38.0f;
        float posXDraw = scene.worldWidth - 80;
        float posXReady = scene.worldWidth - 40;
        float posYDraw = scene.worldHeight - 202;
        if (scene.aspectRatio > 1.7777778f) {
            size = 32.0f;
            posYDraw += 30;
        }
        // Only the draw button uses DrawButton rather than a plain ImageButton.
        drawTileButton = new DrawButton.Builder().with(scene)
                .into(scene)
                .buttonId("draw")
                .bounds(posXDraw, posYDraw, size, size)
                .imageEnabled(tableAtlas.findRegion("draw_btn"))
                .click(this);
        readyButton = new ImageButton.Builder().with(scene)
                .into(scene)
                .buttonId("ready")
                .bounds(posXReady, posYDraw, size, size)
                .imageEnabled(tableAtlas.findRegion("ready_btn"))
                .click(this);
    }

    @Override
    public void onButtonClick(String buttonId) {
        // Cases must match the buttonId strings set in init. An unmatched id does nothing here,
        // and a null id throws NullPointerException.
        switch (buttonId) {
            case "open" -> {
                scene.gameController.openTilesToBoard();
            }
            case "undo" -> {
                scene.gameController.undoTilesFromBoard();
            }
            case "sort" -> {
                scene.gameController.rackController.sortTilesBySerial();
            }
            case "menu" -> {
                scene.menuPanel.navigate();
            }
            case "draw" -> {
                scene.gameController.drawTile();
            }
            case "ready" -> {
                scene.gameController.userReady();
            }
        }
        scene.sound.playClick();
    }
}
