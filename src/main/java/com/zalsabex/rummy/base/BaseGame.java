/*
 * Application root that, after the parent setup, creates the shared database and then a sound
 * manager built from that database and the inherited asset field.
 */
package com.zalsabex.rummy.base;

import com.zalsabex.rummy.game.GameDatabase;
import com.zalsabex.rummy.game.GameSounds;
import com.zalsabex.support.gdx.base.GdxGame;

public class BaseGame extends GdxGame {

	public GameDatabase database;
	public GameSounds sound;

	@Override
	public void create() {
		super.create();
		database = new GameDatabase();
		sound = new GameSounds(database, asset);
	} // create()

	@Override
	public void dispose() {
		super.dispose();

	} // dispose()

} // class
