/*
 * Picks an ad service for each kind of ad from the store id in MainActivity.StoreId, and builds
 * banner views for either service. Banners and interstitials both come from GetStoreAdProvider, so
 * they always agree. Rewarded videos always use AdMob, which makes UsesAdmob true in every case.
 * Until StoreUtil.CheckAvailableStores sets StoreId, any value other than the Amazon constant
 * selects AdMob. Both Add*Banner methods put the ad view, filling and centred, into the given
 * layout, start its load and hide the spinner once an ad has loaded.
 */
package com.dalnotec.funlabapp.Util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.dalnotec.funlabapp.MainActivity;
import com.dalnotec.funlabapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Which ad service serves banners, interstitials and rewarded videos: Amazon's in apps that came
 * from Amazon's store, AdMob's otherwise. Rewarded videos only exist for AdMob.
 */
public class AdUtil {

    public static final String AMAZON_ID = "amazon";
    public static final String APPODEAL_ID = "appodeal";
    public static final String ADMOB_ID = "admob";

    private static String GetStoreAdProvider() {
        // Calling equals on the constant means a null StoreId falls through to AdMob instead of
        // throwing.
        return StoreUtil.AMAZON.equals(MainActivity.StoreId) ? AMAZON_ID : ADMOB_ID;
    }

    public static String GetBannerAdProvider(Context context) {
        return GetStoreAdProvider();
    }

    public static String GetInterstitialAdProvider(Context context) {
        return GetStoreAdProvider();
    }

    public static String GetRewardedVideoAdProvider(Context context) {
        return ADMOB_ID;
    }

    public static boolean UsesAmazonAds(Context context) {
        return GetBannerAdProvider(context).equals(AMAZON_ID) || GetInterstitialAdProvider(context).equals(AMAZON_ID);
    }

    public static boolean UsesAdmob(Context context) {
        return GetBannerAdProvider(context).equals(ADMOB_ID) || GetInterstitialAdProvider(context).equals(ADMOB_ID)
                || GetRewardedVideoAdProvider(context).equals(ADMOB_ID);
    }

    public static String GetAmazonAdsAppId(Context context) {
        return context.getString(R.string.amazonAppKey);
    }

    public static AdRequest GetAdMobAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The spinner is final so the listener can reach it. If no ad ever loads, the spinner stays
     * visible.
     */
    public static AdView AddAdmobBanner(Activity activity, RelativeLayout bannerAdLayout, final ProgressBar bannerSpinner) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admobBannerId));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerSpinner.setVisibility(View.GONE);
            }
        });
        // The layout params come from BannerLayoutParams, which both banner kinds share.
        bannerAdLayout.addView(adView, BannerLayoutParams());
        adView.loadAd(GetAdMobAdRequest());
        return adView;
    }

    public static AdLayout AddAmazonBanner(Activity activity, RelativeLayout bannerAdLayout, final ProgressBar bannerSpinner) {
        AdLayout adLayout = new AdLayout(activity);
        adLayout.setListener(new DefaultAdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                bannerSpinner.setVisibility(View.GONE);
            }
        });
        bannerAdLayout.addView(adLayout, BannerLayoutParams());
        adLayout.loadAd();
        return adLayout;
    }

    private static RelativeLayout.LayoutParams BannerLayoutParams() {
        // MATCH_PARENT both ways fills the banner area; CENTER_IN_PARENT only has an effect when
        // the ad view ends up smaller than that area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }
}
