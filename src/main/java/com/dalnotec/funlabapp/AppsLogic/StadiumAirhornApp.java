/*
 * Sounds an air horn for as long as the screen is held. Press start stops the end sound, starts
 * the middle sound with its flag set and starts a background animation. Press end stops the middle
 * sound, plays the end sound and stops the animation.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class StadiumAirhornApp extends BaseApp {
    public StadiumAirhornApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");
        AddBg("bg1.png");
        // Background 0 is shown before any press; the animation effect is then set to wait 1.01
        // between backgrounds.
        ShowBg(0);

        effect = new BgAnimationEffect(funLabApp, 1, 1);
        effect.delayBetweenBgs = 1.01f;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("middle.wav"));
        soundEffects.add(sfx0);

        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("end.wav"));
        soundEffects.add(sfx1);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        StopSfx(1);
        StopAndPlaySfx(0, 0, 0, true);
        effect.Start(-1);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        StopSfx(0);
        StopAndPlaySfx(1, 0, 0, false);
        effect.Stop();
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to blow the Stadium Air Horn!";
    }

    private BgAnimationEffect effect;
}
