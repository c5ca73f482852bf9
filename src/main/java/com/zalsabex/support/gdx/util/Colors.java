/*
 * Shared libGDX colour constants plus a helper that changes only an actor's alpha. Each constant
 * is built from a packed 0xRRGGBBAA int, so the last byte is the opacity. The helper leaves the
 * actor's tint untouched and replaces only its transparency.
 */
package com.zalsabex.support.gdx.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Colors {
    /**
     * Each constant is one shared mutable Color object, so calling set or mul on it changes it for
     * every user. In 0xFFFFFF22 the alpha byte 0x22 is 34/255, about 0.13 opacity.
     */
    public static final Color COLOR_SILVER              = new Color(0xEBEBEBFF);
    public static final Color COLOR_MIDNIGHT_BLUE       = new Color(0x115A95FF);
    public static final Color COLOR_DARK_GRAY           = new Color(0x333333FF);
    public static final Color COLOR_TRANSPARENT_WHITE   = new Color(0xFFFFFF22);
    public static final Color COLOR_TRANSPARENT_GRAY    = new Color(0x111111AF);
    public static final Color COLOR_GOLD                = new Color(0xFFC864FF);
    public static final Color COLOR_GREEN               = new Color(0x2ED94DFF);
    public static final Color COLOR_RED                 = new Color(0xBE0A14FF);
    public static final Color COLOR_MAROON              = new Color(0x800000ff);
    public static final Color COLOR_LIGHT_MAROON        = new Color(0x901020ff);
    public static final Color COLOR_GRAY                = new Color(0x888888ff);
    public static final Color COLOR_LIGHT_GRAY          = new Color(0xbdbdbdff);
    public static final Color COLOR_CREAM               = new Color(0xf6f2d4ff);
    public static final Color COLOR_TRANSPARENT_BLACK   = new Color(0x000000cd);
    public static final Color COLOR_TRANSPARENT_LIGHT   = new Color(0x000000aa);

    /**
     * Reads the current r, g and b and writes them back with the new alpha, so fades driven this
     * way keep the actor's tint.
     */
    public static void setActorAlpha(Actor actor, float alpha) {
        Color color = actor.getColor();
        actor.setColor(color.r, color.g, color.b, alpha);
    }
}
