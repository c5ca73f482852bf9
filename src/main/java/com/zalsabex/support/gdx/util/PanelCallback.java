/*
 * Callback told a panel's id once it finishes opening or closing.
 */
package com.zalsabex.support.gdx.util;

public interface PanelCallback {
    void onPanelOpened(String panelId);

    void onPanelClosed(String panelId);
}
