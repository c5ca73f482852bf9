/*
 * Builds a centred scene2d TextField whose style is assembled from texture regions, a font and a
 * font colour. with() must run first because it creates the style that every style setter writes
 * into; build() then creates the field with the initial text, bounds, name and maximum length, and
 * attaches it. listener() runs build() and then installs the listener on the new field.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.support.gdx.base.GdxScene;

public class TextFieldBuilder {
	Group parentGroup;
	GdxScene parentScene;
	/**
	 * Required: build() reads it without a null check, so bounds() must be called before building.
	 */
	Rectangle bound;
	GdxScene scene;
	TextField.TextFieldStyle style;
	String text = "";
	TextField textField;
	/**
	 * Default actor name used when textFieldName() is not called.
	 */
	String name = "unknown";
	int maxLen = 0;
	
	public TextFieldBuilder with(GdxScene scene) {
		this.scene = scene;
		style = new TextField.TextFieldStyle();
		return this;
	}
	
	public TextFieldBuilder into(GdxScene parentScene) {
		this.parentScene = parentScene;
		return this;
	}

	public TextFieldBuilder into(Group parentGroup) {
		this.parentGroup = parentGroup;
		return this;
	}

	public TextFieldBuilder textFieldName(String name) {
		this.name = name;
		return this;
	}
	
	public TextFieldBuilder bounds(float x, float y, float w, float h) {
		bound = new Rectangle(x, y, w, h);
		return this;
	}

	public TextFieldBuilder background(TextureRegion region) {
		style.background = new TextureRegionDrawable(region);
		return this;
	}
	
	public TextFieldBuilder selection(TextureRegion region) {
		style.selection = new TextureRegionDrawable(region);
		return this;
	}
	
	/**
	 * Narrows a copy of the region to a one-texel-wide column so the caret draws as a thin bar;
	 * the caller's region keeps its width.
	 */
	public TextFieldBuilder cursor(TextureRegion region) {
		TextureRegion column = new TextureRegion(region);
		column.setRegionWidth(1);
		style.cursor = new TextureRegionDrawable(column);
		return this;
	}
	
	public TextFieldBuilder font(BitmapFont font) {
		style.font = font;
		return this;
	}
	
	public TextFieldBuilder fontColor(Color fontColor) {
		style.fontColor = fontColor;
		return this;
	}
	
	public TextFieldBuilder text(String text) {
		this.text = text;
		return this;
	}
	
	public TextFieldBuilder maxLength(int maxLen) {
		this.maxLen = maxLen;
		return this;
	}
	
	public TextField build() {
		textField = new TextField(text, style);
		textField.setAlignment(Align.center);
		textField.setBounds(bound.x, bound.y, bound.width, bound.height);
		textField.setName(name);
		// 0 leaves the length unlimited
		textField.setMaxLength(maxLen);
		
		// Without a parent group the field goes to the parent scene, so one of the two into(...)
		// calls is required.
		if (parentGroup != null) {
			parentGroup.addActor(textField);
		} else {
			parentScene.addActor(textField);
		}
		
		return textField;
	}

	public TextField listener(TextField.TextFieldListener listener) {
		// build() replaces the textField field, so the listener lands on the field just created
		// and attached.
		build();
		textField.setTextFieldListener(listener);
		return textField;
	}
}
