/*
 * Drives AdSDK's static calls the way the game's script does, on an AppActivity that Robolectric
 * creates, and checks what reaches JS, which the bridge writes to the log under its tag. Each test
 * clears AdSDK's static state and builds a fresh activity, whose onCreate calls AdSDK.init. Time
 * moves only through the main looper: idle runs posted work and delayed callbacks, such as the 5 s
 * display, the 60 s banner refresh and the load retries. coolDown pushes lastShowTime back instead
 * of waiting out the 3 s cooldown.
 */
package com.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The jobs as the game's JS calls them, on AppActivity as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {
    /** How long the MAX stand-in's ads stay on screen when not closed early. */
    private static final long DISPLAY = 5000;
    /**
     * Arguments JS hears when a MAX ad that paid revenue closes: the 0.0015 that each display
     * pays, in USD.
     */
    private static final String REVENUE = "(\"0.00150000\",\"USD\")";
    private AppActivity activity;

    @Before
    public void start() {
        // These statics outlive a test, so clearing them makes each test start as the program
        // does.
        AdSDK.instance = null;
        AdSDK.lastShowTime = 0;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** What JS has heard so far. */
    private static List<String> js() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * Throws when JS has heard nothing yet, so call it only after a call that answers JS.
     */
    private static String lastJs() {
        List<String> heard = js();
        return heard.get(heard.size() - 1);
    }

    /**
     * Runs every main-looper task due within millis of fake time, delayed ones included; idle(0)
     * runs only what is already due, such as freshly posted work.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * null means no active network, which makes ad loads fail with "no network".
     */
    private void setNetwork(NetworkInfo network) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    private static boolean interstitialReady() {
        AdSDK.isInterstitialReady();
        return lastJs().equals("cc.am.getInterAdSuccess()");
    }

    /** JS asks whether each ad is ready, and hears that none is. */
    private static void assertJsHearsNoAdReady() {
        AdSDK.isInterstitialReady();
        AdSDK.isRewardedReady();
        // js() holds every message of the test, so this also proves that nothing else reached JS
        // before.
        assertEquals(List.of("cc.am.getInterAdFaild()", "cc.am.getRewardAdFaild()"), js());
    }

    /** Lets the 3 s cooldown that the last show started run out. */
    private static void coolDown() {
        AdSDK.lastShowTime -= 3001;
    }

    @Test
    public void startBindsTheAdsOnceAndLoadsThemWhenMaxIsReady() {
        assertSame(activity, AppActivity.instance);
        assertSame(activity, AdSDK.instance.appActivity);
        // A second activity's create calls AdSDK.init again, and the first binding must survive
        // it.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(activity, AdSDK.instance.appActivity);
        // Both answer success with no idling here, so the loading that init starts has already run
        // by the end of setup.
        AdSDK.isInterstitialReady();
        AdSDK.isRewardedReady();
        assertEquals(List.of("cc.am.getInterAdSuccess()", "cc.am.getRewardAdSuccess()"), js());
    }

    @Test
    public void scriptCallsBeforeMaxIsInitialisedFindNoAdReady() {
        AdSDK.instance = null;
        // No idling after init, so the posted MAX initialisation has not run and nothing is
        // loaded.
        AdSDK.init(activity);
        assertFalse(AdSDK.isBackgroundReady());
        AdSDK.showBackground();
        AdSDK.showInterstitial();
        AdSDK.showRewarded();
        // Only the two answers are heard, so none of the three show calls told JS anything.
        assertJsHearsNoAdReady();
    }

    @Test
    public void bannerIsBuiltOnceAtTheBottomAndHides() {
        FrameLayout frame = activity.getFrameLayOut();
        AdSDK.showBanner();
        // The banner's work is posted to the main thread, and idle(0) runs it.
        idle(0);
        AdSDK.showBanner();
        idle(0);
        // Two shows leave one child, so the banner's layout is built once and then reused.
        assertEquals(1, frame.getChildCount());
        LinearLayout layout = (LinearLayout) frame.getChildAt(0);
        // Masked so that horizontal gravity bits don't matter.
        assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        View banner = layout.getChildAt(0);
        assertTrue(banner instanceof AdView);
        // One message for two shows: JS hears about the single load, not about each show.
        assertEquals(List.of("cc.am.showBannerCallBack(\"0.00000\",\"null\")"), js());
        AdSDK.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerHidesBeforeItsFirstShowAndInTheGameThreadsOrderAndShowsAgain() throws Exception {
        AdSDK.hideBanner();
        idle(0);
        // Called from a thread other than main, as the game's thread would call it; the hide must
        // land after the show, which leaves the banner hidden.
        FutureTask<Void> game = new FutureTask<>(() -> { AdSDK.showBanner(); AdSDK.hideBanner(); }, null);
        new Thread(game).start();
        // Waits for the thread; the work it posted runs only in the idle below.
        game.get();
        idle(0);
        View banner = ((ViewGroup) activity.getFrameLayOut().getChildAt(0)).getChildAt(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AdSDK.showBanner();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerRefreshClosesThePreviousImpressionBeforeOpeningTheNext() {
        AdSDK.showBanner();
        idle(0);
        // The 60 s refresh reloads the banner, and the log shows the open impression closing
        // before the next one opens.
        idle(60000);
        assertEquals(2, js().size());
        assertEquals(List.of("AdBanner show: 0", "AdBanner onLoadSuccess", "AdBanner onOpen",
                "AdBanner onLoadSuccess", "AdBanner onClose", "AdBanner onOpen"), logs("===AdBase: "));
    }

    @Test
    public void bannerLoadFailureGoesToOnLoadFailed() {
        setNetwork(null);
        AdSDK.showBanner();
        idle(0);
        // A failed banner load tells JS nothing; only onLoadFailed records the message.
        assertTrue(js().isEmpty());
        assertTrue(logs("===AdBase: ").contains("AdBanner onLoadFailed: no network"));
    }

    @Test
    public void interstitialShowsTellsJsAndLoadsTheNext() {
        AdSDK.showInterstitial();
        idle(0);
        assertEquals(List.of("cc.am.showIntersAd()"), js());
        // The revenue reaches AppActivity as soon as the ad opens, not when it closes.
        assertEquals(List.of("onAdRevenuePaid: 0.0015"), logs("===AppActivity: "));
        // A second show while the first is on screen adds nothing to JS; the idle lets the first
        // run its 5 s and close.
        AdSDK.showInterstitial();
        idle(DISPLAY);
        assertEquals(List.of("cc.am.showIntersAd()", "cc.am.hideIntersAd" + REVENUE), js());
        // Closing the ad has loaded the next one.
        assertTrue(interstitialReady());
    }

    @Test
    public void backgroundIsRefusedWhileShowingAndInsideTheSharedCooldown() {
        assertTrue(AdSDK.isBackgroundReady());
        // A background show reaches JS as the interstitial's show message.
        AdSDK.showBackground();
        idle(0);
        assertEquals(List.of("cc.am.showIntersAd()"), js());
        coolDown();
        // The cooldown is over, but the ad is still on screen, so it is still refused.
        assertFalse(AdSDK.isBackgroundReady());
        idle(DISPLAY);
        assertTrue(AdSDK.isBackgroundReady());

        AdSDK.showRewarded();
        // The rewarded show restarts the shared cooldown, so background is refused at once.
        assertFalse(AdSDK.isBackgroundReady());
        AdSDK.showBackground();
        idle(0);
        // Still only one showIntersAd, so the refused background show did nothing.
        assertEquals(1, js().stream().filter("cc.am.showIntersAd()"::equals).count());
        coolDown();
        // Background is ready again once that cooldown passes, although the rewarded ad that
        // opened at the idle above is still on screen.
        assertTrue(AdSDK.isBackgroundReady());
    }

    @Test
    public void readinessAnswersFailWhileTheAdsAreShowing() {
        AdSDK.showInterstitial();
        AdSDK.showRewarded();
        // No idling, yet both answers fail: an ad stops counting as ready as soon as it is asked
        // to show, before it opens.
        assertJsHearsNoAdReady();
    }

    @Test
    public void rewardedSucceedsOnlyWhenWatchedToTheEnd() {
        AdSDK.showRewarded();
        idle(DISPLAY);
        assertEquals(List.of("cc.am.showRewardAdSuccess" + REVENUE), js());

        AdSDK.showRewarded();
        idle(0);
        // A show while the ad is on screen adds nothing, as the single failure message below
        // proves.
        AdSDK.showRewarded();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The newest view in the content is the ad's placeholder; tapping it closes the ad early.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Idling past the original end proves that the cancelled completion never fires.
        idle(DISPLAY);
        assertEquals(List.of("cc.am.showRewardAdSuccess" + REVENUE, "cc.am.showRewardAdFaild" + REVENUE), js());
    }

    @Test
    public void rewardedDisplayFailureTellsJsItFailed() {
        // A finishing activity cannot show the ad, so the display fails, and JS hears the failure
        // with zero revenue.
        activity.finish();
        AdSDK.showRewarded();
        idle(0);
        assertEquals(List.of("cc.am.showRewardAdFaild(\"0.00000\",\"USD\")"), js());
    }

    @Test
    public void containerAdShowsInTheFrameLayoutAndLoadsTheNext() throws Exception {
        // admobOP is private, so the test reads it from the bound instance by reflection.
        java.lang.reflect.Field field = AdSDK.class.getDeclaredField("admobOP");
        field.setAccessible(true);
        AdBase admobOP = (AdBase) field.get(AdSDK.instance);
        FrameLayout frame = activity.getFrameLayOut();
        admobOP.show(0);
        idle(0);
        assertEquals(1, frame.getChildCount());
        assertEquals(List.of("cc.am.showIntersAd()"), js());
        idle(DISPLAY);
        // The placeholder is gone from the frame after its 5 s, and JS hears the close with no
        // revenue.
        assertEquals(0, frame.getChildCount());
        assertEquals(List.of("cc.am.showIntersAd()", "cc.am.hideIntersAd()"), js());
        assertTrue(admobOP.isReady());
    }

    @Test
    public void loadFailuresRetryAfterGrowingDelaysThatALoadResets() {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        setNetwork(null);
        AdSDK.showInterstitial();
        idle(DISPLAY);
        idle(2000);
        setNetwork(network);
        idle(3999);
        // The network came back 2000 ms after the failed load, yet the ad is ready only at 6000
        // ms: the delay grew after a retry that still found no network.
        assertFalse(interstitialReady());
        idle(1);
        assertTrue(interstitialReady());

        setNetwork(null);
        AdSDK.showInterstitial();
        idle(DISPLAY);
        setNetwork(network);
        // After a load succeeded, a fresh failure retries 2000 ms later, so the delay started
        // over.
        idle(1999);
        assertFalse(interstitialReady());
        idle(1);
        assertTrue(interstitialReady());
    }
}
