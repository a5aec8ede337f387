/*
 * Rings Christmas bells while the screen is held or the device is being shaken. Four backgrounds
 * are loaded and handed to a BgAnimationEffect, which cycles them quickly. Each start callback,
 * press or shake, restarts sound 0 and the effect, and the matching end callback stops both. Press
 * and shake share the same sound and effect, so whichever end arrives first stops them.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class ChristmasBellsApp extends BaseApp {

    /**
     * Created in LoadAssets, so the press and shake callbacks rely on LoadAssets having run first.
     */
    private BgAnimationEffect effect;

    //------------------------------------------------------------------------------------------------------------------
    public ChristmasBellsApp(FunLabApp _funLabApp) {
        super(_funLabApp);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void LoadAssets() {
        // Setup backgrounds
        AddBg("bg0.png");
        AddBg("bg1.png");
        AddBg("bg2.png");
        AddBg("bg3.png");
        // The first background is shown while the bells are idle.
        ShowBg(0);

        // Create the effect
        effect = new BgAnimationEffect(funLabApp, 0, 3);
        // The effect is given a delay of 0.01 between backgrounds, which makes the switching
        // rapid.
        effect.delayBetweenBgs = 0.01f;

        // Setup sound effects
        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx0);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void Resize(float _width, float _height) {
        super.Resize(_width, _height);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressStart(Vector2 _point) {
        // Start sound effect
        StopAndPlaySfx(0, 0.1f, 0.1f, true);

        // Start the effect
        effect.Start(-1);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressEnd(Vector2 _point) {
        // Stop sound effect
        StopSfx(0);

        // Stop the effect
        effect.Stop();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnShakeStart() {
        // Same start path as a press, so shaking and pressing behave alike.
        StopAndPlaySfx(0, 0.1f, 0.1f, true);

        effect.Start(-1);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnShakeEnd() {
        StopSfx(0);
        effect.Stop();
    }

    //------------------------------------------------------------------------------------------------------------------
    public int GetShakeDelayMS() {
        return 999999;
    }

    //------------------------------------------------------------------------------------------------------------------
    public String GetInfoText() {
        return "Press the screen or shake your device to use the Christmas Bells!";
    }
}
