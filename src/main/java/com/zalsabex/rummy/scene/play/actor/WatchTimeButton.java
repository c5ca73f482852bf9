/*
 * An image button with a small badge showing how many uses remain. decreaseRemains counts the uses
 * down and resetRemains restores them. The Builder creates the button in with and applies each
 * setting straight onto it. init runs only in click or build, after the bounds are known, because
 * the badge is placed from the button's size.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.scene.play.PlayScene;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class WatchTimeButton extends ImageButton {

	PlayScene playScene;
	Image circle;
	Label remainLabel;
	int totalUsage;
	int remains;
	public boolean isStopped;
	
	public WatchTimeButton(GdxScene scene) {
		super(scene);
		// The scene must be a PlayScene, or the cast throws ClassCastException.
		playScene = (PlayScene) scene;
	}

	public WatchTimeButton(GdxScene scene, String id) {
		super(scene, id);
		playScene = (PlayScene) scene;
	}

	public void init() {
		asset.getAtlas("atlas/table.atlas");

		if (aspectRatio > 16f / 9f) {

		} else if (aspectRatio == 16f / 9f) {

		} else { // default
		}
		// The badge overhangs the top-right corner: a 40 by 30 button puts the 14-unit circle at
		// (30, 23), reaching to (44, 37).
		circle = new ImageBuilder() //
				.into(this) //
				.bounds(getWidth() - 10, getHeight() - 7, 14, 14) //
				.image(asset.getTexture("watch_time_usage.png"));
		circle.setOrigin(Align.center);
		remainLabel = new LabelBuilder() //
				.with(playScene) //
				.into(this) //
				.bounds(circle.getX(), circle.getY() + 1, circle.getWidth(), circle.getHeight()) //
				.color(Color.WHITE) //
				.alignment(Align.center) //
				.text("x" + remains, 8);

		// Transform lets the scale actions of scaleWithAnim take effect when the group is drawn.
		setTransform(true);
	}

	public void setRemains(int remains) {
		this.remains = remains;
		remainLabel.setText("x" + remains);
	}

	/**
	 * Only the counter changes here. The label shows the new value when init builds it, or at the
	 * next setRemains, resetRemains or decreaseRemains.
	 */
	public void setTotalUsage(int totalUsage) {
		this.totalUsage = totalUsage;
		this.remains = totalUsage;
	}

	public void resetRemains() {
		this.remains = totalUsage;
		remainLabel.setText("x" + remains);
	}

	/**
	 * At zero nothing changes and false is returned; otherwise one use is taken and the label
	 * updated, so 2 becomes x1.
	 */
	public boolean decreaseRemains() {
		if (remains == 0) {
			return false;
		}
		remains--;
		remainLabel.setText("x" + remains);
		return true;
	}

	public boolean isRemains() {
		return remains > 0;
	}

	@Override
	public void scaleWithAnim(float scale) {
		setOrigin(scaleAlign);
		addAction(Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
	}

	public void animateArrow() {
	}

	public static final class Builder {
		WatchTimeButton button;

		/**
		 * Must be called first, since every other builder method acts on the button it creates.
		 */
		public Builder with(GdxScene scene) {
			button = new WatchTimeButton(scene);
			return this;
		}

		public Builder into(Group group) {
			group.addActor(button);
			return this;
		}

		public Builder into(BaseScene scene) {
			scene.addActor(button);
			return this;
		}

		public Builder buttonId(String id) {
			button.setButtonId(id);
			return this;
		}

		public Builder bounds(float x, float y, float w, float h) {
			button.setBounds(x, y, w, h);
			return this;
		}
		
		public Builder imageEnabled(TextureRegion region) {
			button.setEnabledImage(region);
			return this;
		}
		
		public Builder imageEnabled(Texture texture) {
			button.setEnabledImage(texture);
			return this;
		}
		
		public Builder totalUsage(int totalUsage) {
			button.setTotalUsage(totalUsage);
			return this;
		}
		
		public WatchTimeButton click(ClickCallback cb) {
			button.setClickCallback(cb);
			button.init();
			return button;
		}
		
		public WatchTimeButton build() {
			button.init();
			return button;
		}
	}
}
