package com.zalsabex.support.gdx.util;

/**
 * A width and height pair in world units.
 */
public class Dimension {
    public float width;
    public float height;

    public Dimension(float width, float height) {
        setSize(width, height);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
