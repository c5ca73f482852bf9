/*
 * Lays out a list of actors in rows inside a horizontally scrolling pane, with optional gradient
 * strips at the pane's edges and left and right arrow buttons that nudge the scroll position.
 * setRowSize creates the row groups and setItems fills them. The rows are stacked in one vertical
 * group, which the scroll pane wraps. The gradients and arrow buttons are siblings of the pane, so
 * setScrollSize and setButtonSize need setGradient and setButtons to have run first. Item taps
 * reach the ScrollerCallback through one shared listener, and the Builder chains these steps into
 * one expression.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.Colors;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScroller extends GdxGroup {

    // =========================================================================
    // = Fields
    // =========================================================================
	VerticalGroup verticalGroup;
    ScrollPane scrollPane;

    Image rightGradient;
    Image leftGradient;

    Image rightButton;
    Image leftButton;

    /**
     * Number of rows the items are split across. The default is 1, but no row group exists until
     * setRowSize runs.
     */
    int rowSize = 1;
    /**
     * Pixels added to or subtracted from the pane's horizontal scroll on each arrow click.
     */
    float onClickScrollAmount = 100;

    ScrollerCallback scrollerCallback;
    /**
     * Last list given to setItems; setItemsClick walks it to attach or detach the shared listener.
     */
    List<Actor> items;

    /**
     * One instance is shared by every item, so removeListener can detach it by identity, and
     * getListenerActor tells which item was tapped. It does nothing while no callback is set.
     */
    private ClickListener itemClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (getScrollerCallback() != null)
                getScrollerCallback().onScrollerItemClick(event.getListenerActor());
        }
    };

    /**
     * One group per row, appended by setRowSize and kept through clearItems so that setItems can
     * refill them.
     */
    List<HorizontalGroup> horizontalGroups = new ArrayList<>();
    // =========================================================================
    // = Constructors
    // =========================================================================
	public HorizontalScroller(GdxScene scene) {
		super(scene);

		// With transform off and childrenOnly touch, the stack applies no transform of its own and
		// never takes hits itself, so input goes to the items; each row group below is set up the
		// same way.
		verticalGroup = new VerticalGroup();
		verticalGroup.setTransform(false);
		verticalGroup.setTouchable(Touchable.childrenOnly);

        // The pane is placed and sized only by setScrollSize.
        scrollPane = new ScrollPane(verticalGroup);
		addActor(scrollPane);
	}

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;

        // Appends rowSize fresh groups to horizontalGroups; setItems reads the first rowSize of
        // them.
        for (int i = 0; i < rowSize; i++) {
            HorizontalGroup horizontalGroup = new HorizontalGroup();
            horizontalGroup.setTransform(false);
            horizontalGroup.setTouchable(Touchable.childrenOnly);

            horizontalGroups.add(horizontalGroup);
        }
    }


	public void setItems(List<Actor> items) {
        // Detaches the current items and rows first, so the refilled groups do not keep the
        // previous contents.
        clearItems();

		this.items = items;

        int itemListSize = items.size();
        // Items per row, rounded up so every item fits: 5 items over 2 rows gives ceil(2.5) = 3.
        int columnCount = MathUtils.ceil((float)itemListSize / rowSize);

        // Fill each row's HorizontalGroup with consecutive items
        for (int i = 0; i < rowSize; i++) {
            // Precondition: horizontalGroups must hold at least rowSize groups, and only
            // setRowSize creates them.
            HorizontalGroup horizontalGroup = horizontalGroups.get(i);

            for (int j = 0; j < columnCount; j++) {
                // Items are split row by row: with 5 items and 3 columns, row 0 takes indices 0,
                // 1, 2 and row 1 takes 3, 4; index 5 fails the bound check and is skipped.
                int itemIndex = i * columnCount + j;
                if (itemIndex < itemListSize)
                    horizontalGroup.addActor(items.get(itemIndex));
            }
            verticalGroup.addActor(horizontalGroup);
        }
	}

	public void setItemsClick(boolean isClickActive) {
        // Returns early on a null or empty list, so calling this before setItems has no effect.
        if (items == null || items.isEmpty())
            return;

        for (Actor actor : items) {
            if (isClickActive)
                actor.addListener(itemClickListener);
            else
                actor.removeListener(itemClickListener);
        }

    }

    /**
     * Both strips use the same texture and start sized to the whole widget; setScrollSize later
     * narrows them to the pane's edges and turns the right one around. They are added after the
     * pane, so they draw above it.
     */
    public void setGradient(TextureRegion gradient) {

        leftGradient = new Image(gradient);
        leftGradient.setBounds(0,0,getWidth(),getHeight());
        addActor(leftGradient);

        rightGradient = new Image(gradient);
        rightGradient.setBounds(0,0,getWidth(),getHeight());
        addActor(rightGradient);
    }

    public void setGradient(Texture gradient) {
        setGradient(new TextureRegion(gradient));
    }

    /**
     * Both buttons start covering the whole widget until setButtonSize places them; their press
     * and click listeners are attached here.
     */
    public void setButtons(TextureRegion buttonRegion) {

        rightButton = new Image(buttonRegion);
        rightButton.setBounds(0, 0, getWidth(), getHeight());
        addActor(rightButton);

        leftButton = new Image(buttonRegion);
        leftButton.setBounds(0, 0, getWidth(), getHeight());
        addActor(leftButton);

        activateScrollButtons();
    }

    public void setButtons(Texture buttonTexture) {
        setButtons(new TextureRegion(buttonTexture));
    }

    public void setScrollSize(float width, float height) {
        // Centers the pane in the widget: a 500-wide widget with a 400-wide pane gives scrollX =
        // 50.
        float scrollX = (getWidth() - width) * 0.5f;
        float scrollY = (getHeight() - height) * 0.5f;

        scrollPane.setBounds(scrollX, scrollY, width, height);
        // Each gradient becomes a 4-pixel strip on the pane's inner left or right edge, 2 pixels
        // shorter than the pane. Precondition: setGradient has already created both images.
        leftGradient.setBounds(scrollPane.getX(), scrollPane.getY(), 4f, scrollPane.getHeight() - 2);
        rightGradient.setBounds(scrollPane.getX() + scrollPane.getWidth() - 4f, scrollPane.getY(), 4f, scrollPane.getHeight() - 2);

        // Turning the right strip 180 degrees about its center mirrors the shared texture, so its
        // fade faces the other way without moving the strip.
        rightGradient.setOrigin(Align.center);
        rightGradient.setRotation(180);
    }

    public void setButtonSize(float width, float height) {
        // Both buttons are centered vertically, the right one flush with the widget's right edge
        // and the left one at x = 0. Precondition: setButtons has run.
        float buttonY = (getHeight() - height) * 0.5f;

        rightButton.setBounds(getWidth() - width, buttonY, width, height);
        leftButton.setBounds(0, buttonY, width, height);

        // The left button shares the right button's texture, so a 180-degree turn about its center
        // makes it point the other way.
        leftButton.setOrigin(Align.center);
        leftButton.setRotation(180);

    }

    public void setSpacePadding(int space, int padding) {

        // Rows get item spacing and padding on all sides, while the vertical stack only gets side
        // padding equal to the space value and no spacing between rows.
        for (HorizontalGroup horizontalGroup : horizontalGroups)
            horizontalGroup.space(space).pad(padding);


        verticalGroup.padLeft(space);
        verticalGroup.padRight(space);

    }

    public void setSpace(int space) {
        for (HorizontalGroup horizontalGroup : horizontalGroups)
            horizontalGroup.space(space);

        // Unlike setSpacePadding, this also spaces the rows apart vertically.
        verticalGroup.space(space);

    }

    public void setPadding(int padding) {
        for (HorizontalGroup horizontalGroup : horizontalGroups)
            horizontalGroup.pad(padding);

        verticalGroup.pad(padding);

    }

    public void setOnClickScrollAmount(float onClickScrollAmount) {
        this.onClickScrollAmount = onClickScrollAmount;
    }

	public void setScrollerCallback(ScrollerCallback scrollerCallback) {
		this.scrollerCallback = scrollerCallback;
	}

	public ScrollerCallback getScrollerCallback() {
		return scrollerCallback;
	}

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    // =========================================================================
    // = Public Methods
    // =========================================================================
    public void clearItems() {
        // Empties each row and detaches the rows from the stack; the row groups stay in
        // horizontalGroups for the next setItems.
        for (HorizontalGroup horizontalGroup : horizontalGroups) {
            horizontalGroup.clear();
        }
        verticalGroup.clear();

    }
    // =========================================================================
    // = Implementation Methods
    // =========================================================================
    private void activateScrollButtons() {

        // Press and release give feedback (grow to 1.2x at alpha 0.9, then back), while clicked,
        // which ClickListener fires only when the release counts as a click, moves the view.
        rightButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1.2f, ButtonType.NEXT);
                Colors.setActorAlpha(rightButton, 0.9f);
                // Calling super keeps ClickListener's press tracking, which clicked depends on.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1.0f, ButtonType.NEXT);
                Colors.setActorAlpha(rightButton, 1.0f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Moves the view by onClickScrollAmount; the left button's listener subtracts the
                // same amount.
                scrollPane.setScrollX(scrollPane.getScrollX() + onClickScrollAmount);
            }

        });


        leftButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1.2f, ButtonType.BACK);
                Colors.setActorAlpha(leftButton, 0.9f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1.0f, ButtonType.BACK);
                Colors.setActorAlpha(leftButton, 1.0f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                scrollPane.setScrollX(scrollPane.getScrollX() - onClickScrollAmount);
            }
        });
    }


    /**
     * Selects which arrow scaleButtonsWithAnim animates.
     */
    enum ButtonType {
        NONE, BACK, NEXT;
    }

    public void scaleButtonsWithAnim(float scaleAmount, ButtonType type) {
        // BACK picks the left button; any other value, NONE included, picks the right one.
        Actor targetButton = type == ButtonType.BACK ? leftButton : rightButton;

        // A center origin makes the scale grow evenly about the middle; the tween runs 0.2 seconds
        // with bounceOut easing.
        targetButton.setOrigin(Align.center);
        targetButton.addAction(Actions.scaleTo(scaleAmount, scaleAmount, 0.2f, Interpolation.bounceOut));
    }

    /**
     * Receives the tapped item actor from the shared item listener.
     */
    public interface ScrollerCallback {
        public void onScrollerItemClick(Actor item);
    }

    // =========================================================================
    // = Builder
    // =========================================================================
    public static final class Builder {

        /**
         * with must be called first, since every other step uses the widget it creates. Call
         * bounds before scrollSize and buttonSize, rows before items and spacePad, shadows
         * before scrollSize, and arrowButtons before buttonSize.
         */
        HorizontalScroller ui;

        public Builder() {
        }

        public Builder with(GdxScene scene) {
            ui = new HorizontalScroller(scene);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder into(GdxScene parent) {
            parent.addActor(ui);
            return this;
        }

        /**
         * Forwards to setRowSize, which creates the row groups that items will fill.
         */
        public Builder rows(int rowCount) {
            ui.setRowSize(rowCount);
            return this;
        }

        public Builder items(List<Actor> items) {
            ui.setItems(items);
            return this;
        }

        /**
         * Comes before the image and size steps, because they read getWidth and getHeight at the
         * moment they are called.
         */
        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        /**
         * Sets both gradients.
         */
        public Builder shadows(TextureRegion gradient) {
            ui.setGradient(gradient);
            return this;
        }

        public Builder shadows(Texture gradient) {
            ui.setGradient(gradient);
            return this;
        }

        public Builder arrowButtons(TextureRegion arrowButton) {
            ui.setButtons(arrowButton);
            return this;
        }

        public Builder arrowButtons(Texture arrowButton) {
            ui.setButtons(arrowButton);
            return this;
        }

        public Builder buttonSize(float width, float height) {
            ui.setButtonSize(width, height);
            return this;
        }

        public Builder scrollSize(float width, float height) {
            ui.setScrollSize(width, height);
            return this;
        }

        public Builder spacePad(int space, int padding) {
            ui.setSpacePadding(space, padding);
            return this;
        }

        public Builder scrollAmount(float amount) {
            ui.setOnClickScrollAmount(amount);
            return this;
        }

        /**
         * Ends the chain: it stores the callback and attaches the item listener to the items
         * present now, so items must already be set, and items set later get no listener.
         */
        public HorizontalScroller click(ScrollerCallback callback) {
            ui.setScrollerCallback(callback);
            ui.setItemsClick(true);
            return ui;
        }

        /**
         * Returns the widget without enabling item clicks.
         */
        public HorizontalScroller build() {
            return ui;
        }
    }
}
