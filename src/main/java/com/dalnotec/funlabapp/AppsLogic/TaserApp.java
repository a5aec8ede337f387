/*
 * Tases while the screen is held. Press start starts sound 0 with its flag set, runs a background
 * animation over the five backgrounds, begins vibrating and turns the flashlight on. Press end
 * undoes each of these.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class TaserApp extends BaseApp {
    public TaserApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");
        AddBg("bg1.png");
        AddBg("bg2.png");
        AddBg("bg3.png");
        AddBg("bg4.png");
        ShowBg(0);

        effect = new BgAnimationEffect(funLabApp, 1, 4);
        effect.delayBetweenBgs = 0.05f;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx0);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        StopAndPlaySfx(0, 0.1f, 0.25f, true);
        effect.Start(-1);
        // The pattern is a 0 ms wait and then 1000 ms on, with repeat index 0, so the vibration
        // repeats until cancelVibrate is called in OnPressEnd.
        Gdx.input.vibrate(new long[]{0, 1000}, 0);
        funLabApp.listener.SetFlashLight(true);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        StopSfx(0);
        effect.Stop();
        funLabApp.listener.SetFlashLight(false);
        Gdx.input.cancelVibrate();
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to start tasing!";
    }

    private BgAnimationEffect effect;
}
