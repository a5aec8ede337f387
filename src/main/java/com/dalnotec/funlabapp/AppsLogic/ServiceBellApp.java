/*
 * Drives a service bell from either a touch or a device shake, and both are handled the same way.
 * The start of either stops the end sound and starts the middle sound with its flag set, each
 * update spawns another ring, and the end stops the middle sound and plays the end sound. Sound
 * indices 0 and 1 follow the order the two files are added in LoadAssets. The ring effect built
 * there is also resized along with the screen.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class ServiceBellApp extends BaseApp {
    public ServiceBellApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        ringEffect = new RingEffect(funLabApp, new Vector2(0.65f, 0.22f), new Vector2(0.6f, 0.6f));
        // Sets the spacing between ring spawns to 0.02 instead of keeping the effect's own value.
        ringEffect.delayBetweenSpawns = 0.02f;

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("middle.wav"));
        soundEffects.add(sfx0);

        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("end.wav"));
        soundEffects.add(sfx1);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
        ringEffect.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        // Stopping sound 1 first keeps the tail of an earlier ring from overlapping the new middle
        // sound.
        StopSfx(1);
        StopAndPlaySfx(0, 0, 0, true);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        StopSfx(0);
        StopAndPlaySfx(1, 0, 0, false);
    }

    @Override
    public void OnPressUpdate(Vector2 pos) {
        ringEffect.SpawnRing();
    }

    @Override public int GetPressDelayMS()
    {
        return 100;
    }

    @Override
    public void OnShakeStart()
    {
        StopSfx(1);
        StopAndPlaySfx(0, 0, 0, true);
    }

    @Override
    public void OnShakeEnd()
    {
        StopSfx(0);
        StopAndPlaySfx(1, 0, 0, false);
    }

    @Override
    public void OnShakeUpdate()
    {
        ringEffect.SpawnRing();
    }

    @Override public int GetShakeDelayMS()
    {
        return 100;
    }

    @Override
    public Color GetBackgroundColor()
    {
        return new Color(0, 0, 0, 1);
    }

    @Override
    public Color GetInfoTextColor()
    {
        return new Color(1, 1, 1, 1);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen or shake your device to use the Service Bell!";
    }

    private RingEffect ringEffect;
}
