/*
 * Builds a rate-me dialog from a Bundle of options. The Builder fills the Bundle and onCreateView
 * reads it back through getArguments. onCreateView applies the colours and texts, then wires the
 * Rate, feedback, share and close buttons; each button dismisses the dialog after its action. Rate
 * and share both use the URL from StoreUtil.GetStoreUrl, so they follow MainActivity.StoreId as it
 * stands when the view is created. The options travel as fragment arguments, so they survive the
 * fragment being recreated.
 */
package com.dalnotec.rateme;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotec.funlabapp.R;
import com.dalnotec.funlabapp.Util.StoreUtil;

/**
 * Asks the user to rate the app: a header with the app's icon and name, a short request, a Rate
 * button that opens the app's store page, feedback by e-mail, an optional share button and a way
 * to close it. Made with its Builder.
 */
public class RateMeDialog extends DialogFragment {

    public static class Builder {
        /**
         * Keys written here must match the ones onCreateView reads. An option never set reads back
         * as 0 for ints and null for strings.
         */
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("packageName", packageName);
            args.putString("appName", appName);
            // Share is on by default, so only setShowShareButton(false) hides it.
            args.putBoolean("showShareButton", true);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("headerBackgroundColor", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("bodyBackgroundColor", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("bodyTextColor", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("feedbackEmail", email);
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            args.putInt("iconResId", iconResId);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean("showShareButton", show);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rateButtonBackgroundColor", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("rateButtonPressedBackgroundColor", color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            // The dialog reads its options only later, in onCreateView, through getArguments.
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the layout's own header is the top of the dialog; theme 0 keeps the
        // default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.rateme_dialog, container, false);

        // A colour the Builder never set reads as 0, which is fully transparent.
        view.findViewById(R.id.rateme_header).setBackgroundColor(args.getInt("headerBackgroundColor"));
        view.findViewById(R.id.rateme_body).setBackgroundColor(args.getInt("bodyBackgroundColor"));
        ((ImageView) view.findViewById(R.id.rateme_icon)).setImageResource(args.getInt("iconResId"));
        ((TextView) view.findViewById(R.id.rateme_app_name)).setText(args.getString("appName"));

        Button feedback = (Button) view.findViewById(R.id.rateme_feedback);
        Button share = (Button) view.findViewById(R.id.rateme_share);
        Button close = (Button) view.findViewById(R.id.rateme_close);
        // The message and the three lower buttons share the body text colour; the Rate button
        // keeps its own text colour.
        for (TextView text : new TextView[]{(TextView) view.findViewById(R.id.rateme_message), feedback, share, close}) {
            text.setTextColor(args.getInt("bodyTextColor"));
        }

        // A StateListDrawable uses the first entry whose states match. The pressed entry must
        // therefore come before the empty state set, which matches every state.
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("rateButtonPressedBackgroundColor")));
        rateBackground.addState(new int[]{}, new ColorDrawable(args.getInt("rateButtonBackgroundColor")));
        Button rate = (Button) view.findViewById(R.id.rateme_rate);
        rate.setBackground(rateBackground);

        // Worked out once when the view is created, then used by both Rate and Share.
        final String storeUrl = StoreUtil.GetStoreUrl(args.getString("packageName"));
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                dismiss();
            }
        });

        // Hidden when no e-mail address was given. Its listener is still attached, but a GONE
        // button cannot be tapped.
        if (args.getString("feedbackEmail") == null) {
            feedback.setVisibility(View.GONE);
        }
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI limits the choice to e-mail apps; the app name
                // becomes the subject.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("feedbackEmail")));
                intent.putExtra(Intent.EXTRA_SUBJECT, args.getString("appName"));
                startActivity(intent);
                dismiss();
            }
        });

        if (!args.getBoolean("showShareButton")) {
            share.setVisibility(View.GONE);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, storeUrl);
                // createChooser always asks which app to share with, and titles the chooser with
                // the app name.
                startActivity(Intent.createChooser(intent, args.getString("appName")));
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
