/*
 * Base class for each app screen. It owns the background images and sound effects a subclass loads
 * in LoadAssets, lays the backgrounds out in Resize, and offers overridable hooks and settings
 * whose defaults do nothing or return fixed values. Backgrounds and sounds are addressed by the
 * order they were added, so an index for ShowBg, GetBg or the sfx helpers is the position of the
 * matching AddBg or soundEffects.add call. Dispose clears funLabApp, so the object cannot be used
 * afterwards.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaseApp
{
    public BaseApp(FunLabApp funLabApp)
    {
        this.funLabApp = funLabApp;

        backgrounds = new ArrayList<Image>();
        // The lists start empty, so the sfx helpers ignore every index until sounds are added.
        soundEffects = new ArrayList<Sound>();

        random = new Random();
    }

    /**
     * Disposes the sounds and the background textures; textures, fonts, music and effects created
     * by subclasses are released by their own Dispose.
     */
    public void Dispose()
    {
        for(Sound sound : soundEffects)
            sound.dispose();

        soundEffects.clear();

        for(Image bg : backgrounds)
            ((TextureRegionDrawable) bg.getDrawable()).getRegion().getTexture().dispose();

        backgrounds.clear();

        funLabApp = null;
    }

    public void Resize(float width, float height)
    {
        // A square screen counts as portrait.
        final boolean isPortrait = width <= height;

        for(Image bg : backgrounds)
        {
            if(isPortrait)
            {
                bg.setScale(1);
                bg.setPosition((funLabApp.camera.viewportWidth - bg.getWidth()) * 0.5f, (funLabApp.camera.viewportHeight - bg.getHeight()) * 0.5f);
            }
            else
            {
                // Landscape fits the image to the viewport height: a viewport 768 high and an
                // image 1024 high give a scale of 0.75, with x centred on the scaled width and y
                // pinned to 0.
                final float scale = funLabApp.camera.viewportHeight / bg.getHeight();

                bg.setPosition((funLabApp.camera.viewportWidth - bg.getWidth() * scale) * 0.5f, 0);
                bg.setScale(scale);
            }
        }
    }

    public void LoadAssets()
    {
    }

    // touch screen events
    public void OnPressStart(Vector2 pos)
    {
    }

    public void OnPressEnd(Vector2 pos)
    {
    }

    public void OnPressUpdate(Vector2 pos)
    {
    }

    public int GetPressDelayMS()
    {
        return 100;
    }

    // shake events
    public void OnShakeUpdate()
    {
    }

    public int GetShakeDelayMS()
    {
        return 500;
    }

    public void OnShakeStart()
    {
    }

    public void OnShakeEnd()
    {
    }

    // other events
    public void OnLoadingScreenHidden(boolean hidden)
    {
    }

    public Color GetInfoTextColor()
    {
        return new Color(0.3f, 0.3f, 0.3f, 1.0f);
    }

    public String GetInfoText()
    {
        return "";
    }

    public void AddBg(String filename)
    {
        Texture texture = new Texture(filename);

        Image bg = new Image(texture);
        // Starts at x 0, centred vertically and visible; Resize sets the final layout, and the
        // list position becomes the id for GetBg and ShowBg.
        bg.setPosition(0, (funLabApp.camera.viewportHeight - bg.getHeight()) * 0.5f);

        funLabApp.stage.addActor(bg);

        backgrounds.add(bg);
    }

    public Image GetBg(int id)
    {
        return backgrounds.get(id);
    }

    public void ShowBg(int id)
    {
        for(int i = 0; i < backgrounds.size(); ++i)
            backgrounds.get(i).setVisible(id == i);
    }

    public void StopAndPlaySfx(int idx, float maxVolumeOffset, float maxPitchOffset, boolean loop)
    {
        // Ends every playing instance of this sound before the new one starts, whereas PlaySfx
        // layers a new instance over any already playing.
        StopSfx(idx);

        if(soundEffects.size() > idx)
        {
            // Volume lies in (1 - maxVolumeOffset, 1] and pitch is centred on 1 with a total
            // spread of maxPitchOffset: offsets 0.1 and 0.15 give volume above 0.9 and pitch in
            // [0.925, 1.075).
            final float volume = 1.0f - random.nextFloat() * maxVolumeOffset;
            final float pitch = 1.0f + (random.nextFloat() * maxPitchOffset - 0.5f * maxPitchOffset);

            if(loop)
                soundEffects.get(idx).loop(volume, pitch, 0);
            else
                soundEffects.get(idx).play(volume, pitch, 0);
        }
    }

    public void PlaySfx(int idx, float maxVolumeOffset, float maxPitchOffset, boolean loop)
    {
        if(soundEffects.size() > idx)
        {
            final float volume = 1.0f - random.nextFloat() * maxVolumeOffset;
            final float pitch = 1.0f + (random.nextFloat() * maxPitchOffset - 0.5f * maxPitchOffset);

            if(loop)
                soundEffects.get(idx).loop(volume, pitch, 0);
            else
                soundEffects.get(idx).play(volume, pitch, 0);
        }
    }

    public void StopSfx(int idx)
    {
        // Indices at or past the list size are ignored, here and in both play helpers.
        if(soundEffects.size() > idx)
            soundEffects.get(idx).stop();
    }

    public int GetRandomInt(int lowInclusive, int highInclusive)
    {
        // Both bounds are included: (0, 2) calls nextInt(3) and yields 0, 1 or 2; a highInclusive
        // below lowInclusive makes nextInt throw.
        return random.nextInt((highInclusive + 1) - lowInclusive) + lowInclusive;
    }

    public float GetRandomFloat(float lowInclusive, float highInclusive)
    {
        // nextFloat stays below 1, so the result runs from low up to but not including high: (0.8,
        // 1.5) gives 0.8 + r * 0.7.
        return random.nextFloat() * (highInclusive - lowInclusive) + lowInclusive;
    }

    public void Log(String text)
    {
        Gdx.app.log("[APP]", text);
    }

    public void Log(String text, int number)
    {
        Gdx.app.log("[APP]", text + ": " + Integer.toString(number));
    }

    public void Log(String text, float number)
    {
        Gdx.app.log("[APP]", text + ": " + Float.toString(number));
    }

    public Color GetBackgroundColor()
    {
        return new Color(1, 1, 1, 1);
    }

    public void Update(float dt)
    {
    }

    public void UpdateCamera(OrthographicCamera camera)
    {
    }

    public void OnRawAccelerometerUpdate(Vector3 rawAccelerometer)
    {
    }

    public int NumSpecialButtons()
    {
        return 0;
    }

    public List<String> SpecialButtonTexts()
    {
        return new ArrayList<String>();
    }

    public void OnSpecialButtonPressed(int idx)
    {
    }

    public int GetNumPressesTillAd()
    {
        return 3;
    }

    public boolean HasBanner()
    {
        return true;
    }

    public boolean HasLaunchInterstitial()
    {
        return true;
    }

    public boolean HasRewardedVideos()
    {
        return true;
    }

    public boolean HasMainRewardedVideoButton()
    {
        return true;
    }

    public boolean HasMoreApps()
    {
        return true;
    }

    public boolean HasMainMoreAppsButton()
    {
        return true;
    }

    public FunLabApp funLabApp;
    public List<Image> backgrounds;
    /**
     * Order follows the soundEffects.add calls in LoadAssets and is the idx taken by the sfx
     * helpers; Dispose disposes and clears it.
     */
    public List<Sound> soundEffects;
    protected Random random;
}
