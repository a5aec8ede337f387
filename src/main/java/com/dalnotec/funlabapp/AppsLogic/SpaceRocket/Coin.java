/*
 * A collectible coin for the rocket game. The constructor loads its texture into a hidden image on
 * the shared stage and builds a collision rectangle for it. Spawn shows the coin just above the
 * top of the view at a random x around the rocket. Update hides it once the rocket has passed it
 * and keeps the polygon aligned with the image. SpaceRocketApp recycles coins from a fixed pool
 * and tests the polygon against the rocket's, and its rocket must exist before Spawn or Update is
 * called.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class Coin
{
    private FunLabApp funLabApp;
    public Image image;
    public Polygon poly;

    public Coin(FunLabApp funLabApp)
    {
        this.funLabApp = funLabApp;

        Texture texture = new Texture("coin.png");
        image = new Image(texture);
        image.setOrigin(image.getWidth() * 0.5f, image.getHeight() * 0.5f);
        image.setVisible(false);

        funLabApp.stage.addActor(image);

        // The local vertices span x from 0.5w to 1.5w and y from 0.5h to 1.5h. Update shifts the
        // polygon by (-w/2, -h/2), so the transformed box covers exactly the image's bounds.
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
        image.setVisible(true);
        Vector2 rocketPos = ((SpaceRocketApp)funLabApp.currentApp).rocket.pos;
        // The random x spans one viewport width and is then shifted by rocket.pos.x - 512 to
        // follow the rocket sideways. y is set one zoomed viewport height above the rocket, which
        // puts the coin just out of view at the top.
        float spawnPosX = funLabApp.currentApp.GetRandomInt(0, (int)funLabApp.camera.viewportWidth);
        spawnPosX += rocketPos.x - 512.0f;
        image.setPosition(spawnPosX - image.getWidth() * 0.5f, funLabApp.camera.viewportHeight * funLabApp.camera.zoom + rocketPos.y);
    }

    public void Update(float dt)
    {
        if(image.isVisible())
        {
            // The coin is hidden once its bottom is more than its own height below the rocket's y,
            // so the pool slot can be reused.
            if(image.getY() <  ((SpaceRocketApp)funLabApp.currentApp).rocket.pos.y - image.getHeight())
            {
                image.setVisible(false);
            }

            poly.setOrigin(image.getOriginX(), image.getOriginY());
            poly.setPosition(image.getX() - image.getWidth() * 0.5f, image.getY() - image.getHeight() * 0.5f);
        }
    }

}
