/*
 * A FloatingGroup that keeps the owning scene and that scene's database and sound objects as
 * public fields. The fields are copied at construction and cleared on dispose.
 */
package com.zalsabex.rummy.widget;

import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.game.GameDatabase;
import com.zalsabex.rummy.game.GameSounds;
import com.zalsabex.support.gdx.widget.FloatingGroup;

public class FloatingPanel extends FloatingGroup {

    public BaseScene        scene;
    public GameDatabase     database;
    public GameSounds       sound;

    public FloatingPanel(BaseScene scene) {
        super(scene);
        this.scene              = scene;
        this.database           = scene.database;
        this.sound              = scene.sound;
    }

    @Override
    public void dispose() {
        super.dispose();

        // References are cleared after the superclass dispose, so nothing reached through them can
        // be used after disposal.
        database                = null;
        sound                   = null;
        scene                   = null;
    }
}
