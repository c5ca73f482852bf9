/*
 * Collects layout and input settings for a scene2d Group through chained setters, then build()
 * creates the group, applies bounds, visibility and transform, and attaches it to the chosen
 * parent. A parent group wins over a parent scene, and with neither set the group is returned
 * unattached.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalsabex.support.gdx.base.GdxScene;

public class GroupBuilder {
	GdxScene parentScene;
	Group parentGroup;
	boolean visible = true;
	Touchable touchable;
	/**
	 * -1 marks the origin as unset; any other value is passed to setOrigin as an alignment.
	 */
	int origin = -1;
	float x,y,w,h;
	boolean transform = false;
	Group group;

	public GroupBuilder into(GdxScene parentScene) {
		this.parentScene = parentScene;
		return this;
	}

	public GroupBuilder into(Group parentGroup) {
		this.parentGroup = parentGroup;
		return this;
	}

	public GroupBuilder bounds(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		return this;
	}

	public GroupBuilder visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public GroupBuilder touchable(Touchable touchable) {
		this.touchable = touchable;
		return this;
	}

	public GroupBuilder origin(int origin) {
		this.origin = origin;
		return this;
	}

	public GroupBuilder transform(boolean transform) {
		this.transform = transform;
		return this;
	}

	public Group build() {
		group = new Group();
		group.setBounds(x, y, w, h);
		group.setVisible(visible);
		group.setTransform(transform);
		
		if (parentGroup != null) {
			parentGroup.addActor(group);
		} else if (parentScene != null) {
			parentScene.addActor(group);
		}
		
		// Touchable and origin are applied only when set, so unset values keep the Group defaults.
		if (touchable != null) {
			group.setTouchable(touchable);
		}
		if (origin != -1) {
			group.setOrigin(origin);
		}
		return group;
	}
}
