/*
 * Plays an air horn while the screen is held by looping three copies of one sound, and adds a ring
 * from the RingEffect on every press update. LoadAssets has to run before Resize and the press
 * handlers, since they use the effect and sound list it fills.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class AirhornTripleApp extends BaseApp
{
    private RingEffect effect;

    public AirhornTripleApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        effect = new RingEffect(funLabApp, new Vector2(0.725f, 0.76f), new Vector2(0.6f, 0.6f));

        // The same file is loaded three times so indices 0 to 2 are separate Sound objects that
        // play and stop independently.
        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx);

        sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx);

        sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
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
        // Each copy gets its own random volume in (0.9, 1] and pitch in [0.925, 1.075), so the
        // layers are slightly detuned rather than one louder note.
        StopAndPlaySfx(0, 0.1f, 0.15f, true);
        StopAndPlaySfx(1, 0.1f, 0.15f, true);
        StopAndPlaySfx(2, 0.1f, 0.15f, true);
    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        StopSfx(0);
        StopSfx(1);
        StopSfx(2);
    }

    @Override
    public void OnPressUpdate(Vector2 pos)
    {
        effect.SpawnRing();
    }

    @Override
    public int GetPressDelayMS()
    {
        return 100;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to blow the Air Horn!";
    }
}
