/*
 * A pooled firework with two states. State 0 moves an attached arrow particle effect in a straight
 * line from launch to target at 500 units per second, timed by the wall clock since init. State 1
 * plays one of ten boom animations centred on the target at a random scale. FireworksApp obtains
 * instances from its pool, calls init, draws them each frame and frees them once alive turns
 * false. The arrow effect lives in the app's arrow1Effects list and is freed there.
 */
package com.dalnotec.funlabapp.AppsLogic.CityFireworks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import java.util.Date;

public class Firework implements Pool.Poolable {

    public int type = 0;

    public int state;
    public float stateTime = 0;

    public boolean alive;

    public float scale;

    public Vector2 launchPosition;
    public Vector2 targetPosition;

    /**
     * Obtained from the app's arrow pool in init; reset only drops the reference, and the app
     * frees the effect once it completes.
     */
    ParticleEffectPool.PooledEffect arrow; // during arrow state

    public Date spawnTime;

    private FireworksApp fireworksApp;

    public Firework(FireworksApp fireworksApp) {
        this.fireworksApp = fireworksApp;
    }

    /**
     * Must run before draw, which reads spawnTime, both positions and arrow. The emitter is forced
     * to one continuous, attached particle with a random scale from 5 to 8.
     */
    public void init(Vector2 launchPosition, Vector2 targetPosition) {
        this.launchPosition = launchPosition;
        this.targetPosition = targetPosition;

        alive = true;

        state = 0;

        spawnTime = new Date();

        arrow = fireworksApp.arrow1Pool.obtain();
        ParticleEmitter emitter = arrow.getEmitters().first();
        emitter.getXScale().setHigh(fireworksApp.GetRandomInt(5, 8));
        emitter.getYScale().setHigh(fireworksApp.GetRandomInt(5, 8));
        emitter.setContinuous(true);
        emitter.setAdditive(false);
        emitter.setAttached(true);
        emitter.setMinParticleCount(1);
        emitter.setMaxParticleCount(1);

        fireworksApp.arrow1Effects.add(arrow);
    }

    @Override public void reset() {
        alive = false;

        arrow = null;

        state = 0;
    }

    public void draw(SpriteBatch fwBatch, float dt) {

        if(state == 0) { // arrow
            float speed = 500;
            float len = targetPosition.cpy().sub(launchPosition).len();

            float duration = len / speed;
            // Elapsed time comes from the system clock, not dt; e.g. launch (500,100) to target
            // (500,600) gives len 500 and duration 1 s, and at 0.25 s ratio 0.25 puts the arrow at
            // (500,225).
            float sec = ((new Date()).getTime() - spawnTime.getTime()) * 0.001f;

            float ratio = sec / duration;

            Vector2 currentPosition = new Vector2(
                    launchPosition.x + (targetPosition.x - launchPosition.x) * ratio,
                    launchPosition.y + (targetPosition.y - launchPosition.y) * ratio
            );

            arrow.setPosition(currentPosition.x, currentPosition.y);

            // On the frame that passes the duration, the arrow has already been placed with ratio
            // above 1, slightly beyond the target.
            if(sec > duration) {
                // end arrow - create boom

                state = 1;
                stateTime = 0;

                type = fireworksApp.GetRandomInt(0, 9);

                if(type == 8) scale = fireworksApp.GetRandomFloat(1.0f, 1.5f);
                else scale = fireworksApp.GetRandomFloat(1.0f, 3f);

                // Stopping continuous emission and setting the duration timer to its end lets the
                // effect finish, so the app's isComplete check can free it.
                arrow.getEmitters().first().setContinuous(false);
                arrow.getEmitters().first().durationTimer = arrow.getEmitters().first().duration;

                try {
                    fireworksApp.StopAndPlaySfx(0, 0.4f, 0.5f, false);
                }
                catch(Exception e) {
                }
            }
        }
        else if(state == 1) { // boom

            // Advances by Gdx delta rather than the dt parameter; FireworksApp.Update passes that
            // same value as dt.
            stateTime += Gdx.graphics.getDeltaTime();

            Animation<TextureRegion> anim = null;

            switch(type) {
                case 0: anim = fireworksApp.fw0Animation; break;
                case 1: anim = fireworksApp.fw1Animation; break;
                case 2: anim = fireworksApp.fw2Animation; break;
                case 3: anim = fireworksApp.fw3Animation; break;
                case 4: anim = fireworksApp.fw4Animation; break;
                case 5: anim = fireworksApp.fw5Animation; break;
                case 6: anim = fireworksApp.fw6Animation; break;
                case 7: anim = fireworksApp.fw7Animation; break;
                case 8: anim = fireworksApp.fw8Animation; break;
                case 9: anim = fireworksApp.fw9Animation; break;
            }

            // The frame where the firework dies shows the last key frame; a looping lookup at the
            // clamped duration would wrap back to frame zero.
            if(stateTime > anim.getAnimationDuration()) {
                alive = false;
                stateTime = anim.getAnimationDuration();
            }

            TextureRegion frame = alive ? anim.getKeyFrame(stateTime, true) : anim.getKeyFrames()[anim.getKeyFrames().length - 1];

            float width = frame.getRegionWidth() * scale;
            float height = frame.getRegionHeight() * scale;

            fwBatch.draw(frame,
                    targetPosition.x - 0.5f * width,
                    targetPosition.y - 0.5f * height,
                    width, height);
        }

    }
}
