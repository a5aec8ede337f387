/*
 * Hosts the libGDX game in a fragment and lays an Android overlay over it: buttons, an info label,
 * banner and interstitial ads, a rewarded video that turns ads off, a one-time rate dialog and a
 * more-apps catalog. onCreate checks for OpenGL ES 2.0 before it adds the game, counts launches
 * and schedules an inactivity alarm 72 hours ahead. When the game reports that it has loaded,
 * through the listener callback OnLoaded, the ads and overlay are set up on the UI thread. The
 * flags showInterstitialAfterLoading and readyToShowAd tie the launch interstitial to the
 * full-screen loader, which is hidden once that ad closes or fails, or the activity pauses first.
 * The ad opt-out, launch count, rate-dialog and hint flags all live in one SharedPreferences file
 * named after the package.
 */
package com.dalnotec.funlabapp;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.graphics.Color;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.dalnotec.funlabapp.LiveWallpaper.LiveWallpaperService;
import com.dalnotec.funlabapp.MoreApps.MoreAppsActivity;
import com.dalnotec.funlabapp.Util.AdUtil;
import com.dalnotec.funlabapp.Util.AppUtil;
import com.dalnotec.funlabapp.Util.StoreUtil;
import com.dalnotec.funlabapp.Util.ViewUtil;
import com.dalnotec.main.MainApp;
import com.dalnotec.rateme.RateMeDialog;
import com.dalnotec.tooltips.ToolTip;
import com.dalnotec.tooltips.ToolTipRelativeLayout;
import com.dalnotec.tooltips.ToolTipView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lantern.Lantern;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.json.JSONObject;

/**
 * Activity that acts both as the libGDX fragment host (Callbacks) and as the game's listener,
 * receiving load, press, wallpaper, flashlight and screen-size requests from FunLabApp.
 */
public class MainActivity extends FragmentActivity implements AndroidFragmentApplication.Callbacks, FunLabApp.FunLabGameListener
{

    /**
     * Assigned only when checkGL20 succeeds in onCreate; the button handlers, OnLoaded and the ad
     * callbacks all reach the running game through gameFragment.funLabApp.
     */
    public GameFragment gameFragment;

    //UI
    private RelativeLayout root;
    /**
     * Covers the screen while a launch interstitial may still appear; it is hidden by SetupAds,
     * OnInterstitialClosed, OnInterstitialLoadFailed or onPause, whichever applies first.
     */
    private RelativeLayout fullscreenLoader;
    /**
     * Container for the banner view; hidden when the game has no banner or when ads are turned
     * off.
     */
    private RelativeLayout bannerAdLayout;
    /**
     * Anchored to the parent's bottom edge whenever the banner area is removed, so it takes the
     * space the banner would have used.
     */
    private LinearLayout buttonBar;

    private Button moreAppsButton;
    private Button settingsButton;
    private Button removeAdsButton;

    /**
     * Shown only when the current game reports at least one special button; a press forwards index
     * 0 to the game.
     */
    private Button specialButton0;

    /**
     * Shows the game's info text in the game's colour, or is made invisible when the game has no
     * text.
     */
    private TextView infoLabel;
    private ProgressBar bannerSpinner;
    private ToolTipRelativeLayout tooltipLayout;
    /**
     * Hint that points at the remove-ads button, built once in OnInterstitialClosed.
     */
    private ToolTip removeAdstoolTip;
    private ToolTipView removeAdsTooltipView;
    /**
     * Used to remove the hint tooltip 5000 ms after it appears.
     */
    private Handler removeAdsTooltipDelayHandler = new Handler();

    //ADs
    public static boolean ADS_OFF = false;
    /**
     * Read from preferences in SetupAds and set to false after a rewarded video pays out; every
     * load and show method checks it first.
     */
    private boolean adsEnabled = true;
    private com.amazon.device.ads.InterstitialAd amazonInterstitialAd;
    private AdLayout amazonBannerView;
    /**
     * Set just before MoreAppsActivity is started and cleared on every onResume, so only the
     * resume that follows a more-apps visit can open the rate dialog.
     */
    private boolean returnedFromMoreApps = false;
    /**
     * Set once an interstitial has loaded while the activity was waiting to show it; onPause then
     * no longer treats a pause as the user leaving during loading.
     */
    private boolean readyToShowAd = false;
    /**
     * True while the launch interstitial should be shown as soon as it loads; cleared when it is
     * shown, fails to load, or the activity pauses or is destroyed first.
     */
    private boolean showInterstitialAfterLoading;

