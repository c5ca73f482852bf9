/*
 * Base scene that copies the game's database and sound at construction, so the game's create()
 * must have run before any scene is built.
 */
package com.zalsabex.rummy.base;

import com.zalsabex.rummy.game.GameDatabase;
import com.zalsabex.rummy.game.GameSounds;
import com.zalsabex.support.gdx.base.GdxScene;

public class BaseScene extends GdxScene {

	public BaseGame game;
	public GameDatabase database;
	public GameSounds sound;


	public BaseScene(BaseGame game) {
		super(game);
		this.game = game;
		database = this.game.database;
		sound = this.game.sound;
	}

	public BaseGame getGame() {
		return game;
	}

}
