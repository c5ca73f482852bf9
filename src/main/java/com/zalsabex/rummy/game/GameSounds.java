/*
 * Plays named sound effects from the asset module. Each effect is gated by the sounds flag on the
 * database's user, and the setSound methods write that same flag. Some effects pick a random
 * numbered variant through one shared Random. dispose nulls both references, so no other method
 * may run after it.
 */
package com.zalsabex.rummy.game;

import com.zalsabex.support.gdx.module.AssetModule;

import java.util.Random;

public class GameSounds {
	final Random random = new Random();
	GameDatabase database;
	AssetModule assetModule;

	public GameSounds(GameDatabase database, AssetModule assetModule) {
		this.database = database;
		this.assetModule = assetModule;
	}

	public void dispose() {
		database = null;
		assetModule = null;
	}

	/**
	 * Turning sound off also calls pauseMusic; setSoundOn leaves music alone, while
	 * setSoundOnWithMusic also calls playMusic.
	 */
	public void setSoundOff() {
		database.user.sounds = false;
		pauseMusic();
	}

	public void setSoundOn() {
		database.user.sounds = true;
	}

	public void setSoundOnWithMusic() {
		database.user.sounds = true;
		playMusic();
	}

	public void pauseMusic() {
	}

	public void playMusic() {
	}

	public void playClick() {
		// Every play method returns at once when the user's sounds flag is false.
		if (!database.user.sounds) return;

		assetModule.getSound("click.mp3").play();
	}

	public void playBonus() {
		if (!database.user.sounds) return;

		// Unlike the other effects, a missing bonus sound or any exception while playing is
		// ignored rather than thrown.
		try {
			if(assetModule.getSound("bonus.mp3") != null)
				assetModule.getSound("bonus.mp3").play();
		} catch (Exception e) {
		}
	}

	public void playGold() {
		if (!database.user.sounds) return;

		assetModule.getSound("gold.mp3").play();
	}

	public void playGolds() {
		if (!database.user.sounds) return;

		assetModule.getSound("golds.mp3").play();
	}

	public void playLaugh() {
		if (!database.user.sounds) return;

		assetModule.getSound("laugh.mp3").play();
	}

	public void playNotification() {
		if (!database.user.sounds) return;

		assetModule.getSound("notification.mp3").play();
	}

	/**
	 * true plays the applause and false stops it. The flag check comes first, so with sounds off
	 * neither happens.
	 */
	public void playApplause(boolean isPlay) {
		if (!database.user.sounds) return;

		if (isPlay)
			assetModule.getSound("applause.mp3").play();
		else
			assetModule.getSound("applause.mp3").stop();
	}

	public void playPot() {
		if (!database.user.sounds) return;

		assetModule.getSound("pot.mp3").play();
	}

	public void playTilesFinish() {
		if (!database.user.sounds) return;

		assetModule.getSound("tiles_finish.mp3").play();
	}

	public void playFinishGame() {
		if (!database.user.sounds) return;

		assetModule.getSound("finish_game.mp3").play();
	}

	public void playDragging() {
		if (!database.user.sounds) return;

		assetModule.getSound("dragging.mp3").play();
	}

	public void playEating() {
		if (!database.user.sounds) return;

		// nextInt(2) yields 0 or 1, choosing eating_0.mp3 or eating_1.mp3.
		int index = random.nextInt(2);
		assetModule.getSound("eating_" + index + ".mp3").play();
	}

	public void playDrinking() {
		if (!database.user.sounds) return;

		int index = random.nextInt(2);
		assetModule.getSound("drinking_" + index + ".mp3").play();
	}

	public void playGiftAccept() {
		if (!database.user.sounds) return;

		assetModule.getSound("gift_accept.mp3").play();
	}

	public void playTileDraw() {
		if (!database.user.sounds) return;

		// nextInt(1) is always 0, so this always plays tile_draw_0.mp3.
		int index = random.nextInt(1);
		assetModule.getSound("tile_draw_" + index + ".mp3").play();
	}

	public void playTileMove() {
		if (!database.user.sounds) return;

		// nextInt(3) picks among tile_move_0, tile_move_1 and tile_move_2.
		int index = random.nextInt(3);
		assetModule.getSound("tile_move_" + index + ".mp3").play();
	}

	public void playTileDrawBot() {
		if (!database.user.sounds) return;

		// Index is always 0, as in playTileDraw.
		int index = random.nextInt(1);
		assetModule.getSound("tile_draw_bot_" + index + ".mp3").play();
	}

	public void playTileMoveBot() {
		if (!database.user.sounds) return;

		int index = random.nextInt(1);
		assetModule.getSound("tile_move_bot_" + index + ".mp3").play();
	}
}
