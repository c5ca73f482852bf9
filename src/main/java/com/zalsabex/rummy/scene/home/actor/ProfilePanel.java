/*
 * A floating panel that shows the player's level, games played, games won and a gold figure as
 * four stacked labels over a background image. The constructor builds the layout once, with bare
 * captions. Each time the panel finishes opening, onOpenFinish refreshes the labels from
 * database.user through updateProfile. The nested Builder creates the panel, places it and sets
 * its panel id, positions and callback in one chain.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.model.UserData;
import com.zalsabex.rummy.widget.FloatingPanel;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.util.PanelCallback;

public class ProfilePanel extends FloatingPanel {

	I18NBundle bundle;
	Label level;
	Label gamePlayed;
	Label gameWin;
	Label goldEarn;
	
	public ProfilePanel(BaseScene scene) {
		super(scene);
		init();
	}
	
	public void init() {
		bundle = asset.getBundle("strings");
		TextureAtlas atlas = asset.getAtlas("atlas/home.atlas");
		
		Image profile_info_bg = new Image(atlas.findRegion("profile_info_bg"));
		profile_info_bg.setBounds(0, 0, 143, 166);
		addActor(profile_info_bg);
		
		level = widget.newLabel(bundle.get("Level"), 13);
		level.setBounds(18, 130, profile_info_bg.getWidth() - 10, 20);
		addActor(level);
		
		gamePlayed = widget.newLabel(bundle.get("GamePlays"), 13);
		// Each later label sits one label height plus 5 below the one before it. With level at y
		// 130 and height 20, gamePlayed lands at 105, gameWin at 80 and goldEarn at 55.
		gamePlayed.setBounds(level.getX(), level.getY() - level.getHeight() - 5, level.getWidth(), level.getHeight());
		addActor(gamePlayed);
		
		gameWin = widget.newLabel(bundle.get("GameWin"), 13);
		gameWin.setBounds(gamePlayed.getX(), gamePlayed.getY() - level.getHeight() - 5, level.getWidth(), level.getHeight());
		addActor(gameWin);
		
		// The first caption comes from the BrokenPot key, and updateProfile later replaces it with
		// the MaxGolds caption.
		goldEarn = widget.newLabel(bundle.get("BrokenPot"), 13);
		goldEarn.setBounds(gameWin.getX(), gameWin.getY() - level.getHeight() - 5, level.getWidth(), level.getHeight());
		addActor(goldEarn);
	}
	
	/**
	 * Rewrites each label as "caption: value", and the gold figure is shortened by
	 * StringUtil.reducedDecimal. This needs init to have created the labels first.
	 */
	public void updateProfile(UserData user) {
		level.setText(bundle.get("Level") + ": " + user.level);
		gamePlayed.setText(bundle.get("GamePlays") + ": " + user.gamePlayed);
		gameWin.setText(bundle.get("GameWin") + ": " + user.gameWin);
		goldEarn.setText(bundle.get("MaxGolds") + ": " + StringUtil.reducedDecimal(user.goldEarn));
	}
	
	/**
	 * Refreshes the labels on every open, so the stats match the current database.user rather than
	 * the values at construction.
	 */
	@Override
	public void onOpenFinish() {
		updateProfile(database.user);
	}
	

	/**
	 * with must be called first because it creates the panel, and every other method works on ui.
	 * callback ends the chain by returning the panel itself.
	 */
	public static final class Builder {
		ProfilePanel ui;

		public Builder with(BaseScene scene) {
			ui = new ProfilePanel(scene);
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
		
		public Builder panelId(String panelId) {
			ui.setPanelId(panelId);
			return this;
		}
		
		public Builder startPosition(float x, float y) {
			ui.setStartPosition(x, y);
			return this;
		}
		
		public Builder endPosition(float x, float y) {
			ui.setEndPosition(x, y);
			return this;
		}
		
		public Builder bounds(float x, float y, float width, float height) {
			ui.setBounds(x, y, width, height);
			return this;
		}
		
		public ProfilePanel callback(PanelCallback callback) {
			ui.setPanelCallback(callback);
			return ui;
		}
		
		public ProfilePanel build() {
			return ui;
		}
	}
}
