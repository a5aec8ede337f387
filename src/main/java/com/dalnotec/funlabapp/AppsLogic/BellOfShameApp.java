/*
 * Reacts to two inputs with separate sounds: a screen release shows "SHAME!" at the touch position
 * and plays sound 0, while a shake update starts the ring effect and plays sound 1. Only the ring
 * effect is resized with the screen.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.Effects.TextEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class BellOfShameApp extends BaseApp
{
    private RingEffect effect;
    private TextEffect textEffect;

    public BellOfShameApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        effect = new RingEffect(funLabApp, new Vector2(0.5f, 0.2f), new Vector2(0.5f, 0.5f));
        textEffect = new TextEffect(funLabApp);

        // sounds
        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        soundEffects.add(sfx0);
        soundEffects.add(sfx1);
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
        textEffect.ShowText(pos, "SHAME!");
        // Pitch varies in [0.875, 1.125) here but only in [0.925, 1.075) for the bell, with volume
        // in (0.9, 1] for both.
        StopAndPlaySfx(0, 0.1f, 0.25f, false);
    }

    @Override
    public void OnShakeUpdate()
    {
        effect.Start(10);
        StopAndPlaySfx(1, 0.1f, 0.15f, false);
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to Shame or shake your device to ring the Bell!";
    }
}
