package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

/**
 * Toggle app: each release switches the alarm on or off, and while it is on, rings keep spawning
 * from a self-rescheduling timer task.
 */
public class FireAlarmApp extends BaseApp {
    private BgAnimationEffect effect;
    private RingEffect ringEffect;
    private boolean enabled;
    private Timer.Task ringSpawnTask;

    public FireAlarmApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.enabled = false;

        this.effect     = new BgAnimationEffect(this.funLabApp, 1, 2);
        this.effect.delayBetweenBgs = 0.01f;

        this.ringEffect = new RingEffect(this.funLabApp, new Vector2(0.49f, 0.60f), new Vector2(1.00f, 1.00f));

        this.AddBg("bg0.png");
        this.AddBg("bg1.png");
        this.AddBg("bg2.png");
        this.ShowBg(0);

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("middle.wav"));
        this.soundEffects.add(sfx0);

        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("end.wav"));
        this.soundEffects.add(sfx1);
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
    public void OnPressEnd(Vector2 pos) {
        // Off to on: loop sound 0, run the background animation with no count limit, then start
        // the ring chain after enabled is set so the first task reschedules.
        if (!this.enabled) {
            this.StopAndPlaySfx(0, 0, 0, true);
            this.effect.Start(-1);
            this.enabled = true;

            this.ScheduleNextRingSpawn();
        } else {
            this.StopSfx(0);
            this.StopAndPlaySfx(1, 0, 0, false);
            this.effect.Stop();
            this.enabled = false;
        }
    }

    /**
     * Spawns one ring every 0.1 s. The check of enabled happens after spawning, so one more ring
     * still appears after the alarm is turned off; a task of an earlier chain, still pending when
     * the alarm was turned off and on again, ends there too.
     */
    private void ScheduleNextRingSpawn() {
        this.ringSpawnTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                ringEffect.SpawnRing();
                if (enabled && ringSpawnTask == this) {
                    ScheduleNextRingSpawn();
                }
            }
        }, 0.1f);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to turn the fire alarm on or off!";
    }
}
