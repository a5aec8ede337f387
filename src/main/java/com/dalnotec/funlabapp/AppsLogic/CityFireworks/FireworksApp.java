/*
 * Runs the city fireworks scene. LoadAssets builds ten boom animations, a firework pool and an
 * arrow particle pool. After the loading screen hides, a repeating timer spawns fireworks at
 * random spots, and releasing a press spawns one at the press point. Each Update draws one batch
 * in order: sky, then fireworks and arrows with additive blending, then the skyline with alpha
 * blending. Spent fireworks and finished arrows go back to their pools in the same pass.
 */
package com.dalnotec.funlabapp.AppsLogic.CityFireworks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.Util.Timer;

import java.util.Arrays;
import java.util.List;

public class FireworksApp extends BaseApp {

    private Sound popSound;

    public TextureAtlas fireworksAtlas;
    Texture skyBgTexture;
    Texture skylineTexture;
    Texture skylineBottomPaddingTexture;

    boolean isPortrait = true;

    public Animation<TextureRegion> fw0Animation;
    public Animation<TextureRegion> fw1Animation;
    public Animation<TextureRegion> fw2Animation;
    public Animation<TextureRegion> fw3Animation;
    public Animation<TextureRegion> fw4Animation;
    public Animation<TextureRegion> fw5Animation;
    public Animation<TextureRegion> fw6Animation;
    public Animation<TextureRegion> fw7Animation;
    public Animation<TextureRegion> fw8Animation;
    public Animation<TextureRegion> fw9Animation;
    /**
     * Kept so Dispose can release all ten atlases behind the animations.
     */
    private Array<TextureAtlas> fwAtlases = new Array<TextureAtlas>();

    public Pool<Firework> fireworkPool;
    Array<Firework> activeFireworks = new Array<Firework>();

    private SpriteBatch fireworksBatch;

    ParticleEffectPool arrow1Pool;
    Array<ParticleEffectPool.PooledEffect> arrow1Effects = new Array<ParticleEffectPool.PooledEffect>();

    private Timer timer;

    public FireworksApp(FunLabApp funLabApp) {
        super(funLabApp);
    }

