/*
 * Builds a horizontal scene2d Slider in a fixed call order: with() creates the style, background()
 * and knob() fill its drawables, the size calls set their minimum sizes, minMaxStep() creates the
 * slider from that style, and build() or listener() applies bounds and attaches it. A parent group
 * takes precedence over a parent scene.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalsabex.support.gdx.base.GdxScene;

public class SliderBuilder {
	Group parentGroup;
	GdxScene parentScene;
	GdxScene scene;
	Slider.SliderStyle style;
	Slider slider;
	Rectangle bounds;
	
	public SliderBuilder with(GdxScene scene) {
		this.scene = scene;
		style = new Slider.SliderStyle();
		return this;
	}
	
	public SliderBuilder into(GdxScene parentScene) {
		this.parentScene = parentScene;
		return this;
	}

	public SliderBuilder into(Group parentGroup) {
		this.parentGroup = parentGroup;
		return this;
	}

	public SliderBuilder bounds(float x, float y, float w, float h) {
		bounds = new Rectangle(x, y, w, h);
		return this;
	}

	public SliderBuilder background(TextureRegion region) {
		style.background = new TextureRegionDrawable(region);
		return this;
	}
	
	public SliderBuilder knob(TextureRegion region) {
		style.knob = new TextureRegionDrawable(region);
		return this;
	}
	
	/**
	 * Needs background() first, since it resizes the drawable that call created.
	 */
	public SliderBuilder backgroundSize(float width, float height) {
		style.background.setMinWidth(width);
		style.background.setMinHeight(height);
		return this;
	}
	
	public SliderBuilder knobSize(float width, float height) {
		style.knob.setMinWidth(width);
		style.knob.setMinHeight(height);
		return this;
	}
	
	/**
	 * The slider reads the style now, so style calls must come before this; the false argument
	 * makes it horizontal.
	 */
	public SliderBuilder minMaxStep(int min, int max, int step) {
		slider = new Slider(min, max, step, false, style);
		return this;
	}
	
	public Slider build() {
		slider.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		if (parentGroup != null) {
			parentGroup.addActor(slider);
		} else if (parentScene != null) {
			parentScene.addActor(slider);
		}
		return slider;
	}
	
	/**
	 * Adds the listener before build() attaches the slider, then returns the attached slider.
	 */
	public Slider listener(ChangeListener listener) {
		slider.addListener(listener);
		return build();
	}	
}
