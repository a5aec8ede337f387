/*
 * Turns the screen into a lightsaber with an on/off state. While it is off, a release on the right
 * side (x > 650) switches it on: it shows the lit background, starts the idle sound and plays the
 * switch-on sound. While it is on, the same release plays one of three hit sounds, and shake
 * updates play a swing sound. A release on the left side always plays the breathing sound. The
 * special "Turn off" button clears the state and returns to the unlit background.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class DarthVaderApp extends BaseApp {

    /**
     * Gates the hit and swing sounds; set only in LoadAssets, OnPressEnd and
     * OnSpecialButtonPressed.
     */
    boolean isOn;

    //------------------------------------------------------------------------------------------------------------------
    public DarthVaderApp(FunLabApp _funLabApp) {
        super(_funLabApp);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void LoadAssets() {
        // Background
        AddBg("bg0.png");
        AddBg("bg1.png");
        AddBg("helmet.png");
        // Background 1 is the unlit state shown at start; OnPressEnd switches to background 0 when
        // the saber turns on.
        ShowBg(1);

        // State management
        isOn = false;

        // Sound effects
        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("hit0.wav"));
        // Sound indices follow the add order: 0-2 hits, 3 idle, 4 switch-on, 5 swing, 6 breath.
        // The calls below depend on that order.
        soundEffects.add(sfx0);

        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("hit1.wav"));
        soundEffects.add(sfx1);

        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("hit2.wav"));
        soundEffects.add(sfx2);

        Sound sfx3 = Gdx.audio.newSound(Gdx.files.internal("idle.wav"));
        soundEffects.add(sfx3);

        Sound sfx4 = Gdx.audio.newSound(Gdx.files.internal("on.wav"));
        soundEffects.add(sfx4);

        Sound sfx5 = Gdx.audio.newSound(Gdx.files.internal("swing.wav"));
        soundEffects.add(sfx5);

        Sound sfx6 = Gdx.audio.newSound(Gdx.files.internal("breath.wav"));
        soundEffects.add(sfx6);

        // Fix location and layering
        backgrounds.get(0).setX(750.0f);
        backgrounds.get(1).setX(750.0f);
        backgrounds.get(2).setX(100.0f);
        backgrounds.get(2).setVisible(true);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void Resize(float _width, float _height) {
        super.Resize(_width, _height);

        backgrounds.get(0).setX(750.0f);
        backgrounds.get(1).setX(750.0f);
        backgrounds.get(2).setX(100.0f);
        backgrounds.get(2).setVisible(true);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressStart(Vector2 _point) {
        // Don't care
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressEnd(Vector2 _point) {
        // The press position splits the screen: presses right of x = 650 work the saber and
        // presses to the left play the breath.
        if (_point.x > 650.0f) {
            if (isOn)
                StopAndPlaySfx(GetRandomInt(0, 2), 0.1f, 0.25f, false);
            else {
                isOn = true;
                ShowBg(0);
                backgrounds.get(2).setVisible(true);
                // The idle sound is started with the last argument true, unlike the one-shot
                // sounds, and OnSpecialButtonPressed stops it by index 3.
                StopAndPlaySfx(3, 0.0f, 0.0f, true);
                StopAndPlaySfx(4, 0.0f, 0.0f, false);
            }
        } else {
            StopAndPlaySfx(6, 0.0f, 0.0f, false);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnShakeUpdate() {
        // Swings only sound while the saber is on; with a 250 ms shake delay they are spaced at
        // least that far apart, if the caller honours it.
        if (isOn)
            StopAndPlaySfx(5, 0.0f, 0.25f, false);
    }

    //------------------------------------------------------------------------------------------------------------------
    public int GetShakeDelayMS() {
        return 250;
    }

    //------------------------------------------------------------------------------------------------------------------
    public String GetInfoText() {
        return "Press the screen or wave your device to use the Lightsaber!";
    }

    //------------------------------------------------------------------------------------------------------------------
    public int NumSpecialButtons() {
        return 1;
    }

    public List<String> SpecialButtonTexts() {
        return Arrays.asList("Turn off");
    }

    /**
     * Ignores the button index because only one special button exists. The helmet is made visible
     * again after ShowBg, as in the other places that call ShowBg.
     */
    public void OnSpecialButtonPressed(int _buttonIndex) {
        isOn = false;
        StopSfx(3);
        ShowBg(1);
        backgrounds.get(2).setVisible(true);
    }

}
