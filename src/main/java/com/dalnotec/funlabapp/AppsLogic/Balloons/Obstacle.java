/*
 * Keeps one obstacle for the balloons game. The constructor picks one of the app's obstacle
 * textures at random and schedules a one-shot libGDX Timer task. After delay seconds, that task
 * marks the obstacle spawned and places it one viewport height above the camera centre. Draw only
 * renders it centred on pos.x and never moves it.
 */
package com.dalnotec.funlabapp.AppsLogic.Balloons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

public class Obstacle {

    public int logic;
    public int obstacleType;
    public int textureId;

    public float speed;
    public boolean spawned;
    public boolean alive = true;

    public Vector2 pos;

    public BalloonsApp app;

    public Obstacle(BalloonsApp app, int logic, int obstacleType, int delay, int xPos, int startGameUnits, float speed) {

        this.app = app;
        this.logic = logic;
        this.obstacleType = obstacleType;

        pos = new Vector2(xPos, startGameUnits);

        this.speed = speed;

        textureId = app.GetRandomInt(0, 2);

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                spawned = true;
                pos.y = app.funLabApp.camera.position.y + app.funLabApp.camera.viewportHeight;
            }
        }, delay);
    }

    public void draw(SpriteBatch batch, float dt) {
        if(spawned) {

            Texture tex = app.obstacleTextures.get(textureId);

            batch.draw(tex, pos.x - tex.getWidth() * 0.5f, pos.y);
        }
    }
}
