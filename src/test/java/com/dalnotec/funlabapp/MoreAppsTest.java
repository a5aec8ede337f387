/*
 * Exercises the More Apps flow under Robolectric against a CatalogServer serving the file named by
 * the catalog.file property, which each test that needs it stops in finally. Tests wait for the
 * main screen's More Apps button, follow the started intents into MoreAppsActivity and the store,
 * and check the rate-me dialog that appears on returning to the main screen. Other cases check an
 * empty or unreachable catalog and an app without a banner.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.dalnotec.funlabapp.MoreApps.MoreAppsActivity;
import com.dalnotec.funlabapp.stubs.CatalogServer;
import com.dalnotec.rateme.RateMeDialog;
import com.google.android.gms.ads.AdView;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More Apps against the catalog stand-in (the build's hosts file and trust store point the app's address at it). */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
  /**
   * Read once when the class loads; if catalog.file is unset, Paths.get(null) throws
   * NullPointerException.
   */
  private static final Path CATALOG = Paths.get(System.getProperty("catalog.file"));

  /**
   * Polls up to 200 times, running 50 ms each (about 10 s of run time), then asserts once more so
   * that a timeout fails the test.
   */
  private static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) run(50);
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Looked up on each call, so it follows whatever activity Host holds after the latest launch.
   */
  private static View moreAppsButton() { return activity.findViewById(R.id.moreapps_button); }

  /** Launches, opens More Apps once the catalog is in, and comes back to the main screen. */
  private static void visitMoreApps() {
    launch(null);
    waitFor(() -> moreAppsButton().getVisibility() == View.VISIBLE);
    moreAppsButton().performClick();
    // No MoreAppsActivity is built; the main activity is cycled as it would be on returning from
    // that screen.
    controller.pause().stop().restart().start().resume();
    run(100);
  }

  /**
   * Null when no fragment with that tag is in the platform fragment manager.
   */
  private static RateMeDialog rateMeDialog() { return (RateMeDialog) activity.getFragmentManager().findFragmentByTag("custom-dialog"); }

  @Test public void theButtonListsTheOtherAppsAndATapOpensTheStorePage() throws Exception {
    CatalogServer server = CatalogServer.start(CATALOG);
    try {
      launch(null);
      waitFor(() -> moreAppsButton().getVisibility() == View.VISIBLE);
      moreAppsButton().performClick();
      Intent screen = shadowOf(activity).getNextStartedActivity();
      assertEquals(MoreAppsActivity.class.getName(), screen.getComponent().getClassName());
      // Built from the captured intent so that the screen sees what the main activity put in it.
      MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class, screen).setup().get();
      ListView list = moreApps.findViewById(R.id.moreAppsList);
      assertEquals(2, list.getAdapter().getCount());
      assertEquals("Air Horn", list.getAdapter().getItem(0));
      // Clicks position 1, the second of the two entries in the catalog file.
      list.performItemClick(null, 1, 1);
      Intent store = shadowOf(moreApps).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, store.getAction());
      assertEquals("https://play.google.com/store/apps/details?id=com.fireworkslab.city.newyork", store.getDataString());
      ViewGroup banner = moreApps.findViewById(R.id.bannerAdLayout);
      assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
    } finally {
      server.stop();
    }
  }

  @Test public void comingBackFromTheSecondLaunchOnShowsTheRateMeDialogOnce() throws Exception {
    CatalogServer server = CatalogServer.start(CATALOG);
    try {
      visitMoreApps();
      // The first visit shows no dialog; the second, below, does.
      assertNull("not on the first launch", rateMeDialog());
      visitMoreApps();
      RateMeDialog dialog = rateMeDialog();
      assertTrue(dialog.getDialog().isShowing());
      View view = dialog.getView();
      assertEquals(activity.getString(R.string.app_name), ((TextView) view.findViewById(R.id.rateme_app_name)).getText().toString());
      assertEquals(View.GONE, view.findViewById(R.id.rateme_share).getVisibility());
      view.findViewById(R.id.rateme_feedback).performClick();
      Intent mail = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_SENDTO, mail.getAction());
      assertEquals("mailto:" + activity.getString(R.string.rateme__email), mail.getDataString());
      // Running the looper lets the dialog go away after the feedback tap; the lookup must then
      // find nothing.
      run(100);
      assertNull(rateMeDialog());

      moreAppsButton().performClick();
      controller.pause().stop().restart().start().resume();
      run(100);
      assertNull("only once", rateMeDialog());
    } finally {
      server.stop();
    }
  }

  @Test public void rateOpensTheAppsStorePage() {
    launch(null);
    RateMeDialog dialog = new RateMeDialog.Builder(activity.getPackageName(), "FunLab").setShowShareButton(false).build();
    dialog.show(activity.getFragmentManager(), "custom-dialog");
    // show() commits a fragment transaction that runs on a later looper turn, so the dialog's view
    // exists only after run.
    run(50);
    dialog.getView().findViewById(R.id.rateme_rate).performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
  }

  @Test public void anEmptyOrUnreachableCatalogKeepsTheButtonHidden() throws Exception {
    Path empty = Files.createTempFile("catalog", ".json");
    // A catalog with an empty apps list: the button must stay hidden even after a successful load.
    Files.writeString(empty, "{\"apps\": []}");
    CatalogServer server = CatalogServer.start(empty);
    try {
      launch(null);
      waitFor(() -> logged("MoreApps", "Loaded!"));
      assertEquals(View.INVISIBLE, moreAppsButton().getVisibility());
    } finally {
      server.stop();
    }
    // The server is stopped by now, so this launch cannot reach the catalog and logs a failure.
    launch(null);
    waitFor(() -> logged("MoreApps", "Failed to load"));
    assertEquals(View.INVISIBLE, moreAppsButton().getVisibility());
  }

  @Test public void anAppWithoutBannerHasNoneOnTheMoreAppsScreen() {
    launch("drums");
    // Built without an intent, straight after launching the drums app.
    MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    assertEquals(View.GONE, moreApps.findViewById(R.id.bannerAdLayout).getVisibility());
  }
}
