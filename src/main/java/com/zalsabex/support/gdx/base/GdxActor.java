/*
 * Base scene2d actor that stores its runtime class name as TAG and adds an alpha setter that keeps
 * the current RGB. The bounds and position overrides only delegate, and dispose does nothing.
 */
package com.zalsabex.support.gdx.base;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class GdxActor extends Actor implements Disposable {
    public String TAG;

    public GdxActor() {
        super();
        this.TAG = getClass().getSimpleName();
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
    }
}
