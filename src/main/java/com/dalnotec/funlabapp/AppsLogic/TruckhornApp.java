/*
 * Blows a horn while the screen is held. Press start starts sound index 1, press end stops it, and
 * every press update spawns a ring in each of two effects. Resize is forwarded to both effects
 * after the base class handles it.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class TruckhornApp extends BaseApp
{
    private RingEffect effectLeft, effectRight;

    public TruckhornApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    public void LoadAssets()
    {
        AddBg("bg0.png");

        // The two effects differ only in their first coordinate, 0.43 against 0.56, so they sit
        // level with each other and share the 0.02 spawn delay.
        effectLeft = new RingEffect(funLabApp, new Vector2(0.43f, 0.75f), new Vector2(0.4f, 0.4f));
        effectLeft.delayBetweenSpawns = 0.02f;

        effectRight = new RingEffect(funLabApp, new Vector2(0.56f, 0.75f), new Vector2(0.4f, 0.4f));
        effectRight.delayBetweenSpawns = 0.02f;

        Sound s0 = Gdx.audio.newSound(Gdx.files.internal("start.wav"));
        soundEffects.add(s0);

        Sound s1 = Gdx.audio.newSound(Gdx.files.internal("middle.wav"));
        soundEffects.add(s1);

        Sound s2 = Gdx.audio.newSound(Gdx.files.internal("end.wav"));
        soundEffects.add(s2);
    }

    public void Resize(float width, float height)
    {
        super.Resize(width, height);
        effectLeft.Resize(width, height);
        effectRight.Resize(width, height);
    }

    public void OnPressStart(Vector2 pos)
    {
        // Index 1 is the second sound added in LoadAssets; OnPressEnd stops the same index.
        StopAndPlaySfx(1, 0.0f, 0.05f, true);
    }

    /**
     * Fixed 33 ms, the shortest press delay among these apps.
     */
    public int GetPressDelayMS() { return 33; }

    public void OnPressEnd(Vector2 pos)
    {
        StopSfx(1);
    }

    public void OnPressUpdate(Vector2 pos)
    {
        effectLeft.SpawnRing();
        effectRight.SpawnRing();
    }

    public String GetInfoText() { return "Press the screen to blow the Truck Horn!"; }
}
