/*
 * Draws a snow globe scene with a pool of 100 drifting flakes inside it. LoadAssets loads the
 * layered textures and spawns the flakes. Update moves every flake and then draws the whole scene,
 * and the accelerometer callback sets the fallDirection that each flake reads while moving.
 * UpdateCamera centres a 1024-wide world column on x = 512, and y is shifted by (viewportHeight -
 * 1024) / 2 so the 1024-high scene sits centred; in landscape the backdrop layers are stretched to
 * 2048 wide starting at -512. Resize records the orientation and respawns the flakes, because
 * their spawn area depends on the viewport size.
 */
package com.dalnotec.funlabapp.AppsLogic.SnowGlobe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SnowGlobeApp extends BaseApp
{
    private Texture bgTexture;
    private Texture skyBgTexture;
    private Texture globeTexture;
    private Texture snowFlakeTexture;
    private Texture whiteBgTexture;

    /**
     * Globe centre inside the 1024-square scene, (512, 565), before Update adds the vertical
     * offset.
     */
    private Vector2 localGlobeCenter = new Vector2(1024/2, 1130/2);

    public List<SnowFlake> snowFlakes;
    private SpriteBatch snowFlakeBatch;


    public SnowGlobeApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        bgTexture = new Texture("bg0.png");
        snowBg = new Texture("bg3.png");
        snowGlobeBg = new Texture("bg1.png");
        skylineTexture = new Texture("bg0.png");
        globeTexture = new Texture("bg2.png");
        skyBgTexture = new Texture("bg4.png");

        // A 4x4 white texture is built at runtime and stretched over the area below the snow band.
        // The pixmap is disposed once the Texture has been created from it.
        Pixmap pixelPixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        pixelPixmap.setColor(Color.WHITE);
        pixelPixmap.fillRectangle(0,0, 4, 4);
        whiteBgTexture = new Texture(pixelPixmap);
        pixelPixmap.dispose();

        snowmanTexture = new Texture("bg7.png");
        christmas1Texture = new Texture("bg5.png");
        christmas2Texture = new Texture("bg6.png");

        // Flakes are spawned here so they are on screen from the first frame. Resize indexes
        // exactly 100 entries, so this count must match.
        snowFlakes = new ArrayList<SnowFlake>();
        for(int i=0;i<100;i++)
        {
            SnowFlake snowFlake = new SnowFlake(funLabApp);
            snowFlakes.add(snowFlake);
            snowFlake.Spawn();
        }
        snowFlakeTexture = new Texture(Gdx.files.internal("gfx0.png"));
        snowFlakeBatch = new SpriteBatch();
    }

    @Override
    public void Dispose()
    {
        bgTexture.dispose();
        snowBg.dispose();
        snowGlobeBg.dispose();
        skylineTexture.dispose();
        globeTexture.dispose();
        skyBgTexture.dispose();
        whiteBgTexture.dispose();
        snowmanTexture.dispose();
        christmas1Texture.dispose();
        christmas2Texture.dispose();
        snowFlakeTexture.dispose();
        snowFlakeBatch.dispose();
        super.Dispose();
    }

    boolean isPortrait = true;
    private Texture snowBg;
    private Texture snowGlobeBg;
    private Texture skylineTexture;
    @Override
    public void Resize(float screenWidth, float screenHeight)
    {
        // A square screen counts as portrait.
        isPortrait = screenWidth <= screenHeight;

        // Spawn reads the camera viewport, so respawning places every flake inside the new layout.
        for(int i=0;i<100;i++)
        {
            SnowFlake snowFlake = snowFlakes.get(i);
            snowFlake.Spawn();
        }
    }

    @Override
    public void OnPressStart(Vector2 pressPos)
    {

    }

    @Override
    public void OnPressEnd(Vector2 pressPos)
    {

    }

    @Override
    public void OnPressUpdate(Vector2 pressPos)
    {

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
        return Color.BLACK;
    }

    @Override
    public void Update(float dt)
    {
        // Recomputed each frame because the vertical offset follows viewportHeight; for example,
        // height 1824 gives a centre y of 400 + 565 = 965.
        Vector2 globeCenter = new Vector2(1024/2, (funLabApp.camera.viewportHeight - 1024) * 0.5f + localGlobeCenter.y);
        for(SnowFlake snowFlake : snowFlakes)
        {
            snowFlake.Update(dt, globeCenter);
        }
        // Draw order sets the layering: sky, then the snow band with white fill below it, skyline,
        // globe interior, flakes, then the globe overlay, snowman and decorations on top. This
        // puts the flakes behind the glass.
        snowFlakeBatch.setProjectionMatrix(funLabApp.camera.combined);
        snowFlakeBatch.begin();
            // The sky starts 170 units above the scene's bottom edge and is stretched up to the
            // top of the viewport.
            float skyY = (funLabApp.camera.viewportHeight - 1024) * 0.5f + 170;
            if(isPortrait)
            {
                snowFlakeBatch.draw(skyBgTexture, 0, skyY, 1024, funLabApp.camera.viewportHeight - skyY);
            }
            else
            {
                snowFlakeBatch.draw(skyBgTexture, -512, skyY, 1024 * 2, funLabApp.camera.viewportHeight - skyY);
            }

            // The snow band starts 250 units below the scene's bottom edge, and the white texture
            // fills from world y = 0 up to it.
            float snowY = (funLabApp.camera.viewportHeight - 1024) * 0.5f - 250;

            if(isPortrait)
            {
                snowFlakeBatch.draw(snowBg, 0, snowY);
                snowFlakeBatch.draw(whiteBgTexture, 0, 0, 1024, snowY);
            }
            else
            {
                snowFlakeBatch.draw(snowBg, -512, snowY, 1024 * 2, snowBg.getHeight());
                snowFlakeBatch.draw(whiteBgTexture, -512, 0, 1024 * 2, snowY);
            }

            // Multiplying the fixed 732 width by height/width keeps the skyline texture's
            // proportions.
            float skylineAspect = (float)skylineTexture.getHeight() / (float)skylineTexture.getWidth();
            snowFlakeBatch.draw(skylineTexture, 147, (funLabApp.camera.viewportHeight - 1024) * 0.5f + 302, 732, 732 * skylineAspect);
            snowFlakeBatch.draw(snowGlobeBg, 126, (funLabApp.camera.viewportHeight - 1024) * 0.5f + 108);
            for(SnowFlake snowFlake : snowFlakes)
            {
                 if(snowFlake.isVisible)
                 {
                     snowFlakeBatch.draw(snowFlakeTexture, snowFlake.position.x  - 16, snowFlake.position.y - 16);
                 }
            }
            snowFlakeBatch.draw(globeTexture, 0, (funLabApp.camera.viewportHeight - 1024) * 0.5f, 1024, 1024);
            snowFlakeBatch.draw(snowmanTexture, 2, (funLabApp.camera.viewportHeight - 1024) * 0.5f - 10.0f);
            if(isPortrait)
            {
                snowFlakeBatch.draw(christmas1Texture, 0, funLabApp.camera.viewportHeight - 221);
                snowFlakeBatch.draw(christmas2Texture, 0,0);
            }
            else
            {
                // In landscape the decorations are drawn 2048 wide and twice their texture height.
                // Each is shifted down by half its height so it overhangs the edges of the view.
                snowFlakeBatch.draw(christmas1Texture, -512, funLabApp.camera.viewportHeight - 221 - christmas1Texture.getHeight()*0.5f, 1024*2, christmas1Texture.getHeight()*2);
                snowFlakeBatch.draw(christmas2Texture, -512,-christmas2Texture.getHeight()*0.5f, 1024*2, christmas2Texture.getHeight()*2);
            }
        snowFlakeBatch.end();
    }

    @Override
    public void UpdateCamera(OrthographicCamera camera)
    {
        // Fixing x at 512 centres the 1024-wide column, and setting y to half the viewport height
        // puts the bottom of the view at world y = 0.
        camera.position.x = 512;
        camera.position.y = camera.viewportHeight * 0.5f;
    }

    public Vector2 rawFallDirection = Vector2.Zero;
    public Vector2 fallDirection = Vector2.Zero;
    public float fallSpeed = 0;
    private Texture snowmanTexture;
    private Texture christmas1Texture;
    private Texture christmas2Texture;

    @Override
    public void OnRawAccelerometerUpdate(Vector3 rawAccelerometer)
    {
        // Adding 1 to y biases the direction downward: a zero reading becomes (0, 1, 0), giving
        // fallDirection (0, 1), which moves flakes down. nor() works in place, so rawFallDirection
        // and fallDirection both hold the normalised x and y. fallSpeed is 1 for (0, 1) and at
        // most about 1.41 on a diagonal.
        rawAccelerometer.y += 1;
        Vector3 norAccelerometer = rawAccelerometer.nor();
        rawFallDirection = new Vector2(rawAccelerometer.x, rawAccelerometer.y);
        fallDirection = new Vector2(norAccelerometer.x, norAccelerometer.y);
        fallSpeed = Math.abs(norAccelerometer.x) + Math.abs(norAccelerometer.y);
    }

    @Override
    public int NumSpecialButtons() { return 1; }

    @Override
    public List<String> SpecialButtonTexts()
    {
        return Arrays.asList("Use as Wallpaper");
    }

    @Override
    public void OnSpecialButtonPressed(int buttonIdx)
    {
        // Without a listener the press does nothing.
        if(funLabApp.listener != null)
        {
            funLabApp.listener.OnSetAsWallpaperPressed();
        }
    }

    @Override
    public int GetNumPressesTillAd() {
        return 1;
    }
}
