/*
 * Checks that GameDatabase writes the user to the local file data/user.bin in encoded form and
 * reads every field back, including a bot as gift sender. It also checks that its byte encoding
 * undoes itself when applied twice with the same key, and that a missing or unreadable file gives
 * a default user instead of an error. Each test starts the headless libGDX app so Gdx.files works,
 * and setUp deletes the file first so no test sees data left by another.
 */
package com.zalsabex.rummy.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.zalsabex.rummy.HeadlessGdx;
import com.zalsabex.rummy.model.BotData;
import com.zalsabex.rummy.model.PlayerData;

import org.junit.Before;
import org.junit.Test;

public class GameDatabaseTest {

    @Before
    public void setUp() {
        HeadlessGdx.start();
        // Deleting the file before every test keeps each result independent of test order and of
        // earlier runs.
        Gdx.files.local("data/user.bin").delete();
    }

    @Test
    public void savedUserWithGiftSenderLoadsBackEqualThroughTheEncodedFile() {
        GameDatabase database = new GameDatabase();
        database.user.name = "Deniz";
        database.user.balance = 12345;
        database.user.level = 7;
        database.user.hasGift = true;
        // The sender is a generated bot, so loading must rebuild it as a BotData and not as a
        // plain PlayerData; the instanceof and player type checks below depend on this.
        database.user.giftSender = GameBots.generateBots(1, 1).get(0);
        PlayerData sender = database.user.giftSender;
        database.saveUser();

        byte[] stored = Gdx.files.local("data/user.bin").readBytes();
        // Finding no trace of the name in the raw bytes shows the file is not stored as readable
        // text.
        assertTrue("the file is XOR-encoded, not plain JSON", new String(stored).indexOf("Deniz") < 0);

        // A second GameDatabase reads the file from scratch, so every value checked below comes
        // from disk and not from the first object.
        GameDatabase loaded = new GameDatabase();
        loaded.loadUser();
        assertEquals("Deniz", loaded.user.name);
        assertEquals(12345, loaded.user.balance);
        assertEquals(7, loaded.user.level);
        assertTrue(loaded.user.hasGift);
        assertTrue(loaded.user.giftSender instanceof BotData);
        assertEquals(sender.name, loaded.user.giftSender.name);
        assertEquals(sender.avatarIndex, loaded.user.giftSender.avatarIndex);
        assertEquals(sender.balance, loaded.user.giftSender.balance);
        assertEquals(sender.level, loaded.user.giftSender.level);
        assertEquals(sender.playerType, loaded.user.giftSender.playerType);
        assertNotEquals(PlayerData.PlayerType.USER, loaded.user.giftSender.playerType);
    }

    @Test
    public void encodingTwiceGivesTheBytesBack() {
        // Passing a copy keeps plain unchanged whether or not encryptDecrypt alters its argument
        // in place, so the final comparison is against the original bytes.
        byte[] plain = "{name:Player}".getBytes();
        byte[] key = "k3y".getBytes();
        byte[] encoded = GameDatabase.encryptDecrypt(plain.clone(), key);
        // XOR with the same key twice cancels out, since for each byte b ^ k ^ k equals b.
        assertArrayEquals(plain, GameDatabase.encryptDecrypt(encoded, key));
    }

    @Test
    public void aMissingOrBrokenFileGivesANewUser() {
        GameDatabase database = new GameDatabase();
        // The file was deleted in setUp, yet loadUser still returns true and builds a default user
        // whose balance is 950.
        assertTrue(database.loadUser());
        assertEquals(950, database.user.balance);

        // Unparsable text must also fall back to a default user named Player, not throw.
        Gdx.files.local("data/user.bin").writeString("not json at all {{{", false);
        assertTrue(database.loadUser());
        assertEquals("Player", database.user.name);
    }
}
