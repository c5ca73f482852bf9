/*
 * A selector widget with a centred label between two buttons built from one texture, where the
 * back copy is turned 180 degrees. Pressing a button grows it and releasing shrinks it. A click
 * steps currIndex forward or back, wrapping over itemCount, then asks the callback for the text of
 * the new index and shows it. Setup order matters: bounds come before setText and setButtonImage,
 * which size their children from the group, and setButtonImage comes before setButtonSize and
 * setCallback. Builder chains these setters and applies them in the order they are called.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;

public class TextSelector extends GdxGroup {
	
	/**
	 * Passed back to the callback so that one callback can serve several selectors.
	 */
	String 		selectorId = "unknown";
	/**
	 * Number of choices; indices wrap within 0 to itemCount - 1. With 0 items, stepping forward
	 * leaves 0 and stepping back gives -1.
	 */
	int 		itemCount = 0;
	int 		currIndex = 0;
	Label 		label;
	Image 		nextImage;
	Image 		backImage;
	boolean 	isClicked;
	TextSelectorCallback callback;
	/**
	 * The last button clicked; clickAction reads it to choose the direction, and any value other
	 * than BACK steps forward.
	 */
	ButtonType buttonType = ButtonType.NONE;
	
	public interface TextSelectorCallback {
		/**
		 * Returns the text for the new index, or null to leave the label unchanged.
		 */
		String onTextSelectorChanged(String selectorId, int currIndex);
	}
	
	enum ButtonType {
		NONE,
		BACK,
		NEXT
	}
	
	public TextSelector(BaseScene scene) {
		super(scene);
	}
	
	public void setText(String text, int size) {
		// Sized from the group's current bounds. Each call adds another label child, and only the
		// newest is kept and updated later.
		label = widget.newLabel(text, size);
		label.setBounds(0, 0, getWidth(), getHeight());
		label.setAlignment(Align.center);
		addActor(label);
	}	

	public void setText(String text, int size, String font) {
		label = widget.newLabel(text, size, font);
		label.setBounds(0, 0, getWidth(), getHeight());
		label.setAlignment(Align.center);
		addActor(label);
	}

	public void setButtonImage(TextureRegion region) {
		// Both buttons start covering the whole group until setButtonSize places them.
		nextImage = new Image(region);
		nextImage.setBounds(0, 0, getWidth(), getHeight());
		addActor(nextImage);
		
		backImage = new Image(region);
		backImage.setBounds(0, 0, getWidth(), getHeight());
		addActor(backImage);
	}
	
	public void setTextSize(float width, float height) {
		// Centres the label. Example: a group 300 wide and a text width of 200 give x = 50.
		float x = (getWidth() - width) * 0.5f;
		float y = (getHeight() - height) * 0.5f;
		label.setBounds(x, y, width, height);
	}	
	
	public void setButtonSize(float width, float height) {
		// Both buttons share one vertical centre, with back at x 0 and next flush right. Example:
		// a group of 300x60 with 40x40 buttons gives y 10 and next at x 260.
		float y = (getHeight() - height) * 0.5f;
		nextImage.setBounds(getWidth() - width, y, width, height);
		
		backImage.setBounds(0, y, width, height);
		// Turning about the centre makes the shared texture point the other way without moving the
		// button's bounds.
		backImage.setOrigin(Align.center);
		backImage.setRotation(180);
	}
	
	/**
	 * Call once, after setButtonImage; each call adds another pair of listeners, and a second pair
	 * would step the index twice per click.
	 */
	public void setCallback(TextSelectorCallback callback) {
		this.callback = callback;	
		nextImage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Press grows the button to 1.2 times with a bounce, and touchUp returns it to 1.
				scaleWithAnim(1.2f, ButtonType.NEXT);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				scaleWithAnim(1f, ButtonType.NEXT);
				super.touchUp(event, x, y, pointer, button);
			}
		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isClicked) return;
				isClicked = true;
				// The direction is recorded first because clickAction reads it back through
				// getButtonType.
				buttonType = ButtonType.NEXT;
				clickAction();
			}
		});
		backImage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				scaleWithAnim(1.2f, ButtonType.BACK);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				scaleWithAnim(1f, ButtonType.BACK);
				super.touchUp(event, x, y, pointer, button);
			}
		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isClicked) return;
				isClicked = true;
				buttonType = ButtonType.BACK;
				clickAction();
			}
		});
	}
	
	public void setSelectorId(String selectorId) {
		this.selectorId = selectorId;
	}
	
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	
	public void setTextColor(Color color) {
		this.label.setColor(color);
	}

	public String getSelectorId() {
		return selectorId;
	}

	public Label getLabel() {
		return label;
	}

	public TextSelectorCallback getCallback() {
		return callback;
	}

	public ButtonType getButtonType() {
		return buttonType;
	}
	
	public int getCurrIndex() {
		return currIndex;
	}
	
	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
	}
	
	private void nextIndex() {
		// Wraps past the end to 0: with 3 items, index 2 steps to 0.
		currIndex++;
		if (currIndex >= itemCount) {
			currIndex = 0;
		}
	}
	
	private void backIndex() {
		// Wraps below 0 to the last item: with 3 items, index 0 steps to 2.
		currIndex--;
		if (currIndex < 0) {
			currIndex = itemCount - 1;
		}
	}
	
	public void scaleWithAnim(float scale, ButtonType type) {
		Actor actor = (type == ButtonType.BACK)? backImage : nextImage; 
		// Scaling about the centre keeps the button in place as it grows.
		actor.setOrigin(Align.center);
		actor.addAction(Actions.scaleTo(scale, scale, 0.2f, Interpolation.bounceOut));
	}
	
	/**
	 * Eases the button back to scale 1 and runs clickAction when the 0.2 s bounce ends, so the
	 * index changes after the animation, in the direction of the buttonType last recorded.
	 */
	public void clickAnim(ButtonType type) {
		Actor actor = (type == ButtonType.BACK)? backImage : nextImage; 
		actor.setOrigin(Align.center);
		actor.addAction(
						Actions.sequence(
							Actions.scaleTo(1f, 1f, 0.2f, Interpolation.bounceOut)
							, Actions.run(new Runnable() { @Override public void run() { 
								clickAction(); }})
						));
	}

	private void clickAction() {
		// Cleared first, so the next click is accepted even if the callback below throws.
		isClicked = false;

		if (getButtonType() == ButtonType.BACK) {
			backIndex();
		} else {
			nextIndex();
		}
		
		if (getCallback() != null) {
			// The callback receives the index after it has been stepped.
			String changedText = getCallback().onTextSelectorChanged(getSelectorId(), getCurrIndex());
			if (changedText != null) {
				getLabel().setText(changedText);
			}
		}
	}
	
	/**
	 * with must come first because every other method acts on the selector it creates. click sets
	 * the callback and ends the chain by returning the selector, while build returns it without a
	 * callback.
	 */
	public static final class Builder {
		
		TextSelector selector;
		
		public Builder with(BaseScene scene) {
			selector = new TextSelector(scene);
			return this;
		}
		
		public Builder into(Group group) {
			group.addActor(selector);
			return this;
		}

		public Builder into(BaseScene scene) {
			scene.addActor(selector);
			return this;
		}

		public Builder selectorId(String selectorId) {
			selector.setSelectorId(selectorId);
			return this;
		}
		
		public Builder itemCount(int count) {
			selector.setItemCount(count);
			return this;
		}
		
		public Builder currentIndex(int index) {
			selector.setCurrIndex(index);
			return this;
		}

		public Builder bounds(float x, float y, float width, float height) {
			selector.setBounds(x, y, width, height);
			return this;
		}
		
		public Builder text(String text, int size) {
			selector.setText(text, size);
			return this;
		}

		public Builder text(String text, int size, String font) {
			selector.setText(text, size, font);
			return this;
		}

		public Builder textColor(Color color) {
			selector.setTextColor(color);
			return this;
		}

		public Builder textSize(float width, float height) {
			selector.setTextSize(width, height);
			return this;
		}
		
		public Builder button(TextureRegion region) {
			selector.setButtonImage(region);
			return this;
		}
		
		public Builder buttonSize(float width, float height) {
			selector.setButtonSize(width, height);
			return this;
		}
		
		public TextSelector click(TextSelectorCallback callback) {
			selector.setCallback(callback);
			return selector;
		}

		public TextSelector build() {
			return selector;
		}
	}
}
