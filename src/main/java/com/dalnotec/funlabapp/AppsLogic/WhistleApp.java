/*
 * Sounds a whistle while the screen is held. Press start plays sound 0, press end stops it, and
 * each press update adds a ring to the single effect. GetPressDelayMS returns a fixed 100 ms, and
 * Resize forwards the new size to the effect.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class WhistleApp extends BaseApp
{
    private RingEffect effect;

    public WhistleApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    public void LoadAssets()
    {
        AddBg("bg0.png");

        // Same 0.6 size as the vuvuzela effect; only the first vector differs, placing the rings
        // at 0.56 and 0.62.
        effect = new RingEffect(funLabApp, new Vector2(0.56f, 0.62f), new Vector2(0.6f, 0.6f));

        Sound s0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(s0);
    }

    public void Resize(float width, float height)
    {
        super.Resize(width, height);
        effect.Resize(width, height);
    }

    public void OnPressStart(Vector2 pos)
    {
        StopAndPlaySfx(0, 0.1f, 0.15f, true);
    }

    public void OnPressEnd(Vector2 pos)
    {
        StopSfx(0);
    }

    public void OnPressUpdate(Vector2 pos)
    {
        effect.SpawnRing();
    }

    public int GetPressDelayMS() { return 100; }

    public String GetInfoText() { return "Press the screen to blow the Whistle!"; }
}
