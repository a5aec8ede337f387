/*
 * Plays a sound and starts a ring effect each time a press on the screen is released; pressing
 * down does nothing, so the action happens only on release.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class ScissorsApp extends BaseApp {
    public ScissorsApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        effect = new RingEffect(funLabApp, new Vector2(0.5f, 0.5f), new Vector2(0.6f, 0.6f));

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
        // The ring effect is only created in LoadAssets, so this must not run before it; the base
        // class is resized first.
        effect.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        // Index 0 is the only sound added in LoadAssets.
        effect.Start(10);
        StopAndPlaySfx(0, 0.1f, 0.15f, false);
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to use the scissors!";
    }

    private RingEffect effect;
}
