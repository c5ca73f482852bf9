package com.zalsabex.rummy;

import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.scene.splash.SplashScene;

/**
 * The game's ApplicationListener: loads the saved user and starts with the splash scene.
 */
public class RummyGame extends BaseGame {

	@Override
	public void create() {
		super.create();
		database.loadUser();
		goScene(new SplashScene(this));
	} // create()

	/**
	 * Settings change only in memory, so the user is saved whenever the app leaves the screen.
	 */
	@Override
	public void pause() {
		super.pause();
		database.saveUser();
	} // pause()

} // class
