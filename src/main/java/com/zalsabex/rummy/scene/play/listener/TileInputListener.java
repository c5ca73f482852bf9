/*
 * Lets the player drag a tile actor with the pointer and hands the drop to registered tile
 * controllers. On press it records the pointer's offset from the tile, brings the tile to the
 * front, scales it up and plays a sound. Each drag step moves the tile by that offset and notifies
 * every controller. On release, the first controller that accepts the drop keeps the tile and the
 * others are told it left them. If no controller accepts it, the tile animates back to its base
 * position.
 */
package com.zalsabex.rummy.scene.play.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.zalsabex.rummy.scene.play.actor.TileActor;
import com.zalsabex.rummy.scene.play.controller.TileController;

import java.util.ArrayList;
import java.util.List;

public class TileInputListener extends DragListener {

    /**
     * Offset from the tile's corner to the pointer, so the tile keeps its grip point instead of
     * jumping to the pointer; e.g. a press at stage (110,60) on a tile at (100,50) gives (10,10),
     * and a drag to (200,90) places the tile at (190,80).
     */
    float dx, dy;
    final private float moveAnimTime        = 0.2f;
    TileActor tileActor;
    List<TileController> tileControllers;

    public TileInputListener(TileActor ta) {
        this.tileActor                      = ta;
        this.dx                             = tileActor.getX();
        this.dy                             = tileActor.getY();
        tileControllers                     = new ArrayList<>();
    }

    /**
     * The contains check keeps a controller from being notified twice per event.
     */
    public void addController(TileController tc) {
        if (!tileControllers.contains(tc)) {
            tileControllers.add(tc);
        }
    }

    public void removeController(TileController tc) {
        tileControllers.remove(tc);
    }

    public void clearControllers() {
        tileControllers.clear();
    }

    /**
     * Controllers are asked in registration order, and the first whose onTileDrops returns true
     * wins. Every other controller then gets onTileRemoves. The method returns false when the list
     * is empty or all controllers refuse.
     */
    private boolean handleTileDrops() {
        int size                            = tileControllers.size();

        for (int i = 0; i < size; i++) {
            TileController tc = tileControllers.get(i);
            if (tc.onTileDrops(tileActor)) {
                for (int j = 0; j < size; j++) {
                    if (i != j) {
                        tileControllers.get(j).onTileRemoves(tileActor);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Recomputed on each press, so the constructor's values only matter if a drag arrives
        // without a press.
        dx                                  = event.getStageX() - tileActor.getX();
        dy                                  = event.getStageY() - tileActor.getY();
        tileActor.toFront();
        tileActor.scale(1.3f, 5);
        tileActor.sound.playTileDraw();

        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        tileActor.setPosition(event.getStageX() - dx, event.getStageY() - dy);

        for (TileController tc : tileControllers) {
            tc.onTileDrags(tileActor);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        tileActor.scale(1.0f, 5);
        // Scale is reset before the drop test, and the return animation runs only when no
        // controller took the tile.
        if (!handleTileDrops()) {
            tileActor.moveToBasePosition(moveAnimTime);
        }
        tileActor.sound.playTileMove();
        super.touchUp(event, x, y, pointer, button);
    }
}
