/*
 * Embeds `FunLabApp` in an Android fragment through the libGDX backend. It reads the app id from
 * the fragment arguments and passes the package name as the bundle id. The host activity becomes
 * the listener if it implements the interface. The accelerometer is enabled for shake input.
 */
package com.dalnotec.funlabapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class GameFragment extends AndroidFragmentApplication {
    public FunLabApp funLabApp;
    private FunLabApp.FunLabGameListener listener;
    private String appId;

    /**
     * `onAttach` comes before `onCreateView`, so the listener is normally ready when `FunLabApp`
     * is built; if an instance already exists, its listener is updated directly.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
        if (activity instanceof FunLabApp.FunLabGameListener) {
            this.listener = (FunLabApp.FunLabGameListener) activity;
            if(funLabApp != null) funLabApp.listener = this.listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle holding "appId".
        this.appId = getArguments().getString("appId");
        funLabApp = new FunLabApp(this.appId, this.getContext().getPackageName(), listener);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = true;
        return initializeForView(funLabApp, config);
    }
}
