/*
 * Shows a single rummy tile image and keeps a TileBody of rectangles in step with the actor's
 * bounds. The overlap checks use those rectangles to test tiles against each other and against
 * areas. Input goes through one TileInputListener attached at construction, and controllers are
 * added to and removed from it. A base rectangle records where the tile belongs, and
 * moveToBasePosition animates the tile back there. dispose detaches the tile and drops its
 * listeners, controllers and data.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.model.TileBody;
import com.zalsabex.rummy.model.TileData;
import com.zalsabex.rummy.scene.play.controller.TileController;
import com.zalsabex.rummy.scene.play.listener.TileInputListener;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.widget.ParticleActor;

public class TileActor extends BaseGroup {

	private Image tileImage;
	ParticleActor particle;

	public TileData tileData;
	public TileBody tileBody;

	private TileInputListener tileListener;

	public TileActor(BaseScene scene, TileData tile) {
		super(scene);
		tileData = tile;
		tileBody = new TileBody();
		tileListener = new TileInputListener(this);
		enableTileListener(true);
		init();
	}

	public void init() {
		TextureAtlas atlas = asset.getAtlas("atlas/tiles.atlas");

		// A joker ignores its color and value and uses the region named joker with index -1. Any
		// other tile looks up the region named by its color at index value, so color c with value
		// 7 reads region c at index 7.
		String color = tileData.color;
		int value = tileData.value;
		if (tileData.isJoker) {
			value = -1;
			color = "joker";
		}
		tileImage = new ImageBuilder() //
				.into(this) //
				.fillParent(true) //
				.image(atlas.findRegion(color, value));
	}

	/**
	 * Removing the listener leaves its controllers attached, so re-enabling restores the same
	 * handling.
	 */
	public void enableTileListener(boolean enabled) {
		if (enabled) {
			addListener(tileListener);
		} else {
			removeListener(tileListener);
		}
	}

	public void addController(TileController tileController) {
		tileListener.addController(tileController);
	}

	public void removeController(TileController tileController) {
		tileListener.removeController(tileController);
	}

	public void setBaseBounds(Rectangle bounds) {
		tileBody.baseBounds.set(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void setBaseBounds(float x, float y, float w, float h) {
		tileBody.baseBounds.set(x, y, w, h);
	}

	public void setBasePosition(float x, float y) {
		tileBody.baseBounds.setPosition(x, y);
	}

	public void setBaseSize(float w, float h) {
		tileBody.baseBounds.setSize(w, h);
	}

	public boolean overlapsLeft(TileActor tile2) {
		return tileBody.overlapsLeft(tile2.tileBody);
	}

	public boolean overlapsRight(TileActor tile2) {
		return tileBody.overlapsRight(tile2.tileBody);
	}

	public boolean overlapsInner(Rectangle rect) {
		return tileBody.overlapsInner(rect);
	}

	public boolean overlapsCenter(Rectangle rect) {
		return tileBody.overlapsCenter(rect);
	}

	/**
	 * Only the image is scaled, around the given alignment, so the actor's size and the TileBody
	 * rectangles stay as they were.
	 */
	public void scale(float scl, int align) {
		tileImage.setOrigin(align);
		tileImage.setScale(scl);
	}

	/**
	 * The size is set at once while the move is animated. setSize is not overridden, so the body
	 * picks up the new size at the next draw.
	 */
	public void moveToBasePosition(float duration) {
		Rectangle basePos = tileBody.baseBounds;
		setSize(basePos.width, basePos.height);
		addAction(Actions.moveTo(basePos.x, basePos.y, duration));
	}

	/**
	 * Both setters are overridden so the body moves with the actor at once, not only at the next
	 * frame.
	 */
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);

		tileBody.setBounds(x, y, width, height);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		tileBody.setPosition(x, y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// Resynchronising every frame keeps the body correct after changes that skip the
		// overridden setters, such as setSize.
		tileBody.setBounds(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void drawDebug(ShapeRenderer shapes) {
		super.drawDebug(shapes);
		shapes.set(ShapeRenderer.ShapeType.Line);
		shapes.setColor(getStage().getDebugColor());
		// Each body rectangle is outlined using the actor's origin, scale and rotation, so debug
		// mode shows the areas the overlap checks use.
		TileBody t = tileBody;

		// base shapes
		shapes.rect( //
				t.body.x, t.body.y, //
				getOriginX(), getOriginY(), //
				t.body.width, t.body.height, //
				getScaleX(), getScaleY(), //
				getRotation());
		shapes.rect( //
				t.left.x, t.left.y, //
				getOriginX(), getOriginY(), //
				t.left.width, t.left.height, //
				getScaleX(), getScaleY(), //
				getRotation());
		shapes.rect( //
				t.right.x, t.right.y, //
				getOriginX(), getOriginY(), //
				t.right.width, t.right.height, //
				getScaleX(), getScaleY(), //
				getRotation());

		// over shapes
		shapes.rect( //
				t.center.x, t.center.y, //
				getOriginX(), getOriginY(), //
				t.center.width, t.center.height, //
				getScaleX(), getScaleY(), //
				getRotation());
		shapes.rect( //
				t.inner.x, t.inner.y, //
				getOriginX(), getOriginY(), //
				t.inner.width, t.inner.height, //
				getScaleX(), getScaleY(), //
				getRotation());
		shapes.rect( //
				t.innerLeft.x, t.innerLeft.y, //
				getOriginX(), getOriginY(), //
				t.innerLeft.width, t.innerLeft.height, //
				getScaleX(), getScaleY(), //
				getRotation());
		shapes.rect( //
				t.innerRight.x, t.innerRight.y, //
				getOriginX(), getOriginY(), //
				t.innerRight.width, t.innerRight.height, //
				getScaleX(), getScaleY(), //
				getRotation());
	}

	@Override
	public void dispose() {
		super.dispose();
		// The tile removes itself from its parent, so callers such as SeatActor.drawTile only need
		// to call dispose.
		if (getParent() != null) {
			getParent().removeActor(this);
		}
		clearListeners();
		tileListener.clearControllers();
		tileData = null;
		if (particle != null) {
			particle.dispose();
		}
	}

	public static final class Builder {

		TileActor actor;
		BaseScene scene;
		BaseScene parentScene;
		Group parentGroup;
		TileData data;
		float x = 0, y = 0, w = 0, h = 0;

		public Builder with(BaseScene scene) {
			this.scene = scene;
			return this;
		}

		public Builder into(BaseScene scene) {
			this.parentScene = scene;
			return this;
		}

		public Builder into(Group group) {
			this.parentGroup = group;
			return this;
		}

		public Builder data(TileData data) {
			this.data = data;
			return this;
		}

		public Builder bounds(float x, float y, float w, float h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			return this;
		}

		public TileActor build() {
			actor = new TileActor(scene, data);
			actor.setBounds(x, y, w, h);
			// Base bounds start equal to the placed bounds, so moveToBasePosition returns the tile
			// to where it was built until setBaseBounds changes that.
			actor.setBaseBounds(x, y, w, h);
			if (parentScene != null) {
				parentScene.addActor(actor);
			} else if (parentGroup != null) {
				parentGroup.addActor(actor);
			}
			return actor;
		}
	}
}
