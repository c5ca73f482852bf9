/*
 * Sets up the AdMost SDK with a GDPR consent flag and keeps two AdMostInterstitial placements, a
 * plain interstitial and a rewarded video, loading in the background. initAdMost must run first,
 * because it assigns both placement fields that the show and availability methods use. The show
 * methods display an ad only when it is already loaded. If an ad is idle and unloaded they only
 * start a load, so the caller has to ask again later. Rewarded video failures and completions
 * reach the game through EventBus.postToGdx, tagged with the purpose given to the most recent
 * showRewardedVideo call.
 */
package com.zalsabex.rummy.module;

import admost.sdk.AdMostInterstitial;
import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;
import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;
import android.util.Log;

import com.zalsabex.rummy.R;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.support.common.EventBus;

import java.util.Random;

public class AdMostModule {

    /**
     * Rewarded video placement, null until initAdMost runs. Its listener reloads it after a
     * dismiss or a completion.
     */
    private AdMostInterstitial AD_VIDEO;
    private AdMostInterstitial AD_INTERSTITIAL;
    /**
     * Supplies the roll that showInterstitial compares against its chance percentage.
     */
    private final Random random = new Random();

    /**
     * Purpose name echoed back in every rewarded video event, overwritten by each
     * showRewardedVideo call. It must match a RewardVideoPurpose constant name, because the
     * callbacks convert it with valueOf, which throws IllegalArgumentException for any other
     * string.
     */
    private String rewardedVideoPurpose = RewardVideoEvent.RewardVideoPurpose.NONE.name();

    public void initAdMost(Activity activity, boolean userConsent) {

        AdMostConfiguration.Builder builder = new AdMostConfiguration.Builder(activity, activity.getString(R.string.admost_app_id));
        // GDPR handling is always on; only the consent value comes from the caller.
        builder.setSubjectToGDPR(true);
        builder.setUserConsent(userConsent);
        AdMost.getInstance().init(builder.build());

        createInterstitial(activity);
        createRewardedVideo(activity);
        // Starts the first load of both placements, so ads can be ready before the first show
        // request.
        AD_INTERSTITIAL.refreshAd(false);
        AD_VIDEO.refreshAd(false);

        Log.d("AdMost", "Init with user's consent: " + userConsent);

    }

    public void testAdMost() {
        String[] testIds = {"YOUR_ADMOST_APP_ID",
                "YOUR_ADMOST_APP_ID"};
        AdMost.getInstance().startTestSuite(testIds);
    }

    public void destroyAdMost() {

        // The null checks let destroy run even if initAdMost never created the placements.
        if (AD_INTERSTITIAL != null) AD_INTERSTITIAL.destroy();
        if (AD_VIDEO != null) AD_VIDEO.destroy();

    }

    private void createInterstitial(Activity activity) {
        AD_INTERSTITIAL = new AdMostInterstitial(activity, activity.getString(R.string.admost_zone_id_interstitial), new AdMostAdListener() {
            @Override
            public void onReady(String adapterName, int instanceId) {
                Log.d("Interstitial", "LOADED: " + adapterName + ", " + instanceId);
            }

            @Override
            public void onFail(int instanceId) {
                Log.d("Interstitial", "FAILED: " + instanceId);
            }

            @Override
            public void onClicked(String adapterName) {
            }

            @Override
            public void onShown(String adapterName) {
                Log.d("Interstitial", "SHOW: " + adapterName);
            }

            @Override
            public void onDismiss(String adapterName) {

                Log.d("Interstitial", "DISMISSED");
                // Reloads after each dismissal so the next showInterstitial call can find a loaded
                // ad.
                AD_INTERSTITIAL.refreshAd(false);

            }

            @Override
            public void onStatusChanged(int running) {
            }

            @Override
            public void onComplete(String adapterName) {
            }
        });
    }

