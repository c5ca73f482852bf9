/*
 * A popup made of a full-screen translucent background and a sliding FloatingGroup panel. open()
 * and close() both fade the background and call the panel's navigate(), so they rely on the
 * panel's own open state matching this popup's. isOpened changes only when the panel reports
 * through its callbacks, so navigate() chooses by the last finished animation. The whole group
 * stays invisible until opened and hides itself again once the panel reports it has closed.
 */
package com.zalsabex.rummy.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.FloatingGroup;

public class FloatingPopup extends BaseGroup implements PanelCallback {

    float animTime                          = 0.5f;
    Image transparentBg;
    /**
     * Set only in the panel callbacks and in hide(); toggling navigate() again before an animation
     * finishes sees the old state.
     */
    boolean isOpened;

    public FloatingGroup floatingPanel;

    public FloatingPopup(BaseScene scene) {
        super(scene);
        setVisible(false);

        // Covers the full world, so the background sits beneath the panel across the whole screen.
        transparentBg                       = new Image(asset.skin.getDrawable("transparent_light"));
        transparentBg.setBounds(0, 0, worldWidth, worldHeight);
        addActor(transparentBg);

        floatingPanel                       = new FloatingGroup(scene);
        // Gives the panel the same 0.5 s duration as the background fade, so both animations end
        // together.
        floatingPanel.setAnimTime(animTime);
        floatingPanel.setInterpolation(Interpolation.swing);
        floatingPanel.setPanelCallback(this);
        addActor(floatingPanel);
    }

    @Override
    public void onPanelOpened(String panelId) {
        isOpened                            = true;
    }

    @Override
    public void onPanelClosed(String panelId) {
        // Hides the popup only after the close animation ends; close() itself leaves it visible so
        // the slide-out can be seen.
        setVisible(false);
        isOpened                            = false;
    }

// region Navigation Methods
    public void open() {
        setVisible(true);
        transparentBg.addAction(Actions.fadeIn(animTime));
        floatingPanel.navigate();
    }

    public void close() {
        floatingPanel.navigate();
        transparentBg.addAction(Actions.fadeOut(animTime));
    }

    /**
     * Hides at once without animating the panel or the background. The panel counts as closed,
     * so the next open() shows it again.
     */
    public void hide() {
        setVisible(false);
        isOpened                            = false;
        floatingPanel.setIsOpened(false);
    }

    public void navigate() {
        if(isOpened) {
            close();
        } else {
            open();
        }
    }

// endregion
}
