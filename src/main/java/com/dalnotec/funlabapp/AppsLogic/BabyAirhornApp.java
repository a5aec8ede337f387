/*
 * Plays an air horn in three parts: a start sound on press, a looped middle sound that a timer
 * starts 0.4 seconds later, and an end sound on release, with a background animation running
 * during the press. The timer is advanced only from Update, and OnPressEnd expects OnPressStart to
 * have created it.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.Util.Timer;

public class BabyAirhornApp extends BaseApp
{
    private BgAnimationEffect effect;
    private Timer timer;

    public BabyAirhornApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");
        AddBg("bg1.png");

        // AddBg leaves every image visible, so this keeps only bg0 shown after loading.
        ShowBg(0);

        effect = new BgAnimationEffect(funLabApp, 1, 1);
        effect.delayBetweenBgs = 1.01f;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("start.wav"));
        soundEffects.add(sfx0);

        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("middle.wav"));
        soundEffects.add(sfx1);

        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("end.wav"));
        soundEffects.add(sfx2);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos)
    {
        // Zero offsets make volume and pitch exactly 1, because the random factor is multiplied by
        // 0.
        StopAndPlaySfx(0, 0, 0, false);

        // schedule looping middle sound
        timer = new Timer(0.4f, false, new Runnable()
        {
            @Override
            public void run()
            {
                StopAndPlaySfx(1, 0, 0, true);
            }
        });

        effect.Start(-1);
    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        // Both earlier sounds are stopped first so the end sound never plays over the start or the
        // loop.
        StopSfx(0);
        StopSfx(1);

        StopAndPlaySfx(2, 0, 0, false);

        // cancel task for sound loop
        timer.Invalidate();

        effect.Stop();
    }

    @Override
    public void Update(float dt)
    {
        // update timer
        if(timer != null)
            timer.Update();
    }

    @Override
    public String GetInfoText()
    {
        return "";
    }
}
