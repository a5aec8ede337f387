/*
 * Runs a firecracker as a small state machine held in state: 0 is idle, 1 is the fuse burning and
 * 2 is the explosion. Releasing a press restarts the fuse particles, starts sound 1 and records
 * startTime. Each Update then moves the fuse along myCatmull for one second of wall-clock time.
 * After that second it switches to the explosion particles and sound 0 and fades the background
 * out. It returns to 0 with an opaque background once the explosion finishes.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class FirecrackerApp extends BaseApp {
    /**
     * Only OnPressEnd and Update change this; each Update reads it to decide what to draw.
     */
    private int state;
    /**
     * Wall-clock moment the current fuse was lit; Update measures fuse progress from it in
     * milliseconds.
     */
    private Date startTime;
    private CatmullRomSpline<Vector2> myCatmull;
    private ParticleEffect fuseEffect;
    private ParticleEffect explodeEffect;
    private SpriteBatch parBatch;
    private TextureAtlas atlas;

    public FirecrackerApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.parBatch = new SpriteBatch();
        this.state = 0;
        this.startTime = new Date();

        this.AddBg("bg0.png");

        this.atlas = new TextureAtlas(Gdx.files.internal("firecracker.atlas"));

        this.fuseEffect = new ParticleEffect();
        this.fuseEffect.load(Gdx.files.internal("fuse.p"), this.atlas);
        // Replaces the tint of the first fuse emitter with two RGB triples, (1,0,0) and then
        // (1,1,0).
        this.fuseEffect.getEmitters().get(0).getTint().setColors(new float[]{1, 0, 0, 1, 1, 0});
        this.fuseEffect.scaleEffect(2.0f);

        this.explodeEffect = new ParticleEffect();
        this.explodeEffect.load(Gdx.files.internal("explode.p"), this.atlas);
        this.explodeEffect.scaleEffect(2.0f);

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        this.soundEffects.add(sfx0);
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        this.soundEffects.add(sfx1);

        // Each y is shifted by half of how far the viewport height exceeds 1024, which keeps a
        // 1024-high layout centred; with a viewport height of 1280 the shift is 128 and 935
        // becomes 1063. The end points are repeated because a non-continuous Catmull-Rom spline
        // only runs between its inner points. These six points give three spans, from (352, 935)
        // through (448, 889) and (536, 797) to (536, 686).
        Vector2[] dataSet =
                {
                        new Vector2(352, (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 935),
                        new Vector2(352, (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 935),

                        new Vector2(448, (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 889),
                        new Vector2(536, (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 797),
                        new Vector2(536, (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 686),
                        new Vector2(536, (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 686)
                };
        this.myCatmull = new CatmullRomSpline<Vector2>(dataSet, false);
    }

    @Override
    public void Dispose() {
        this.parBatch.dispose();
        this.atlas.dispose();
        super.Dispose();
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        //Nothing to do here
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        // Update makes these emitters non-continuous when the fuse ends, so they are switched back
        // here; reset and start then replay the fuse from its beginning.
        for (ParticleEmitter emiter : this.fuseEffect.getEmitters()) {
            emiter.setContinuous(true);
        }
        this.fuseEffect.reset();
        this.fuseEffect.start();
        // Cancels a fade still running from an earlier explosion and makes the background opaque
        // again. Pressing during an explosion also ends it, because only state 2 draws the
        // explosion.
        this.backgrounds.get(0).clearActions();
        this.backgrounds.get(0).setColor(Color.WHITE);
        this.startTime = new Date();

        this.state = 1;

        this.StopAndPlaySfx(1, 0.1f, 0.25f, true);
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to lit the firecracker";
    }

    @Override
    public Color GetBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void Update(float elapsedSeconds)
    {
        this.parBatch.setProjectionMatrix(this.funLabApp.camera.combined);
        this.parBatch.begin();

        //Fuse
        if (this.state == 1)
        {
            float duration = 1.0f;
            // Milliseconds are scaled to seconds, and the result is clamped so valueAt never runs
            // past the end of the spline. At 0.5 s, with a duration of 1, the parameter is 0.5,
            // which falls in the middle span between (448, 889) and (536, 797).
            float timeSec = (((new Date()).getTime() - this.startTime.getTime()) * 0.001f);
            float percentComplete = timeSec / duration;
            if (percentComplete > 1.0f)
            {
                percentComplete = 1.0f;
            }

            Vector2 outPos = new Vector2();
            this.myCatmull.valueAt(outPos, percentComplete);
            this.fuseEffect.setPosition(outPos.x, outPos.y);
            this.fuseEffect.draw(this.parBatch, Gdx.graphics.getDeltaTime());

            // The fuse has already been drawn at its end point this frame, so the switch follows
            // straight after.
            if (timeSec > duration)
            {
                //Fade out the effect:
                this.StopSfx(1);

                for (ParticleEmitter emiter : this.fuseEffect.getEmitters()) {
                    emiter.setContinuous(false);
                }
                this.state = 2;

                //Explosion
                this.StopAndPlaySfx(0, 0.1f, 0.25f, false);

                // Fades the background to full transparency over 0.3 s while the explosion plays.
                AlphaAction alpha = new AlphaAction();
                alpha.setAlpha(0);
                alpha.setDuration(0.3f);
                this.backgrounds.get(0).addAction(alpha);

                // Uses the same vertical centring as the spline points, placing the explosion at
                // (512, 410) in the 1024-high layout.
                float offsetY = (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f;
                this.explodeEffect.setPosition(512, 410 + offsetY);
                this.explodeEffect.start();
            }
        }

        // This check comes after the state 1 block, so an explosion is already drawn in the frame
        // it starts.
        if (this.state == 2) {
            this.explodeEffect.draw(this.parBatch, Gdx.graphics.getDeltaTime());

            if (this.explodeEffect.isComplete()) {
                this.state = 0;
                this.backgrounds.get(0).setColor(Color.WHITE);
            }
        }

        this.parBatch.end();
    }
}
