/*
 * Builds a non-interactive scene2d Label from chained setters, finished by one of the text(...)
 * calls, which store text and size and run build(). build() asks the widget factory of the scene
 * given to with() for the label, passing the font name only when one was set, then applies bounds,
 * colour and alignment and attaches it to a parent group or scene. with() and bounds() must be
 * called before text(...), since both are read without a null check.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalsabex.support.gdx.base.GdxScene;

public class LabelBuilder {
	String text;
	String font;
	int size;
	Group parentGroup;
	GdxScene parentScene;
	Rectangle bound;
	GdxScene scene;
	Color color;
	int alignment = -1;
	Label label;
	
	public LabelBuilder with(GdxScene scene) {
		this.scene = scene;
		return this;
	}
	
	public LabelBuilder into(GdxScene parentScene) {
		this.parentScene = parentScene;
		return this;
	}

	public LabelBuilder into(Group parentGroup) {
		this.parentGroup = parentGroup;
		return this;
	}

	public LabelBuilder bounds(float x, float y, float w, float h) {
		bound = new Rectangle(x, y, w, h);
		return this;
	}

	public LabelBuilder font(String font) {
		this.font = font;
		return this;
	}
		
	public LabelBuilder alignment(int alignment) {
		this.alignment = alignment;
		return this;
	}
	
	public LabelBuilder color(Color color) {
		this.color = color;
		return this;
	}

	public LabelBuilder color(float r, float g, float b, float a) {
		this.color = new Color(r, g, b, a);
		return this;
	}
	
	public Label text(String text, int size) {
		this.text = text;
		this.size = size;
		return build();
	}
	
	/**
	 * The colour passed here replaces any colour set earlier through color(...).
	 */
	public Label text(String text, int size, Color color) {
		this.text = text;
		this.size = size;
		this.color = color;
		return build();
	}	
	
	private Label build() {
		if (font != null) {
			label = scene.widget.newLabel(text, size, font);
		} else {
			label = scene.widget.newLabel(text, size);
		}
		
		label.setBounds(bound.x, bound.y, bound.width, bound.height);
		if (color != null) {
			label.setColor(color);
		}
		if (alignment != -1) {
			label.setAlignment(alignment);
		}
	
		if (parentGroup != null) {
			parentGroup.addActor(label);
		} else if (parentScene != null) {
			parentScene.addActor(label);
		}
		// Disabling touch lets input pass through the label to actors beneath it.
		label.setTouchable(Touchable.disabled);
		
		return label;
	}
	
}
