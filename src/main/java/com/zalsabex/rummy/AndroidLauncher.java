/*
 * Runs the game inside an Android activity and serves its bus requests with the ad, Google Play
 * Games and link modules. onCreate makes the game, starts libGDX, sets up the Google helper, joins
 * the bus and then tries a silent sign-in. Each subscriber hands its work to runOnUiThread, and
 * answers come back through postRunnable or EventBus.postToGdx. A successful sign-in posts
 * CheckSnapshotEvent, whose saved bytes return to RummyGame as a LoadSnapshotEvent. onDestroy
 * leaves the bus before the ad module is destroyed.
 */
package com.zalsabex.rummy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.tasks.Task;
import com.squareup.otto.Subscribe;
import com.zalsabex.rummy.event.AppRateEvent;
import com.zalsabex.rummy.event.CheckSnapshotEvent;
import com.zalsabex.rummy.event.InitAdmostEvent;
import com.zalsabex.rummy.event.LoadSnapshotEvent;
import com.zalsabex.rummy.event.QuitAppEvent;
import com.zalsabex.rummy.event.RedirectEvent;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.event.SaveSnapshotEvent;
import com.zalsabex.rummy.event.ShowAdEvent;
import com.zalsabex.rummy.event.ShowVideoEvent;
import com.zalsabex.rummy.event.SignInOutEvent;
import com.zalsabex.rummy.module.AdMostModule;
import com.zalsabex.rummy.module.GoogleServiceHelper;
import com.zalsabex.rummy.module.RedirectModule;
import com.zalsabex.support.common.EventBus;

/**
 * The phone's start: runs the game and joins the events it posts to the platform modules. The
 * game posts from its render thread, so work on Android runs on the UI thread, and answers go
 * back onto the render thread.
 */
public class AndroidLauncher extends AndroidApplication implements GoogleServiceHelper.SignInListener {

	/**
	 * Made in onCreate; the sign-in callback writes game.database through it.
	 */
	RummyGame game;
	final AdMostModule adMost = new AdMostModule();
	final GoogleServiceHelper google = new GoogleServiceHelper();
	final RedirectModule redirect = new RedirectModule();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new RummyGame();
		initialize(game, new AndroidApplicationConfiguration());
		google.init(this);
		// Joining the bus before signInSilently lets the CheckSnapshotEvent that onSignedIn posts
		// reach onCheckSnapshotEvent here.
		EventBus.register(this);
		google.signInSilently(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		google.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the helper with this activity as listener, so the answer to
		// startSignInIntent ends in onSignedIn.
		google.onActivityResult(this, requestCode, resultCode, data, this);
	}

	@Override
	protected void onDestroy() {
		// Leaving the bus first stops new ad requests from being handled once the ad module is
		// torn down.
		EventBus.unregister(this);
		adMost.destroyAdMost();
		super.onDestroy();
	}