    @Override
    public void LoadAssets() {
        fireworksBatch = new SpriteBatch();

        TextureAtlas atlas0 = new TextureAtlas(Gdx.files.internal("fw0.atlas"));
        // Each animation uses the atlas regions named anim at 0.066 s per frame; LOOP mode is why
        // Firework clamps the time and picks the last frame itself when the boom ends.
        fw0Animation = new Animation<TextureRegion>(0.066f, atlas0.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas1 = new TextureAtlas(Gdx.files.internal("fw1.atlas"));
        fw1Animation = new Animation<TextureRegion>(0.066f, atlas1.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas2 = new TextureAtlas(Gdx.files.internal("fw2.atlas"));
        fw2Animation = new Animation<TextureRegion>(0.066f, atlas2.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas3 = new TextureAtlas(Gdx.files.internal("fw3.atlas"));
        fw3Animation = new Animation<TextureRegion>(0.066f, atlas3.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas4 = new TextureAtlas(Gdx.files.internal("fw4.atlas"));
        fw4Animation = new Animation<TextureRegion>(0.066f, atlas4.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas5 = new TextureAtlas(Gdx.files.internal("fw5.atlas"));
        fw5Animation = new Animation<TextureRegion>(0.066f, atlas5.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas6 = new TextureAtlas(Gdx.files.internal("fw6.atlas"));
        fw6Animation = new Animation<TextureRegion>(0.066f, atlas6.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas7 = new TextureAtlas(Gdx.files.internal("fw7.atlas"));
        fw7Animation = new Animation<TextureRegion>(0.066f, atlas7.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas8 = new TextureAtlas(Gdx.files.internal("fw8.atlas"));
        fw8Animation = new Animation<TextureRegion>(0.066f, atlas8.findRegions("anim"), Animation.PlayMode.LOOP);
        TextureAtlas atlas9 = new TextureAtlas(Gdx.files.internal("fw9.atlas"));
        fw9Animation = new Animation<TextureRegion>(0.066f, atlas9.findRegions("anim"), Animation.PlayMode.LOOP);
        fwAtlases.addAll(atlas0, atlas1, atlas2, atlas3, atlas4, atlas5, atlas6, atlas7, atlas8, atlas9);

        fireworkPool = new Pool<Firework>() {
            @Override
            protected Firework newObject() {
                return new Firework(FireworksApp.this);
            }
        };

        fireworksAtlas = new TextureAtlas(Gdx.files.internal("fireworks.atlas"));

        ParticleEffect arrow1Effect = new ParticleEffect();
        arrow1Effect.load(Gdx.files.internal("arrow1.p"), fireworksAtlas);
        // Starts with 50 effects and keeps at most 100 freed ones; obtain creates more when none
        // are free.
        arrow1Pool = new ParticleEffectPool(arrow1Effect, 50, 100);

        skyBgTexture = new Texture("bg2.png");
        skylineTexture = new Texture("bg0.png");
        skylineBottomPaddingTexture = new Texture("bg1.png");

        // A failed sound load is swallowed, so the scene still runs without sound and popSound is
        // not added to soundEffects.
        try {
            popSound = Gdx.audio.newSound(Gdx.files.internal("pop.wav"));
            soundEffects.add(popSound);
        }
        catch(Exception e) {
        }
    }

    @Override
    public void Dispose() {
        fireworksBatch.dispose();
        for(TextureAtlas atlas : fwAtlases) atlas.dispose();
        fireworksAtlas.dispose();
        skyBgTexture.dispose();
        skylineTexture.dispose();
        skylineBottomPaddingTexture.dispose();
        super.Dispose();
    }

    @Override
    public void OnLoadingScreenHidden(boolean hidden) {
        // Spawning starts only once the loading screen is hidden; another hidden call replaces the
        // timer with a new one.
        if(hidden) ScheduleNextFireworkSpawn();
    }

    private void ScheduleNextFireworkSpawn() {
        // This Timer is polled from Update, so the callback runs during rendering; it starts with
        // a 1.0 interval, and each callback sets a random interval from 0.1 to 0.8 for the next.
        timer = new Timer(1.0, true, new Runnable() {
            @Override
            public void run() {
                // Portrait targets keep x between 100 and 924 in the 1024-wide world; landscape
                // spreads x from -412 to 1436 across the 2048-wide sky.
                if(isPortrait){
                    Vector2 pos = new Vector2(
                            GetRandomInt(100, 1024-100),
                            GetRandomInt(500, (int) funLabApp.camera.viewportHeight - 200)
                    );

                    SpawnFirework(pos);
                }
                else{
                    Vector2 pos = new Vector2(
                            GetRandomInt(-412, 1436),
                            GetRandomInt(300, (int) funLabApp.camera.viewportHeight - 100)
                    );

                    SpawnFirework(pos);
                }
                timer.intervalSec = GetRandomFloat(0.1f, 0.8f);
            }
        });
    }

    @Override
    public void Resize(float width, float height) {
        isPortrait = width <= height;
    }

    @Override
    public void OnPressStart(Vector2 pos) {
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        // Only the press release launches a firework, aimed at the press point.
        SpawnFirework(pos);
    }

    @Override
    public void OnPressUpdate(Vector2 pos) {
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
    public Color GetBackgroundColor() {
        return Color.BLACK;
    }

    private void SpawnFirework(Vector2 pos) {
        Firework firework = fireworkPool.obtain();

        // Copies keep the firework's vectors apart from the caller's pos. Launch sits at y 100
        // with up to 150 units of sideways offset; e.g. a tap at (400,700) launches from x 250 to
        // 550 toward (400,700).
        Vector2 launchPosition = new Vector2(pos);
        launchPosition.x += GetRandomInt(-150, 150);
        launchPosition.y = 100;

        Vector2 targetPosition = new Vector2(pos);

        firework.init(launchPosition, targetPosition);

        activeFireworks.add(firework);
    }

    @Override
    public void Update(float dt) {

        fireworksBatch.setProjectionMatrix(funLabApp.camera.combined);
        fireworksBatch.begin();

        // The timer runs inside the batch, so a firework spawned this frame is drawn in the same
        // pass.
        if(timer != null) timer.Update();

        if(isPortrait){
            fireworksBatch.draw(skyBgTexture, 0, 0, 1024, funLabApp.camera.viewportHeight);}
            else{
            fireworksBatch.draw(skyBgTexture, -512, 0, 2048, funLabApp.camera.viewportHeight);

        }

        // Additive blending (source alpha, one) makes overlapping bursts brighten each other
        // instead of covering them.
        fireworksBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        // Both loops walk backwards so removeIndex does not skip the element after a removed one.
        // A firework is freed right after the draw that ended it, so its final frame is still
        // shown.
        for(int i = activeFireworks.size - 1; i >= 0; --i) {
            Firework firework = activeFireworks.get(i);
            firework.draw(fireworksBatch, Gdx.graphics.getDeltaTime());

            if(firework.alive == false) {
                // delete firework
                activeFireworks.removeIndex(i);
                fireworkPool.free(firework);
            }
        }

        for (int i = arrow1Effects.size - 1; i >= 0; --i) {
            ParticleEffectPool.PooledEffect effect = arrow1Effects.get(i);
            effect.draw(fireworksBatch, Gdx.graphics.getDeltaTime());

            // These effects belong to this list, not to Firework; free returns them to arrow1Pool.
            if(effect.isComplete()) {
                effect.free();
                arrow1Effects.removeIndex(i);
            }
        }

        // Alpha blending is restored before the skyline, which is drawn last so it covers
        // fireworks low in the sky.
        fireworksBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            if(isPortrait){
            // Height keeps the texture's aspect ratio at 1024 wide; e.g. a 512x256 texture becomes
            // 1024x512, placed at y 98 above the bottom padding.
            fireworksBatch.draw(skylineTexture, 0,98, 1024,1024f/skylineTexture.getWidth()*skylineTexture.getHeight());
            fireworksBatch.draw(skylineBottomPaddingTexture, 0, 0);
            }
            else{
            fireworksBatch.draw(skylineTexture, -512,-64, 2048,2048f/skylineTexture.getWidth()*skylineTexture.getHeight());
            }
        fireworksBatch.end();
    }

    @Override
    public void UpdateCamera(OrthographicCamera camera) {
        // The camera is fixed at x 512 with its bottom edge at y 0, the centre of the portrait
        // world; the landscape layout spans -512 to 1536 around it.
        camera.position.x = 512;
        camera.position.y = camera.viewportHeight * 0.5f;
    }

    @Override
    public int NumSpecialButtons() {
        return 1;
    }

    @Override
    public List<String> SpecialButtonTexts() {
        return Arrays.asList("Use as Wallpaper");
    }

    @Override
    public void OnSpecialButtonPressed(int idx) {
        // Does nothing when no listener is set; the index is ignored because there is only one
        // button.
        if(funLabApp.listener != null) funLabApp.listener.OnSetAsWallpaperPressed();
    }
}
