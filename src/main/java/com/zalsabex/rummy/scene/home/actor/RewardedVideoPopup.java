/*
 * A full-screen popup that offers a gift pack of gold for watching a rewarded video. init builds a
 * dimmed background group, with a title, reward text and buttons, and a center group holding a
 * gift icon, then hides everything by calling close. show writes the reward amount for the user's
 * level, makes the popup visible and starts an endless pulse on the center group. close hides the
 * popup and stops the pulse. The accept button only posts a ShowVideoEvent on the EventBus and
 * leaves the popup open.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.rummy.event.ShowVideoEvent;
import com.zalsabex.rummy.helper.DataHelper;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.GroupBuilder;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;
import com.zalsabex.support.gdx.widget.ImageButton;

public class RewardedVideoPopup extends BaseGroup {

	HomeScene homeScene;
	
	Group backGroup;
	Group centerGroup;
	Label bonusLabel;
	Label rewardLabel;
	I18NBundle bundle;
	TextButton acceptTextButton;
	TextButton cancelTextButton;
	
	/**
	 * The center group is a 92 by 92 square. Both init and show use this size to center it.
	 */
	private static final Dimension CENTER_DIMEN = new Dimension(92, 92);
	
    /**
     * Runs last in close. It hides this whole group, not just backGroup, and clears the center
     * group's actions again.
     */
    private final Runnable onClose = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
            centerGroup.clearActions();
        }
    };

    private final ClickListener onClick = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            close();
        }
    };
	
	public RewardedVideoPopup(BaseScene scene) {
		super(scene);
		// The cast requires the scene to be a HomeScene, otherwise construction throws a
		// ClassCastException.
		homeScene = (HomeScene) scene;
		init();
	}
	
	private void init() {
		bundle = asset.getBundle("strings");
		TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");
		asset.getAtlas("atlas/home.atlas");
		
		// Set up background of popup
		backGroup = new GroupBuilder()
			.into(this)
			.bounds(0.0f, 0.0f, worldWidth, worldHeight)
			.build();
		
		new ImageBuilder()
			.into(backGroup)
			.bounds(0.0f, 0.0f, worldWidth, worldHeight)
			.image(asset.skin.getDrawable("transparent_light"));
		
		new ImageBuilder()
			.into(backGroup)
			.bounds(0.0f, 0.0f, worldWidth, worldHeight)
			.image(asset.getTexture("bonus_black_bg.png"));
		
		// A 200 by 200 glow centered on the screen and raised by 10. On a 480 by 320 world it sits
		// at x 140, y 70.
		new ImageBuilder()
			.into(backGroup)
			.bounds((worldWidth - 200)/2, (worldHeight - 200)/2 + 10, 200, 200)
			.image(asset.getTexture("bonus_light_bg.png"));
		
		new LabelBuilder()
			.with(scene)
			.into(backGroup)
			.bounds(0, worldHeight/2 + 55 + 10, worldWidth, 40)
			.alignment(Align.center)
			.color(Color.WHITE)
			.text(bundle.get("WATCH"), 24);
		
		// The reward amount is filled in by show(), so it matches what HomeScene pays.
		rewardLabel = new LabelBuilder()
			.with(scene)
			.into(backGroup)
			.bounds(0, worldHeight/2 - 80 + 10 + 5, worldWidth, 40)
			.alignment(Align.center)
			.color(Color.WHITE)
			.text("", 13);
		
		cancelTextButton = widget.newTextButton(bundle.get("CloseButton"), 14, asset.getFont(), asset.skin.getDrawable("clear"), asset.skin.getDrawable("transparent_light"));
		cancelTextButton.getLabel().setColor(Color.FIREBRICK);
		cancelTextButton.setBounds(worldWidth/2 - 80, worldHeight/2 - 100 + 10, 50, 24);
		cancelTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
		
		// The top-right close button sits 38 in from the top and right edges and calls close.
		new ImageButton.Builder()
			.with(scene)
			.into(backGroup)
			.buttonId("close")
			.bounds(worldWidth - 38, worldHeight - 38, 32, 32)
            .imageEnabled(atlas.findRegion("cancel_btn"))
            .click(new ClickCallback() {
				
				@Override
				public void onButtonClick(String buttonId) {
					close();
				}
			});
		
		// Both button states use the blue_btn region, so the button does not change its look when
		// pressed.
		acceptTextButton = widget.newTextButton(bundle.get("WatchButton"), 16, asset.getFont(), atlas.findRegion("blue_btn"), atlas.findRegion("blue_btn"));
		acceptTextButton.getLabel().setColor(Color.WHITE);
		acceptTextButton.setBounds(worldWidth/2 - 50, worldHeight/2 - 102 + 5 + 5, 100, 30);
		acceptTextButton.addListener(new ClickListener() {
			@Override
            public void clicked(InputEvent event, float x, float y) {
				// Asks the video flow to play with the WATCH_AND_EARN purpose. The reward itself
				// is left to whoever handles the event.
				EventBus.post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN));
            }
		});
		backGroup.addActor(acceptTextButton);
		
		// Set up center of popup
		centerGroup = new GroupBuilder()
			.into(this)
			.bounds((worldWidth - CENTER_DIMEN.width)/2, (worldHeight - CENTER_DIMEN.height)/2 + 10 + 10 + 10, CENTER_DIMEN.width, CENTER_DIMEN.height)
			.origin(Align.center)
			.transform(true)
			.build();
		
		// The icon is raised 20 inside the center group, so it pokes above the group's 92-high
		// box.
		new ImageBuilder()
			.into(centerGroup)
			.bounds(0, 20, CENTER_DIMEN.width , CENTER_DIMEN.height)
			.image(asset.getTexture("gift_icon.png"));
		
		bonusLabel = new LabelBuilder()
			.with(scene)
			.bounds(0, 0, CENTER_DIMEN.width, CENTER_DIMEN.height)
			.alignment(Align.center)
			.color(Colors.COLOR_DARK_GRAY)
			.text("", 22);
		
		// Calling close at the end of init leaves the new popup hidden and without actions until
		// show runs.
		close();
	}
	

	/**
	 * The text becomes "1 <GiftPack>" and, on the next line, "(N gold)", where N comes from
	 * DataHelper.GetVideoReward for the user's level. Scale and bounds are reset before the pulse
	 * starts, because close may have stopped the last pulse partway, at a scale such as 1.05. The
	 * reset bounds drop the extra 30 that init added to y.
	 */
	public void show() {
		rewardLabel.setText("1 " + bundle.get("GiftPack") + "\n(" + DataHelper.GetVideoReward(database.user.level) + " gold)");
		this.setVisible(true);
		backGroup.setVisible(true);
		centerGroup.setVisible(true);
		
		centerGroup.setScale(1.0f);
		centerGroup.setBounds((worldWidth - CENTER_DIMEN.width)/2, (worldHeight - CENTER_DIMEN.height)/2, CENTER_DIMEN.width, CENTER_DIMEN.height);
		// Each cycle takes one second: 0.5 s up to 1.1 and 0.5 s back to 1.0. It repeats until
		// close clears it.
		centerGroup.addAction(
            Actions.forever(
                Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.5f),
                    Actions.scaleTo(1.0f, 1.0f, 0.5f)
                )
            )
        );
	}
	
	/**
	 * The actions must be cleared here, because show adds a new forever action each time, and
	 * pulses left running would stack on top of each other.
	 */
	public void close() {
		backGroup.setVisible(false);
		centerGroup.clearActions();
		
		onClose.run();
	}
	
	/**
	 * with must come first because it creates the popup. build hides it again before returning it.
	 */
	public static final class Builder {
		RewardedVideoPopup ui;

		public Builder with(BaseScene scene) {
			ui = new RewardedVideoPopup(scene);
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
		
		public RewardedVideoPopup build() {
			ui.setVisible(false);
			return ui;
		}
	}
}
