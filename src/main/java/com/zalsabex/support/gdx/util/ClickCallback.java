/*
 * Callback that receives the string id of a clicked button.
 */
package com.zalsabex.support.gdx.util;

public interface ClickCallback {
    void onButtonClick(String buttonId);
}
