/*
 * Minigun with a quiet idle loop (sound 1) that plays whenever the trigger is not held. idleTask
 * starts that loop one second after loading. The start of a press cancels that task, swaps the
 * idle loop for the firing sound 0, starts the barrel animation and vibrates without stopping.
 * Releasing undoes each of these and starts the idle loop again.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class MinigunApp extends BaseApp {
    private BgAnimationEffect effect;
    /**
     * Kept so OnPressStart can cancel the delayed idle start when a press comes within the first
     * second.
     */
    private Timer.Task idleTask;

    public MinigunApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.AddBg("bg0.png");
        this.AddBg("bg1.png");
        this.AddBg("bg2.png");
        this.ShowBg(0);

        this.effect = new BgAnimationEffect(this.funLabApp, 1, 2);
        this.effect.delayBetweenBgs = 0.05f;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        this.soundEffects.add(sfx0);
        this.soundEffects.add(sfx1);

        // The idle loop starts 1 s after loading, unless the screen is pressed before, and sound
        // 1 is stopped first so the loop never plays twice.
        idleTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                //Start the idle loop at a low volume
                StopSfx(1);
                float volume = 0.1f;
                // Loops at volume 0.1, normal pitch 1.0 and centred pan 0.0.
                soundEffects.get(1).loop(volume, 1.0f, 0.0f);
            }
        }, 1.0f);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        this.idleTask.cancel();
        this.StopSfx(1);
        this.StopAndPlaySfx(0, 0.1f, 0.25f, true);
        this.effect.Start(-1);

        // The pattern waits 0 ms and then vibrates for 1000 ms; repeat index 0 restarts the
        // pattern, so vibration lasts until cancelVibrate.
        Gdx.input.vibrate(new long[]{0, 1000}, 0);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        this.StopSfx(0);
        this.effect.Stop();

        // Ends the repeating vibration started in OnPressStart.
        Gdx.input.cancelVibrate();

        //Restart the idle loop at a low volume
        this.StopSfx(1);
        float volume = 0.1f;
        // Restarts the same low-volume idle loop as the delayed task, after stopping sound 1 so
        // only one instance plays.
        this.soundEffects.get(1).loop(volume, 1.0f, 0.0f);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to shoot the Minigun!";
    }
}
