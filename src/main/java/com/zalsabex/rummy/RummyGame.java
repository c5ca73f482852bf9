package com.zalsabex.rummy;

import com.squareup.otto.Subscribe;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.event.LoadSnapshotEvent;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.scene.splash.SplashScene;
import com.zalsabex.support.common.EventBus;

/**
 * The game's ApplicationListener: loads the saved user and starts with the splash scene.
 */
public class RummyGame extends BaseGame {

	@Override
	public void create() {
		super.create();
		database.loadUser();
		EventBus.register(this);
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

	@Override
	public void dispose() {
		EventBus.unregister(this);
		super.dispose();
	} // dispose()

	/**
	 * A saved game read after sign-in replaces the user where it is ahead, is saved, and the home
	 * screen is built again to show it.
	 */
	@Subscribe
	public void onLoadSnapshotEvent(LoadSnapshotEvent event) {
		if (event.result != LoadSnapshotEvent.SnapshotResult.SUCCESS) return;
		database.loadUserFromEncryptedData(event.savedDataBytes, event.userId);
		database.saveUser();
		if (event.needRelaunch && getScene() instanceof HomeScene) {
			goScene(new HomeScene(this, "snapshot"));
		}
	} // onLoadSnapshotEvent()

} // class
