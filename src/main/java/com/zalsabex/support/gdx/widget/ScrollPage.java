/*
 * Shows one page at a time inside a clipped group and switches pages with a horizontal swipe.
 * Pages are moved into this group and hidden except the current one. A fast fling calls
 * changeNextPage or changePrevPage, which slide and fade the pages and then move the index, or
 * bounce the current page when no page lies that way. Every animation sets pageChanging and ends
 * with the shared onPageChanged callback, which hides the page that left and clears the flag so
 * flings work again. Draw clips all children to the group's own rectangle.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.Colors;

import java.util.ArrayList;
import java.util.List;

public class ScrollPage extends GdxGroup {
	
	int					currentPage		= 0;
	/**
	 * The page shown before the last successful change, or -1 before any change; onPageChanged
	 * hides it once the slide ends.
	 */
	int					previousPage	= -1;
	List<Actor>			pages;
	GdxScene			scene;
	
	float				animTime		= 0.3f;
	float				animTimeOnFail	= 0.2f;

	/**
	 * True from the start of any slide or bounce until its onPageChanged runs; flings are ignored
	 * meanwhile.
	 */
	boolean				pageChanging;

	/**
	 * Reused on every draw so clipping allocates nothing.
	 */
	private final Rectangle scissorBounds = new Rectangle();
	private final Rectangle pageBounds = new Rectangle();

	public ScrollPage(GdxScene scene) {
		super(scene);
		this.scene = scene;
		init();
	}

	private void init() {
		pages = new ArrayList<Actor>();
		addListener(gestureListener);
	}

	private boolean hasNextPage() {
		// Example: with 3 pages, index 1 has a next page (3 > 2) and index 2 does not.
		return pages.size() > currentPage + 1;
	}
	
	private boolean hasPrevPage() {
		return pages.size() > 0 && currentPage - 1 >= 0;
	}

	private boolean iterateNextPage() {
		if (hasNextPage()) {
			// Both indices move together so previousPage always names the page that is sliding
			// out.
			previousPage = currentPage;
			currentPage = currentPage + 1;
			return true;
		} else {
			return false;
		}
	}

	private boolean iteratePrevPage() {
		if (hasPrevPage()) {
			previousPage = currentPage;
			currentPage = currentPage - 1;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Replaces the list with the caller's own list object, which later addPage calls extend.
	 * currentPage is kept, so it must be a valid index of a non-empty new list, or pagesUpdated
	 * throws.
	 */
	public void addPages(List<Actor> pages) {
		for (Actor p : pages) { p.setVisible(false); }
		this.pages = pages;
		pagesUpdated();
	}

	/**
	 * Unlike addPage, this overload does not skip pages already in the list.
	 */
	public void addPages(Actor... pages) {
		for (Actor p : pages) { 
			p.setVisible(false); 
			this.pages.add(p);
		}
		pagesUpdated();
	}

	public void addPage(Actor page) {
		if (pages.contains(page)) return;

		page.setVisible(false);
		pages.add(page);
		pagesUpdated();
	}

	/**
	 * Removing and re-adding each page puts the children in list order, so later pages draw above
	 * earlier ones; an empty list changes nothing.
	 */
	public void pagesUpdated() {
		if (pages.isEmpty()) {
			return;
		}
		for (Actor page : pages) {
			Group parent = page.getParent();
			if (parent != null) parent.removeActor(page);
			addActor(page);
		}
		pages.get(currentPage).setVisible(true);
	}
	
	public void changePrevPage() {
		if (hasPrevPage()) {
			// The animation is queued before the index moves because animToRight finds both pages
			// from the old currentPage.
			animToRight();
			iteratePrevPage();
		} else {
			// At the first page the current page bounces 40 units right and back; with no pages at
			// all nothing happens.
			if (pages.size() > 0) {
				animToRightFail();
			}	
		}
	}
	
	public void changeNextPage() {
		if (hasNextPage()) {
			animToLeft();
			iterateNextPage();
		} else {
			if (pages.size() > 0) {
				animToLeftFail();
			}	
		}
	}
	
	private final ActorGestureListener gestureListener = new ActorGestureListener() {
		@Override
		public void fling (InputEvent event, float velocityX, float velocityY, int button) {
			// A leftward fling faster than 200 per second advances, and slower flings are
			// ignored, as are flings while a page is still sliding.
			if (pageChanging) return;
			if (velocityX < -200) {
				changeNextPage();
			} else if (velocityX > 200) {
				changePrevPage();
			}
		}
	};

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// The group's rectangle in its parent's coordinates is turned into a screen-space scissor
		// through the scene camera and the batch's current transform.
		pageBounds.set(getX(), getY(), getWidth(), getHeight());
		ScissorStack.calculateScissors(scene.viewport.getCamera(), batch.getTransformMatrix(), pageBounds, scissorBounds);
		// Flushing here keeps sprites queued by earlier actors out of the clip, and the flush
		// after drawing makes the pages' sprites render before the clip is removed.
		batch.flush();
		// pushScissors returns false for an empty clip area, and then nothing is drawn.
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.draw(batch, parentAlpha);
			batch.flush();
			ScissorStack.popScissors();
		}
	}

	private final 	Runnable onPageChanged = new Runnable() {
		@Override
		public void run() {
			// After a bounce, previousPage is -1 or the page left by the last change, which is
			// already hidden.
			if (previousPage >= 0) {
				pages.get(previousPage).setVisible(false);
			}
			pageChanging = false;
		}
	};
	/**
	 * The current page slides left by its own width while fading out, and the next page enters
	 * from the right edge while fading in. Example: in a group 480 wide, the next page moves from
	 * x 480 to 0. Both take animTime, and only the incoming page's sequence runs onPageChanged.
	 */
	private void animToLeft() {
		pageChanging = true;
		
		Actor prevPage = pages.get(currentPage);
		prevPage.addAction(Actions.parallel(Actions.moveTo(- prevPage.getWidth(), prevPage.getY(), animTime), 
				Actions.fadeOut(animTime)));
		
		Actor nextPage = pages.get(currentPage + 1);
		// Alpha is zeroed before the page is shown so it does not flash fully opaque for a frame.
		Colors.setActorAlpha(nextPage, 0);
		nextPage.setVisible(true);
		nextPage.setPosition(getWidth(), nextPage.getY());
		nextPage.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo(0, nextPage.getY(), animTime), 
				Actions.fadeIn(animTime))
				, Actions.run(onPageChanged)));

	}
	
	/**
	 * Mirror of animToLeft: the current page leaves to the right edge and the previous page enters
	 * from minus its own width.
	 */
	private void animToRight() {
		pageChanging = true;
		
		Actor prevPage = pages.get(currentPage);
		prevPage.addAction(Actions.parallel(Actions.moveTo(getWidth(), prevPage.getY(), animTime), 
				Actions.fadeOut(animTime)));
		
		Actor nextPage = pages.get(currentPage - 1);
		Colors.setActorAlpha(nextPage, 0);
		nextPage.setVisible(true);
		nextPage.setPosition(- nextPage.getWidth(), nextPage.getY());
		nextPage.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo(0, nextPage.getY(), animTime), 
				Actions.fadeIn(animTime))
				, Actions.run(onPageChanged)));
		
	}
	
	/**
	 * Bounce: 40 units left over animTimeOnFail and back to x 0 over the same time, 0.4 s in all
	 * with the default, before onPageChanged clears pageChanging.
	 */
	private void animToLeftFail() {
		pageChanging = true;
		Actor prevPage = pages.get(currentPage);
		prevPage.addAction(Actions.sequence(Actions.moveTo(-40, prevPage.getY(), animTimeOnFail) 
											, Actions.moveTo(0, prevPage.getY(), animTimeOnFail)
											, Actions.run(onPageChanged)));
	}
	
	private void animToRightFail() {
		pageChanging = true;
		Actor prevPage = pages.get(currentPage);
		prevPage.addAction(Actions.sequence(Actions.moveTo(40, prevPage.getY(), animTimeOnFail) 
											, Actions.moveTo(0, prevPage.getY(), animTimeOnFail)
											, Actions.run(onPageChanged)));
	}
}