    private InterstitialAd admobInterstitialAd;
    private AdView admobBannerView;
    private RewardedVideoAd admobRewardedVideoAd;

    public static String StoreId = "GooglePlay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Store detection runs before anything else in onCreate.
        StoreUtil.CheckAvailableStores(this);

        // Fabric is started before the first TrackAction, because TrackAction logs through
        // Answers.
        Fabric.with(this, new Crashlytics());

        TrackAction("appLaunched");

        setContentView(R.layout.activity_main);

        // The game fragment is created only if the device has an EGL config that can render OpenGL
        // ES 2.0; it receives the app id as a fragment argument.
        if (checkGL20()) {
            Bundle args = new Bundle();
            args.putString("appId", AppUtil.GetAppId(this));

            gameFragment = new GameFragment();
            gameFragment.setArguments(args);

            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // Puts the game into the gdxContainer view, replacing any fragment that is already
            // there.
            trans.replace(R.id.gdxContainer, gameFragment);
            trans.commit();

        } else {
            // Without ES 2.0 the game is never added: the loading text is changed, the spinner is
            // removed and a dialog that can't be cancelled is shown; its "ok" button has no
            // listener, so it only dismisses the dialog.
            TrackAction("opengl2NotAvailable");


            TextView loadingText = (TextView) findViewById(R.id.loadingText);
            ProgressBar loadingSpinner = (ProgressBar) findViewById(R.id.loadingSpinner);
            loadingText.setText("device not supported..");
            loadingSpinner.setVisibility(View.GONE);

            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("This application requires OpenGL ES 2.0")
                    .setCancelable(false)
                    .setPositiveButton("ok", null)
                    .show();
        }


        // Adds one to the stored launch count each time onCreate runs; onResume needs a count
        // above 1 before it offers a rating.
        IncreaseTimesLaunchedSP();

        // flashlight
        Lantern.getInstance().init(this);


        //UI elements
        root = (RelativeLayout) findViewById(R.id.root);

        moreAppsButton = (Button) findViewById(R.id.moreapps_button);
        removeAdsButton = (Button) findViewById(R.id.remove_ads_button);
        settingsButton = (Button) findViewById(R.id.settings_button);
        specialButton0 = (Button) findViewById(R.id.specialButton0);

        fullscreenLoader = (RelativeLayout) findViewById(R.id.fullscreenLoader);
        bannerAdLayout = (RelativeLayout) findViewById(R.id.bannerAdLayout);

        infoLabel = (TextView) findViewById(R.id.infoLabel);
        buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
        bannerSpinner = (ProgressBar) findViewById(R.id.bannerSpinner);

        tooltipLayout = (ToolTipRelativeLayout) findViewById(R.id.tooltipLayout);


        // Clears any visible hint tooltip first, so the hint doesn't stay over the rewarded video
        // that follows.
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tooltipLayout.removeAllViews();

