/*
 * Judge's gavel: releasing a press, or shaking the device, starts the ring effect with 10 and
 * plays sound 0. The shake path simply reuses the release handler, so the two inputs have the same
 * effect.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class JudgeHammerApp extends BaseApp {

    private RingEffect effect;

    public JudgeHammerApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.AddBg("bg0.png");

        this.effect = new RingEffect(this.funLabApp, new Vector2(0.70f, 0.40f), new Vector2(0.5f, 0.5f));

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        this.soundEffects.add(sfx0);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
        // Forwards the new size to the ring effect as well as to the base class.
        this.effect.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        //Nothing to do here
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        this.effect.Start(10);

        this.StopAndPlaySfx(0, 0.1f, 0.25f, false);
    }

    @Override
    public void OnShakeUpdate() {
        // OnPressEnd ignores its position, so Vector2.Zero only fills the argument and a shake
        // behaves exactly like a tap.
        this.OnPressEnd(Vector2.Zero);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen or move your device to slam the Gavel!";
    }
}
