/*
 * A group with an undrawn actor that serves as its touch area and turns clicks into a
 * ClickCallback call carrying the button's id. setClickCallback adds that actor, sizes it to the
 * group and attaches a listener. The listener swaps an optional normal image for an optional
 * pressed image while touched. setInvisibleBounds can then narrow or move the touch area.
 */
package com.zalsabex.rummy.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class InvisibleButton extends BaseGroup {

    String                  buttonId;
    ClickCallback clickCallback;
    /**
     * Has no drawing of its own; only its bounds matter, as the region that receives touches.
     */
    Actor                   invisibleActor  = new Actor();

    public InvisibleButton(BaseScene scene) {
        super(scene);
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String id) {
        this.buttonId                                       = id;
    }

    /**
     * Copies the group's width and height at call time, so the group must be sized before this
     * call; later resizing does not grow the touch area. Each call also attaches another listener
     * to the same actor.
     */
    public void setClickCallback(final ClickCallback buttonCallback, final Image bgImage,
                                 final Image bgImagePressed) {
        this.clickCallback                                  = buttonCallback;
        addActor(invisibleActor);
        invisibleActor.setBounds(0, 0, getWidth(), getHeight());
        invisibleActor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Either image may be null; the one that is present is still toggled.
                if (null != bgImage) {
                    bgImage.setVisible(false);
                }
                if (null != bgImagePressed) {
                    bgImagePressed.setVisible(true);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (null != bgImage) {
                    bgImage.setVisible(true);
                }
                if (null != bgImagePressed) {
                    bgImagePressed.setVisible(false);
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click with no callback set does nothing; the id passed may be null if
                // setButtonId was never called.
                if (null != getClickCallback()) {
                    getClickCallback().onButtonClick(getButtonId());
                }
            }
        });
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    /**
     * setClickCallback resets these bounds to the full group, so this must be called after it to
     * take effect.
     */
    public void setInvisibleBounds(float x, float y, float w, float h) {
        invisibleActor.setBounds(x, y, w, h);
    }

}
