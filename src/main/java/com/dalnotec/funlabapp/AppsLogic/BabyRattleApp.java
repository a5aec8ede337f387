/*
 * Rattles on each screen release or shake update: both start the ring effect and play one of three
 * sounds picked at random. Shake updates reuse OnPressEnd and pass Vector2.Zero, since the
 * position is not used.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class BabyRattleApp extends BaseApp
{
    private RingEffect effect;

    public BabyRattleApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        effect = new RingEffect(funLabApp, new Vector2(0.42f, 0.3f), new Vector2(0.5f, 0.5f));

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound sfx3 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(sfx);
        soundEffects.add(sfx2);
        soundEffects.add(sfx3);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);

        effect.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos)
    {
    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        effect.Start(10);

        // GetRandomInt(0, 2) picks 0, 1 or 2 evenly; volume falls in (0.9, 1] and pitch in [0.875,
        // 1.125).
        StopAndPlaySfx(GetRandomInt(0, 2), 0.1f, 0.25f, false);
    }

    @Override
    public void OnShakeUpdate()
    {
        OnPressEnd(Vector2.Zero);
    }

    @Override
    public int GetShakeDelayMS()
    {
        return 250;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen or shake your device to use the Rattle!";
    }
}
