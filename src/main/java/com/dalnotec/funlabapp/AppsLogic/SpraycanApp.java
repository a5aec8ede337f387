/*
 * Sprays while the screen is held and rattles the can on shake. Press start begins sound 0 and
 * press end stops it, and each press update adds a splash at the touch position. Each shake update
 * plays sound 1 or 2, picked at random.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.SprayEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class SpraycanApp extends BaseApp {
    public SpraycanApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        effect = new SprayEffect(funLabApp, new Vector2(0.5f, 0.5f));

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        // Index 2 loads the same file as index 1, so the random pick on shake chooses between two
        // handles of one sound.
        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));

        soundEffects.add(sfx);
        soundEffects.add(sfx1);
        soundEffects.add(sfx2);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        StopAndPlaySfx(0, 0.1f, 0.25f, true);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        StopSfx(0);
    }

    @Override
    public void OnPressUpdate(Vector2 pos) {
        effect.AddSplash(pos);
    }

    @Override
    public int GetPressDelayMS()
    {
        // Zero asks for no delay between press updates, where the other press-driven apps here use
        // 100 ms.
        return 0;
    }

    @Override
    public void OnShakeUpdate()
    {
        StopAndPlaySfx(GetRandomInt(1, 2), 0.2f, 0.5f, false);
    }

    @Override public int GetShakeDelayMS()
    {
        return 100;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to spray or shake your device to shake the can!";
    }

    private SprayEffect effect;
}
