/*
 * Lets the Universal Tween Engine read and write a Sprite's position or alpha: getValues fills the
 * array and returns how many floats the type uses (2 for POSITION, 1 for ALPHA), and setValues
 * writes the same number back.
 */
package com.zalsabex.support.gdx.util;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens a Sprite for the scene transitions: POSITION moves x and y, ALPHA sets the alpha.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
    public static final int POSITION = 1;
    public static final int ALPHA = 5;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ALPHA:
                // setAlpha changes only the alpha of the sprite's colour, keeping its red, green
                // and blue.
                target.setAlpha(newValues[0]);
                break;
        }
    }
}
