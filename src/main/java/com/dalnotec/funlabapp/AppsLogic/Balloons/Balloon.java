/*
 * Keeps one balloon's position and movement mode for the balloons game. A one-shot libGDX Timer
 * task set in the constructor marks it spawned and plays a sound. From then on, each draw call
 * moves it by speed times frame time and renders its texture centred horizontally on pos.x. In
 * mode 1 the sideways position also follows the app's accelerometer X reading, clamped so the
 * balloon stays inside the viewport.
 */
package com.dalnotec.funlabapp.AppsLogic.Balloons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

public class Balloon {

    public int logic;
    public int colorId;

    public float speed;
    public boolean spawned;
    public boolean alive = true;

    public Vector2 pos;

    public BalloonsApp app;

    public Balloon(BalloonsApp app, int logic, int colorId, float delay, int xPos, int startGameUnits, float speed) {

        this.app = app;
        this.logic = logic;
        this.colorId = colorId;

        pos = new Vector2(xPos, startGameUnits);

        this.speed = speed;

        // The task runs once after delay seconds; until then draw returns without moving or
        // rendering anything.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                spawned = true;
                app.StopAndPlaySfx(1, 0.1f, 0.15f, false);
            }
        }, delay);
    }

    public void draw(SpriteBatch batch, float dt) {
        if(spawned) {

            Texture tex = app.balloonTextures.get(colorId);

            if(logic == 0) { // move up

                pos.y += speed * dt;
            }
            else if(logic == 1) { // move up with incoming accelerometer X
                pos.y += speed * dt;
                // The sideways step per frame is capped at 80 units either way and is not scaled
                // by dt; e.g. accelerometerX 25 gives velX 100, clamped to 80, so pos.x drops by
                // 80.
                float maxX = 20f * 4;
                float velX = app.accelerometerX * 4;
                if(velX < -maxX) velX = -maxX;
                if(velX > maxX) velX = maxX;
                pos.x -= velX;
                if(pos.x < tex.getWidth() * 0.5f) pos.x = tex.getWidth() * 0.5f;
                if(pos.x > app.funLabApp.camera.viewportWidth - tex.getWidth() * 0.5f) pos.x = app.funLabApp.camera.viewportWidth - tex.getWidth() * 0.5f;
            }
            else if(logic == 2) { // move up
                pos.y += speed * dt;
            }
            else if(logic == 3) { // move down
                pos.y -= speed * dt;
            }

            batch.draw(tex, pos.x - tex.getWidth() * 0.5f, pos.y);
        }
    }
}
