/*
 * A development scene that puts a game controller and a bet info panel on a plain background
 * without going through the menus. create() sets the background and then runs test(), which relies
 * on the atlases that SplashScene queues. The remaining lifecycle overrides only delegate to the
 * base scene.
 */
package com.zalsabex.rummy.scene.test;

import com.badlogic.gdx.graphics.Texture;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.game.GameConfig;
import com.zalsabex.rummy.game.GameDynamics;
import com.zalsabex.rummy.model.TableData;
import com.zalsabex.rummy.scene.play.actor.BetInfoActor;
import com.zalsabex.rummy.scene.play.controller.GameController;

public class TestScene extends BaseScene {

    public TestScene(BaseGame game) {
        super(game);
    }

    @Override
    public void create() {
        super.create();
        setBackgroundImage(new Texture("image/home_bg.jpg"));
        test();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Uses the first table returned by GameDynamics.getTables(1), builds a controller for it with
     * a default GameConfig, and prepares the next game before the bet panel is added.
     */
    void test() {
        // These paths are the same atlas keys that SplashScene.loadAssets queues; the returned
        // atlases are not kept.
        asset.getAtlas("atlas/home.atlas");
        asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/avatars_user.atlas");
        asset.getAtlas("atlas/tiles.atlas");

        GameConfig gc                       = new GameConfig();
        TableData  td                       = GameDynamics.getTables(1).get(0);
        GameController gameController        = new GameController(this, gc, td);

        gameController.prepareForNextGame();

        // x = worldWidth - width and y = worldHeight - height pin the bet panel to the top-right
        // corner.
        new BetInfoActor.Builder()
                        .with(this)
                        .into(this)
                        .bounds(
                                        worldWidth - BetInfoActor.DIMENS.width,
                                        worldHeight - BetInfoActor.DIMENS.height,
                                        BetInfoActor.DIMENS.width,
                                        BetInfoActor.DIMENS.height
                        )
                        .build();
    }
}
