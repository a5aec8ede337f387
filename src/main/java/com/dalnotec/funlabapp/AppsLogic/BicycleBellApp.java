/*
 * Rings a bell on each screen release by starting the ring effect and playing its single sound.
 * Resize passes the new size to the effect after the base class repositions the background.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class BicycleBellApp extends BaseApp
{
    private RingEffect effect;

    public BicycleBellApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        effect = new RingEffect(funLabApp, new Vector2(0.38f, 0.58f), new Vector2(0.6f, 0.6f));

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx);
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
        // Volume falls in (0.9, 1] and pitch in [0.925, 1.075), so repeated rings vary slightly.
        StopAndPlaySfx(0, 0.1f, 0.15f, false);
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to ring the bell!";
    }
}
