/*
 * Splits a tile's rectangle into libGDX Rectangle zones for overlap tests between tiles: left and
 * right body halves, a narrower inner strip split into halves, and a small centre square.
 * setBounds must run before setPosition, since setPosition reuses the sizes that setBounds stored.
 */
package com.zalsabex.rummy.model;

import com.badlogic.gdx.math.Rectangle;

public class TileBody
{
	public static final float TILE_BOARD_W = 18;
	public static final float TILE_BOARD_H = 24;

	private static final float INNER_W_PAD = 5;
	private static final float INNER_H = 10;
	private static final float CENTER_W = 3;
	private static final float CENTER_H = 3;

	// Taşın tüm gövdesi
	public Rectangle body;

	// Taşların birbirleriyle etkileştikleri parçalara ayrılmış gövdeleri
	public Rectangle left;
	public Rectangle right;
	public Rectangle inner;
	public Rectangle innerLeft;
	public Rectangle innerRight;
	public Rectangle center;

	// Taşların konumlandıkları zemin, yerleşerek kullandıkları alan
	public Rectangle baseBounds;

	public TileBody()
	{
		init();
	}

	private void init()
	{
		body = new Rectangle();
		left = new Rectangle();
		right = new Rectangle();
		inner = new Rectangle();
		innerLeft = new Rectangle();
		innerRight = new Rectangle();
		center = new Rectangle();
		baseBounds = new Rectangle();
	}

	/**
	 * @param x — bottom-left x-coordinate
	 * @param y — bottom-left y-coordinate
	 * @param width — width in pixels
	 * @param height — height in pixels
	 */
	public void setBounds(float x, float y, float width, float height)
	{
		body.set(x, y, width, height);
		float halfWidth = body.width * 0.5f;

		left.set(body.x, body.y, halfWidth, body.height);
		right.set(body.x + halfWidth, body.y, halfWidth, body.height);

		// The centre square is 3x3 at the body's middle; an 18x24 body at the origin puts it at
		// (7.5, 10.5).
		center.set(x + (width - CENTER_W) * 0.5f, y + (height - CENTER_H) * 0.5f, CENTER_W, CENTER_H);

		// The inner strip is inset 5 on each side, 10 high and vertically centred; an 18x24 body
		// at the origin gives an 8x10 strip at (5, 7).
		inner.set(x + INNER_W_PAD, y + (height - INNER_H) * 0.5f, width - INNER_W_PAD * 2, INNER_H);
		halfWidth = inner.width * 0.5f;

		innerLeft.set(inner.x, inner.y, halfWidth, INNER_H);
		innerRight.set(inner.x + halfWidth, inner.y, halfWidth, INNER_H);
	}

	public void setPosition(float x, float y)
	{
		body.setPosition(x, y);
		left.setPosition(body.x, body.y);
		right.setPosition(body.x + body.width * 0.5f, body.y);
		inner.setPosition(x + INNER_W_PAD, y + (body.height - INNER_H) * 0.5f);
		// Placing the centre from the inner strip gives the same point as setBounds, because the
		// strip shares the body's midpoint.
		center.setPosition(inner.x + (inner.width - CENTER_W) * 0.5f, inner.y + (inner.height - CENTER_H) * 0.5f);
		// Since inner.height equals INNER_H, this vertical offset is zero.
		innerLeft.setPosition(inner.x, inner.y + (inner.height - INNER_H) * 0.5f);
		innerRight.setPosition(inner.x + inner.width * 0.5f, inner.y + (inner.height - INNER_H) * 0.5f);
	}

	public boolean overlapsLeft(TileBody other)
	{
		// True when this tile's right inner half overlaps the other tile's left body half.
		return innerRight.overlaps(other.left);
	}

	public boolean overlapsRight(TileBody other)
	{
		return innerLeft.overlaps(other.right);
	}

	public boolean overlapsCenter(Rectangle other)
	{
		return center.overlaps(other);
	}

	public boolean overlapsInner(Rectangle other)
	{
		return inner.overlaps(other);
	}
}
