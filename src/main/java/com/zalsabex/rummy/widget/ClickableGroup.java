/*
 * Group that reacts to touches with a bounce-scale and a dimming effect and reports completed
 * clicks through onClick(). One shared ClickListener is attached or detached by setClickable.
 * Pressing animates the group to 1.2 scale at 0.9 alpha, and releasing returns it to 1.0 at full
 * alpha.
 */
package com.zalsabex.rummy.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;

public class ClickableGroup extends BaseGroup {

    float animTime                          = 0.2f;

    float scaleAmount                       = 1.2f;

    public ClickableGroup(BaseScene scene) {
        super(scene);
    }

    /**
     * Nothing is clickable until this is called with true; false detaches the same listener
     * instance.
     */
    public void setClickable(boolean enable) {
        if (enable) {
            addListener(clickListener);
        } else {
            removeListener(clickListener);
        }
    }

    /**
     * Scaling uses the group's center as origin, so the group grows around its middle instead of
     * its corner.
     */
    public void scaleWithAnim(float scale) {
        setOrigin(Align.center);
        addAction(Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
    }

    /**
     * Initialized as a field, so the listener exists before any constructor code calls
     * setClickable.
     */
    private ClickListener clickListener         = new ClickListener()
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            scaleWithAnim(scaleAmount);
            setAlpha(0.9f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            scaleWithAnim(1.0f);
            setAlpha(1.0f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            onClick();
        }
    };

    /**
     * Empty hook that subclasses override; it runs only on a full click, after the release
     * animation starts.
     */
    public void onClick() {}
}