    private void createRewardedVideo(Activity activity) {
        AD_VIDEO = new AdMostInterstitial(activity, activity.getString(R.string.admost_zone_id_rewardedvideo), new AdMostAdListener() {
            @Override
            public void onReady(String adapterName, int instanceId) {
                Log.d("Interstitial", "LOADED: " + adapterName + ", " + instanceId);
            }

            @Override
            public void onFail(int instanceId) {
                Log.d("RewardedVideo", "FAILED: " + instanceId);

                // A failed load or show is reported as FAIL, together with the purpose stored when
                // the video was last requested.
                RewardVideoEvent event = new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.FAIL, RewardVideoEvent.RewardVideoPurpose.valueOf(rewardedVideoPurpose));
                EventBus.postToGdx(event);

            }

            @Override
            public void onClicked(String adapterName) {
            }

            @Override
            public void onShown(String adapterName) {
                Log.d("RewardedVideo", "SHOW: " + adapterName);
            }

            @Override
            public void onDismiss(String adapterName) {
                Log.d("RewardedVideo", "DISMISSED");
                // A dismissal only reloads and posts no event, so the game hears nothing when the
                // video closes without completing.
                AD_VIDEO.refreshAd(false);
            }

            @Override
            public void onStatusChanged(int running) {
            }

            @Override
            public void onComplete(String adapterName) {
                Log.d("RewardedVideo", "COMPLETED");
                // Completion is the only path that posts COMPLETED; the reload that follows
                // prepares the next video.
                RewardVideoEvent event = new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.COMPLETED, RewardVideoEvent.RewardVideoPurpose.valueOf(rewardedVideoPurpose));
                EventBus.postToGdx(event);

                AD_VIDEO.refreshAd(false);
            }
        });
    }

    @Deprecated
    public void requestRewardedVideo() {

        // Requests a load only when the video is idle, so a load already in progress is not
        // restarted.
        if (!AD_VIDEO.isLoaded() && !AD_VIDEO.isLoading()) {
            AD_VIDEO.refreshAd(false);
        }
    }

    public void showInterstitial(int chance) {
        if (AD_INTERSTITIAL == null) {
            Log.d("sInterstitial", "NULL");
            return;
        }

        // An idle, unloaded ad gets a load request and nothing is shown. An ad that is still
        // loading is left alone; both cases return early.
        if (!AD_INTERSTITIAL.isLoaded() && !AD_INTERSTITIAL.isLoading()) {
            Log.d("sInterstitial", "NOT LOADED");
            AD_INTERSTITIAL.refreshAd(false);
            return;
        } else if (!AD_INTERSTITIAL.isLoaded() && AD_INTERSTITIAL.isLoading()) {
            // do nothing
            return;
        }

        // chance is a percentage. With chance 30, minChance is 70, and 30 of the 100 values from
        // nextInt(100) (70 to 99) show the ad. Chance 0 never shows and 100 always shows.
        int minChance = 100 - chance;
        if (random.nextInt(100) >= minChance) {
            AD_INTERSTITIAL.show();
        }
    }

    public void showRewardedVideo(String purpose) {
        // The purpose is stored before the load check, so if the load started below fails, the
        // FAIL event carries this purpose.
        this.rewardedVideoPurpose = purpose;
        if (!AD_VIDEO.isLoaded() && !AD_VIDEO.isLoading()) {
            Log.d("sRewardedVideo", "NOT LOADED");
            AD_VIDEO.refreshAd(false);
            return;
        } else if (!AD_VIDEO.isLoaded() && AD_VIDEO.isLoading()) {
            // do nothing
            return;
        }
        AD_VIDEO.show();

    }

    /**
     * Returns true only for a loaded video. Otherwise it starts a load when none is running, so
     * repeated polling eventually reports availability.
     */
    public boolean isRewardedVideoAvailable() {
        if (AD_VIDEO.isLoaded())
            return true;
        else {
            if (!AD_VIDEO.isLoading()) {
                AD_VIDEO.refreshAd(false);
            }
        }

        return false;
    }
}
