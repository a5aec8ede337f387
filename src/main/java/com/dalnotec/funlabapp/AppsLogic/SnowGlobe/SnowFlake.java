/*
 * One snowflake particle in the snow globe. Spawn places it at a random point in a band that is
 * centred vertically in the viewport and gives it a random top speed. Each Update call then drifts
 * it toward the current SnowGlobeApp's fallDirection, limits its speed and keeps it within 442
 * units of the centre passed in. Update casts currentApp to SnowGlobeApp, so flakes only work
 * while that app is current.
 */
package com.dalnotec.funlabapp.AppsLogic.SnowGlobe;

import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.FunLabApp;

public class SnowFlake
{
    public Vector2 speed = Vector2.Zero;
    public float maxFallSpeed = 0;
    public Vector2 position;
    public boolean isVisible;
    private FunLabApp funLabApp;

    public SnowFlake(FunLabApp funLabApp)
    {
        this.funLabApp = funLabApp;
        isVisible = false;
        position = new Vector2(0, 0);
    }

    public void Spawn()
    {
        maxFallSpeed = funLabApp.currentApp.GetRandomFloat(0.5f, 3f);
        speed = new Vector2(0, maxFallSpeed);
        isVisible = true;
        // x stays 71 units in from each viewport edge. The (viewportHeight - 1024) * 0.5f term
        // centres the 1024-high scene vertically; for example, a 1824-high viewport gives an
        // offset of 400.
        float spawnPosX = funLabApp.currentApp.GetRandomInt(71, (int)(funLabApp.camera.viewportWidth) - 71);
        float spawnPosY = funLabApp.currentApp.GetRandomInt(123, 1007);
        position.x = spawnPosX;
        position.y = (funLabApp.camera.viewportHeight - 1024) * 0.5f + spawnPosY;
    }

    public void Update(float dt, Vector2 globeCenter)
    {
        SnowGlobeApp snowGlobeApp = (SnowGlobeApp)funLabApp.currentApp;

        if(isVisible)
        {
            // Each frame adds a tenth of the tilt direction and then loses 1% to damping. The
            // length is then capped at maxFallSpeed, and below 10% of it the vector is rescaled to
            // length 0.5 so slow flakes keep drifting.
            speed.add(snowGlobeApp.fallDirection.cpy().scl(0.1f));
            speed.scl(0.99f);

            float speedLen = speed.len();
            if(speedLen > maxFallSpeed)
            {
                speed.nor().scl(maxFallSpeed);
            }
            else if(speedLen < maxFallSpeed * 0.1f)
            {
                speed.nor().scl(0.5f);
            }

            // Position subtracts speed, so a positive speed.y moves the flake down the screen.
            position.x -= speed.x;
            position.y -= speed.y;
            // Keep the flake inside the globe: past the radius it wraps to the opposite side
            if(position.dst(globeCenter) > 442f)
            {
                position = globeCenter.cpy().add(position.sub(globeCenter).nor().scl(-442f));
            }
        }
    }
}
