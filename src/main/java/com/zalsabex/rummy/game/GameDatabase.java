/*
 * Holds the player's record and the table config, and moves the record between memory, a local
 * file, and byte or JSON forms. The record is serialized with libGDX Json. For the file and byte
 * forms, the same XOR routine both encodes and decodes it with a fixed key. No load path reports
 * failure: a missing file keeps the record already in memory, and unparsable data gives a fresh
 * one. loadUserFromEncryptedData runs the local load first and then keeps whichever record is
 * further ahead.
 */
package com.zalsabex.rummy.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.zalsabex.rummy.model.UserData;

public class GameDatabase {

	private static final String TAG = "Database";

	private static final String USER_FILE = "data/user.bin";

	private static final String USER_KEY = "rummyUserKey";

	private Json json;

	public UserData user;
	public GameConfig gameConfig;

	// user is signed in to a service
	public boolean isUserSignedIn = false;

	public GameDatabase() {
		json = new Json();
		user = new UserData();
		gameConfig = new GameConfig();

	} // GameDatabase()

	/**
	 * XORs each byte in place with the key byte at i modulo key length and returns that same
	 * array. Applying it twice with one key restores the input.
	 */
	public static byte[] encryptDecrypt(byte[] inputBytes, byte[] keyBytes) {
        for(int i = 0; i < inputBytes.length; i++) {
        	inputBytes[i] = (byte)(inputBytes[i] ^ keyBytes[i % keyBytes.length]);
        }

        return inputBytes;

    } // encryptDecrypt()

	public boolean loadUser() {
		FileHandle fh = Gdx.files.local(USER_FILE);
		if (!fh.exists()) {
			Gdx.app.debug(TAG, "new user");
            return true;
		}

		byte[] encBytes = encryptDecrypt(fh.readBytes(), USER_KEY.getBytes());
		String str = new String(encBytes);

		try {
			user = json.fromJson(UserData.class, str);
		} catch (Exception e) {
			user = null;
			e.printStackTrace();
		}

		// A parse failure ends here with a blank record, which is not written to the file.
		if (user == null) {
			user = new UserData();
			Gdx.app.debug(TAG, "new user*");
            return true;
		}

		Gdx.app.debug(TAG, "load user");

        return true;

	} // loadUser()

	public boolean saveUser() {
		FileHandle fh = Gdx.files.local(USER_FILE);
		String str = json.toJson(user, UserData.class);

		fh.writeBytes(encryptDecrypt(str.getBytes(), USER_KEY.getBytes()), false);

		Gdx.app.debug(TAG, "save user");

		return true;

	} // saveUser()

	public boolean loadUser(String userId) {

		// The local record is loaded first, so the id check below compares against it.
		loadUser();

		// a different signed-in user gets a fresh record.
		if (userId != null && !userId.isEmpty()) {
			// The comparison ignores case. A mismatch replaces the record only in memory; the file
			// keeps the old user until saveUser runs.
			if (user.userId != null && !user.userId.equalsIgnoreCase(userId)) {
				// load a new user
				user = new UserData();
				Gdx.app.debug(TAG, "new user**");
				return true;
			} else if (user.userId == null) {
				// adopt the signed-in user id
				user.userId = userId;
			}
		}

        return true;

	} // loadUser()

	public boolean loadUserFromEncryptedData(byte[] encryptedData, String userId) {

		loadUser(userId);

		// Decodes in place, so the caller's encryptedData holds plain JSON bytes afterwards.
		byte[] encBytes = encryptDecrypt(encryptedData, USER_KEY.getBytes());
		String str = new String(encBytes);

		UserData userEncryptedData;

		try {
			userEncryptedData = json.fromJson(UserData.class, str);
		} catch (Exception e) {
			userEncryptedData = null;
			e.printStackTrace();
		}

		if (userEncryptedData == null) {
			userEncryptedData = new UserData();
			userEncryptedData.userId = userId;
			Gdx.app.debug(TAG, "new user*");
		}

		// The signed-in id always overrides any id stored in the snapshot.
		userEncryptedData.userId = userId;

		Gdx.app.debug(TAG, "load user from bytes");

		// keep the local user only if it is not behind in level, experience and balance
		if (user.level >= userEncryptedData.level
				&& (user.level != userEncryptedData.level || user.experience >= userEncryptedData.experience)
				&& user.balance >= userEncryptedData.balance) {
			Gdx.app.debug(TAG, "local user best");
		} else {
			// For example, local level 5, experience 10, balance 100 against snapshot 5, 20, 50:
			// the levels tie and 10 < 20, so the snapshot record is taken.
			user = userEncryptedData;
		}

        return true;

	} // loadUserFromEncryptedData()

	/**
	 * Unlike the byte form, this replaces the record outright, with no comparison or id handling.
	 */
	public boolean loadUserFromJsonData(String str) {

		try {
			user = json.fromJson(UserData.class, str);
		} catch (Exception e) {
			user = null;
			e.printStackTrace();
		}

		if (user == null) {
			user = new UserData();
			Gdx.app.debug(TAG, "new user*");
            return true;
		}

		Gdx.app.debug(TAG, "load user from json");

        return true;

	} // loadUserFromJsonData()

	/**
	 * Same encoding as the file contents, so loadUserFromEncryptedData can read it back.
	 */
	public byte[] userEncryptedData() {
		String str = json.toJson(user, UserData.class);

		return encryptDecrypt(str.getBytes(), USER_KEY.getBytes());

	} // userEncryptedData()

	public String userJsonData() {
		return json.toJson(user, UserData.class);

	} // userJsonData()

} // class
