/*
 * Builds the home menu screen and reacts to its buttons, panels and event-bus messages. create
 * places every actor in world coordinates, and taps reach onButtonClick and onPanelOpened through
 * the ids given at build time. The scene is on the event bus only between show and hide, so
 * rewarded-video results reach it only while it is visible. Gold from the hourly gift or a
 * rewarded video goes through the same steps: add gold to the user, show the bonus popup, play a
 * sound, save the user, post a snapshot, then post an analytics event. The gift countdown is
 * computed from a time that RestClient hands to a listener, not from the device clock.
 */
package com.zalsabex.rummy.scene.home;

import static com.zalsabex.rummy.event.RedirectEvent.RedirectTo.PRIVACY_POLICY;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.RummyGame;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.AnalyticsEvent;
import com.zalsabex.rummy.event.AppRateEvent;
import com.zalsabex.rummy.event.GameAnalyticsEvent;
import com.zalsabex.rummy.event.GameAnalyticsEvent.GAEventAction;
import com.zalsabex.rummy.event.GameAnalyticsEvent.GAEventType;
import com.zalsabex.rummy.event.InitAdmostEvent;
import com.zalsabex.rummy.event.QuitAppEvent;
import com.zalsabex.rummy.event.RedirectEvent;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.event.SaveSnapshotEvent;
import com.zalsabex.rummy.event.ShowAdEvent;
import com.zalsabex.rummy.game.GameBots;
import com.zalsabex.rummy.game.GameDynamics;
import com.zalsabex.rummy.helper.DataHelper;
import com.zalsabex.rummy.scene.home.actor.BetSetPanel;
import com.zalsabex.rummy.scene.home.actor.BonusPopup;
import com.zalsabex.rummy.scene.home.actor.CenterPanel;
import com.zalsabex.rummy.scene.home.actor.CreditsPanel;
import com.zalsabex.rummy.scene.home.actor.GiftButton;
import com.zalsabex.rummy.scene.home.actor.GiftPanel;
import com.zalsabex.rummy.scene.home.actor.GoldButton;
import com.zalsabex.rummy.scene.home.actor.HelpPanel;
import com.zalsabex.rummy.scene.home.actor.OptionsPanel;
import com.zalsabex.rummy.scene.home.actor.PolicyPopup;
import com.zalsabex.rummy.scene.home.actor.ProfileButton;
import com.zalsabex.rummy.scene.home.actor.ProfilePanel;
import com.zalsabex.rummy.scene.home.actor.RewardedVideoPopup;
import com.zalsabex.rummy.scene.home.actor.StorePanel;
import com.zalsabex.rummy.scene.home.actor.TablesPanel;
import com.zalsabex.rummy.scene.home.actor.TitleButton;
import com.zalsabex.rummy.scene.home.actor.TopPanel;
import com.zalsabex.rummy.widget.MessagePopup;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.RestClient;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.squareup.otto.Subscribe;

/**
 * <p>
 * This game scene shows the main menu of the application. It holds the panels, buttons and
 * popups of the home screen and handles the hourly gift, rewarded videos and the privacy policy.
 * </p>
 */

public class HomeScene extends BaseScene implements PanelCallback, ClickCallback {

    /** The main object holds the entire game modules */
    public RummyGame rummyGame;

    /** hold references to use in the game */
    public TopPanel topPanel;
    public TitleButton titleButton;
    public OptionsPanel optionsPanel;
    public CenterPanel centerPanel;
    public TablesPanel tablesPanel;
    public BetSetPanel betSetPanel;
    public StorePanel storePanel;
    public MessagePopup watchEarnPopup;
    public RewardedVideoPopup rewardedVideoPopup;
    public BonusPopup bonusPopup;
    public HelpPanel helpPanel;
    public CreditsPanel creditsPanel;

    /** the profile and gift buttons and their pop-up panels */
    public ProfileButton profileButton ;
    public ProfilePanel profilePanel;
    public GoldButton goldButton;
    public GiftButton giftButton;
    public GiftPanel giftPanel;

    /**
     * Filled in create and read by the gift callback, so that callback must not run before create;
     * the isCreated check in checkGift(boolean, long) guards this.
     */
    private I18NBundle bundle;

    /** the name of the scene this one was opened from */
    String fromScene = "none";

    /**
     * HomeScene constructor
     */
    public HomeScene(BaseGame game, String parameter) {
        super(game);
        rummyGame = (RummyGame) game;
        // Must not be null, because show calls equalsIgnoreCase on it; the values "play" and
        // "splash" select what show does next.
        fromScene = parameter;
    }