                TrackAction("removeAdsClicked");
                ShowRewardedVideo();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackAction("settingsClicked");
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackAction("moreAppsClicked");
                ShowMoreApps();
            }
        });

        specialButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackAction("specialClicked0");
                // Forwards index 0 to the game; this button is the only special button wired here.
                gameFragment.funLabApp.currentApp.OnSpecialButtonPressed(0);
            }
        });

        // Runs on every launch, so each start cancels shown notifications and pushes the
        // inactivity alarm 72 hours past now.
        ScheduleLocalPushNotification();

        // A launch from the inactivity notification carries the boolean extra "inactivity";
        // getBoolean returns false when the extra is absent, so an ordinary launch is not counted.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Boolean inactivity = extras.getBoolean("inactivity");
            if (inactivity) {
                TrackAction("launchedByInactivityNotification");
            }
        }

    }


    /**
     * Initialises the default EGL display and asks for configs with at least 4 bits each of red,
     * green and blue and the ES2 renderable bit (4 is EGL_OPENGL_ES2_BIT, which EGL10 doesn't
     * define); up to 10 configs are fetched, the display is terminated, and the result is whether
     * at least one config matched.
     */
    protected boolean checkGL20() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int EGL_OPENGL_ES2_BIT = 4;
        int[] configAttribs =
                {
                        EGL10.EGL_RED_SIZE, 4,
                        EGL10.EGL_GREEN_SIZE, 4,
                        EGL10.EGL_BLUE_SIZE, 4,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };

        EGLConfig[] configs = new EGLConfig[10];
        int[] num_config = new int[1];
        egl.eglChooseConfig(display, configAttribs, configs, 10, num_config);
        egl.eglTerminate(display);
        return num_config[0] > 0;
    }

    /**
     * setIntent replaces the stored intent so later getIntent calls see the new one; the extra is
     * then checked the same way as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Boolean inactivity = extras.getBoolean("inactivity");
            if (inactivity) {
                TrackAction("launchedByInactivityNotification");
            }
        }
    }

    /**
     * Notifications already shown are cleared, and unless the stored int
     * "receivedInactivityNotification" is 1, the alarm is set again. The broadcast PendingIntent
     * uses request code 100 and FLAG_UPDATE_CURRENT, so each call matches the same PendingIntent;
     * cancelling it before setting a new time leaves only one pending alarm. For example, a launch
     * on Monday at 10:00 sets it for Thursday at 10:00, and a relaunch on Tuesday at 09:00 moves
     * it to Friday at 09:00.
     */
    private void ScheduleLocalPushNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        boolean receivedInactivityNotification = false;
        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        if (sharedPref.getInt("receivedInactivityNotification", 0) == 1) receivedInactivityNotification = true;

        if (!receivedInactivityNotification) {

            String CHANNEL_ID = "inactivity";
            // Notification channels exist only from Android O on; the "inactivity" channel id must
            // match the one used when the notification is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Inactivity";
                String description = "A message which is send after 3 days of inactivity";

                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                mChannel.setDescription(description);
                mChannel.enableLights(true);
                mChannel.setLightColor(android.graphics.Color.RED);
                mChannel.enableVibration(true);

                notificationManager.createNotificationChannel(mChannel);

            }


            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            notificationIntent.addCategory("android.intent.category.DEFAULT");
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                alarmManager.cancel(broadcast);

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.HOUR, 72);
                long futureInMillis = cal.getTimeInMillis();

                // The alarm call depends on the API level: setAlarmClock on Lollipop and later,
                // setExact on KitKat, and plain set before that, all at the same wall-clock time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(futureInMillis, broadcast);
                    alarmManager.setAlarmClock(info, broadcast);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Called by the game once it has loaded; the work is posted to the UI thread because it
     * changes views.
     */
    @Override
    public void OnLoaded() {
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              SetupAds();
                              // The more-apps button stays hidden until LoadMoreAppsData gets a
                              // catalog with at least one entry.
                              moreAppsButton.setVisibility(View.INVISIBLE);

                              if (gameFragment.funLabApp.currentApp.HasMoreApps()) {
                                  LoadMoreAppsData();
                              }

                              if(gameFragment.funLabApp.GetInfoText() != null) {
                                  infoLabel.setText(gameFragment.funLabApp.GetInfoText());
                                  Color c = gameFragment.funLabApp.GetInfoTextColor();
                                  // libGDX colour channels run from 0 to 1 and are scaled to 0 to
                                  // 255 and truncated; alpha is dropped. For example r=1, g=0.5,
                                  // b=0 gives 255, 127, 0 and the string "#ff7f00".
                                  String hex = String.format("#%02x%02x%02x", (int) (255 * c.r), (int) (255 * c.g), (int) (255 * c.b));
                                  infoLabel.setTextColor(android.graphics.Color.parseColor(hex));
                              }
                              else{
                                  infoLabel.setVisibility(View.INVISIBLE);
                              }


                              if (gameFragment.funLabApp.currentApp.NumSpecialButtons() > 0) {
                                  specialButton0.setVisibility(View.VISIBLE);

                                  // The first button text doubles as a string-resource name, with
                                  // spaces turned into underscores. If no such resource exists,
                                  // getIdentifier returns 0, getString throws, and the raw text is
                                  // kept. So "Change Color" is shown from the resource
                                  // Change_Color if it exists, and as "Change Color" otherwise.
                                  String specialText = gameFragment.funLabApp.currentApp.SpecialButtonTexts().get(0);
                                  String alternativeText = specialText;
                                  try {
                                      alternativeText = getResources().getString(getResId(specialText, "string"));
                                  } catch (Exception e) {

                                  }
                                  specialButton0.setText(alternativeText);

                              } else {
                                  // With no special button, the label gets new full-width params
                                  // with 16dp side margins and a 32dp top margin; the new params
                                  // replace the old ones, so any layout rules set before are
                                  // dropped.
                                  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                  lp.setMargins(ViewUtil.convertDpToPixel(16, MainActivity.this), ViewUtil.convertDpToPixel(32, MainActivity.this), ViewUtil.convertDpToPixel(16, MainActivity.this), 0);
                                  infoLabel.setLayoutParams(lp);

                              }
                          }
                      }
        );

    }

    @Override
    public void OnPressStart() {

    }

    @Override
    public void OnPressEnd() {
        TrackAction("mainClicked");

    }

    @Override
    public void OnSetAsWallpaperPressed() {
        TrackAction("useAsWallpaperClicked");

        try {
            Intent intent = new Intent(
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName componentName = new ComponentName(this,
                    LiveWallpaperService.class);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    componentName);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            Toast.makeText(this, "Error setting wallpaper",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the screen diagonal in inches, rounded to one decimal. Width and height are turned
     * into inches through each axis's dpi and combined by Pythagoras. For example, 1080x1920
     * pixels at 400 dpi on both axes gives 2.7 and 4.8 inches, sqrt(7.29 + 23.04) ≈ 5.507, which
     * rounds to 5.5.
     */
    @Override
    public double GetScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.round((Math.sqrt(x + y)) * 10.0) / 10.0;
    }

    @Override
    public void exit() {

    }

    @Override
    public void onPause() {
        // If the activity pauses while still waiting for the launch interstitial and none has
        // loaded, the wait is abandoned: the game is told that the loading screen is gone and the
        // loader is hidden, so the ad won't appear later.
        if (!readyToShowAd && showInterstitialAfterLoading) {
            gameFragment.funLabApp.OnLoadingScreenHidden(true);
            showInterstitialAfterLoading = false;
            fullscreenLoader.setVisibility(View.GONE);
        }
        // The AdMob banner and rewarded video follow the activity lifecycle: they are paused here,
        // resumed in onResume and destroyed in onDestroy.
        if (admobBannerView != null) admobBannerView.pause();
        if (admobRewardedVideoAd != null) admobRewardedVideoAd.pause(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        if (admobBannerView != null) admobBannerView.resume();
        if (admobRewardedVideoAd != null) admobRewardedVideoAd.resume(this);

        // A screen view is logged on every resume, which includes the first one after onCreate.
        TrackScreenView();

        //if first rating dialog has not been shown
        if (returnedFromMoreApps &&
                !GetRateDialogDisplayed() &&
                GetTimesLaunchedSP() > 1) {
            // The rating dialog appears at most once, since the flag is saved right after it is
            // shown. It needs a return from the more-apps screen and a stored launch count of at
            // least 2.
            ShowRateMeDialog();
            SetRateDialogDisplayed();
        }

        returnedFromMoreApps = false;
    }

    @Override
    public void onDestroy() {
        if (admobBannerView != null) admobBannerView.destroy();
        if (admobRewardedVideoAd != null) admobRewardedVideoAd.destroy(this);

        if (amazonBannerView != null) {
            amazonBannerView.destroy();
        }
        // Cleared so that an ad load completing after destruction won't try to show an
        // interstitial.
        showInterstitialAfterLoading = false;

        super.onDestroy();
    }


    @Override
    public void SetFlashLight(boolean on) {
        // Both directions go through the Lantern singleton initialised in onCreate.
        if (on) Lantern.getInstance().turnOnFlashlight(this);
        else Lantern.getInstance().turnOffFlashlight(this);

    }

    // Advertisement
    private void SetupAds() {

        adsEnabled = !GetAdsDisabledSP();

        if (!adsEnabled || !gameFragment.funLabApp.currentApp.HasLaunchInterstitial()) {
            fullscreenLoader.setVisibility(View.GONE);
            gameFragment.funLabApp.OnLoadingScreenHidden(true);
        }

        //if ads were disabled, remove them from the layout
        if (!adsEnabled) {
            RemoveAdsFromLayout();
        } else {

            // Arms the automatic show for the launch interstitial; it is disarmed a few lines
            // below if the game has no launch interstitial.
            showInterstitialAfterLoading = true;

            if (AdUtil.UsesAmazonAds(this)) {
                AdRegistration.setAppKey(AdUtil.GetAmazonAdsAppId(this));
            }

            if (AdUtil.UsesAdmob(this)) {
                MobileAds.initialize(this, getResources().getString(R.string.admobAppId));
            }

            // The banner provider comes from AdUtil, and the returned view is kept so it can be
            // paused, resumed and destroyed. For the Amazon banner the spinner is hidden at once,
            // while the AdMob path hands the spinner to AdUtil.
            if (gameFragment.funLabApp.currentApp.HasBanner()) {
                if (AdUtil.GetBannerAdProvider(this).equals(AdUtil.AMAZON_ID)) {
                    amazonBannerView = AdUtil.AddAmazonBanner(this, bannerAdLayout, bannerSpinner);
                    bannerSpinner.setVisibility(View.GONE);
                } else if (AdUtil.GetBannerAdProvider(this).equals(AdUtil.APPODEAL_ID)) {
                } else if (AdUtil.GetBannerAdProvider(this).equals(AdUtil.ADMOB_ID)) {
                    admobBannerView = AdUtil.AddAdmobBanner(this, bannerAdLayout, bannerSpinner);
                }
            } else {
                //game does not have a banner ad, so remove banner
                MoreAppsActivity.AppUsesBanner = false;

                bannerAdLayout.setVisibility(View.GONE);
                bannerSpinner.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonBar.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                buttonBar.setLayoutParams(params);
            }

            //without a launch interstitial, don't show the interstitial as soon as it has loaded
            if (!gameFragment.funLabApp.currentApp.HasLaunchInterstitial()) {
                showInterstitialAfterLoading = false;
            }

            // An interstitial is loaded even without a launch interstitial; in that case it loads
            // but is not shown automatically, because the flag is off.
            LoadInterstitial();

            // Kept invisible until a rewarded video has loaded, because the button starts that
            // video.
            removeAdsButton.setVisibility(View.INVISIBLE);
            if (gameFragment.funLabApp.currentApp.HasRewardedVideos()) {
                LoadRewardedVideo();
            }
        }
    }


    /**
     * Hides the remove-ads button and the banner area and moves the button bar to the bottom. It
     * is used both at startup when ads are off and right after a rewarded video pays out.
     */
    private void RemoveAdsFromLayout() {
        removeAdsButton.setVisibility(View.INVISIBLE);
        bannerAdLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonBar.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonBar.setLayoutParams(params);

        if (AdUtil.GetBannerAdProvider(this).equals(AdUtil.APPODEAL_ID)) {
        }
    }

    /**
     * Creates and loads an interstitial from the configured provider. Both the Amazon path (5000
     * ms timeout) and the AdMob path send loaded, failed and dismissed events to the same
     * handlers, and a loaded ad is shown only while showInterstitialAfterLoading is set.
     */
    private void LoadInterstitial() {

        if (adsEnabled) {
            if (AdUtil.GetInterstitialAdProvider(this).equals(AdUtil.AMAZON_ID)) {
                amazonInterstitialAd = new com.amazon.device.ads.InterstitialAd(this);
                amazonInterstitialAd.setTimeout(5000);
                amazonInterstitialAd.setListener(new DefaultAdListener() {

                    @Override
                    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {

                        //when an interstitial ad has loaded , check if the App wants us to display it
                        if (showInterstitialAfterLoading) {
                            readyToShowAd = true;
                            ShowInterstitial();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(final Ad ad, final AdError error) {
                        OnInterstitialLoadFailed();
                    }

                    @Override
                    public void onAdDismissed(final Ad ad) {
                        OnInterstitialClosed();
                    }
                });
                amazonInterstitialAd.loadAd();

            } else if (AdUtil.GetInterstitialAdProvider(this).equals(AdUtil.APPODEAL_ID)) {

            } else if (AdUtil.GetInterstitialAdProvider(this).equals(AdUtil.ADMOB_ID)) {
                admobInterstitialAd = new InterstitialAd(this);
                admobInterstitialAd.setAdUnitId(getResources().getString(R.string.admobInterstitialId));
                admobInterstitialAd.loadAd(AdUtil.GetAdMobAdRequest());


                admobInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        OnInterstitialClosed();
                    }

                    @Override
                    public void onAdLoaded() {
                        //when an interstitial ad has loaded , check if the App wants us to display it
                        if (showInterstitialAfterLoading) {
                            readyToShowAd = true;
                            ShowInterstitial();
                        }
                    }


                    @Override
                    public void onAdFailedToLoad(int error) {
                        OnInterstitialLoadFailed();
                    }

                    @Override
                    public void onAdClicked() {
                        TrackAction("interstitialClicked");
                    }
                });

            }
        }
    }

    /**
     * Clears showInterstitialAfterLoading before showing, so a later load or failure event won't
     * act on the launch interstitial again. The ad is shown only if the provider reports it as
     * ready; otherwise the attempt is just logged.
     */
    private void ShowInterstitial() {

        if (adsEnabled) {
            showInterstitialAfterLoading = false;

            if (AdUtil.GetInterstitialAdProvider(this).equals(AdUtil.AMAZON_ID)) {
                if (amazonInterstitialAd != null) {
                    if (amazonInterstitialAd.isReady()) {
                        amazonInterstitialAd.showAd();
                    } else {
                        Log.d("Ads", "The interstitial wasn't loaded yet.");
                    }
                }
            } else if (AdUtil.GetInterstitialAdProvider(this).equals(AdUtil.APPODEAL_ID)) {

            } else if (AdUtil.GetInterstitialAdProvider(this).equals(AdUtil.ADMOB_ID)) {

                if (admobInterstitialAd != null) {
                    if (admobInterstitialAd.isLoaded()) {
                        admobInterstitialAd.show();
                    } else {
                        Log.d("Ads", "The interstitial wasn't loaded yet.");
                    }
                }
            }

        }
    }

    /**
     * Ends the loading phase for the game and the loader. It then shows the remove-ads hint, but
     * only when ads are on, the remove-ads button is visible (a rewarded video has loaded and the
     * game wants the button) and the hint has never been shown before.
     */
    private void OnInterstitialClosed() {
        gameFragment.funLabApp.OnLoadingScreenHidden(true);
        fullscreenLoader.setVisibility(View.GONE);


        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        boolean didDisplayRemoveAdHint = sharedPref.getBoolean("didDisplayRemoveAdHint", false);

        if (adsEnabled && removeAdsButton.getVisibility() == View.VISIBLE && !didDisplayRemoveAdHint)
        {

            // The flag is saved before the tooltip appears, so the hint shows at most once while
            // this preference is kept.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("didDisplayRemoveAdHint", true);
            editor.apply();

            removeAdstoolTip =
                    new ToolTip()
                            .withText(getResources().getString(R.string.remove_ads_hint))
                            .withColor(android.graphics.Color.RED)
                            .withTextColor(android.graphics.Color.WHITE)
                            .withShadow()
                            .withAnimationType(ToolTip.AnimationType.FROM_TOP);

            removeAdsTooltipView = tooltipLayout.showToolTipForView(removeAdstoolTip, findViewById(R.id.remove_ads_button));
            // Tapping the hint is logged both as a hint click and as a remove-ads click, then
            // plays the rewarded video, just as the button does.
            removeAdsTooltipView.setOnToolTipViewClickedListener(new ToolTipView.OnToolTipViewClickedListener() {
                @Override
                public void onToolTipViewClicked(ToolTipView toolTipView) {
                    TrackAction("removeAdsHintClicked");
                    TrackAction("removeAdsClicked");
                    ShowRewardedVideo();
                }
            });


            // After 5000 ms every view in tooltipLayout is removed, not only this hint.
            removeAdsTooltipDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tooltipLayout.removeAllViews();
                }
            }, 5000);

        }
    }

    /**
     * Acts only while the launch interstitial is still awaited; failures of interstitials that
     * were not meant for auto-show leave the screen as it is.
     */
    private void OnInterstitialLoadFailed() {
        if (showInterstitialAfterLoading) {
            gameFragment.funLabApp.OnLoadingScreenHidden(true);
            showInterstitialAfterLoading = false;
            fullscreenLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the remove-ads button, then loads a rewarded video through the AdMob singleton
     * instance. The button comes back only after a video loads and only if the game wants a main
     * rewarded-video button; closing a video loads the next one, installing a fresh listener each
     * time.
     */
    private void LoadRewardedVideo() {
        if (adsEnabled) {
            removeAdsButton.setVisibility(View.INVISIBLE);
            if (AdUtil.GetRewardedVideoAdProvider(this).equals(AdUtil.AMAZON_ID)) {

            } else if (AdUtil.GetRewardedVideoAdProvider(this).equals(AdUtil.APPODEAL_ID)) {

            } else if (AdUtil.GetRewardedVideoAdProvider(this).equals(AdUtil.ADMOB_ID)) {
                admobRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                admobRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        Log.i("TEST", "onAdLoaded: " + admobRewardedVideoAd.getMediationAdapterClassName());
                        if (gameFragment.funLabApp.currentApp.HasMainRewardedVideoButton())
                            removeAdsButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        Log.d("Ads", "open");
                        removeAdsButton.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        Log.d("Ads", "started");
                        removeAdsButton.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        Log.d("Ads", "closed");
                        LoadRewardedVideo();
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // The reward callback is the only point where watching a video turns ads
                        // off.
                        Log.d("Ads", "rewarded" + rewardItem.toString());
                        OnRewardedVideoReward();
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        TrackAction("rewardedVideoClicked");
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {

                    }
                });

                admobRewardedVideoAd.loadAd(getResources().getString(R.string.admobRewardedVideoId), AdUtil.GetAdMobAdRequest());

            }
        }
    }

    /**
     * Turns ads off for the rest of this session through adsEnabled and for later launches through
     * the stored "adsDisabled" flag, which SetupAds reads next time.
     */
    private void OnRewardedVideoReward() {

        Toast.makeText(this, "Ads Disabled!", Toast.LENGTH_SHORT).show();

        //track
        TrackAction("removeAdsSuccessful");
        adsEnabled = false;
        SaveDisableAdsSP();
        RemoveAdsFromLayout();
    }

    /**
     * Plays the rewarded video only if one is loaded; otherwise the tap is only logged.
     */
    private void ShowRewardedVideo() {
        if (adsEnabled) {
            if (AdUtil.GetRewardedVideoAdProvider(this).equals(AdUtil.AMAZON_ID)) {
            } else if (AdUtil.GetRewardedVideoAdProvider(this).equals(AdUtil.APPODEAL_ID)) {
            } else if (AdUtil.GetRewardedVideoAdProvider(this).equals(AdUtil.ADMOB_ID)) {

                if (admobRewardedVideoAd != null && admobRewardedVideoAd.isLoaded()) {
                    admobRewardedVideoAd.show();
                } else {
                    Log.d("Ads", "The rewarded video wasn't loaded yet.");
                }
            }
        }
    }

    /**
     * The static ADS_OFF switch takes priority; otherwise the stored flag is used, defaulting to
     * ads on.
     */
    private boolean GetAdsDisabledSP() {
        if (ADS_OFF) return ADS_OFF;
        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("adsDisabled", false);
    }

    private void SaveDisableAdsSP() {
        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("adsDisabled", true);
        editor.apply();
    }


    /**
     * Returns 0 before the first launch has been counted.
     */
    private int GetTimesLaunchedSP() {
        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        return sharedPref.getInt("timesLaunched", 0);
    }

    private void IncreaseTimesLaunchedSP() {
        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        int times = sharedPref.getInt("timesLaunched", 0);

        //increase number
        times++;

        //save number
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("timesLaunched", times);
        editor.apply();
    }

    private boolean GetRateDialogDisplayed() {
        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("rateDialogDisplayed", false);
    }

    private void SetRateDialogDisplayed() {
        SharedPreferences sharedPref = getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("rateDialogDisplayed", true);
        editor.apply();
    }

    /**
     * Builds the rating dialog in the app's dialog colours, with email feedback and the round
     * launcher icon and without a share button. It is shown through the platform fragment manager,
     * not the support one.
     */
    private void ShowRateMeDialog() {

        TrackAction("rateDialogOpened");

        RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                .setHeaderBackgroundColor(getResources().getColor(R.color.dialog_primary))
                .setBodyBackgroundColor(getResources().getColor(R.color.dialog_primary_light))
                .setBodyTextColor(getResources().getColor(R.color.dialog_text_foreground))
                .enableFeedbackByEmail(getResources().getString(R.string.rateme__email))
                .showAppIcon(R.mipmap.ic_launcher_round)
                .setShowShareButton(false)
                .setRateButtonBackgroundColor(getResources().getColor(R.color.dialog_primary))
                .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.dialog_primary_dark));

        RateMeDialog dialog = builder.build();

        dialog.show(getFragmentManager(), "custom-dialog");

    }


    //MoreApps

    private void LoadMoreAppsData() {
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The current time in milliseconds is added as a query value, so each request URL differs
        // and a cache keyed by URL can't answer it.
        String url = "https://apps-catalog.example/catalog/moreapps.json?ms=" + Calendar.getInstance().getTimeInMillis();

        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("MoreApps", "Loaded!");

                // The catalog is stored in MoreAppsActivity's static data only when the game wants
                // the more-apps button, and the button appears only if the parsed catalog has at
                // least one entry. On an error the button stays invisible.
                if (gameFragment.funLabApp.currentApp.HasMainMoreAppsButton()) {
                    MoreAppsActivity.SetMoreAppsData(MainActivity.this, response);

                    if (MoreAppsActivity.entries.size() > 0)
                        moreAppsButton.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("MoreApps", "Failed to load");

            }
        });
        // A new Volley queue is created on each call to this method.
        queue.add(jsObjRequest);

    }

    /**
     * The flag is set before the activity starts, so the onResume that follows the user's return
     * can open the rate dialog.
     */
    private void ShowMoreApps() {
        returnedFromMoreApps = true;
        Intent intent = new Intent(this, MoreAppsActivity.class);
        startActivity(intent);
    }

    /**
     * Logs the "Main" screen both to Answers and to the MainApp application tracker; the cast
     * expects the application class to be MainApp.
     */
    private void TrackScreenView() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Main")
                .putContentId(AppUtil.GetPackageName(this)));

        MainApp app = (MainApp) getApplication();
        app.trackScreenView("Main");
    }

    /**
     * Sends the same event name to Answers and to MainApp, tagged with the package name.
     */
    private void TrackAction(String action) {
        Answers.getInstance().logCustom(new CustomEvent(action).putCustomAttribute("ContentId", AppUtil.GetPackageName(this)));
        MainApp app = (MainApp) getApplication();
        app.trackEvent(action, AppUtil.GetPackageName(this));
    }

    /**
     * Spaces become underscores before the lookup. getIdentifier returns 0 when no resource of
     * that type has the name, and -1 comes back only when the lookup throws, for example on a null
     * name.
     */
    public int getResId(String pVariableName, String pResourcename) {
        try {
            return getResources().getIdentifier(pVariableName.replace(' ', '_'), pResourcename, getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
