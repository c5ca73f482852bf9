package com.zalsabex.rummy.module;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class GoogleServiceHelper {

	private static final String TAG = "GoogleServiceHelper";

	/*
	 * API INTEGRATION SECTION. This section contains the code that integrates
	 * the game with the Google Play game services API.
	 */

	public
	GoogleSignInClient mSignInClient;
	public GoogleSignInAccount mSignInAccount;

	public
	SnapshotsClient mSnapshotsClient = null;
	public
	String mCurrentSaveName = "lastSnapshot";

	/**
	 * Set only by loadSnapshot to the owner of the last opened snapshot.
	 */
	public
	String lastSnapshotPlayerId = "";

	/**
	 * onActivityResult matches results against this request code.
	 */
	public static final int RC_SIGN_IN = 9001;

	public
	void init(Activity activity) {
		// Saved-game snapshots need the Drive app-data scope in addition to the default games
		// sign-in.
		mSignInClient =
				GoogleSignIn.getClient(activity,
						new GoogleSignInOptions.Builder(
								GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
								.requestScopes(
										new Scope(
												"https://www.googleapis.com/auth/drive.appdata"))
								.build());

	}

	public
	void startSignInIntent(Activity activity) {
		Intent intent = mSignInClient.getSignInIntent();
		activity.startActivityForResult(intent, RC_SIGN_IN);
	}

	/**
	 * If an account is already cached, this succeeds at once on the calling thread. Otherwise the
	 * listener is called later from the task. listener may be null.
	 */
	public void signInSilently(Activity activity, final SignInListener listener) {

		if (isSignedIn(activity)) {
			Log.d(TAG, "already signInSilently");
			onConnected(activity, GoogleSignIn.getLastSignedInAccount(activity));

			if (listener != null)
				listener.onSignedIn(true);

		} else {
			Log.d(TAG, "start signInSilently");
			mSignInClient.silentSignIn().addOnCompleteListener(
					activity,
					new OnCompleteListener<GoogleSignInAccount>() {
						@Override
						public void onComplete(
								Task<GoogleSignInAccount> task) {
							if (task.isSuccessful()) {
								Log.d(TAG,
										"signInSilently(): success");
								onConnected(activity, task.getResult());
								if (listener != null)
									listener.onSignedIn(true);
							} else {
								Log.d(TAG,
										"signInSilently(): failure",
										task.getException());
								if (listener != null)
									listener.onSignedIn(false);
							}
						}
					});
		}

	}

	public
	void signOut(Activity activity, final SignOutListener listener) {

		Log.d(TAG, "start signOut");
		mSignInClient.signOut().addOnCompleteListener(activity,
				new OnCompleteListener<Void>() {
					@Override
					public void onComplete(
							Task<Void> task) {
						if (task.isSuccessful()) {
							Log.d(TAG, "signOut success");
							if (listener != null)
								listener.onSignedOut(true);
						} else {
							Log.d(TAG, "signOut failure");
							if (listener != null)
								listener.onSignedOut(false);
						}
					}
				});
	}

	private
	void onConnected(Activity activity,
					 GoogleSignInAccount googleSignInAccount) {
		Log.d(TAG, "onConnected(): connected to Google APIs");
		// A reference comparison: the snapshots client is rebuilt only when a different account
		// object arrives.
		if (mSignInAccount != googleSignInAccount) {

			mSignInAccount = googleSignInAccount;

			// update the clients
			onAccountChanged(activity, googleSignInAccount);
		}
	}

	private
	void onAccountChanged(Activity activity,
						  GoogleSignInAccount googleSignInAccount) {
		mSnapshotsClient = Games.getSnapshotsClient(activity,
				googleSignInAccount);
	}

	private
	void onDisconnected() {
		mSnapshotsClient = null;
	}

	public
	boolean isSignedIn(Activity activity) {
		return GoogleSignIn.getLastSignedInAccount(activity) != null;
	}

	/**
	 * Re-checks sign-in on every resume without reporting the result.
	 */
	public
	void onResume(Activity activity) {
		signInSilently(activity, null);
	}

	/**
	 * Results with any other request code are ignored, and the listener is not called.
	 */
	public
	void onActivityResult(Activity activity, int requestCode,
						  int resultCode, Intent intent, SignInListener listener) {

		// The signed in account is stored in the result.
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task =
					GoogleSignIn.getSignedInAccountFromIntent(intent);
			try {
				GoogleSignInAccount acct =
						task.getResult(ApiException.class);
				onConnected(activity, acct);

				if (listener != null)
					listener.onSignedIn(true);

			} catch (ApiException e) {
				String message = e.getMessage();
				// Keeps the log line readable when the exception carries no message.
				if (message == null || message.isEmpty()) {
					message = "null or empty";
				}
				Log.d(TAG, "SingInError onActivityResult message: "+ message);

				if (listener != null)
					listener.onSignedIn(false);

			}
		}

	}

	public interface SignOutListener {
		void onSignedOut(boolean success);
	}

	public interface SignInListener {
		void onSignedIn(boolean success);
	}

	// A task which loads a snapshot from the cloud
	// After completion, if successful then the snapshot is read into memory.
	// A listener is notified when the task is complete

	public interface SnapshotLoadListener {
		void onReadSnapshot(Task<byte[]> task, String lastSnapshotPlayerId);
	}

	/**
	 * Opening with createIfNotFound true makes the first load create the snapshot. Conflicts are
	 * resolved by keeping the most recently modified copy.
	 */
	public
	Task<byte[]> loadSnapshot(Activity activity, final SnapshotLoadListener listener) {
		// Get the SnapshotsClient from the signed in account.
		SnapshotsClient snapshotsClient =
				Games.getSnapshotsClient(activity,
						GoogleSignIn.getLastSignedInAccount(activity));


		final Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask = snapshotsClient.open(mCurrentSaveName, true,
				SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
		return openTask
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
						// On open failure the listener is given a null task.
						Log.e(TAG,"Error while opening Snapshot.",exception);

						// callback
						if (listener != null)
							listener.onReadSnapshot(null, lastSnapshotPlayerId);
					}
				}).continueWith(
						new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
							@Override
							public byte[] then(
									Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
									throws Exception {
								Snapshot snapshot = task.getResult().getData();

								// Set before reading, so the listener still gets the owner id when
								// readFully fails.
								lastSnapshotPlayerId = snapshot.getMetadata().getOwner().getPlayerId();

								// Opening the snapshot was a success and any
								// conflicts have been resolved.
								try {
									// Extract the raw data from the snapshot.
									return snapshot.getSnapshotContents().readFully();
								} catch (IOException e) {
									Log.e(TAG,"Error while reading Snapshot.",e);
									// The task fails with the read error.
									throw e;
								}
							}
						}).addOnCompleteListener(new OnCompleteListener<byte[]>() {
							@Override
							public void onComplete(Task<byte[]> task) {
								// callback; a failed open was already reported above
								if (listener != null && openTask.isSuccessful())
									listener.onReadSnapshot(task, lastSnapshotPlayerId);
							}
						});
	}

	// A task which opens a snapshot from the cloud, and then writes the
	// given data into it.
	// After the write completes, the listener is notified.

	public
	void saveSnapshot(final Activity activity, final byte[] byteArray,
					  final SnapshotSaveListener listener) {
		// Get the SnapshotsClient from the signed in account.
		SnapshotsClient snapshotsClient =
				Games.getSnapshotsClient(activity,
						GoogleSignIn.getLastSignedInAccount(activity));

		// The listener is notified from writeSnapshot after the commit, or with the failed task
		// when opening fails.
		snapshotsClient
				.open(mCurrentSaveName, true,
						SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
				.continueWith(
						new Continuation<
								SnapshotsClient.DataOrConflict<Snapshot>, SnapshotMetadata>() {
							@Override
							public SnapshotMetadata then(
									Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
									throws Exception {

								// Opening the snapshot was a success and any
								// conflicts have been resolved.
								Snapshot snapshot = task.getResult().getData();

								// Write the new data to the snapshot.
								writeSnapshot(activity, snapshot, byteArray,
										listener);

								// The continuation's result is used only when it failed.
								return null;
							}
						}).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
							@Override
							public void onComplete(Task<SnapshotMetadata> task) {
								if (listener != null && !task.isSuccessful())
									listener.onSaveSnapshot(task);
							}
						});
	}

	public
	Task<SnapshotMetadata> writeSnapshot(Activity activity, Snapshot snapshot,
										 byte[] data, final SnapshotSaveListener listener) {

		// Replaces the snapshot contents with data.
		snapshot.getSnapshotContents().writeBytes(data);

		// Create the change operation
		SnapshotMetadataChange change =
				new SnapshotMetadataChange.Builder()
						.build();

		// The client is rebuilt from the last signed-in account, not taken from mSnapshotsClient.
		SnapshotsClient snapshotsClient =
				Games.getSnapshotsClient(activity,
						GoogleSignIn.getLastSignedInAccount(activity));

		return snapshotsClient
				.commitAndClose(snapshot, change)
				.addOnCompleteListener(
						new OnCompleteListener<SnapshotMetadata>() {
							@Override
							public void onComplete(
									Task<SnapshotMetadata> task) {
								// callback
								if (listener != null)
									listener.onSaveSnapshot(task);

							}
						});

	}

	public interface SnapshotSaveListener {

		void onSaveSnapshot(Task<SnapshotMetadata> task);
	}

}
