/*
 * The player's rocket, which climbs at a constant rate and steers by targetDir. SpaceRocketApp's
 * touch handling keeps targetDir within -1 to 1 and sets returnToCenter. The constructor adds the
 * image to the shared stage, horizontally centred on x = 512 at y = 100. Each Update call moves
 * pos, tilts the image to match, and rebuilds the collision polygon that SpaceRocketApp checks
 * against coins.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class Rocket
{
    public Image image;
    private FunLabApp funLabApp;
    public Vector2 pos;
    public Polygon poly;
    public float targetDir = 0;
    public boolean returnToCenter = false;

    public Rocket(FunLabApp funLabApp)
    {
        this.funLabApp = funLabApp;
        Texture rocketTexture = new Texture("rocket1.png");
        image = new Image(rocketTexture);
        image.setOrigin(image.getWidth() * 0.5f, image.getHeight() * 0.5f);

        pos = new Vector2(512 - image.getWidth() * 0.5f, 100.0f);
        image.setPosition(pos.x, pos.y);

        funLabApp.stage.addActor(image);

        float vertices[] = new float[]{
                image.getWidth() + image.getOriginX(), image.getHeight() - image.getOriginY(),
                image.getWidth() - image.getOriginX(), image.getHeight() - image.getOriginY(),
                image.getWidth() - image.getOriginX(), image.getHeight() + image.getOriginY(),
                image.getWidth() + image.getOriginX(), image.getHeight() + image.getOriginY()
        };
        poly = new Polygon(vertices);
    }

    public void Update(float dt)
    {
        float speed = 2.5f;
        // Each frame climbs 2.5 units and drifts sideways by targetDir * 0.85. For example,
        // targetDir = 1 gives x += 0.85 with a rotation of -30 degrees, a clockwise tilt to the
        // right.
        pos.add(targetDir * speed * 0.34f, speed);
        image.setPosition(pos.x, pos.y);
        image.setRotation(targetDir * -30);
        if(returnToCenter)
        {
            // While no steering press is active, targetDir shrinks 5% per frame, easing the rocket
            // back to straight up.
            targetDir *= 0.95f;
        }
        // forward points along the rotated nose and left is perpendicular to it. At rotation 0,
        // forward = (0, 1) and left = (-1, 0), so polyPos = (x - w/2, y - h/2), which puts the
        // polygon's local box exactly over the image. At other angles the offsets turn with the
        // same rotation.
        Vector2 forward = new Vector2(1,0);
        forward.setAngle(image.getRotation() + 90);
        Vector2 left = forward.cpy().rotate90(1);

        poly.setOrigin(image.getOriginX(), image.getOriginY());
        poly.setRotation(image.getRotation());
        Vector2 polyPos = new Vector2(image.getX(), image.getY());
        polyPos.add(forward.scl(-(image.getHeight() * 0.5f)));
        polyPos.add(left.scl((image.getWidth() * 0.5f)));
        poly.setPosition(polyPos.x, polyPos.y);
    }


}
