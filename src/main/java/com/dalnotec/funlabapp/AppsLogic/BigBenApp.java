package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

/**
 * Toggles a looping song on each tap and spawns rings every 0.1 s while it plays.
 */
public class BigBenApp extends BaseApp
{
    private Music music;
    private boolean enabled;
    private RingEffect ringEffect;
    private Timer.Task ringSpawnTask;

    public BigBenApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        enabled = false;

        AddBg("bg0.png");
        ShowBg(0);
        // Pinned to the bottom and scaled 1.4 about the bottom centre of a 1024-wide image, so the
        // top may be cropped.
        backgrounds.get(0).setPosition(backgrounds.get(0).getX(), 0);
        backgrounds.get(0).setOrigin(512, 0);
        backgrounds.get(0).setScale(1.4f);

        ringEffect = new RingEffect(funLabApp, new Vector2(0.5f, 0.88f), new Vector2(0.6f, 0.6f));

        music = Gdx.audio.newMusic(Gdx.files.internal("song.wav"));
        music.setLooping(true);

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx0);
    }

    @Override
    public void Dispose()
    {
        music.dispose();
        super.Dispose();
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        // The base resize re-centres vertically and, in portrait, resets the scale, so the bottom
        // pin and the portrait 1.4 scale have to be restored afterwards.
        backgrounds.get(0).setPosition(backgrounds.get(0).getX(), 0);
        if(width <= height)
            backgrounds.get(0).setScale(1.4f);
    }

    @Override
    public void OnPressStart(Vector2 pos)
    {
    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        if(!enabled)
        {
            music.stop();
            // Stopping first makes playback restart from the beginning.
            music.play();

            enabled = true;

            // schedule ring effect
            ScheduleNextRingSpawn();
        }
        else
        {
            music.stop();

            enabled = false;
        }
    }

    private void ScheduleNextRingSpawn()
    {
        // schedule ring spawn
        ringSpawnTask = Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                ringEffect.SpawnRing();

                // Re-arms itself each tick instead of using a repeating task, so clearing enabled
                // is enough to end it; a task of an earlier chain, still pending when the song was
                // turned off and on again, ends here too.
                if(enabled && ringSpawnTask == this)
                    ScheduleNextRingSpawn();
            }
        }, 0.1f);
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to let the Big Ben play!";
    }

    @Override
    public int NumSpecialButtons()
    {
        return 1;
    }

    @Override
    public List<String> SpecialButtonTexts()
    {
        return Arrays.asList("Bell Sound");
    }

    @Override
    public void OnSpecialButtonPressed(int idx)
    {
        // Plays separately from the music and is not affected by the toggle.
        StopAndPlaySfx(0, 0.1f, 0.1f, false);
    }
}
