/*
 * Maracas that play sound 0 and run a background animation from background 0 to 3 while the screen
 * is held or while a shake lasts. The press handlers and the shake handlers do the same start and
 * stop work. Both paths use the same sound index and animation object, so starting one while the
 * other is active starts them again.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class MaracasApp extends BaseApp {

    private BgAnimationEffect effect;

    public MaracasApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.AddBg("bg0.png");
        this.AddBg("bg1.png");
        this.AddBg("bg2.png");
        this.AddBg("bg3.png");
        this.ShowBg(0);

        // Cycles through backgrounds 0 to 3 with 0.01 s between them.
        this.effect     = new BgAnimationEffect(this.funLabApp, 0, 3);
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
        this.StopAndPlaySfx(0, 0.1f, 0.1f, true);
        this.effect.Start(-1);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        this.StopSfx(0);
        this.effect.Stop();
    }

    @Override
    public void OnShakeStart() {
        this.StopAndPlaySfx(0, 0.1f, 0.1f, true);
        this.effect.Start(-1);
    }

    @Override
    public void OnShakeEnd() {
        this.StopSfx(0);
        this.effect.Stop();
    }

    @Override
    public int GetShakeDelayMS() {
        // Returns a very large value, unlike the lightsaber's 250; the shake start and end
        // handlers bracket playback instead.
        return 999999;
    }

    @Override
    public String GetInfoText() {
        return "Press the screen or shake your device to use the Maracas!";
    }

    @Override
    public Color GetBackgroundColor() {
        // Converts the 0 to 255 RGB values into Color's 0 to 1 range; for example, 71 / 255 is
        // about 0.278.
        return new Color(71 / 255f, 121 / 255f, 30 / 255f, 1.0f);
    }
}
