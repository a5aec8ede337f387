/*
 * Robolectric tests of MainActivity's ad flow. They cover the launch interstitial holding the
 * full-screen loader, the banner, the remove-ads rewarded video and its hint, and the store-based
 * choice between AdMob and Amazon ads. Time moves forward by idling the main looper for set
 * numbers of milliseconds, and the MobileAds load and view periods decide how far. Tests that
 * change static switches, such as MobileAds.failLoads or MainActivity.ADS_OFF, reset them in
 * finally; otherwise the change would carry into later tests in the same process.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.amazon.device.ads.AdLayout;
import com.dalnotec.tooltips.ToolTipView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  /**
   * Moves the main looper's clock forward by ms and runs every task due by then.
   */
  private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

  private static int loader() { return activity.findViewById(R.id.fullscreenLoader).getVisibility(); }

  /**
   * Reads the game's private appInitialized flag by reflection. The tests expect it to become true
   * at the moment the loader goes away.
   */
  private static boolean gameSeesNoLoader() { return (Boolean) field(activity.gameFragment.funLabApp, "appInitialized"); }

  private static View banner() {
    ViewGroup area = activity.findViewById(R.id.bannerAdLayout);
    // The newest child of the banner area, which is where AddAdmobBanner and AddAmazonBanner
    // append their views.
    return area.getChildAt(area.getChildCount() - 1);
  }

  private static boolean buttonBarAtTheBottom() {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.buttonBar).getLayoutParams();
    // A rule that is set holds a nonzero value, and a rule never set reads 0.
    return params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0;
  }

  @Test public void theLoaderWaitsForTheLaunchInterstitialThenTheBannerShows() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(View.VISIBLE, loader());
    // After one load period the interstitial has been requested, but the loader stays until the ad
    // is closed.
    idle(MobileAds.LOAD_MILLIS);
    assertTrue(logged("MobileAds", "interstitial"));
    assertEquals("shown, not yet closed", View.VISIBLE, loader());
    assertFalse(gameSeesNoLoader());
    idle(MobileAds.VIEW_MILLIS);
    assertEquals(View.GONE, loader());
    assertTrue(gameSeesNoLoader());
    assertTrue(banner() instanceof AdView);
    assertEquals(View.GONE, activity.findViewById(R.id.bannerSpinner).getVisibility());
  }

  @Test public void aFailedInterstitialHidesTheLoaderToo() {
    // Set before the activity is built, so the launch interstitial's load fails.
    MobileAds.failLoads = true;
    try {
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      idle(MobileAds.LOAD_MILLIS);
      assertEquals(View.GONE, loader());
      assertTrue(gameSeesNoLoader());
      assertEquals(View.INVISIBLE, activity.findViewById(R.id.remove_ads_button).getVisibility());
    } finally {
      MobileAds.failLoads = false;
    }
  }

  @Test public void appsWithoutBannerOrLaunchInterstitialPutTheButtonBarAtTheBottomAndHideTheLoaderAtOnce() {
    // Both app ids are expected to hide the banner area and pin the button bar to the bottom right
    // away.
    launch("balloons");
    assertEquals(View.GONE, loader());
    assertEquals("no rewarded videos", View.INVISIBLE, activity.findViewById(R.id.remove_ads_button).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.bannerAdLayout).getVisibility());
    assertTrue(buttonBarAtTheBottom());
    launch("drums");
    assertEquals(View.GONE, activity.findViewById(R.id.bannerAdLayout).getVisibility());
    assertTrue(buttonBarAtTheBottom());
  }

  @Test public void removeAdsPlaysTheVideoAndTurnsAdsOffForGood() {
    launch(null);
    View removeAds = activity.findViewById(R.id.remove_ads_button);
    assertEquals(View.VISIBLE, removeAds.getVisibility());
    removeAds.performClick();
    idle(0);
    assertEquals("the video plays", View.INVISIBLE, removeAds.getVisibility());
    // No toast yet, because the reward arrives only after the video's full view period.
    assertNull(ShadowToast.getTextOfLatestToast());
    run(MobileAds.VIEW_MILLIS + 100);
    assertEquals("Ads Disabled!", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, activity.findViewById(R.id.bannerAdLayout).getVisibility());
    assertTrue(buttonBarAtTheBottom());
    assertEquals(View.INVISIBLE, removeAds.getVisibility());

    // The second launch in this test reads the stored preference, so no interstitial is requested
    // and no AdView is added.
    launch(null);
    assertEquals("no loader wait", View.GONE, loader());
    idle(MobileAds.VIEW_MILLIS);
    assertEquals(View.GONE, activity.findViewById(R.id.bannerAdLayout).getVisibility());
    assertFalse(banner() instanceof AdView);
    assertFalse(logged("MobileAds", "interstitial"));
  }

  @Test public void adsOffTurnsAdsOffWithoutThePreference() {
    MainActivity.ADS_OFF = true;
    try {
      launch(null);
      assertEquals(View.GONE, loader());
      assertEquals(View.GONE, activity.findViewById(R.id.bannerAdLayout).getVisibility());
      // ADS_OFF must not write adsDisabled, so that turning the switch back off brings ads back.
      assertFalse(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).contains("adsDisabled"));
    } finally {
      MainActivity.ADS_OFF = false;
    }
  }

  @Test public void theRemoveAdsHintShowsOncePerInstallAndItsTapStartsTheVideo() {
    launch(null);
    run(MobileAds.VIEW_MILLIS);
    ViewGroup tooltips = activity.findViewById(R.id.tooltipLayout);
    assertEquals(1, tooltips.getChildCount());
    ToolTipView hint = (ToolTipView) tooltips.getChildAt(0);
    assertEquals(activity.getString(R.string.remove_ads_hint), hint.getText().toString());
    int[] button = new int[2], tip = new int[2];
    activity.findViewById(R.id.remove_ads_button).getLocationInWindow(button);
    hint.getLocationInWindow(tip);
    // The button's window y equals the tip's top plus its height, meaning the bubble sits directly
    // above the button.
    assertEquals("it points at the button from above", button[1], tip[1] + hint.getHeight());
    hint.performClick();
    idle(0);
    assertTrue(logged("Tracking", "removeAdsHintClicked"));
    assertTrue(logged("Ads", "open"));
    // Five seconds after the tap, the hint has been removed from the tooltip layer.
    idle(5000);
    assertEquals(0, tooltips.getChildCount());

    // The hint was already shown once in this install, so the layer stays empty on relaunch.
    launch(null);
    run(MobileAds.VIEW_MILLIS);
    assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tooltipLayout)).getChildCount());
  }

  @Test public void appsFromAmazonsStoreShowAmazonAds() {
    // The package manager reports the installer that StoreUtil.CheckAvailableStores maps to the
    // Amazon store id.
    RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.dalnotec.funlabapp", "com.amazon.venezia");
    launch(null);
    assertEquals("Amazon", MainActivity.StoreId);
    assertTrue(banner() instanceof AdLayout);
    run(MobileAds.VIEW_MILLIS);
    assertTrue(logged("AmazonAds", "interstitial shown"));
    assertEquals(View.GONE, loader());
  }
}
