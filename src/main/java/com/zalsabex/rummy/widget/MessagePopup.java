/*
 * A floating popup with a wrapped message label and two image buttons that close it and notify an
 * optional listener of cancel or accept. The builder creates it, attaches it to a scene or group,
 * sets permanence, and calls initLabel, which must run before any setMessage or show call. Showing
 * goes through FloatingPopup.navigate(), so the panel slides down from above the top edge to the
 * screen center. When the close animation finishes, a popup that is not permanent removes itself
 * from its parent, so one-shot popups are discarded after a single use.
 */
package com.zalsabex.rummy.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class MessagePopup extends FloatingPopup implements ClickCallback {

    public interface MessagePopupListener {
        void onMessagePopupAccept(MessagePopup wpm);
        void onMessagePopupCancel(MessagePopup wpm);
    }

    Label messageLabel;
    int labelSize                           = 16;
    /**
     * Applied each time a message is set; null keeps the label's current color, which starts at
     * white with 0.9 alpha.
     */
    Color labelColor                        = Color.WHITE;
    /**
     * When false, the popup detaches from its parent after closing; when true, it stays attached
     * for reuse.
     */
    boolean isPermanent;
    MessagePopupListener popupListener;

    /**
     * Field initializers run after FloatingPopup's constructor, which already uses asset, so asset
     * is usable here.
     */
    I18NBundle bundle                       = asset.getBundle("strings");
    TextureAtlas commonAtlas                = asset.getAtlas("atlas/common.atlas");
    TextureAtlas tableAtlas                 = asset.getAtlas("atlas/table.atlas");

    Image popupBg;
    ImageButton closeButton;
    ImageButton acceptButton;

    public MessagePopup(BaseScene scene) {
        super(scene);

        // A 280x160 panel starts horizontally centered just above the top edge and ends at the
        // center; e.g. an 800x480 world gives start (260,480) and end (260,160).
        Vector2 size                        = new Vector2(280, 160);
        floatingPanel.setBounds(0, 0, size.x, size.y);
        floatingPanel.setStartPosition((worldWidth - size.x) / 2, worldHeight);
        floatingPanel.setEndPosition((worldWidth - size.x) / 2, (worldHeight - size.y) / 2);

        popupBg                             = new Image(commonAtlas.findRegion("popup_bg"));
        popupBg.setBounds(0, 0, size.x, size.y);
        floatingPanel.addActor(popupBg);

        // The close button sits 34 from the left, and accept sits at 280 - 68 = 212, leaving the
        // same 34 margin on the right.
        closeButton                         = new ImageButton.Builder()
                                                .with(scene)
                                                .into(floatingPanel)
                                                .buttonId("close")
                                                .bounds(34, 10, 34, 34)
                                                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                                                .click(this);

        acceptButton                        = new ImageButton.Builder()
                                                .with(scene)
                                                .into(floatingPanel)
                                                .buttonId("accept")
                                                .bounds(size.x - 68, 10, 34, 34)
                                                .imageEnabled(commonAtlas.findRegion("ok_btn"))
                                                .click(this);
    }

    /**
     * The label sits above the buttons: y = 50 clears their 10..44 span, and its height is the
     * panel height minus 60. Each call creates and adds a new label.
     */
    public void initLabel(int labelSize) {
        messageLabel                        = widget.newLabel("", labelSize, asset.getFont());
        messageLabel.setBounds(5, 50, popupBg.getWidth() - 5, floatingPanel.getHeight() - 60);
        messageLabel.setEllipsis(false);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        messageLabel.setColor(1, 1, 1, 0.9f);
        floatingPanel.addActor(messageLabel);
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(boolean permanent) {
        isPermanent                         = permanent;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize                      = labelSize;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor                     = labelColor;
    }

    public void setPopupListener(MessagePopupListener messageListener) {
        this.popupListener                  = messageListener;
    }

    /**
     * Updates the text without opening the popup.
     */
    public void setMessage(String message) {
        if (null == messageLabel) {
            Gdx.app.error(TAG, "Call initLabel() method first!");
            return;
        }
        if (null != labelColor) {
            messageLabel.setColor(labelColor);
        }

        messageLabel.setText(message);
    }

    /**
     * Because this goes through navigate(), calling it while the popup is open closes it and
     * leaves it closed.
     */
    public void showWithMessage(String message) {
        if (null == messageLabel) {
            Gdx.app.error(TAG, "Call initLabel() method first!");
            return;
        }
        if (null != labelColor) {
            messageLabel.setColor(labelColor);
        }

        messageLabel.setText(message);
        navigate();
    }

    /**
     * Hides only the close button, so accept remains the single way to dismiss; the close button
     * is never made visible again here.
     */
    public void showMessageOnly(String message) {
        closeButton.setVisible(false);
        showWithMessage(message);
    }

    /**
     * The key is looked up in the "strings" bundle that SplashScene queues.
     */
    public void showWithBundleKey(String key) {
        showWithMessage(bundle.get(key));
    }

    @Override
    public void onPanelOpened(String panelId) {
        super.onPanelOpened(panelId);
    }

    @Override
    public void onPanelClosed(String panelId) {
        super.onPanelClosed(panelId);

        // Detaches only after the panel has fully closed, so the slide-out animation still plays.
        if (!isPermanent) {
            Group parent                    = getParent();
            if(null != parent) {
                parent.removeActor(this);
            }
        }
    }

    /**
     * Both buttons start the close animation first and then notify the listener, so the listener
     * runs while the popup is still attached. Other ids are ignored after the click sound.
     */
    @Override
    public void onButtonClick(String buttonId) {
        sound.playClick();
        switch (buttonId) {
            case "close":
                navigate();

                if (null != popupListener) {
                    popupListener.onMessagePopupCancel(this);
                }
                break;
            case "accept":
                navigate();

                if (null != popupListener) {
                    popupListener.onMessagePopupAccept(this);
                }
                break;
        }
    }


    /**
     * with() must come first because into() and isPermanent() use the popup it creates. textSize()
     * must come before build() or showMessageOnly(), since the size is read only there.
     */
    public static final class Builder {

        int labelSize                           = 16;
        MessagePopup popup;

        public Builder with(BaseScene scene) {
            popup                               = new MessagePopup(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(popup);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(popup);
            return this;
        }

        public Builder textSize(int size) {
            this.labelSize                      = size;
            return this;
        }

        public Builder isPermanent(boolean permanent) {
            popup.isPermanent                   = permanent;
            return this;
        }

        /**
         * Initializes and shows the popup without returning it, so the caller cannot reference it.
         * Unless isPermanent(true) was chained, the popup removes itself when closed.
         */
        public void showMessageOnly(String message) {
            if (null != popup) {
                popup.initLabel(labelSize);
                popup.showMessageOnly(message);
            }
        }

        public MessagePopup build() {
            if (null != popup) {
                popup.initLabel(labelSize);
            }
            return popup;

        }

        /**
         * Same as build(), but also sets the listener that the close and accept buttons notify.
         */
        public MessagePopup build(MessagePopupListener popupListener) {
            if (null != popup) {
                popup.initLabel(labelSize);
                popup.setPopupListener(popupListener);
            }
            return popup;
        }
    }
}
