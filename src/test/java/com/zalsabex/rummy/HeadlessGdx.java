package com.zalsabex.rummy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

/**
 * Starts one headless libGDX application for the tests that need Gdx.app, Gdx.files and Gdx.net
 * without a window.
 */
public final class HeadlessGdx {

    private HeadlessGdx() {
    }

    public static synchronized void start() {
        if (Gdx.app instanceof HeadlessApplication) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
    }
}
