/*
 * An enemy that crosses the screen sideways in the rocket game. The constructor loads its texture
 * into a hidden image on the shared stage and builds a collision rectangle matching the image
 * bounds. Spawn picks a random speed and direction and places the enemy just off one side, one
 * zoomed viewport height above the rocket. Update moves it horizontally, hides it once the rocket
 * has climbed past it, and keeps the polygon aligned with the image. SpaceRocketApp recycles
 * enemies from a fixed pool, and its rocket must exist before Spawn or Update is called.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class Enemy
{
    private FunLabApp funLabApp;
    public Image image;
    public Polygon poly;
    public boolean movingRight = false;
    public float speed = 0;

    public Enemy(FunLabApp funLabApp)
    {
        this.funLabApp = funLabApp;

        Texture texture = new Texture("enemy1.png");
        image = new Image(texture);
        image.setOrigin(image.getWidth() * 0.5f, image.getHeight() * 0.5f);
        image.setVisible(false);

        funLabApp.stage.addActor(image);

        float vertices[] = new float[]{
                image.getWidth() + image.getOriginX(), image.getHeight() - image.getOriginY(),
                image.getWidth() - image.getOriginX(), image.getHeight() - image.getOriginY(),
                image.getWidth() - image.getOriginX(), image.getHeight() + image.getOriginY(),
                image.getWidth() + image.getOriginX(), image.getHeight() + image.getOriginY()
        };
        poly = new Polygon(vertices);
    }

    public void Spawn()
    {
        // The speed is in units per Update call and is not scaled by dt, so an enemy moves 1 to 5
        // units each frame.
        speed = funLabApp.currentApp.GetRandomFloat(1.0f,5.0f);
        image.setVisible(true);
        Vector2 rocketPos = ((SpaceRocketApp)funLabApp.currentApp).rocket.pos;
        movingRight = funLabApp.currentApp.GetRandomInt(0, 1) == 0;
        // The enemy starts 100 units beyond the view edge opposite its direction of travel, so it
        // enters from that side. The rocket.pos.x - 512 term keeps this placement relative to the
        // rocket's horizontal position.
        float spawnPosX = movingRight ? -100 : funLabApp.camera.viewportWidth + 100;
        spawnPosX += rocketPos.x - 512.0f;
        image.setPosition(spawnPosX - image.getWidth() * 0.5f, funLabApp.camera.viewportHeight * funLabApp.camera.zoom + rocketPos.y);
        // A negative x scale mirrors the image for leftward movement. Because the origin is the
        // image centre, the flip happens in place.
        image.setScale(movingRight ? 1 : -1, 1);
    }

    public void Update(float dt)
    {
        if(image.isVisible())
        {
            image.setPosition(image.getX() + (movingRight ? 1 : -1) * speed, image.getY());

            // Same cull rule as Coin: the enemy is hidden once it falls more than its height below
            // the rocket's y, which frees the slot for the next spawn.
            if(image.getY() < ((SpaceRocketApp)funLabApp.currentApp).rocket.pos.y - image.getHeight())
            {
                image.setVisible(false);
            }

            poly.setOrigin(image.getOriginX(), image.getOriginY());
            poly.setPosition(image.getX() - image.getWidth() * 0.5f, image.getY() - image.getHeight() * 0.5f);
        }
    }

}
