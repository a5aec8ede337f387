/*
 * Hair clipper that acts only while the screen is held. The start of a press plays sound 0 and
 * runs a background animation over backgrounds 1 and 2 with -1. The end of the press stops both,
 * and background 0 is the one shown first.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class HairclipperApp extends BaseApp {
    private BgAnimationEffect effect;

    public HairclipperApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.AddBg("bg0.png");
        this.AddBg("bg1.png");
        this.AddBg("bg2.png");
        this.ShowBg(0);

        // Alternates between backgrounds 1 and 2 with 0.01 s between them; background 0 is only
        // the resting image.
        this.effect = new BgAnimationEffect(this.funLabApp, 1, 2);
        this.effect.delayBetweenBgs = 0.01f;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        this.soundEffects.add(sfx0);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        this.StopAndPlaySfx(0, 0.1f, 0.25f, true);
        this.effect.Start(-1);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        // Stops the sound and the animation that OnPressStart started, so every press ends silent.
        this.StopSfx(0);
        this.effect.Stop();
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to use the hair clipper!";
    }
}
