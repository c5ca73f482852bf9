/*
 * Popup that asks the user to accept or deny the privacy policy, placed on a 280x140 floating
 * panel that moves from the top edge to the centre of the world. Accept and Deny each close the
 * popup through navigate() and then notify the listener. The info link only passes the bundle's
 * "privacyPolicyLink" string to the listener and leaves the popup open. When the panel closes, a
 * popup not marked permanent removes itself from its parent, so it is used once unless
 * setIsPermanent(true) was called.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.widget.FloatingPopup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.Colors;

public class PolicyPopup extends FloatingPopup {

    /**
     * Callbacks receive the popup itself, so one listener can serve several popups.
     */
    public interface PolicyPopupListener {
        void onAccept(PolicyPopup popup);

        void onDeny(PolicyPopup popup);

        void onLink(PolicyPopup popup, String link);
    }

    Image popupBg;
    Label titleLabel, messageLabel;
    TextButton cancelTextButton, acceptTextButton, linkButton;

    int labelSize = 16;
    /**
     * Applied to messageLabel by setMessage and showWithMessage. Because the default is opaque
     * white, either call replaces the 0.9 alpha set in the constructor; null keeps the current
     * colour.
     */
    Color labelColor = Color.WHITE;
    /**
     * Read in onPanelClosed: false makes the popup detach itself once closed.
     */
    boolean isPermanent;
    Label noteLabel;

    PolicyPopupListener popupListener;
    /**
     * These initializers run after super(scene) returns and before the constructor body, so the
     * inherited asset must already be usable at that point.
     */
    I18NBundle bundle = asset.getBundle("strings");
    TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
    TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");

    public PolicyPopup(BaseScene scene) {
        super(scene);

        // The start position is horizontally centred and just above the top edge, and the end
        // position is centred in both axes. For a 480x320 world, the panel moves from (100, 320)
        // to (100, 90).
        float w = display.viewport.getWorldWidth();
        float h = display.viewport.getWorldHeight();
        Vector2 size = new Vector2(280, 140);
        floatingPanel.setBounds(0, 0, size.x, size.y);
        floatingPanel.setStartPosition((w - size.x) / 2, h);
        floatingPanel.setEndPosition((w - size.x) / 2, (h - size.y) / 2);

        popupBg = new Image(commonAtlas.findRegion("popup_bg"));
        popupBg.setBounds(0, 0, size.x, size.y);
        floatingPanel.addActor(popupBg);

        cancelTextButton = widget.newTextButton(bundle.get("Deny"), 10, asset.getFont(),
                asset.skin.getDrawable("clear"), asset.skin.getDrawable("clear"));
        cancelTextButton.getLabel().setColor(Color.LIGHT_GRAY);
        // Deny is drawn smaller, greyer and at 0.7 alpha than Accept.
        Colors.setActorAlpha(cancelTextButton, 0.7f);
        cancelTextButton.setBounds(26, 11, 60, 24);
        cancelTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closes before notifying, so a listener that opens another popup does so after
                // this one has started closing.
                navigate();
                if (popupListener != null) popupListener.onDeny(PolicyPopup.this);
            }
        });
        floatingPanel.addActor(cancelTextButton);

        acceptTextButton = widget.newTextButton(bundle.get("Accept"), 14, asset.getFont(),
                asset.skin.getDrawable("clear"), asset.skin.getDrawable("clear"));
        acceptTextButton.getLabel().setColor(Color.SKY);
        acceptTextButton.setBounds(size.x - 96, 11, 70, 24);
        acceptTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                navigate();
                if (popupListener != null) popupListener.onAccept(PolicyPopup.this);
            }
        });
        floatingPanel.addActor(acceptTextButton);

        titleLabel = widget.newLabel(bundle.get("privacyPolicyTitle"), 12, asset.getFont());
        // Text rows are measured down from the background's top edge. With a height of 140, the
        // title sits at y 113, the message at 72 and the link at 50.
        titleLabel.setBounds(8, popupBg.getY() + popupBg.getHeight() - 27, popupBg.getWidth() - 10, 20);
        titleLabel.setEllipsis(false);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        titleLabel.setColor(Colors.COLOR_GOLD);
        floatingPanel.addActor(titleLabel);

        messageLabel = widget.newLabel(bundle.get("privacyPolicyMessage"), 9, asset.getFont());
        messageLabel.setBounds(8, popupBg.getY() + popupBg.getHeight() - 68, popupBg.getWidth() - 10, 32);
        messageLabel.setEllipsis(false);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        messageLabel.setColor(1, 1, 1, 0.9f);
        floatingPanel.addActor(messageLabel);

        linkButton = widget.newTextButton(bundle.get("privacyPolicyMoreInfo"), 9, asset.getFont(),
                asset.skin.getDrawable("clear"), asset.skin.getDrawable("clear"));
        linkButton.getLabel().setColor(Color.SKY);
        linkButton.setBounds(8, popupBg.getY() + popupBg.getHeight() - 90, popupBg.getWidth() - 10, 18);
        linkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike Accept and Deny, the link does not call navigate(), so the popup stays
                // open.
                if (popupListener != null) popupListener.onLink(PolicyPopup.this, bundle.get("privacyPolicyLink"));
            }
        });
        floatingPanel.addActor(linkButton);
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(boolean permanent) {
        this.isPermanent = permanent;
    }

    public void setLabelSize(int value) {
        labelSize = value;
    }

    public void setTitle(String value) {
        titleLabel.setText(value);
    }

    public void setLabelColor(Color color) {
        labelColor = color;
    }

    public void setPopupListener(PolicyPopupListener listener) {
        this.popupListener = listener;
    }

    public void setMessage(String value) {
        if (labelColor != null) messageLabel.setColor(labelColor);
        messageLabel.setText(value);
    }

    public void showWithMessage(String message) {
        if (labelColor != null) messageLabel.setColor(labelColor);
        messageLabel.setText(message);
        navigate();
    }

    /**
     * Hides Deny for an informational message. Only show() makes it visible again, so a popup
     * reused after this call keeps Deny hidden until then.
     */
    public void showMessageOnly(String message) {
        cancelTextButton.setVisible(false);
        showWithMessage(message);
    }

    public void showOnlyAccept() {
        cancelTextButton.setVisible(false);
        navigate();
    }

    /**
     * Restores Deny, which showMessageOnly and showOnlyAccept hide.
     */
    public void show() {
        cancelTextButton.setVisible(true);
        navigate();
    }

    @Override
    public void onPanelOpened(String panelId) {
        super.onPanelOpened(panelId);
    }

    @Override
    public void onPanelClosed(String panelId) {
        super.onPanelClosed(panelId);
        if (!isPermanent) {
            Group parent = getParent();
            if (parent != null) parent.removeActor(this);
        }
    }

    /**
     * Fluent alternatives to adding the popup to a scene and calling setPopupListener.
     */
    public PolicyPopup into(GdxScene scene) {
        scene.addActor(this);
        return this;
    }

    public PolicyPopup withListener(PolicyPopupListener listener) {
        this.popupListener = listener;
        return this;
    }
}
