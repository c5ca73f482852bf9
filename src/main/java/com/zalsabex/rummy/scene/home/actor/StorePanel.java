/*
 * A floating store screen with a background, title and close button. Its content area switches
 * among three states: a loading label, a message group with an image and text, and a product
 * group. Opening shows the loading state, and closing ends in clearPanel, which removes the
 * products and hides all three states. The panel serves as its own ClickCallback, so its close
 * image button comes back through onButtonClick. loadProducts only swaps the loading text for the
 * ComingSoon caption.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.widget.FloatingPanel;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class StorePanel extends FloatingPanel implements ClickCallback {
	
	Image bgImage;
	Label titleLabel;
	Label loadingLabel;
	ImageButton closeBtn;
	Group messageGroup;
	Image messageImage;
	Label messageLabel;
	MessageType messageType;
	Group productGroup;
	
	I18NBundle bundle;
	
	public StorePanel(BaseScene scene) {
		super(scene);
		init();
	}
	
	public void init() {		
		bundle = asset.getBundle("strings");
		TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");
		
		bgImage = new Image(asset.getTexture("submenu_bg.png"));
		bgImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
		bgImage.setOrigin(Align.center);
		addActor(bgImage);
		
		titleLabel = widget.newLabel(bundle.get("Store"), 18);
		titleLabel.setBounds(0, viewport.getWorldHeight() - 32, display.viewport.getWorldWidth(), 30);
		titleLabel.setColor(Colors.COLOR_GOLD);
		titleLabel.setAlignment(Align.center);
		addActor(titleLabel);
		
		// Passing this as the click target routes the button's "close" id to onButtonClick.
		closeBtn = new ImageButton.Builder()
				.with(scene)
				.into(this)
				.buttonId("close")
				.bounds(worldWidth - 38, worldHeight - 38, 32, 32)
				.imageEnabled(atlas.findRegion("cancel_btn"))
				.click(this);
		
		loadingLabel = widget.newLabel(bundle.get("Loading"), 15);
		loadingLabel.setBounds(0, 140, viewport.getWorldWidth(), 30);
		loadingLabel.setColor(Colors.COLOR_LIGHT_GRAY);
		loadingLabel.setAlignment(Align.center);
		addActor(loadingLabel);
		
		messageType = MessageType.ERROR;
		messageGroup = new Group();
		messageGroup.setBounds(0, 0, display.viewport.getWorldWidth(), display.viewport.getWorldHeight());
		// The message group covers the whole world and is added after the close button, so it
		// would be hit first. Turning off its touch keeps the close button working beneath it.
		messageGroup.setTouchable(Touchable.disabled);
		messageGroup.setTransform(false);
		addActor(messageGroup);
		
		messageImage = new Image();
		// The image is centered horizontally, 60 by 60, at y 130. The label is placed just below
		// it, at y 100.
		messageImage.setBounds(display.viewport.getWorldWidth()/2 - 60/2, 130, 60, 60);
		messageGroup.addActor(messageImage);
		
		messageLabel = widget.newLabel("", 14);
		messageLabel.setBounds(0, messageImage.getY() - 30, viewport.getWorldWidth(), 30);
		messageLabel.setColor(Colors.COLOR_LIGHT_GRAY);
		messageLabel.setAlignment(Align.center);
		messageGroup.addActor(messageLabel);
		
		productGroup = new Group();
		productGroup.setTransform(false);
		addActor(productGroup);
		
		// Starts with every content state hidden and no products.
		clearPanel();
	}
	
	@Override
	public void onButtonClick(String buttonId) {
		// Only "close" is handled, and any other id is ignored.
		switch (buttonId) {
		case "close": {
			navigate();
			break;
		}
		}
	}

	@Override
	public void onOpenStart() {
		showLoading();
	}
	
	@Override
	public void onCloseFinish() {
		clearPanel();
	}
	
	/**
	 * For ERROR it sets the connectionError text and the construction.png image. The default
	 * branch leaves the text empty and the drawable null, which blanks the image.
	 */
	private void setMessage(MessageType type) {
		String messageText = "";
		TextureRegionDrawable textureDrawable = null;
		
		switch(type) {
		case ERROR: {
			messageText = bundle.get("connectionError");
			// A new drawable is wrapped around the texture on every call.
			textureDrawable = new TextureRegionDrawable(new TextureRegion(asset.getTexture("construction.png")));
			break;
		}
		
		default:
			break;
		}
		
		messageLabel.setText(messageText);
		messageImage.setDrawable(textureDrawable);
	}
	
	/**
	 * clearPanel removes the product actors first, and then only the loading label is made
	 * visible.
	 */
	public void showLoading() {
		clearPanel();
		productGroup.setVisible(false);
		messageGroup.setVisible(false);
		loadingLabel.setVisible(true);
	}
	
	/**
	 * Unlike showLoading, this only hides the product group and keeps its children.
	 */
	public void showMessage(MessageType type) {
		setMessage(type);
		
		productGroup.setVisible(false);
		messageGroup.setVisible(true);
		loadingLabel.setVisible(false);
	}
	
	/**
	 * Only changes visibility, and shows whatever actors productGroup holds at the time.
	 */
	public void showProducts() {
		loadingLabel.setVisible(false);
		messageGroup.setVisible(false);
		productGroup.setVisible(true);
	}
	
	/**
	 * Group.clear removes every child of productGroup, so products must be added again before
	 * showProducts shows anything.
	 */
	public void clearPanel() {
		productGroup.clear();
		productGroup.setVisible(false);
		messageGroup.setVisible(false);
		loadingLabel.setVisible(false);
	}
	
	/**
	 * Changes the text only. It shows only while the loading label is visible.
	 */
	public void loadProducts() {
		loadingLabel.setText(bundle.get("ComingSoon"));
	}
	
	/**
	 * with must come first because it creates the panel. callback ends the chain by returning the
	 * panel.
	 */
	public static final class Builder {
		StorePanel ui;

		public Builder with(BaseScene scene) {
			ui = new StorePanel(scene);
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
		
		public StorePanel callback(PanelCallback callback) {
			ui.setPanelCallback(callback);
			return ui;
		}
		
		public StorePanel build() {
			return ui;
		}
	}
	
	/**
	 * ERROR is the only constant, so setMessage's ERROR branch is the one that fills the message.
	 */
	enum MessageType {
		ERROR
	}
}
