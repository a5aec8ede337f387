/*
 * Keeps a static, filtered list of other apps and shows it as a tappable list, with an optional
 * banner below it. SetMoreAppsData has to run before onCreate, or the list has no rows. onCreate
 * builds the row names from entries in order, and a tap reads entries at the same position, so
 * rows and entries match by index. The banner is left out when AppUsesBanner is false, when
 * MainActivity.ADS_OFF is set or when the stored adsDisabled preference is true.
 */
package com.dalnotec.funlabapp.MoreApps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalnotec.funlabapp.MainActivity;
import com.dalnotec.funlabapp.R;
import com.dalnotec.funlabapp.Util.AdUtil;
import com.dalnotec.funlabapp.Util.AppUtil;
import com.dalnotec.funlabapp.Util.StoreUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the other apps of the catalog by name; a tap opens that app's page in the store that the
 * app came from. The catalog is {"apps": [{"name": ..., "package": ...}, ...]}.
 */
public class MoreAppsActivity extends Activity {

    /**
     * Shared by every instance of the screen; SetMoreAppsData replaces the whole list rather than
     * editing it.
     */
    public static List<JSONObject> entries = new ArrayList<JSONObject>();
    public static boolean AppUsesBanner = true;

    public static void SetMoreAppsData(Context context, JSONObject data) {
        List<JSONObject> others = new ArrayList<JSONObject>();
        JSONArray apps = data.optJSONArray("apps");
        // A missing "apps" key, or one that is not an array, leaves the list empty, so the screen
        // shows no rows.
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            // Skips items that are not JSON objects, and the entry whose package is this app's
            // own.
            if (app != null && !AppUtil.GetPackageName(context).equals(app.optString("package"))) {
                others.add(app);
            }
        }
        // The field is assigned only once filtering has finished.
        entries = others;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        List<String> names = new ArrayList<String>();
        for (JSONObject entry : entries) names.add(entry.optString("name"));

        ListView list = (ListView) findViewById(R.id.moreAppsList);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes entries directly, because the names were added from entries
                // in the same order.
                String packageName = entries.get(position).optString("package");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StoreUtil.GetStoreUrl(packageName))));
            }
        });

        RelativeLayout bannerAdLayout = (RelativeLayout) findViewById(R.id.bannerAdLayout);
        ProgressBar bannerSpinner = (ProgressBar) findViewById(R.id.bannerSpinner);
        boolean adsDisabled = MainActivity.ADS_OFF
                || getSharedPreferences(AppUtil.GetPackageName(this), Context.MODE_PRIVATE).getBoolean("adsDisabled", false);
        // GONE rather than INVISIBLE, so the hidden banner area takes no space. A provider that
        // matches neither id adds no banner and leaves the spinner as it is.
        if (!AppUsesBanner || adsDisabled) {
            bannerAdLayout.setVisibility(View.GONE);
        } else if (AdUtil.GetBannerAdProvider(this).equals(AdUtil.AMAZON_ID)) {
            AdUtil.AddAmazonBanner(this, bannerAdLayout, bannerSpinner);
        } else if (AdUtil.GetBannerAdProvider(this).equals(AdUtil.ADMOB_ID)) {
            AdUtil.AddAdmobBanner(this, bannerAdLayout, bannerSpinner);
        }
    }
}
