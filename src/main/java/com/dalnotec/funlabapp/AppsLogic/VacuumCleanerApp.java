/*
 * Toggles a vacuum cleaner on each release of a press. Switching on starts a sound, a background
 * animation effect built on backgrounds 0 and 1, and a self-rescheduling timer that spawns rings.
 * Switching off stops the sound and the animation and clears the enabled flag that ends the timer
 * chain. The libGDX Timer runs its tasks on the main loop thread, so enabled and ringSpawnTask are
 * only touched there.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class VacuumCleanerApp extends BaseApp
{
    private BgAnimationEffect effect;
    private RingEffect ringEffect;
    /**
     * True while switched on; the timer task reads it to decide whether to reschedule.
     */
    private boolean enabled;
    /**
     * Latest scheduled task; comparing against it lets an older chain notice it has been replaced.
     */
    private Timer.Task ringSpawnTask;

    public VacuumCleanerApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    public void LoadAssets()
    {
        enabled = false;

        AddBg("bg0.png");
        AddBg("bg1.png");
        ShowBg(0);
        
        effect = new BgAnimationEffect(funLabApp, 0, 1);
        effect.delayBetweenBgs = 0.01f;

        ringEffect = new RingEffect(funLabApp, new Vector2(0.54f, 0.31f), new Vector2(0.6f, 0.6f));

        Sound s0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(s0);
    }

    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    public void OnPressStart(Vector2 pos) {}

    /**
     * Acts on release rather than on press, so one tap flips the state exactly once.
     */
    public void OnPressEnd(Vector2 pos)
    {
        if (!enabled)
        {
            StopAndPlaySfx(0, 0.1f, 0.25f, true);
            effect.Start(-1);
            enabled = true;
            // Starts a fresh chain; after a quick off-on toggle within 0.1 s, the old pending task
            // spawns one ring and then ends.
            ScheduleNextRingSpawn();
        }
        else
        {
            StopSfx(0);
            effect.Stop();
            enabled = false;
        }
    }

    /**
     * Spawns a ring every 0.1 s by rescheduling itself; the chain ends on the first run after
     * enabled becomes false, which still spawns one last ring, or after a newer chain started.
     */
    private void ScheduleNextRingSpawn()
    {
        // Assigned before the task can run, since the first run comes 0.1 s later.
        ringSpawnTask = Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                ringEffect.SpawnRing();

                if (enabled && ringSpawnTask == this)
                    ScheduleNextRingSpawn();
            }
        }, 0.1f);
    }

    public String GetInfoText() { return "Press the screen to turn the vacuum cleaner on or off!"; }
}
