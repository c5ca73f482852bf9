/*
 * Opens fixed web and store pages from the given activity. Each method builds an ACTION_VIEW
 * intent for a constant address and starts it. Any exception from startActivity, such as having no
 * app that can handle the link, is caught and printed, so a failed open never reaches the caller.
 */
package com.zalsabex.rummy.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RedirectModule {

    private static final String FACEBOOK_PAGE = "https://www.facebook.com/examplegamepage";
    private static final String SNG_WEB_PAGE = "http://www.studio.example";
    /**
     * Developer id appended to the store's developer listing query in openSngGames.
     */
    private static final String SNG_PLAY_STORE_ID = "YOUR_PLAY_STORE_DEVELOPER_ID";
    /**
     * Package name appended to the store's app details query in openGamePage.
     */
    private static final String GAME_APP_PACKAGE = "com.zalsabex.okey";
    private static final String PRIVACY_POLICY_PAGE = "https://www.studio.example/privacy";

    public void openFacebookPage(Activity activity) {

        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE));
        // The broad catch covers every failure to start the viewer; the caller gets no signal that
        // the page did not open.
        try {
            activity.startActivity(facebookIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSngPage(Activity activity) {

        Intent pageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SNG_WEB_PAGE));
        try {
            activity.startActivity(pageIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSngGames(Activity activity) {

        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + SNG_PLAY_STORE_ID));
        try {
            activity.startActivity(storeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPrivacyPolicy(Activity activity) {

        Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_PAGE));
        try {
            activity.startActivity(policyIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGamePage(Activity activity) {

        // Builds the store details address by concatenating the package name, so the constant must
        // be a bare package id.
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + GAME_APP_PACKAGE));
        try {
            activity.startActivity(storeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