    @Override
    public void create() {
        super.create();

        // load the image for the background
        setBackgroundImage(new Texture("image/home_bg.jpg"));

        // load the bundle of strings that are used by this scene
        bundle = asset.getBundle("strings");

        // the top panel and the title button
        topPanel = new TopPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0, worldHeight - 40f, worldWidth, 40f);
        // Centres the 220-unit-wide title horizontally and sets it against the top edge; with
        // worldWidth 800 it spans x 290 to 510, centred on 400.
        titleButton = new TitleButton.Builder()
                .with(this)
                .into(this)
                .bounds(worldWidth/2f - 110f, worldHeight - 68f, 220f, 68f);

        // the center panel in the middle of the screen
        centerPanel = new CenterPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0, worldHeight/2f - 50f, worldWidth, 100f);

        // the options panel
        optionsPanel = new OptionsPanel.Builder()
                .with(this)
                .into(this)
                .panelId("options")
                .bounds(0, 0, worldWidth, worldHeight)
                .startPosition(0, -viewport.getWorldHeight())
                .endPosition(0, 0)
                .callback(this);

        // the tables panel
        tablesPanel = new TablesPanel.Builder()
                .with(this)
                .into(this)
                .panelId("tables")
                .bounds(0, -worldHeight, worldWidth, worldHeight)
                .startPosition(0, -viewport.getWorldHeight())
                .endPosition(0, 0)
                .callback(this);

        // the bet set panel
        betSetPanel = new BetSetPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .build();

        // the store panel, its products are loaded once it is opened
        storePanel = new StorePanel.Builder()
                .with(this)
                .into(this)
                .panelId("store")
                .bounds(0, -worldHeight, worldWidth, worldHeight)
                .startPosition(0, -worldHeight)
                .endPosition(0, 0)
                .callback(this);

        // the profile view
        profilePanel = new ProfilePanel.Builder()
                .with(this)
                .into(this)
                .panelId("profile")
                .bounds(-1, -worldHeight,143, 170)
                .startPosition(-1, -worldHeight)
                .endPosition(-1, 30)
                .callback(this);

        // the gift view shows user gift information
        giftPanel = new GiftPanel.Builder()
                .with(this)
                .into(this)
                .panelId("gift")
                .bounds(worldWidth - 143, -worldHeight,143, 170)
                .startPosition(worldWidth - 143, -worldHeight)
                .endPosition(worldWidth - 143, 30)
                .callback(this);

        // the profile button at the left hand corner
        profileButton = new ProfileButton.Builder()
                .with(this)
                .into(this)
                .buttonId("profile")
                .user(database.user)
                .bounds(0, 0, 143, 110)
                .click(this);

        // the gold balance information display
        goldButton = new GoldButton.Builder()
                .with(this)
                .into(this)
                .buttonId("gold")
                .balance(database.user.balance)
                .bounds(148, 0, 184, 43)
                .click(this);

        // the gift button at the right hand corner
        giftButton = new GiftButton.Builder()
                .with(this)
                .into(this)
                .buttonId("gift")
                .gift(database.user.giftSender)
                .bounds(worldWidth - 143, 0, 143,110)
                .click(this);

        // the bonus popup
        bonusPopup = new BonusPopup.Builder()
                .with(this)
                .into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .build();

        // the rewarded video popup
        rewardedVideoPopup = new RewardedVideoPopup.Builder()
                .with(this)
                .into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .build();

        // the help panel
        helpPanel = new HelpPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .build();

        // the credits panel
        creditsPanel = new CreditsPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .build();


        // Posted only after every actor exists, so the analytics start event marks a fully built
        // home scene.
        EventBus.post(new GameAnalyticsEvent(GAEventType.Design, "Scene:Home:Start"));

    }

    @Override
    public void onButtonClick(String id) {
        // The ids match the buttonId values set in create. Any other id falls through the switch
        // and does nothing.
        switch (id) {
            case "profile":
                profilePanel.navigate();
                sound.playClick();
                break;
            case "gold":
                storePanel.navigate();
                sound.playClick();
                break;
            case "gift":
                // A pending gift is collected on the tap instead of opening the panel, and no
                // click sound plays because giveGiftBonus plays the bonus sound.
                if (!giveGiftBonus()) {
                    // The countdown text is refreshed only when the panel is not yet open, so
                    // tapping while it is open does not trigger a server request.
                    if (!giftPanel.isOpened()) {
                        checkGift();
                    }
                    giftPanel.navigate();
                    sound.playClick();
                }
                break;
        }
    }

    @Override
    public void onPanelOpened(String id) {
        // Only the store reacts, and its products are requested each time it finishes opening
        // rather than once in create.
        switch (id) {
            case "store":
                storePanel.loadProducts();
                break;
        }
    }

    /**
     * Required by PanelCallback; closing any panel needs no extra work here.
     */
    @Override
    public void onPanelClosed(String id) {
    }

    @Override
    public void show() {
        super.show();
        // Registration happens on every show and is undone in hide, so events posted while another
        // scene is active never reach this one.
        EventBus.register(this);
        // Both checks run on each show, so returning from another scene refreshes the gift state
        // and may prompt an app rating.
        checkGift();
        checkAppRate();
        // An ad is requested only when coming back from play with DataHelper.IsGameEnded false.
        // Coming from splash runs the privacy-policy flow instead. Any other origin does neither.
        if (fromScene.equalsIgnoreCase("play") && !DataHelper.IsGameEnded) {
            EventBus.post(new ShowAdEvent(100));
        } else if (fromScene.equalsIgnoreCase("splash")) {
            managePrivacyPolicy();
        }
    }

    @Override
    public void hide() {
        super.hide();
        EventBus.unregister(this);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void backPress() {
        // Back on the home screen posts a quit request rather than going to another scene.
        EventBus.post(new QuitAppEvent());
    }

    @Subscribe
    public void onRewardedAvailableEvent(RewardedAvailableEvent event) {
        // The popup appears only for a RESULT status that reports availability. Every other
        // status, including RESULT with no video, is only logged.
        if (event.checkStatus == RewardedAvailableEvent.CheckStatus.RESULT
                && event.isAvailable) {
            rewardedVideoPopup.show();
        } else {
            Gdx.app.debug("HomeScene", "rewarded not available");
        }
    }

    @Subscribe
    public void onRewardVideoEvent(RewardVideoEvent event) {
        // FAIL and COMPLETED are tested separately, and any other status changes nothing.
        if (event.status == RewardVideoEvent.RewardVideoStatus.FAIL) {
            // The failure popup is built once and then shown again on later failures.
            if (watchEarnPopup == null) {
                // Built on the first failure and kept in the field, so later failures reuse the
                // same popup.
                watchEarnPopup = new MessagePopup.Builder()
                        .with(this)
                        .into(this)
                        .textSize(16)
                        .isPermanent(true)
                        .build();
            }
            watchEarnPopup.showWithBundleKey("noRewardedVideo");
        }
        if (event.status == RewardVideoEvent.RewardVideoStatus.COMPLETED) {
            // The video popup is closed before the reward so that the bonus popup is not left
            // behind it.
            rewardedVideoPopup.close();
            giveVideoBonus();
        }
    }

    /**
     * Reached only from a COMPLETED video event. The amount comes from DataHelper rather than from
     * the user level, unlike the hourly gift.
     */
    private void giveVideoBonus() {
        long bonus = DataHelper.ClearVideoReward();
        database.user.incrementGolds(bonus);
        bonusPopup.show(bonus);
        sound.playBonus();
        // Saving follows the gold increment, so both the stored user and the snapshot built from
        // userEncryptedData carry the new balance.
        database.saveUser();

        EventBus.post(new SaveSnapshotEvent(database.userEncryptedData()));

        // send an event to Game Analytics
        EventBus.post(new GameAnalyticsEvent(GAEventType.Resource,
                GAEventAction.Source, "Gold", bonus, "RewardedVideo", "WatchEarn"));
    }


    private boolean giveGiftBonus() {
        // hasGift is set by checkGift(boolean, long). Clearing it and giftSender below lets each
        // gift be collected only once, and the amount grows or shrinks with the user level through
        // GameDynamics.getBonus.
        if (database.user.hasGift) {
            long bonus = GameDynamics.getBonus(database.user.level);
            database.user.incrementGolds(bonus);
            database.user.hasGift = false;
            database.user.giftSender = null;
            giftButton.setNoGift();
            bonusPopup.show(bonus);
            sound.playBonus();
            database.saveUser();

            EventBus.post(new SaveSnapshotEvent(database.userEncryptedData()));

            // send an event to Game Analytics
            EventBus.post(new GameAnalyticsEvent(GAEventType.Resource,
                    GAEventAction.Source, "Gold", bonus, "Bonus", "Hourly"));

            // True tells onButtonClick the tap was used up by collecting, so the gift panel stays
            // closed.
            return true;
        }
        return false;
    }

    private void checkGift(boolean connected, long now) {
        // The server time reaches this method through a listener, possibly after the scene is
        // destroyed or before create has built giftPanel and loaded bundle, so it returns early in
        // those states.
        if (isDestroyed() || !isCreated()) return;
        if (!connected) {
            giftPanel.setMessage(bundle.get("noConnectionForGift"));
        } else {
            long lastGiftTime = database.user.lastGiftTime;
            // time left until the next hourly gift
            long timeDiff = GameDynamics.BONUS_MILLIS - (now - lastGiftTime);
            if (timeDiff < 0) timeDiff = 0;

            // A lastGiftTime of -1 grants a gift at once whatever the difference. Storing now as
            // lastGiftTime restarts the countdown from the server time, not from when the gift is
            // collected.
            if (timeDiff == 0 || lastGiftTime == -1) {

                database.user.hasGift = true;
                database.user.lastGiftTime = now;

                // One generated bot becomes the gift sender shown on the button.
                database.user.giftSender = GameBots.generateBots(1, 1).get(0);

                giftButton.setGift(database.user.giftSender);
            } else if (database.user.hasGift) {
                giftButton.setGift(database.user.giftSender);
            }

            // All three parts come from the same timeDiff. On the call that grants a gift,
            // timeDiff may be 0, and that value is what gets formatted.
            giftPanel.setMessage(bundle.format("timeForDailyGift",
                    StringUtil.timePeriod(timeDiff, "hour"),
                    StringUtil.timePeriod(timeDiff, "min"),
                    StringUtil.timePeriod(timeDiff, "sec"))
            );
        }
    }

    private void checkGift() {
        // The countdown compares server time with the saved lastGiftTime, so changing the device
        // clock does not move it. The listener passes both the connection flag and the time to the
        // overload above.
        RestClient.getInstance().getCurrentTime(new RestClient.RestClientListener() {
            @Override
            public void onCurrentTime(boolean connected, long now) {
                checkGift(connected, now);
            }
        });

    }

    private void checkAppRate() {
        RestClient.getInstance().checkConnection(new RestClient.RestClientListener() {
            @Override
            public void onConnection(boolean connected) {
                // Same lifecycle guard as the gift callback, because this listener may also run
                // after the scene is gone.
                if (isDestroyed() || !isCreated()) return;
                if (connected) {
                    // A rating request is posted only when a connection is reported; with no
                    // connection nothing is posted.
                    EventBus.post(new AppRateEvent());
                }
            }
        });
    }

    public void managePrivacyPolicy() {
        // State -1 starts ads with false without asking, 0 shows the popup, and 1 starts ads with
        // true. Any other value posts nothing.
        int policyState = database.user.getPrivacyPolicyState();
        if (policyState == -1) {
            EventBus.post(new InitAdmostEvent(false));
        } else if (policyState == 0) {
            new PolicyPopup(this)
                    .into(this)
                    .withListener(new PolicyPopup.PolicyPopupListener() {
                        @Override
                        public void onAccept(PolicyPopup popup) {
                            // The choice is stored before ads are started with true, so the next
                            // launch from splash skips the popup through the state-1 branch.
                            database.user.acceptPrivacyPolicy();
                            EventBus.post(new InitAdmostEvent(true));
                            EventBus.post(new AnalyticsEvent("Policy", "Policy_Accept"));
                            EventBus.post(new GameAnalyticsEvent(GAEventType.Design,
                                    "Popup:PrivacyPolicy:Policy_Accept"));
                        }

                        @Override
                        public void onDeny(PolicyPopup popup) {
                            // Denying stores the choice and starts ads with false, the same flag
                            // as the -1 state.
                            database.user.denyPrivacyPolicy();
                            EventBus.post(new InitAdmostEvent(false));
                            EventBus.post(new AnalyticsEvent("Policy", "Policy_Deny"));
                            EventBus.post(new GameAnalyticsEvent(GAEventType.Design,
                                    "Popup:PrivacyPolicy:Policy_Deny"));
                        }

                        @Override
                        public void onLink(PolicyPopup popup, String link) {
                            // Opening the policy link only posts a redirect; it records no choice
                            // and starts no ads.
                            EventBus.post(new RedirectEvent(PRIVACY_POLICY));
                        }
                    }).show();
        } else if (policyState == 1) {
            EventBus.post(new InitAdmostEvent(true));
        }
    }
}
