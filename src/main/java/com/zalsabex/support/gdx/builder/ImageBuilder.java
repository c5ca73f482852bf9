/*
 * Builds a scene2d Image from optional bounds, a fill-parent flag and a parent to attach to. The
 * image(...) overloads wrap a Texture into a TextureRegion and a region into a
 * TextureRegionDrawable before the Drawable version creates the image, while build() makes one
 * with no drawable. In both paths a parent group takes precedence over a parent scene.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalsabex.support.gdx.base.GdxScene;

public class ImageBuilder {
	boolean fillParent;
	Image image;
	Group parentGroup;
	GdxScene parentScene;
	/**
	 * Stays null until bounds() is called; in that case the image keeps its default size and
	 * position.
	 */
	Rectangle bound;
	GdxScene scene;
	
	public ImageBuilder with(GdxScene scene) {
		this.scene = scene;
		return this;
	}
	
	public ImageBuilder into(GdxScene parentScene) {
		this.parentScene = parentScene;
		return this;
	}

	public ImageBuilder into(Group parentGroup) {
		this.parentGroup = parentGroup;
		return this;
	}

	public ImageBuilder bounds(float x, float y, float w, float h) {
		bound = new Rectangle(x, y, w, h);
		return this;
	}
	
	public ImageBuilder fillParent(boolean fillParent) {
		this.fillParent = fillParent;
		return this;
	}
		
	public Image image(Drawable drawable) {
		image = new Image(drawable);
		
		if (bound != null) {
			image.setBounds(bound.x, bound.y, bound.width, bound.height);
		}
	
		if (parentGroup != null) {
			parentGroup.addActor(image);
		} else if (parentScene != null) {
			parentScene.addActor(image);
		}
	
		// Fill-parent is set on every build, so the default false clears it unless
		// fillParent(true) was chained.
		image.setFillParent(fillParent);
		return image;
	}
		
	public Image image(TextureRegion region) {
		return image(new TextureRegionDrawable(region));
	}
	
	public Image image(Texture texture) {
		return image(new TextureRegion(texture));
	}
	
	public Image build() {
		image = new Image();
		
		if (bound != null) {
			image.setBounds(bound.x, bound.y, bound.width, bound.height);
		}
	
		if (parentGroup != null) {
			parentGroup.addActor(image);
		} else if (parentScene != null) {
			parentScene.addActor(image);
		}
	
		image.setFillParent(fillParent);
		return image;
	}
}
