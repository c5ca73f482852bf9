/*
 * Base UI group that copies its scene's database and sound references at construction and clears
 * all three references after the parent dispose runs.
 */
package com.zalsabex.rummy.base;

import com.zalsabex.rummy.game.GameDatabase;
import com.zalsabex.rummy.game.GameSounds;
import com.zalsabex.support.gdx.base.GdxGroup;

public class BaseGroup extends GdxGroup {

	public BaseScene scene;
	public GameDatabase database;
	public GameSounds sound;


	public BaseGroup(BaseScene scene) {
		super(scene);
		this.scene = scene;
		database = scene.database;
		sound = scene.sound;
	}

	@Override
	public void dispose() {
		super.dispose();
		database = null;
		sound = null;
		scene = null;
	}

} // class
