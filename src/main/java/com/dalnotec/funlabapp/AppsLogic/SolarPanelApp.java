/*
 * Shows a running total of simulated generated power that grows every frame. It draws its own
 * background and text with a private SpriteBatch inside Update rather than through AddBg. Presses
 * do nothing, and the total starts again from zero each time LoadAssets runs.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.FunLabApp;

public class SolarPanelApp extends BaseApp {
    public SolarPanelApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        charged = 0.0;

        batch = new SpriteBatch();
        bgTexture = new Texture("bg0.png");

        // load bitmap font
        font = new BitmapFont(Gdx.files.internal("HelveticaNeue64.fnt"), Gdx.files.internal("HelveticaNeue64.png"), false);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {}
    @Override
    public void OnPressEnd(Vector2 pos) {}

    @Override
    public String GetInfoText()
    {
        return "";
    }

    @Override
    public int GetNumPressesTillAd()
    {
        return 1;
    }

    @Override
    public void Update(float dt)
    {
        batch.setProjectionMatrix(funLabApp.camera.combined);
        batch.begin();
        batch.draw(bgTexture, 0, 0, funLabApp.camera.viewportHeight, funLabApp.camera.viewportHeight);

        float rnd = GetRandomFloat(0, 3);
        // The increase per frame is the listener's screen size times elapsed seconds times 0.1
        // times a random factor from GetRandomFloat(0, 3), so a larger screen size charges faster.
        charged += funLabApp.listener.GetScreenSize() * dt * 0.1f * rnd;

        // From 1000 up, the value is shown in kW and truncated: 1500 shows as 1kW, and 999.9 shows
        // as 999W.
        int amount = (int)(charged >= 1000 ? charged * 0.001 : charged);
        String unit = charged >= 1000 ? "kW" : "W";
        font.draw(batch, "Generated: " + Integer.toString(amount) + unit, 12, funLabApp.camera.viewportHeight - 48, 1024, 1, false);

        batch.end();
    }

    private Texture bgTexture;
    private SpriteBatch batch;
    private BitmapFont font;
    private double charged;
}
