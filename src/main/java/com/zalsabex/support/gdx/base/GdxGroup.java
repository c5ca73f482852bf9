/*
 * Scene2d group that copies the modules, viewport, world size and aspect ratio from the scene it
 * is built for. The sizes are final, so they keep the values read at construction.
 */
package com.zalsabex.support.gdx.base;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalsabex.support.gdx.module.AssetModule;
import com.zalsabex.support.gdx.module.DisplayModule;
import com.zalsabex.support.gdx.module.WidgetModule;

public class GdxGroup extends Group implements Disposable {

    public String TAG;
    public DisplayModule display;
    public WidgetModule widget;
    public AssetModule asset;
    public Viewport viewport;
    public final float worldWidth;
    public final float worldHeight;
    public final float aspectRatio;

    public GdxGroup(GdxScene scene) {
        super();
        this.TAG = getClass().getSimpleName();
        display = scene.display;
        asset = scene.asset;
        widget = scene.widget;
        viewport = display.viewport;
        worldWidth = viewport.getWorldWidth();
        worldHeight = viewport.getWorldHeight();
        aspectRatio = scene.aspectRatio;
        // Without the transform, drawing is cheaper, but children are not rotated or scaled with
        // the group.
        setTransform(false);
    }
    public void setAlpha(float alpha) {
        setColor(getColor().r, getColor().g, getColor().b, alpha);
    }
    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x,y,width,height);
    }
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }
    @Override
    public void dispose() {
        // Detaches itself from its parent, then clears its children and actions. The children are
        // removed but not disposed.
        Group group = getParent();
        if (group != null) group.removeActor(this);
        clear();
        display = null;
        asset = null;
        widget = null;
    }
}
