/*
 * Callback through which a toggle reports its id and its new checked state.
 */
package com.zalsabex.support.gdx.util;

public interface CheckCallback {
    void onButtonChecked(String buttonId, boolean status);
}
