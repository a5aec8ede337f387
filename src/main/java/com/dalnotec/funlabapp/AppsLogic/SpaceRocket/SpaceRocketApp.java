/*
 * A rocket game in which the player steers a climbing rocket and collects coins. LoadAssets adds
 * the launchpad background and the rocket, fills pools of 20 coins and 20 enemies, and starts two
 * self-rescheduling timers that spawn pool entries in turn. Touch callbacks set the rocket's
 * targetDir and returnToCenter. Update advances the rocket, coins and enemies, counts coin hits,
 * and outlines the visible collision polygons. UpdateCamera follows the rocket, which is why Coin
 * and Enemy position their spawns relative to rocket.pos.
 */
package com.dalnotec.funlabapp.AppsLogic.SpaceRocket;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpaceRocketApp extends BaseApp
{

    public Rocket rocket;
    public List<Coin> coins;
    public List<Enemy> enemies;
    /**
     * Index of the next coin in the pool to spawn; currentEnemyId plays the same role for enemies.
     */
    public int currentCointId = 0;
    public int coinsCollected = 0;
    public int currentEnemyId = 0;

    ShapeRenderer shapeRenderer;

    public SpaceRocketApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets() {
        Texture bgTexture = new Texture("launchpad.png");
        Image bgImage = new Image( bgTexture);
        bgImage.setPosition(0,0);
        funLabApp.stage.addActor(bgImage);
        rocket = new Rocket(funLabApp);

        coins = new ArrayList<Coin>();
        for(int i=0;i<20;i++)
        {
            coins.add(new Coin(funLabApp));
        }

        enemies = new ArrayList<Enemy>();
        for(int i=0;i<20;i++)
        {
            enemies.add(new Enemy(funLabApp));
        }

        shapeRenderer = new ShapeRenderer();
        startLaunchTime = new Date();

        ScheduleNextCoinSpawn();
        ScheduleNextEnemySpawn();
    }

    private void ScheduleNextCoinSpawn()
    {
        // The delay is in seconds, drawn by GetRandomInt(1, 5). Each run spawns one coin and then
        // schedules the next, forming an endless chain.
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run() {
                coins.get(currentCointId).Spawn();
                currentCointId++;
                // Wrapping to 0 makes the pool a ring. After 20 spawns the oldest coin is
                // respawned even if it is still visible.
                if(currentCointId >= coins.size())
                {
                    currentCointId = 0;
                }
                ScheduleNextCoinSpawn();
            }
        }, GetRandomInt(1, 5));
    }

    private void ScheduleNextEnemySpawn()
    {
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run() {
                // Enemies follow the same ring-and-reschedule pattern as coins.
                enemies.get(currentEnemyId).Spawn();
                currentEnemyId++;
                if(currentEnemyId >= enemies.size())
                {
                    currentEnemyId = 0;
                }
                ScheduleNextEnemySpawn();
            }
        }, GetRandomInt(1, 5));
    }

    @Override
    public void Resize(float screenWidth, float screenHeight)
    {

    }

    @Override
    public void OnPressStart(Vector2 pressPos)
    {

    }

    @Override
    public void OnPressEnd(Vector2 pressPos)
    {
        // Releasing the touch lets the rocket ease back toward straight up.
        rocket.returnToCenter = true;
    }

    @Override
    public void OnPressUpdate(Vector2 pressPos)
    {
        float rotSpeed = 0.1f;
        // Subtracting rocket.pos.x - 512 converts the world x into a position within the view.
        // With a 1024-wide viewport, presses left of 256 steer left, presses right of 768 steer
        // right, and presses in the middle start the return to centre. Each Update step changes
        // targetDir by 0.1, clamped to [-1, 1].
        if(pressPos.x - (rocket.pos.x - 512) < funLabApp.camera.viewportWidth * 0.25f)
        {
            rocket.returnToCenter = false;
            rocket.targetDir -= rotSpeed;
            if(rocket.targetDir < -1)
            {
                rocket.targetDir = -1;
            }
        }
        else if(pressPos.x - (rocket.pos.x - 512) > funLabApp.camera.viewportWidth * 0.75f)
        {
            rocket.returnToCenter = false;
            rocket.targetDir += rotSpeed;
            if(rocket.targetDir > 1)
            {
                rocket.targetDir = 1;
            }
        }
        else
        {
            rocket.returnToCenter = true;
        }
    }

    @Override
    public int GetPressDelayMS() {
        return 0;
    }

    @Override
    public String GetInfoText() {
        return null;
    }

    @Override
    public Color GetBackgroundColor()
    {
        return new Color(0.9f, 0.9f, 1.0f, 1.0f);
    }

    @Override
    public void Update(float dt) {
        rocket.Update(dt);

        for(Coin coin : coins)
        {
            coin.Update(dt);

            // Polygon overlap only checks coins that are visible.
            Intersector.MinimumTranslationVector mtv = new Intersector.MinimumTranslationVector();
            if(coin.image.isVisible() && Intersector.overlapConvexPolygons(rocket.poly, coin.poly, mtv))
            {
                // Hiding the coin stops its polygon updating; a hidden coin is not tested, so it
                // counts once until respawned.
                coin.image.setVisible(false);
                coinsCollected++;
            }
        }

        for(Enemy enemy : enemies)
        {
            enemy.Update(dt);
        }

        // Outlines the rocket's polygon and every visible coin and enemy polygon in red on top of
        // the scene.
        shapeRenderer.setProjectionMatrix(funLabApp.camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(1,0,0,1);
        shapeRenderer.polygon(rocket.poly.getTransformedVertices());

        for(Coin coin : coins)
        {
            if(coin.image.isVisible())
            {
                shapeRenderer.polygon(coin.poly.getTransformedVertices());
            }
        }

        for(Enemy enemy : enemies)
        {
            if(enemy.image.isVisible())
            {
                shapeRenderer.polygon(enemy.poly.getTransformedVertices());
            }
        }
        shapeRenderer.end();
    }

    private Date startLaunchTime;

    @Override
    public void UpdateCamera(OrthographicCamera camera) {
        long msSinceLaunch = new Date().getTime() - startLaunchTime.getTime();
        float x = 10.0f;
        Log("a", x);
        camera.position.x = rocket.pos.x - 512 + 512;
        // x cancels out to rocket.pos.x, so the camera follows the rocket sideways. For y, with
        // zoom 1 and a 1824-high viewport, a rocket at y = 600 gives a camera y of 912 + 500 =
        // 1412 and a view bottom at 500. The rocket therefore stays 100 units above the bottom
        // edge, as it started.
        camera.position.y = camera.viewportHeight * 0.5f * camera.zoom + (rocket.pos.y - 100);

    }

    @Override
    public int GetNumPressesTillAd() { return -1; }
}
