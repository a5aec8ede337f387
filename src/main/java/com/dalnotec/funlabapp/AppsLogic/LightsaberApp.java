/*
 * Lightsaber that switches between off and on through isOn. Off shows background 1. The first
 * release of a press turns it on, shows background 0, plays sound 4 and starts the idle sound 3.
 * While on, releases play one of the hit sounds 0 to 2 at random, and shakes play the swing sound
 * 5. The single special button turns it off again by stopping sound 3 and showing background 1.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class LightsaberApp extends BaseApp {
    /**
     * Only the first release of a press sets this to true, and only the special button sets it
     * back to false.
     */
    boolean isOn;

    public LightsaberApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.AddBg("bg0.png");
        this.AddBg("bg1.png");
        // Background 1 is the off image and background 0 is the on image.
        this.ShowBg(1);

        this.isOn = false;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("hit0.wav"));
        this.soundEffects.add(sfx0);

        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("hit1.wav"));
        this.soundEffects.add(sfx1);

        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("hit2.wav"));
        this.soundEffects.add(sfx2);

        Sound sfx3 = Gdx.audio.newSound(Gdx.files.internal("idle.wav"));
        this.soundEffects.add(sfx3);

        Sound sfx4 = Gdx.audio.newSound(Gdx.files.internal("on.wav"));
        this.soundEffects.add(sfx4);

        Sound sfx5 = Gdx.audio.newSound(Gdx.files.internal("swing.wav"));
        this.soundEffects.add(sfx5);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        //Nothing to do here
    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        if (this.isOn) {
            // Picks one of the three hit sounds at indices 0 to 2 at random.
            this.StopAndPlaySfx(GetRandomInt(0, 2), 0.1f, 0.25f, false);
        } else {
            this.isOn = true;

            this.ShowBg(0);

            // Starts the idle hum (sound 3) and the power-on sound (sound 4) together;
            // OnSpecialButtonPressed stops the hum later.
            this.StopAndPlaySfx(3, 0f, 0f, true);
            this.StopAndPlaySfx(4, 0f, 0f, false);
        }
    }

    @Override
    public void OnShakeUpdate() {
        if (this.isOn) {
            // Shakes have no effect while the saber is off.
            this.StopAndPlaySfx(5, 0.0f, 0.25f, false);
        }
    }

    @Override
    public int GetShakeDelayMS() {
        return 250;
    }

    @Override
    public String GetInfoText() {
        return "Press the screen or wave your device to use the Lightsaber!";
    }

    @Override
    public int NumSpecialButtons() {
        return 1;
    }

    @Override
    public List<String> SpecialButtonTexts() {
        return Arrays.asList("Turn off");
    }

    @Override
    public void OnSpecialButtonPressed(int idx) {
        // There is only one special button, so idx is not checked.
        this.isOn = false;
        this.StopSfx(3);
        this.ShowBg(1);
    }
}
