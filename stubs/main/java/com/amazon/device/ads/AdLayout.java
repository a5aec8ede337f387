// Stand-in for Amazon Mobile Ads (not served here): called members only, no network.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for Amazon Mobile Ads' banner: a placeholder view with a word. */
public class AdLayout extends TextView implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Context context) {
        super(context);
        setText("Amazon banner");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 171, 64));
        setTextColor(Color.BLACK);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        AdRegistration.deliverLoad(this, listener, null);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
