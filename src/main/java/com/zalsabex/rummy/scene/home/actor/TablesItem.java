/*
 * A clickable tile for one table, showing a level background plus either min and max bet labels
 * when the table is unlocked, or a lock overlay naming the level when it is locked. Setting the
 * TableData draws nothing by itself. initWithTableData clears the children and rebuilds them from
 * the data, and it sizes them from getWidth and getHeight, so the bounds must be set first. The
 * Builder's build and click both call it, and click also registers the callback and turns on
 * clicks. onClick forwards only unlocked tables.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.model.TableData;
import com.zalsabex.rummy.widget.ClickableGroup;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;

public class TablesItem extends ClickableGroup {
	
	public interface TableItemCallback {
		public void onTableItemClick(TableData table);
	}
	
	TableItemCallback tableItemCallback;
	
	Image bgImage;
	Image labelBgImage;
	Image lockImage;
	Label minLabel;
	Label maxLabel;
	Label lockLabel;
	
	TableData tableData;
	
	TextureAtlas commonAtlas;
	TextureAtlas levelsAtlas;
	I18NBundle bundle;
	
	public TablesItem(BaseScene scene) {
		super(scene);
		setTransform(true);
		init();
	}
	
	/**
	 * Loads only the bundle and atlases. The visuals wait until initWithTableData runs.
	 */
	public void init() {
		bundle = asset.getBundle("strings");
		commonAtlas = asset.getAtlas("atlas/common.atlas");
		levelsAtlas = asset.getAtlas("atlas/levels.atlas");
	}
	
	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public void initWithTableData() {
		// Clearing first lets repeated calls rebuild the tile instead of stacking new images on
		// the old ones.
		clear();
		
		bgImage = new ImageBuilder()
				.with(scene)
				.into(this)
				.bounds(0, 0, getWidth(), getHeight())
				.image(levelsAtlas.findRegion("level", tableData.level));
		
		if (tableData.unlocked) {
			initUnlocked();
		} else {
			initLocked();
		}
	}
	
	/**
	 * Draws a dark strip inset by 3 px and 33 high along the bottom. The min label sits at y 21
	 * and the max label at y 6, each 15 high, so both fit inside the strip.
	 */
	private void initUnlocked() {
		labelBgImage = new ImageBuilder()
				.with(scene)
				.into(this)
				.bounds(3, 3, getWidth() - 6, 33)
				.image(commonAtlas.findRegion("black_bg_small"));
		
		// Min Label
		String minText = "Min: " + StringUtil.reducedDecimal(tableData.minBet) + " " + bundle.get("golds");
		// A table with minBet 1000 shows "Min: " plus the reduced form of 1000 and the golds
		// caption.
		minLabel = new LabelBuilder()
				.with(scene)
				.into(this)
				.bounds(10, 21, 100, 15)
				.color(1, 1, 1, 0.9f)
				.alignment(Align.center | Align.left)
				.text(minText, 11);
		
		// Max Label
		String maxText = "Max: " + StringUtil.reducedDecimal(tableData.maxBet) + " " + bundle.get("golds");
		maxLabel = new LabelBuilder()
				.with(scene)
				.into(this)
				.bounds(10, 6, 100, 15)
				.color(1, 1, 1, 0.9f)
				.alignment(Align.center | Align.left)
				.text(maxText, 11);
	}
	
	/**
	 * The lock image covers the tile inset by 1 px. Under it a label reads the Level caption
	 * followed by the table's level number, at y 10.
	 */
	private void initLocked() {
		lockImage = new ImageBuilder()
				.with(scene)
				.into(this)
				.bounds(1, 1, getWidth() - 2, getHeight() - 2)
				.image(levelsAtlas.findRegion("level_lock"));
		
		String lockText = bundle.get("Level") + " " + tableData.level;
		lockLabel = new LabelBuilder()
				.with(scene)
				.into(this)
				.bounds(0, 10, getWidth(), 24)
				.color(1, 1, 1, 0.8f)
				.alignment(Align.center)
				.text(lockText, 13);
	}
	
	public void setTableItemCallback(TableItemCallback callback) {
		tableItemCallback = callback;
	}

	@Override
	public void onClick() {
		// Locked tables swallow the click. tableData must be set before any click arrives.
		if (!tableData.unlocked)
			return;
		
		// Without a callback, a click on an unlocked table does nothing.
		if (tableItemCallback != null) {
			tableItemCallback.onTableItemClick(tableData);
		}
	}
	
	public static final class Builder {
		TablesItem ui;

		public Builder with(BaseScene scene) {
			ui = new TablesItem(scene);
			return this;
		}
		
		public Builder into(BaseScene scene) {
			scene.addActor(ui);
			return this;
		}
		
		public Builder into(Group group) {
			group.addActor(ui);
			return this;
		}
		
		public Builder bounds(float x, float y, float width, float height) {
			ui.setBounds(x, y, width, height);
			return this;
		}
		
		public Builder data(TableData data) {
			ui.setTableData(data);
			return this;
		}
		
		/**
		 * Registers the callback, builds the visuals and then turns on clicking, returning the
		 * finished tile. Bounds and data must already be set, because initWithTableData reads
		 * both.
		 */
		public TablesItem click(TableItemCallback callback) {
			ui.setTableItemCallback(callback);
			ui.initWithTableData();
			ui.setClickable(true);
			return ui;
		}
		
		/**
		 * Draws the tile but sets no callback and does not call setClickable.
		 */
		public TablesItem build() {
			ui.initWithTableData();
			return ui;
		}
	}
}
