/*
 * Slide-in panel group that moves between a start and an end position, optionally fading, and
 * toggles with navigate. navigate flips the open flag, shows the group and fires the start hook,
 * then queues a move, with a fade in parallel when fading is enabled. Once the move ends, a
 * runnable clears the animating flag, fires the finish hook and notifies the PanelCallback. On
 * close, that runnable also hides the group. While a move is running, navigate calls are ignored.
 * Subclasses can override the four empty hooks to react at each stage.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.PanelCallback;

public class FloatingGroup extends GdxGroup {
    public FloatingGroup(GdxScene scene) {
        super(scene);
        setVisible(false);
    }

    /**
     * Sent to the callback as is when setPanelId is never called.
     */
    String panelId = "unknown";
    boolean isAnimating;
    boolean isOpened;
    boolean isFadeActive = true;
    PanelCallback panelCallback;
    float animTime = .3f;
    Interpolation interpolation = Interpolation.linear;
    public void onOpenStart() {}
    public void onOpenFinish() {}
    public void onCloseStart() {}
    public void onCloseFinish() {}

    /**
     * Last step of the open sequence. It clears isAnimating, which is what lets navigate accept
     * the next toggle.
     */
    private final RunnableAction openCallback = new RunnableAction() {
        @Override
        public void run() {
            isAnimating = false;
            onOpenFinish();
            if (getPanelCallback() != null)
                getPanelCallback().onPanelOpened(getPanelId());
        }
    };

    private final RunnableAction closeCallback = new RunnableAction() {
        @Override
        public void run() {
            // Hides the group only after it has slid back and faded out.
            setVisible(false);
            isAnimating = false;
            onCloseFinish();
            if (getPanelCallback() != null)
                getPanelCallback().onPanelClosed(getPanelId());
        }
    };


    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    Vector2 startPos = new Vector2();

    public Vector2 getStartPos() {
        return startPos;
    }

    /**
     * Also moves the group there at once, unlike setEndPosition, which only records the target.
     */
    public void setStartPosition(float x, float y) {
        startPos = new Vector2(x, y);
        setPosition(x, y);
    }

    Vector2 endPos = new Vector2();

    public Vector2 getEndPos() {
        return endPos;
    }

    public void setEndPosition(float x, float y) {
        endPos = new Vector2(x, y);
    }

    public PanelCallback getPanelCallback() {
        return panelCallback;
    }

    public void setPanelCallback(PanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public boolean isFadeActive() {
        return isFadeActive;
    }

    public void setIsFadeActive(boolean fadeActive) {
        isFadeActive = fadeActive;
    }

    public void setAnimTime(float sec) {
        this.animTime = sec;
    }

    public void setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    /**
     * Only queues the motion. The open flag, visibility and isAnimating are set by navigate, so a
     * direct call leaves them unchanged.
     */
    public void open() {
        if (isFadeActive)
            this.addAction(Actions.sequence(Actions.parallel(
                    Actions.moveTo(endPos.x,endPos.y, animTime, interpolation),
                    Actions.fadeIn(animTime)), openCallback));
        else
            this.addAction(Actions.sequence(Actions.moveTo(endPos.x,endPos.y, animTime, interpolation), openCallback));
    }

    public void close() {
        if (isFadeActive)
            this.addAction(Actions.sequence(Actions.parallel(
                    Actions.moveTo(startPos.x,startPos.y, animTime, interpolation),
                    Actions.fadeOut(animTime)), closeCallback));
        else
            this.addAction(Actions.sequence(Actions.moveTo(startPos.x,startPos.y, animTime, interpolation), closeCallback));
    }

    public void navigate() {
        // Drops toggles that arrive while a move is still running, until the callback runnable
        // clears the flag.
        if (isAnimating) return;
        isAnimating = true;

        if (!isOpened) {
            isOpened = true;
            // Made visible before the move starts so the slide-in is seen. Close instead hides the
            // group in its callback.
            setVisible(true);
            onOpenStart();
            open();
        } else {
            isOpened = false;
            onCloseStart();
            close();
        }
    }
}
