/*
 * Builds one row of a score table: a row-number label on the left and four centered score columns.
 * Each label starts as a dash until setRowNumber or setScore replaces its text. A row is made
 * either directly or through the nested Builder, which sizes it and attaches it to a scene or
 * group.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;

import java.util.ArrayList;
import java.util.List;

public class ScorePanelRow extends BaseGroup {

	public Label rowNumberLabel;
	public List<Label> scoreLabels;

	public ScorePanelRow(BaseScene scene) {
		super(scene);
		init();
	}

	private void init() {
		rowNumberLabel = new LabelBuilder() //
				.with(scene) //
				.into(this) //
				.bounds(4, 0, 18, 20) //
				.text("-", 13);
		scoreLabels = new ArrayList<Label>();
		// Column i starts at x = 18 + 58i and is 58 wide, so the four columns cover 18 to 250; for
		// i = 3 that is 192 to 250.
		for (int i = 0; i < 4; i++) {
			Label scoreLabel = new LabelBuilder() //
					.with(scene) //
					.into(this) //
					.bounds(18 + i * 58, 0, 58, 20) //
					.alignment(Align.center) //
					.color(Colors.COLOR_LIGHT_GRAY) //
					.text("-", 12);
			scoreLabels.add(scoreLabel);
		}
	}

	public void setRowNumber(int rowNumber) {
		rowNumberLabel.setText(String.valueOf(rowNumber) + ".");
	}

	/**
	 * playerIdx selects the column and must be 0 to 3, since the list holds four labels.
	 */
	public void setScore(int playerIdx, int score) {
		Label label = scoreLabels.get(playerIdx);
		label.setText(String.valueOf(score));
	}

	public static final class Builder {
		ScorePanelRow actor;
		BaseScene scene;
		BaseScene parentScene;
		Group parentGroup;
		float x, y, w, h;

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

		public Builder bounds(float x, float y, float w, float h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			return this;
		}

		public ScorePanelRow build() {
			actor = new ScorePanelRow(this.scene);
			actor.setBounds(x, y, w, h);
			// A parent scene wins over a parent group; with neither set, the row is returned
			// unattached.
			if (parentScene != null) {
				parentScene.addActor(actor);
			} else if (parentGroup != null) {
				parentGroup.addActor(actor);
			}
			return actor;
		}
	}
}
