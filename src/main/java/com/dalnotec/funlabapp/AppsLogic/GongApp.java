/*
 * Gong with one background: each release of a press starts the ring effect with 20 and plays sound
 * 0, while the start of a press does nothing. The ring effect gets its own size updates alongside
 * the base class.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class GongApp extends BaseApp {

    private RingEffect effect;

    public GongApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {

        this.AddBg("bg0.png");

        this.effect = new RingEffect(this.funLabApp, new Vector2(0.506f, 0.475f), new Vector2(0.60f, 0.60f));
        this.effect.delayBetweenSpawns = 0.02f;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        this.soundEffects.add(sfx0);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
        // Forwards the new size to the ring effect too, so both stay in step with the same
        // dimensions.
        this.effect.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        //Nothing to do here
    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        // Each release starts both again, so tapping quickly repeats the ring and the sound.
        this.effect.Start(20);
        this.StopAndPlaySfx(0, 0.1f, 0.25f, false);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to slam the Gong!";
    }
}
