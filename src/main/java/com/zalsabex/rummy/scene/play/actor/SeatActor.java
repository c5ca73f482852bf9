/*
 * Draws a player's seat: a countdown timer frame, background, avatar, gold balance and name, plus
 * a dialog to its left that fades in and out. The seat owns one Animator, and its duration, id and
 * callback come from the setters or from the Builder. The timer methods only delegate to that
 * Animator. showDialog queues an action sequence that ends by calling hideDialog, which clears the
 * dialog again. drawTile plays a short slide of a tile into the seat and disposes the tile when
 * done.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.model.TileData;
import com.zalsabex.support.gdx.builder.GroupBuilder;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;
import com.zalsabex.support.gdx.widget.Animator;

public class SeatActor extends BaseGroup {

	int seatId;
	/**
	 * Read only while init builds the animator; later changes go through setTimerDuration, which
	 * also updates the animator.
	 */
	float timerDuration = 10f;
	Animator timerAnimator;

	Group dialogGroup;
	Image dialogImage;
	Label dialogLabel;

	Image avatarImage;
	Label nameLabel;
	Label balanceLabel;

	/**
	 * Seat size in units, 76 wide and 26 tall; the height is reused as the side of the square
	 * avatar area.
	 */
	public final static Dimension SEAT_DIMENS = new Dimension(76, 26);

	public SeatActor(BaseScene scene) {
		super(scene);
		init();
	}

	public SeatActor(BaseScene scene, float duration) {
		super(scene);
		timerDuration = duration;
		init();
	}

	private void init() {
		TextureAtlas atlasCommon = asset.getAtlas("atlas/common.atlas");
		TextureAtlas atlasTable = asset.getAtlas("atlas/table.atlas");
		TextureAtlas atlasTimer = asset.getAtlas("atlas/seat_timer.atlas");

		// Offset by one unit on each side so it frames the 76 by 26 seat, giving a 78 by 28 area.
		timerAnimator = new Animator.Builder() //
				.into(this) //
				.bounds(-1, -1, SEAT_DIMENS.width + 2, SEAT_DIMENS.height + 2) //
				.atlas(atlasTimer) //
				.time(timerDuration) //
				.build();

		new ImageBuilder() //
				.into(this) //
				.bounds(0, 0, SEAT_DIMENS.width, SEAT_DIMENS.height) //
				.image(atlasTable.findRegion("seat_bg"));

		new ImageBuilder() //
				.into(this) //
				.bounds(0, 0, SEAT_DIMENS.height, SEAT_DIMENS.height) //
				.image(atlasCommon.findRegion("avatar_bg"));

		avatarImage = new ImageBuilder() //
				.into(this) //
				.bounds(1, 1, SEAT_DIMENS.height - 2, SEAT_DIMENS.height - 2) //
				.build();

		// The gold icon starts at x = 27, just right of the 26-wide avatar area. The balance label
		// follows at x = 39, and the name sits on the upper line at y = 14.
		new ImageBuilder() //
				.into(this) //
				.bounds(SEAT_DIMENS.height + 1, 1, 10, 10) //
				.image(atlasCommon.findRegion("gold"));

		balanceLabel = new LabelBuilder() //
				.with(scene) //
				.into(this) //
				.bounds(SEAT_DIMENS.height + 13, 0, 37, 12) //
				.alignment(9) //
				.text("000.00G", 9);
		nameLabel = new LabelBuilder() //
				.with(scene) //
				.into(this) //
				.bounds(SEAT_DIMENS.height + 1, 14, 49, 12) //
				.alignment(9) //
				.text("Unnamed", 9);

		// The dialog sits fully left of the seat, from x = -80 to 0, and stays hidden until
		// showDialog.
		dialogGroup = new GroupBuilder() //
				.into(this) //
				.bounds(-80, 6, 80, 20) //
				.visible(false) //
				.build();
		dialogImage = new ImageBuilder() //
				.into(dialogGroup) //
				.bounds(0, 0, 80, 20) //
				.image(asset.getTexture("seat_dialog.png"));
		dialogLabel = new LabelBuilder() //
				.with(scene) //
				.into(dialogGroup) //
				.bounds(1, 6, 74, 14) //
				.alignment(Align.center) //
				.text("", 9);
	}

	public void showDialog(String text, boolean animated) {
		// The group is made transparent first so fadeIn starts from zero. Clearing actions stops
		// an earlier sequence from hiding this new text partway through.
		Colors.setActorAlpha(dialogGroup, 0);
		dialogLabel.setText(text);
		dialogGroup.setVisible(true);
		dialogGroup.clearActions();
		if (animated) {
			// The start delay is 0.2 to 1.4 seconds in steps of 0.2, and the viewing time is 2 or
			// 3 whole seconds. An animated dialog therefore lasts at most 1.4 + 0.2 + 3 + 0.2 =
			// 4.8 seconds.
			dialogGroup.addAction(Actions.sequence( //
					Actions.delay(MathUtils.random(1, 7) * 0.2f), // start delay
					Actions.fadeIn(0.2f), // fade in
					Actions.delay(MathUtils.random(2, 3)), // viewing time
					Actions.fadeOut(0.2f), //
					Actions.run(hideDialog)));
		} else {
			dialogGroup.addAction(Actions.sequence( //
					Actions.fadeIn(0.2f), // fade in
					Actions.delay(MathUtils.random(2, 3)), // viewing time
					Actions.fadeOut(0.2f), //
					Actions.run(hideDialog)));
		}
	}

	/**
	 * A single Runnable kept for the seat's lifetime, so each sequence can end with Actions.run
	 * calling hideDialog.
	 */
	private final Runnable hideDialog = new Runnable() {

		@Override
		public void run() {
			hideDialog();
		}
	};

	public void hideDialog() {
		dialogGroup.clearActions();
		dialogGroup.setVisible(false);
		dialogLabel.setText("");
	}

	public void showTimer() {
		timerAnimator.show();
	}

	public void startTimer() {
		timerAnimator.start();
	}

	/**
	 * true starts the countdown; false only shows the timer without starting it.
	 */
	public void startTimer(boolean show) {
		if (show) {
			timerAnimator.start();
			return;
		}
		timerAnimator.show();
	}

	public void stopTimer() {
		timerAnimator.stop();
	}

	public void addExtraTime(float extraTime) {
		timerAnimator.addExtraTime(extraTime);
	}

	public void clearExtraTime() {
		timerAnimator.clearExtraTime();
	}

	/**
	 * Spawns a tile at x = 80, just right of the seat, and slides it to the seat's origin over 0.4
	 * seconds. It then fades out over 0.2 seconds and is disposed, which also removes it from this
	 * group.
	 */
	public void drawTile() {
		final TileActor actor = new TileActor.Builder() //
				.with(scene) //
				.into(this) //
				.data(new TileData()) //
				.bounds(80, 0, 19, 26) //
				.build();
		actor.addAction(Actions.sequence( //
				Actions.moveTo(0, 0, 0.4f), //
				Actions.alpha(0, 0.2f), //
				Actions.run(new Runnable() { //

					@Override
					public void run() {
						actor.dispose();
					}
				})));
	}

	public Animator getTimerAnimator() {
		return timerAnimator;
	}

	public void setSeatId(int seatIdx) {
		this.seatId = seatIdx;
		timerAnimator.setActorId(seatIdx);
	}

	public void setTimerCallback(Animator.AnimatorCallback listener) {
		timerAnimator.setAnimatorListener(listener);
	}

	public void setTimerDuration(float duration) {
		timerDuration = duration;
		timerAnimator.setDefaultTime(duration);
	}

	public void setAvatar(Drawable avatar) {
		avatarImage.setDrawable(avatar);
	}

	/**
	 * Overrides the scene2d name setter without calling super, so the text reaches only the label
	 * and the actor's own name is left unchanged.
	 */
	@Override
	public void setName(String name) {
		nameLabel.setText(name);
	}

	public void setBalance(String balance) {
		balanceLabel.setText(balance);
	}

	public static final class Builder {
		SeatActor actor;
		BaseScene scene;
		BaseScene parentScene;
		Group parentGroup;
		float x, y, w, h;
		/**
		 * -1 means unset. build uses the duration constructor only for values of 0 or more and
		 * otherwise keeps the 10 second default; seatId is applied only when it is 0 or more.
		 */
		float timerDuration = -1f;
		int seatId = -1;
		Animator.AnimatorCallback callback;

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

		public Builder seatId(int id) {
			this.seatId = id;
			return this;
		}

		public Builder duration(float duration) {
			this.timerDuration = duration;
			return this;
		}

		public Builder callback(Animator.AnimatorCallback callback) {
			this.callback = callback;
			return this;
		}

		public SeatActor build() {
			if (timerDuration >= 0) {
				actor = new SeatActor(scene, timerDuration);
			} else {
				actor = new SeatActor(scene);
			}
			actor.setBounds(x, y, w, h);
			if (parentScene != null) {
				parentScene.addActor(actor);
			} else if (parentGroup != null) {
				parentGroup.addActor(actor);
			}
			// Seat id and callback are applied after construction because both are set on the
			// animator that init creates.
			if (seatId >= 0) {
				actor.setSeatId(seatId);
			}
			if (callback != null) {
				actor.setTimerCallback(callback);
			}
			return actor;
		}
	}
}