	/**
	 * The sign-in state is the game's, so it is set on the render thread; a new sign-in then
	 * loads the saved game.
	 */
	@Override
	public void onSignedIn(final boolean success) {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				game.database.isUserSignedIn = success;
			}
		});
		// Posted from the caller's thread, outside the runnable; sign-out passes false, so it
		// never starts a load.
		if (success) EventBus.post(new CheckSnapshotEvent());
	}

	@Subscribe
	public void onInitAdmostEvent(final InitAdmostEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The consent flag reaches AdMost at init; a later InitAdmostEvent initialises
				// again with its own flag.
				adMost.initAdMost(AndroidLauncher.this, event.isUserConsent);
			}
		});
	}

	@Subscribe
	public void onShowAdEvent(final ShowAdEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The probability decides whether an interstitial shows: 0 never shows one and 100
				// shows one when ready.
				adMost.showInterstitial(event.probability);
			}
		});
	}

	@Subscribe
	public void onShowVideoEvent(final ShowVideoEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the purpose's name reaches the ad module; the outcome comes back to the
				// game as a RewardVideoEvent.
				adMost.showRewardedVideo(event.purpose.name());
			}
		});
	}

	@Subscribe
	public void onRewardedAvailableEvent(RewardedAvailableEvent event) {
		// The answer is a RewardedAvailableEvent as well and reaches this subscriber too, so only
		// CHECK is answered; without this each RESULT would set off another.
		if (event.checkStatus != RewardedAvailableEvent.CheckStatus.CHECK) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EventBus.postToGdx(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.RESULT,
						adMost.isRewardedVideoAvailable()));
			}
		});
	}

	@Subscribe
	public void onSignInOutEvent(final SignInOutEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any other action does nothing.
				if (event.signAction == SignInOutEvent.SignAction.IN) {
					google.startSignInIntent(AndroidLauncher.this);
				} else if (event.signAction == SignInOutEvent.SignAction.OUT) {
					google.signOut(AndroidLauncher.this, new GoogleServiceHelper.SignOutListener() {
						@Override
						public void onSignedOut(boolean success) {
							// A sign-out that worked reuses onSignedIn(false) to clear the game's
							// flag; a failed one leaves the flag as it was.
							if (success) onSignedIn(false);
						}
					});
				}
			}
		});
	}

	@Subscribe
	public void onSaveSnapshotEvent(final SaveSnapshotEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Signed out, the save is dropped; the null listener means its outcome is not
				// reported.
				if (google.isSignedIn(AndroidLauncher.this)) {
					google.saveSnapshot(AndroidLauncher.this, event.saveDataBytes, null);
				}
			}
		});
	}

	/**
	 * Only a saved game that was read hands its bytes on; a failed open (a null task), a failed
	 * read or an empty new save loads nothing.
	 */
	@Subscribe
	public void onCheckSnapshotEvent(CheckSnapshotEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				google.loadSnapshot(AndroidLauncher.this, new GoogleServiceHelper.SnapshotLoadListener() {
					@Override
					public void onReadSnapshot(Task<byte[]> task, String lastSnapshotPlayerId) {
						if (task == null || !task.isSuccessful() || task.getResult() == null || task.getResult().length == 0) {
							EventBus.postToGdx(new LoadSnapshotEvent(LoadSnapshotEvent.SnapshotResult.FAIL, lastSnapshotPlayerId));
							return;
						}
						LoadSnapshotEvent loaded = new LoadSnapshotEvent(LoadSnapshotEvent.SnapshotResult.SUCCESS,
								task.getResult(), lastSnapshotPlayerId);
						// Makes RummyGame build the home scene again when it is the one showing,
						// so the loaded balance appears.
						loaded.needRelaunch = true;
						EventBus.postToGdx(loaded);
					}
				});
			}
		});
	}

	@Subscribe
	public void onRedirectEvent(final RedirectEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A value without a case opens nothing.
				switch (event.redirectTo) {
					case FACEBOOK_PAGE:
						redirect.openFacebookPage(AndroidLauncher.this);
						break;
					case SNG_PAGE:
						redirect.openSngPage(AndroidLauncher.this);
						break;
					case SNG_GAMES:
						redirect.openSngGames(AndroidLauncher.this);
						break;
					case PRIVACY_POLICY:
						redirect.openPrivacyPolicy(AndroidLauncher.this);
						break;
				}
			}
		});
	}

	@Subscribe
	public void onQuitAppEvent(QuitAppEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Yes ends the activity; no has a null listener, so it only closes the dialog.
				new AlertDialog.Builder(AndroidLauncher.this)
						.setMessage(R.string.quit_message)
						.setPositiveButton(R.string.yes, (dialog, which) -> finish())
						.setNegativeButton(R.string.no, null)
						.show();
			}
		});
	}

	@Subscribe
	public void onAppRateEvent(AppRateEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle(R.string.rate_title)
						.setMessage(R.string.rate_message)
						.setPositiveButton(R.string.rate, (dialog, which) -> redirect.openGamePage(AndroidLauncher.this))
						.setNegativeButton(R.string.later, null)
						.show();
			}
		});
	}
}
