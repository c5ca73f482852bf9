package com.zalsabex.rummy.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalsabex.rummy.RummyGame;

/**
 * The desktop start: does only the phone's part, a GL window running the game.
 */
public class DesktopLauncher {

	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Rummy");
		config.setWindowedMode(960, 540);
		config.setForegroundFPS(60);
		return config;
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new RummyGame(), configuration());
	}
}
