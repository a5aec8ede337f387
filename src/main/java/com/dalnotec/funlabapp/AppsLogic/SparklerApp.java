/*
 * Lights a sparkler on each released press: a particle effect and a tinted halo image move down
 * the screen over ten seconds while a sound plays. OnPressEnd restarts the effect, records the
 * start time and sets effectActive. Update draws the particles each frame with its own SpriteBatch
 * and moves both along a straight line based on wall-clock elapsed time. Once ten seconds have
 * passed it stops the sound, makes the emitters non-continuous and hides the halo. effectActive is
 * never cleared, so drawing goes on after the burn ends.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class SparklerApp extends BaseApp {
    public SparklerApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        parBatch = new SpriteBatch();

        AddBg("bg0.png");

        Texture texture = new Texture("gfx0.png");
        haloImage = new Image(texture);
        // The origin sits at one tenth of the width and height, near the bottom-left corner, so
        // doubling the scale grows the halo away from that point.
        haloImage.setOrigin(haloImage.getWidth() * 0.1f, haloImage.getHeight() * 0.1f);
        haloImage.setScale(2.0f);
        haloImage.setVisible(false);
        haloImage.setColor(1.0f, 0.8f, 0.2f, 1.0f);
        funLabApp.stage.addActor(haloImage);

        TextureAtlas particleAtlas = new TextureAtlas(Gdx.files.internal("sparkler.atlas"));
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("par0.p"), particleAtlas);
        effectActive = false;
        startTime = new Date();

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {}

    @Override
    public void OnPressEnd(Vector2 pos) {
        for (ParticleEmitter emitter : effect.getEmitters()) {
            // Emitters are made continuous again on every press because Update turns this off once
            // a previous burn has finished.
            emitter.setContinuous(true);
        }

        haloImage.setVisible(true);

        effect.reset();
        effect.start();
        startTime = new Date();
        effectActive = true;
        StopAndPlaySfx(0, 0.1f, 0.25f, true);
    }

    @Override
    public String GetInfoText()
    {
        return "";
    }

    @Override
    public Color GetBackgroundColor()
    {
        return new Color(0.1f, 0.1f, 0.1f, 1);
    }

    @Override
    public void Update(float dt)
    {
        parBatch.setProjectionMatrix(funLabApp.camera.combined);
        parBatch.begin();

        if(effectActive)
        {
            float duration = 10.0f;
            // Elapsed time comes from the system clock in milliseconds, converted to seconds, not
            // from dt.
            float timeActive = (new Date().getTime() - startTime.getTime()) * 0.001f;
            float progress = timeActive / duration;

            float startY = 950 + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f;
            float targetY = 400 + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f;
            // The path is a straight line, with the 1024-high layout centred on taller views. With
            // a viewportHeight of 1024 the sparkler starts at y 950, reaches 675 after 5 s and 400
            // at 10 s; after that, progress goes past 1 and it keeps moving down.
            float curY = startY + (targetY - startY) * progress;
            effect.setPosition(512.0f, curY);
            haloImage.setPosition(512.0f - haloImage.getImageWidth() * 1.0f + 20, curY - haloImage.getImageHeight() * 1.0f + 32);
            effect.draw(parBatch, Gdx.graphics.getDeltaTime());

            if(timeActive > duration)
            {
                StopSfx(0);

                for (ParticleEmitter emitter : effect.getEmitters()) {
                    emitter.setContinuous(false);
                }

                haloImage.setVisible(false);
            }
        }

        parBatch.end();
    }

    private SpriteBatch parBatch;
    private ParticleEffect effect;
    private boolean effectActive;
    private Date startTime;
    private Image haloImage;
}
