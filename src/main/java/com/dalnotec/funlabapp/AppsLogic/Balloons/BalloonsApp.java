/*
 * Runs a three-level balloon mini-game on top of BaseApp and its shared camera. LoadAssets loads
 * the art, sounds and a pooled pop particle effect, then builds five dialog Stages; their buttons
 * call SetupLevel1, SetupLevel2 or SetupLevel3. Each setup resets the counters, refills the
 * balloon and obstacle lists and replaces levelCompleteTimer, whose callback later chooses the
 * next dialog. Update runs once per frame: it scrolls and draws the clouds, applies the active
 * level's hit tests, draws and prunes balloons, obstacles and effects in one SpriteBatch pass,
 * then draws the active dialog and ticks the timer. UpdateCamera either pins the view to the
 * bottom of the world or follows the steered balloon. LoadAssets must run before Resize, Update or
 * any setup, because those read the batch, textures and Stages it creates.
 */
package com.dalnotec.funlabapp.AppsLogic.Balloons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.Util.Timer;

/**
 * Mini-game of three levels, each introduced by a dialog. currentStage picks which dialog Stage is
 * drawn and currentLevelLogic picks the per-frame game rules. -1 means no level logic runs, 0 and
 * 3 are the tap-to-pop levels, and 1 is the steering level. Every transition also moves Gdx.input
 * to the matching dialog Stage, and a level back to the game's stage, because only one input
 * processor is active at a time.
 */
public class BalloonsApp extends BaseApp {
    /**
     * Dialog keys are compared with equals in Update to choose which Stage to draw. A level key
     * such as StageLevel0 matches no branch there, so no dialog is drawn while a level runs.
     */
    public static String DialogWelcome = "dialog-welcome";

    public static String DialogIntro0 = "dialog-intro0";
    public static String StageLevel0 = "level0";

    public static String DialogIntro1 = "dialog-intro1";
    public static String StageLevel1 = "level1";

    public static String DialogIntro2 = "dialog-intro2";
    public static String StageLevel2 = "level2";

    public static String DialogFinished = "dialog-finished";

    public static String DialogRetry = "dialog-retry";

    /**
     * Lists the stage keys in play order. DialogRetry is not in this list.
     */
    public static String[] Stages = new String[]{
            DialogWelcome,
            DialogIntro0,
            StageLevel0,
            DialogIntro1,
            StageLevel1,
            DialogIntro2,
            StageLevel2,
            DialogFinished};

    /**
     * Holds one of the keys above. It starts as DialogWelcome, and each setup method, timer
     * callback or collision replaces it.
     */
    private String currentStage;
    private int currentLevelLogic;
    /**
     * Written just before the game switches to the retry dialog. The retry button maps 0, 1 and 2
     * to SetupLevel1, SetupLevel2 and SetupLevel3, and any other value does nothing.
     */
    private int retryLevel;
    /**
     * Draws clouds, balloons, obstacles and pop effects in world units, using funLabApp.camera's
     * combined matrix set at the start of each Update.
     */
    private SpriteBatch balloonBatch;

    /**
     * Update's hit tests use only index 0's width and height as the box for every balloon,
     * whatever its colour.
     */
    public Array<Texture> balloonTextures;
    public Array<Texture> obstacleTextures;

    /**
     * Each setup method replaces both lists with new arrays, so objects from an earlier attempt
     * are dropped instead of reused. In the steering level, index 0 is the player's balloon.
     */
    private Array<Balloon> spawnedBalloons;
    private Array<Obstacle> spawnedObstacles;

    /**
     * Five entries, one per cloud row pattern. Update moves and reads only the x of each entry and
     * computes every row's y itself.
     */
    public Array<Vector2> cloudPositions;
    private Texture cloudLeftTexture;
    private Texture cloudRightTexture;

    /**
     * Effects stay in this list, drawn every frame, until isComplete, and then they go back to
     * popPool.
     */
    public Array<ParticleEffectPool.PooledEffect> popEffects = new Array<ParticleEffectPool.PooledEffect>();
    public ParticleEffectPool popPool;

    /**
     * Ticked by Update while non-null. The steering level nulls it on a crash so its success
     * callback can no longer run.
     */
    private Timer levelCompleteTimer;

    private Stage level0DialogStage;
    private Texture tapRedTexture;

    private Stage level1DialogStage;
    private Texture rotateGreenTexture;

    private Stage level2DialogStage;
    private Texture tapBlueTexture;

    private Stage winDialogStage;
    private Texture winTexture;

    private Stage retryDialogStage;

    /**
     * numPopped counts only popped balloons whose colorId equals popTargetColor. The level-1 and
     * level-3 timer callbacks compare it with numPoppedTarget to decide between success and retry.
     */
    private int numPopped;
    private int numPoppedTarget;
    private int popTargetColor;

    /**
     * Raw x reading taken from OnRawAccelerometerUpdate. SetupLevel2 sets it back to 0 so a stale
     * tilt from earlier play does not carry over.
     */
    public float accelerometerX;

    public BalloonsApp(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        // One batch is created here and reused every frame for all world drawing.
        balloonBatch = new SpriteBatch();

        // Eight images, matching the eight colorId cases (0 to 7) in Update's pop-tint switch.
        balloonTextures = new Array<>();
        balloonTextures.add(new Texture("balloon0.png"));
        balloonTextures.add(new Texture("balloon1.png"));
        balloonTextures.add(new Texture("balloon2.png"));
        balloonTextures.add(new Texture("balloon3.png"));
        balloonTextures.add(new Texture("balloon4.png"));
        balloonTextures.add(new Texture("balloon5.png"));
        balloonTextures.add(new Texture("balloon6.png"));
        balloonTextures.add(new Texture("balloon7.png"));

        obstacleTextures = new Array<>();
        obstacleTextures.add(new Texture("spike0.png"));
        obstacleTextures.add(new Texture("spike1.png"));
        obstacleTextures.add(new Texture("spike2.png"));

        // The left texture is drawn for rows whose index modulo 5 is 0, 2 or 4, and the right
        // texture for 1 and 3.
        cloudLeftTexture = new Texture("cloud2.png");
        cloudRightTexture = new Texture("cloud.png");
        cloudPositions = new Array<>();
        // Starting x per row. Rows 1 and 3 drift right and the others drift left, each wrapping
        // within -256 to 1024.
        cloudPositions.add(new Vector2(0, 100));
        cloudPositions.add(new Vector2(256, 400));
        cloudPositions.add(new Vector2(400, 700));
        cloudPositions.add(new Vector2(768, 1000));
        cloudPositions.add(new Vector2(800, 1400));

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("pop.atlas"));
        ParticleEffect popEffect = new ParticleEffect();
        popEffect.load(Gdx.files.internal("pop.p"), atlas);
        // libGDX pool with initial capacity 50 and at most 100 effects kept for reuse. Every
        // obtained effect is a copy of popEffect.
        popPool = new ParticleEffectPool(popEffect, 50, 100);

        // The order of these adds fixes the sound indices used by StopAndPlaySfx: 0 is the pop, 1
        // is the spawn and 2 is the success sound.
        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("pop.wav"));
        soundEffects.add(sfx);
        sfx = Gdx.audio.newSound(Gdx.files.internal("spawn.wav"));
        soundEffects.add(sfx);
        sfx = Gdx.audio.newSound(Gdx.files.internal("success.wav"));
        soundEffects.add(sfx);

        // The game opens on the welcome dialog, and -1 keeps Update from running any level logic
        // until the player presses its button.
        currentStage = DialogWelcome;
        currentLevelLogic = -1;

        Skin skin = new Skin(Gdx.files.internal("glassy-ui.json"));
        // Nearest filtering is set on the first page of the skin's atlas only.
        skin.getAtlas().getTextures().iterator().next().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // Markup and the 0.6 scale change the shared font-big font data, so they affect every
        // label in this skin that uses that font. The same holds for the 1.5 scale on font.
        skin.getFont("font-big").getData().markupEnabled = true;
        skin.getFont("font-big").getData().setScale(0.6f);

        skin.getFont("font").getData().setScale(1.5f);

        tapRedTexture = new Texture("tap_red2.png");
        rotateGreenTexture = new Texture("rotate_green.png");
        tapBlueTexture = new Texture("tap_blue2.png");
        winTexture = new Texture("win.png");

        // Holds the welcome dialog, which Update draws while currentStage is DialogWelcome. Input
        // goes to it at once because that is the first screen the player sees.
        level0DialogStage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(level0DialogStage);

        Window window = new Window("", skin);

        Table mainTable = new Table();
        mainTable.setWidth(200);
        mainTable.setHeight(500);

        Image header = new Image(tapRedTexture);
        mainTable.add(header);
        mainTable.row();
        Label description = new Label("Beste Noor,", skin, "big");
        description.setColor(Color.BLACK);
        mainTable.add(description);
        mainTable.row();
        description = new Label("Laten we een spelletje spelen!\nPrik alle RODE ballonnen lek, het aantal RODE\nballonnen is het eerste cijfer van het slot!", skin, "default");
        description.setAlignment(Align.center);
        description.setColor(Color.BLACK);
        mainTable.add(description).padTop(10).padLeft(8).padRight(8);
        mainTable.row();

        // Starts the first tap level (logic 0). The setup moves input away from this Stage, so it
        // receives no further taps.
        TextButton continueButton = new TextButton("Verder", skin, "small");
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SetupLevel1();
            }
        });

        mainTable.add(continueButton).padTop(14);

        window.add(mainTable);
        window.pack();

        // Centers the packed window using the screen size at load time. Resize later updates the
        // viewport but does not move the window.
        window.setPosition(
                level0DialogStage.getViewport().getScreenWidth() / 2 - window.getWidth() / 2,
                level0DialogStage.getViewport().getScreenHeight() / 2 - window.getHeight() / 2
        );

        level0DialogStage.addActor(window);

        // Shown after the first tap level succeeds. Its button starts the steering level.
        level1DialogStage = new Stage(new ScreenViewport());

        Window window1 = new Window("", skin);

        Table mainTable1 = new Table();
        mainTable1.setWidth(200);
        mainTable1.setHeight(500);

        Image header1 = new Image(rotateGreenTexture);
        mainTable1.add(header1);
        mainTable1.row();
        Label description2 = new Label("Goed gedaan!", skin, "big");
        description2.setColor(Color.BLACK);
        mainTable1.add(description2);
        mainTable1.row();
        description2 = new Label("Voor het 2e cijfer moet je de GROENE ballon\ndoor het prikkel doolhof leiden.\nRoteer de tablet om de ballon te sturen.", skin, "default");
        description2.setAlignment(Align.center);
        description2.setColor(Color.BLACK);
        mainTable1.add(description2).padTop(10).padLeft(8).padRight(8);
        mainTable1.row();

        TextButton continueButton2 = new TextButton("Verder", skin, "small");
        continueButton2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SetupLevel2();
            }
        });

        mainTable1.add(continueButton2).padTop(14);

        window1.add(mainTable1);
        window1.pack();

        window1.setPosition(
                level1DialogStage.getViewport().getScreenWidth() / 2 - window1.getWidth() / 2,
                level1DialogStage.getViewport().getScreenHeight() / 2 - window1.getHeight() / 2
        );

        level1DialogStage.addActor(window1);

        // Shown after the steering level succeeds. Its button starts the last tap level.
        level2DialogStage = new Stage(new ScreenViewport());

        Window window2 = new Window("", skin);

        Table mainTable2 = new Table();
        mainTable2.setWidth(200);
        mainTable2.setHeight(500);

        Image header2 = new Image(tapBlueTexture);
        mainTable2.add(header2);
        mainTable2.row();
        Label description3 = new Label("Goed gedaan!", skin, "big");
        description3.setColor(Color.BLACK);
        mainTable2.add(description3);
        mainTable2.row();
        description3 = new Label("Nu nog het laatste cijfer!\nPrik alle BLAUWE ballonnen lek, het aantal BLAUWE\nballonnen is het laatste cijfer van het slot!", skin, "default");
        description3.setAlignment(Align.center);
        description3.setColor(Color.BLACK);
        mainTable2.add(description3).padTop(10).padLeft(8).padRight(8);
        mainTable2.row();

        TextButton continueButton3 = new TextButton("Verder", skin, "small");
        continueButton3.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SetupLevel3();
            }
        });

        mainTable2.add(continueButton3).padTop(14);

        window2.add(mainTable2);
        window2.pack();

        window2.setPosition(
                level2DialogStage.getViewport().getScreenWidth() / 2 - window2.getWidth() / 2,
                level2DialogStage.getViewport().getScreenHeight() / 2 - window2.getHeight() / 2
        );

        level2DialogStage.addActor(window2);

        // Final dialog. It has no button, so no transition leaves it.
        winDialogStage = new Stage(new ScreenViewport());

        Window window3 = new Window("", skin);

        Table mainTable3 = new Table();
        mainTable3.setWidth(200);
        mainTable3.setHeight(500);

        Image header3 = new Image(winTexture);
        mainTable3.add(header3);
        mainTable3.row();
        Label description4 = new Label("Goed gedaan!", skin, "big");
        description4.setColor(Color.BLACK);
        mainTable3.add(description4);
        mainTable3.row();
        description4 = new Label("Je hebt nu de code voor je cadeautje!\nGa maar snel kijken wat erin zit!", skin, "default");
        description4.setAlignment(Align.center);
        description4.setColor(Color.BLACK);
        mainTable3.add(description4).padTop(10).padLeft(8).padRight(8);
        mainTable3.row();

        window3.add(mainTable3);
        window3.pack();

        window3.setPosition(
                winDialogStage.getViewport().getScreenWidth() / 2 - window3.getWidth() / 2,
                winDialogStage.getViewport().getScreenHeight() / 2 - window3.getHeight() / 2
        );

        winDialogStage.addActor(window3);

        // Shared retry dialog. retryLevel decides which level its button restarts.
        retryDialogStage = new Stage(new ScreenViewport());

        Window window4 = new Window("", skin);

        Table mainTable4 = new Table();
        mainTable4.setWidth(200);
        mainTable4.setHeight(500);

        Label description5 = new Label("Helaas!", skin, "big");
        description5.setColor(Color.BLACK);
        mainTable4.add(description5);
        mainTable4.row();
        description5 = new Label("Het is je niet gelukt\nProbeer het opnieuw!", skin, "default");
        description5.setAlignment(Align.center);
        description5.setColor(Color.BLACK);
        mainTable4.add(description5).padTop(10).padLeft(8).padRight(8);
        mainTable4.row();

        TextButton retryButton = new TextButton("Opnieuw", skin, "small");
        retryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // retryLevel is 0 when the level-1 timer fails, 1 when the steering balloon hits a
                // spike, and 2 when the level-3 timer fails.
                if (retryLevel == 0)
                {
                    SetupLevel1();
                }
                else if (retryLevel == 1)
                {
                    SetupLevel2();
                }
                else if (retryLevel == 2)
                {
                    SetupLevel3();
                }
            }
        });

        mainTable4.add(retryButton).padTop(14);

        window4.add(mainTable4);
        window4.pack();

        window4.setPosition(
                retryDialogStage.getViewport().getScreenWidth() / 2 - window4.getWidth() / 2,
                retryDialogStage.getViewport().getScreenHeight() / 2 - window4.getHeight() / 2
        );

        retryDialogStage.addActor(window4);
    }

    @Override
    public void OnLoadingScreenHidden(boolean resume) {

    }

    @Override
    public void Resize(float width, float height) {
        // Each dialog Stage has its own ScreenViewport, so every one is updated. Passing true
        // re-centers each Stage camera so its origin stays at the bottom-left corner of the
        // screen.
        super.Resize(width, height);
        level0DialogStage.getViewport().update((int)width, (int)height, true);
        level1DialogStage.getViewport().update((int)width, (int)height, true);
        level2DialogStage.getViewport().update((int)width, (int)height, true);
        winDialogStage.getViewport().update((int)width, (int)height, true);
        retryDialogStage.getViewport().update((int)width, (int)height, true);
    }

    @Override
    public void OnPressStart(Vector2 coords) {
    }

    /**
     * This and the five Has* queries after it all return false.
     */
    @Override
    public boolean HasBanner() {
        return false;
    }

    @Override
    public boolean HasLaunchInterstitial() {
        return false;
    }

    @Override
    public boolean HasRewardedVideos() {
        return false;
    }

    @Override
    public boolean HasMainRewardedVideoButton() { return false; }

    @Override
    public boolean HasMoreApps() {
        return false;
    }

    @Override
    public boolean HasMainMoreAppsButton() {
        return false;
    }

    @Override
    public Color GetBackgroundColor() {
        // Allocates a new Color on each call.
        return new Color(0.54117647058f, 0.85882352941f, 0.97647058823f, 1.0f);
    }

    private void SetupLevel1()
    {
        // Every level setup begins the same way: reset the pop count, replace both object lists,
        // set the stage key and logic number, and hand input to funLabApp.stage so the dialog just
        // left stops reacting to touches.
        numPopped = 0;
        spawnedBalloons = new Array<>();
        spawnedObstacles = new Array<>();
        currentStage = StageLevel0;
        currentLevelLogic = 0;
        Gdx.input.setInputProcessor(funLabApp.stage);

        // Target colour 0 appears as the third constructor argument exactly nine times below
        // (balloons 3, 8, 16, 20, 24, 29, 31, 38 and 40), which matches this target of 9.
        numPoppedTarget = 9;
        popTargetColor = 0;

        // Negative texture height places each balloon fully below y = 0, the bottom edge of the
        // view that UpdateCamera sets for this level.
        int spawnY = -balloonTextures.get(0).getHeight();
        float balloonSpeed = 1500f;
        // Forty-one balloons are created up front. The fourth argument rises from 0.0 to 20.0 in
        // steps of 0.5.
        Balloon balloon0 = new Balloon(this, currentLevelLogic, 3, 0.0f,    512, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon0);
        Balloon balloon1 = new Balloon(this, currentLevelLogic, 4, 0.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon1);
        Balloon balloon2 = new Balloon(this, currentLevelLogic, 5, 1.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon2);
        Balloon balloon3 = new Balloon(this, currentLevelLogic, 0, 1.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon3);
        Balloon balloon4 = new Balloon(this, currentLevelLogic, 6, 2.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon4);
        Balloon balloon5 = new Balloon(this, currentLevelLogic, 7, 2.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon5);
        Balloon balloon6 = new Balloon(this, currentLevelLogic, 3, 3.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon6);
        Balloon balloon7 = new Balloon(this, currentLevelLogic, 5, 3.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon7);
        Balloon balloon8 = new Balloon(this, currentLevelLogic, 0, 4.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon8);
        Balloon balloon9 = new Balloon(this, currentLevelLogic, 4, 4.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon9);
        Balloon balloon10 = new Balloon(this, currentLevelLogic, 4, 5.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon10);
        Balloon balloon11 = new Balloon(this, currentLevelLogic, 5, 5.5f,    512, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon11);
        Balloon balloon12 = new Balloon(this, currentLevelLogic, 3, 6.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon12);
        Balloon balloon13 = new Balloon(this, currentLevelLogic, 7, 6.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon13);
        Balloon balloon14 = new Balloon(this, currentLevelLogic, 7, 7.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon14);
        Balloon balloon15 = new Balloon(this, currentLevelLogic, 4, 7.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon15);
        Balloon balloon16 = new Balloon(this, currentLevelLogic, 0, 8.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon16);
        Balloon balloon17 = new Balloon(this, currentLevelLogic, 3, 8.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon17);
        Balloon balloon18 = new Balloon(this, currentLevelLogic, 4, 9.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon18);
        Balloon balloon19 = new Balloon(this, currentLevelLogic, 6, 9.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon19);
        Balloon balloon20 = new Balloon(this, currentLevelLogic, 0, 10.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon20);
        Balloon balloon21 = new Balloon(this, currentLevelLogic, 7, 10.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon21);
        Balloon balloon22 = new Balloon(this, currentLevelLogic, 4, 11.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon22);
        Balloon balloon23 = new Balloon(this, currentLevelLogic, 3, 11.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon23);
        Balloon balloon24 = new Balloon(this, currentLevelLogic, 0, 12.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon24);
        Balloon balloon25 = new Balloon(this, currentLevelLogic, 6, 12.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon25);
        Balloon balloon26 = new Balloon(this, currentLevelLogic, 7, 13.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon26);
        Balloon balloon27 = new Balloon(this, currentLevelLogic, 5, 13.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon27);
        Balloon balloon28 = new Balloon(this, currentLevelLogic, 4, 14.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon28);
        Balloon balloon29 = new Balloon(this, currentLevelLogic, 0, 14.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon29);
        Balloon balloon30 = new Balloon(this, currentLevelLogic, 5, 15.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon30);
        Balloon balloon31 = new Balloon(this, currentLevelLogic, 0, 15.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon31);
        Balloon balloon32 = new Balloon(this, currentLevelLogic, 7, 16.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon32);
        Balloon balloon33 = new Balloon(this, currentLevelLogic, 3, 16.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon33);
        Balloon balloon34 = new Balloon(this, currentLevelLogic, 3, 17.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon34);
        Balloon balloon35 = new Balloon(this, currentLevelLogic, 5, 17.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon35);
        Balloon balloon36 = new Balloon(this, currentLevelLogic, 6, 18.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon36);
        Balloon balloon37 = new Balloon(this, currentLevelLogic, 7, 18.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon37);
        Balloon balloon38 = new Balloon(this, currentLevelLogic, 0, 19.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon38);
        Balloon balloon39 = new Balloon(this, currentLevelLogic, 3, 19.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon39);
        Balloon balloon40 = new Balloon(this, currentLevelLogic, 0, 20.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon40);

        // The callback runs once the timer expires, after the last entry's 20.0 value. Meeting or
        // beating the target shows the next intro and plays sound 2. Falling short shows the retry
        // dialog with retryLevel 0.
        levelCompleteTimer = new Timer(22.0, false, new Runnable() {
            @Override
            public void run() {
                if (numPopped >= numPoppedTarget)
                {
                    currentStage = DialogIntro1;
                    currentLevelLogic = -1;
                    Gdx.input.setInputProcessor(level1DialogStage);
                    // Sound index 2 is the success sound loaded third in LoadAssets.
                    StopAndPlaySfx(2, 0.1f, 0.15f, false);
                }
                else
                {
                    currentStage = DialogRetry;
                    currentLevelLogic = -1;
                    retryLevel = 0;
                    Gdx.input.setInputProcessor(retryDialogStage);
                }
            }
        });
    }

    private void SetupLevel2()
    {
        numPopped = 0;
        spawnedBalloons = new Array<>();
        spawnedObstacles = new Array<>();
        // Clears any tilt left from earlier play before the balloon starts moving.
        accelerometerX = 0f;
        currentStage = StageLevel2;
        // Logic 1 selects the spike-collision branch in Update and the follow camera in
        // UpdateCamera. It also keeps the balloon in the list when it is no longer alive.
        currentLevelLogic = 1;
        Gdx.input.setInputProcessor(funLabApp.stage);

        int spawnY = -balloonTextures.get(0).getHeight();
        float balloonSpeed = 1000f;
        float obstacleSpeed = 0f;
        // The only balloon in this level, so it is always index 0, which the collision check and
        // UpdateCamera rely on.
        Balloon balloon = new Balloon(this, currentLevelLogic, 1, 0.0f,    512, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon);

        // Thirty-one obstacles, all given speed 0. The fourth argument counts 0 to 30, and the x
        // values repeat in groups.
        Obstacle obstacle0 = new Obstacle(this, currentLevelLogic, 0, 0,    512, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle0);
        Obstacle obstacle1 = new Obstacle(this, currentLevelLogic, 0, 1,    256, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle1);
        Obstacle obstacle2 = new Obstacle(this, currentLevelLogic, 0, 2,    768, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle2);
        Obstacle obstacle3 = new Obstacle(this, currentLevelLogic, 0, 3,    100, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle3);
        Obstacle obstacle4 = new Obstacle(this, currentLevelLogic, 0, 4,    300, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle4);
        Obstacle obstacle5 = new Obstacle(this, currentLevelLogic, 0, 5,    800, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle5);
        Obstacle obstacle6 = new Obstacle(this, currentLevelLogic, 0, 6,    200, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle6);
        Obstacle obstacle7 = new Obstacle(this, currentLevelLogic, 0, 7,    400, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle7);
        Obstacle obstacle8 = new Obstacle(this, currentLevelLogic, 0, 8,    600, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle8);
        Obstacle obstacle9 = new Obstacle(this, currentLevelLogic, 0, 9,    800, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle9);
        Obstacle obstacle10 = new Obstacle(this, currentLevelLogic, 0, 10,    900, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle10);
        Obstacle obstacle11 = new Obstacle(this, currentLevelLogic, 0, 11,    300, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle11);

        Obstacle obstacle12 = new Obstacle(this, currentLevelLogic, 0, 12,    512, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle12);
        Obstacle obstacle13 = new Obstacle(this, currentLevelLogic, 0, 13,    256, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle13);
        Obstacle obstacle14 = new Obstacle(this, currentLevelLogic, 0, 14,    768, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle14);
        Obstacle obstacle15 = new Obstacle(this, currentLevelLogic, 0, 15,    100, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle15);
        Obstacle obstacle16 = new Obstacle(this, currentLevelLogic, 0, 16,    300, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle16);
        Obstacle obstacle17 = new Obstacle(this, currentLevelLogic, 0, 17,    800, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle17);
        Obstacle obstacle18 = new Obstacle(this, currentLevelLogic, 0, 18,    200, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle18);
        Obstacle obstacle19 = new Obstacle(this, currentLevelLogic, 0, 19,    400, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle19);
        Obstacle obstacle20 = new Obstacle(this, currentLevelLogic, 0, 20,    600, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle20);
        Obstacle obstacle21 = new Obstacle(this, currentLevelLogic, 0, 21,    800, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle21);
        Obstacle obstacle22 = new Obstacle(this, currentLevelLogic, 0, 22,    900, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle22);
        Obstacle obstacle23 = new Obstacle(this, currentLevelLogic, 0, 23,    300, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle23);

        Obstacle obstacle24 = new Obstacle(this, currentLevelLogic, 0, 24,    800, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle24);
        Obstacle obstacle25 = new Obstacle(this, currentLevelLogic, 0, 25,    200, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle25);
        Obstacle obstacle26 = new Obstacle(this, currentLevelLogic, 0, 26,    400, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle26);
        Obstacle obstacle27 = new Obstacle(this, currentLevelLogic, 0, 27,    600, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle27);
        Obstacle obstacle28 = new Obstacle(this, currentLevelLogic, 0, 28,    800, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle28);
        Obstacle obstacle29 = new Obstacle(this, currentLevelLogic, 0, 29,    900, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle29);
        Obstacle obstacle30 = new Obstacle(this, currentLevelLogic, 0, 30,    300, spawnY, obstacleSpeed);
        spawnedObstacles.add(obstacle30);

        // This callback has no condition. A spike hit is the only way to fail, and that nulls the
        // timer before it can fire, so reaching the end of the timer means the steering level is
        // cleared.
        levelCompleteTimer = new Timer(34.0, false, new Runnable() {
            @Override
            public void run() {
                currentStage = DialogIntro2;
                currentLevelLogic = -1;
                Gdx.input.setInputProcessor(level2DialogStage);
                StopAndPlaySfx(2, 0.1f, 0.15f, false);
            }
        });
    }

    private void SetupLevel3()
    {
        numPopped = 0;
        spawnedBalloons = new Array<>();
        spawnedObstacles = new Array<>();
        currentStage = StageLevel2;
        // Logic 3 uses the same tap-and-pop branch in Update as logic 0.
        currentLevelLogic = 3;
        Gdx.input.setInputProcessor(funLabApp.stage);

        // Colour 2 appears as the third argument exactly eight times below (balloons 4, 9, 16, 23,
        // 30, 35, 37 and 39), matching this target of 8.
        numPoppedTarget = 8;
        popTargetColor = 2;

        // Spawns at the camera's top edge. The off-top cull in Update uses a strict greater-than
        // against that same edge (viewportHeight/2 + viewportHeight/2), so a balloon sitting
        // exactly there is not culled at once.
        int spawnY = (int)funLabApp.camera.viewportHeight;
        float balloonSpeed = 1500f;
        Balloon balloon0 = new Balloon(this, currentLevelLogic, 3, 0.0f,    512, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon0);
        Balloon balloon1 = new Balloon(this, currentLevelLogic, 4, 0.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon1);
        Balloon balloon2 = new Balloon(this, currentLevelLogic, 5, 1.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon2);
        Balloon balloon3 = new Balloon(this, currentLevelLogic, 7, 1.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon3);
        Balloon balloon4 = new Balloon(this, currentLevelLogic, 2, 2.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon4);
        Balloon balloon5 = new Balloon(this, currentLevelLogic, 7, 2.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon5);
        Balloon balloon6 = new Balloon(this, currentLevelLogic, 3, 3.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon6);
        Balloon balloon7 = new Balloon(this, currentLevelLogic, 5, 3.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon7);
        Balloon balloon8 = new Balloon(this, currentLevelLogic, 3, 4.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon8);
        Balloon balloon9 = new Balloon(this, currentLevelLogic, 2, 4.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon9);
        Balloon balloon10 = new Balloon(this, currentLevelLogic, 4, 5.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon10);
        Balloon balloon11 = new Balloon(this, currentLevelLogic, 5, 5.5f,    512, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon11);
        Balloon balloon12 = new Balloon(this, currentLevelLogic, 3, 6.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon12);
        Balloon balloon13 = new Balloon(this, currentLevelLogic, 7, 6.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon13);
        Balloon balloon14 = new Balloon(this, currentLevelLogic, 7, 7.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon14);
        Balloon balloon15 = new Balloon(this, currentLevelLogic, 4, 7.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon15);
        Balloon balloon16 = new Balloon(this, currentLevelLogic, 2, 8.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon16);
        Balloon balloon17 = new Balloon(this, currentLevelLogic, 3, 8.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon17);
        Balloon balloon18 = new Balloon(this, currentLevelLogic, 4, 9.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon18);
        Balloon balloon19 = new Balloon(this, currentLevelLogic, 5, 9.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon19);
        Balloon balloon20 = new Balloon(this, currentLevelLogic, 4, 10.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon20);
        Balloon balloon21 = new Balloon(this, currentLevelLogic, 7, 10.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon21);
        Balloon balloon22 = new Balloon(this, currentLevelLogic, 4, 11.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon22);
        Balloon balloon23 = new Balloon(this, currentLevelLogic, 2, 11.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon23);
        Balloon balloon24 = new Balloon(this, currentLevelLogic, 3, 12.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon24);
        Balloon balloon25 = new Balloon(this, currentLevelLogic, 7, 12.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon25);
        Balloon balloon26 = new Balloon(this, currentLevelLogic, 7, 13.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon26);
        Balloon balloon27 = new Balloon(this, currentLevelLogic, 5, 13.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon27);
        Balloon balloon28 = new Balloon(this, currentLevelLogic, 4, 14.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon28);
        Balloon balloon29 = new Balloon(this, currentLevelLogic, 7, 14.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon29);
        Balloon balloon30 = new Balloon(this, currentLevelLogic, 2, 15.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon30);
        Balloon balloon31 = new Balloon(this, currentLevelLogic, 3, 15.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon31);
        Balloon balloon32 = new Balloon(this, currentLevelLogic, 7, 16.0f,    800, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon32);
        Balloon balloon33 = new Balloon(this, currentLevelLogic, 3, 16.5f,    700, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon33);
        Balloon balloon34 = new Balloon(this, currentLevelLogic, 3, 17.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon34);
        Balloon balloon35 = new Balloon(this, currentLevelLogic, 2, 17.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon35);
        Balloon balloon36 = new Balloon(this, currentLevelLogic, 4, 18.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon36);
        Balloon balloon37 = new Balloon(this, currentLevelLogic, 2, 18.5f,    500, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon37);
        Balloon balloon38 = new Balloon(this, currentLevelLogic, 5, 19.0f,    612, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon38);
        Balloon balloon39 = new Balloon(this, currentLevelLogic, 2, 19.5f,    100, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon39);
        Balloon balloon40 = new Balloon(this, currentLevelLogic, 4, 20.0f,    900, spawnY, balloonSpeed);
        spawnedBalloons.add(balloon40);

        // Same decision as level 1. Success leads to the final dialog, and failure records
        // retryLevel 2 so the retry button replays this level.
        levelCompleteTimer = new Timer(22.0, false, new Runnable() {
            @Override
            public void run() {
                if (numPopped >= numPoppedTarget)
                {
                    currentStage = DialogFinished;
                    currentLevelLogic = -1;
                    Gdx.input.setInputProcessor(winDialogStage);
                    StopAndPlaySfx(2, 0.1f, 0.15f, false);
                }
                else
                {
                    currentStage = DialogRetry;
                    currentLevelLogic = -1;
                    retryLevel = 2;
                    Gdx.input.setInputProcessor(retryDialogStage);
                }
            }
        });
    }

    @Override
    public void Update(float dt) {
        // The world batch follows the same camera that UpdateCamera positions, so clouds and
        // balloons scroll with it in the steering level.
        balloonBatch.setProjectionMatrix(funLabApp.camera.combined);
        balloonBatch.begin();

        int i;
        // Moves each row's x by 50 world units per second of dt. Rows 1 and 3 move right and the
        // rest move left.
        for (i = 0; i < 5; ++i)
        {
            boolean movingLR = (i == 1 || i == 3);

            // Clouds wrap around between x = -256 and x = 1024
            if (movingLR)
            {
                cloudPositions.get(i).add(50*dt, 0);
                if (cloudPositions.get(i).x > 1024)
                {
                    cloudPositions.get(i).x = -256;
                }
            }
            else
            {
                cloudPositions.get(i).add(-50*dt, 0);
                if (cloudPositions.get(i).x < -256)
                {
                    cloudPositions.get(i).x = 1024;
                }
            }
        }

        // Clouds
        boolean leftCloud;
        int y;
        // Draws up to 120 rows at y = 100 + i*300, which spans 100 to 35800. Row i uses entry i %
        // 5 for x. For example, i = 7 uses entry 2 and the left texture at y = 2200.
        for (i = 0; i < 120; ++i)
        {
            int verticalIndex = i % 5;

            leftCloud = (verticalIndex == 0 || verticalIndex == 2 || verticalIndex == 4);

            y = 100 + i * 300;

            // Culling tests only the row's base y against the view's bottom and top, so a cloud
            // whose base sits just below the bottom edge is skipped even if its upper part would
            // be visible.
            if (!(y > funLabApp.camera.position.y - funLabApp.camera.viewportHeight*0.5f && y < funLabApp.camera.position.y + funLabApp.camera.viewportHeight * 0.5f))
            {
                // Don't draw it
            }
            else
            {
                if (leftCloud)
                {
                    balloonBatch.draw(cloudLeftTexture, cloudPositions.get(verticalIndex).x, y);
                }
                else
                {
                    balloonBatch.draw(cloudRightTexture, cloudPositions.get(verticalIndex).x, y);
                }
            }
        }

        // Check pop collision
        if (currentLevelLogic == 0 || currentLevelLogic == 3)
        {
            // Checked every frame while a finger is down, so dragging pops each balloon it passes
            // over, and a balloon stays under the finger for one frame only because it is removed
            // in this same frame.
            if (Gdx.input.isTouched()) {
                Vector3 screenCoords = new Vector3();
                screenCoords.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                // Converts the touch from screen pixels, where y grows downward, into the world
                // coordinates the balloons use.
                funLabApp.camera.unproject(screenCoords);

                for (Balloon balloon : spawnedBalloons) {
                    // The hit box is one texture width centered on pos.x and runs from pos.y up by
                    // 1.5 texture heights. With a hypothetical 100 by 150 image, a balloon at
                    // (500, 300) is hit for x between 450 and 550 and y between 300 and 525.
                    if (balloon.spawned && screenCoords.x > balloon.pos.x - balloonTextures.get(0).getWidth() * 0.5f && screenCoords.x < balloon.pos.x + balloonTextures.get(0).getWidth() * 0.5f) {
                        if (screenCoords.y > balloon.pos.y && screenCoords.y < balloon.pos.y + balloonTextures.get(0).getHeight() * 1.5f) {
                            balloon.alive = false;

                            ParticleEffectPool.PooledEffect effect = popPool.obtain();
                            ParticleEmitter emitter = effect.getEmitters().first();

                            float[] colors = null;

                            // Each case gives one RGB triple, so the tint has a single colour per
                            // pop, chosen by the balloon's colorId.
                            switch (balloon.colorId) {
                                case 0:
                                    colors = new float[]{
                                            1.0f, .12156862745f, .25490196078f
                                    };
                                    break;
                                case 1:
                                    colors = new float[]{
                                            .37647058823f, .88627450980f, .19215686274f
                                    };
                                    break;
                                case 2:
                                    colors = new float[]{
                                            .30196078431f, .45098039215f, .91372549019f
                                    };
                                    break;
                                case 3:
                                    colors = new float[]{
                                            .97254901960f, .83921568627f, .03529411764f
                                    };
                                    break;
                                case 4:
                                    colors = new float[]{
                                            .91764705882f, .35294117647f, .69803921568f
                                    };
                                    break;
                                case 5:
                                    colors = new float[]{
                                            1.0f, .61568627450f, .23529411764f
                                    };
                                    break;
                                case 6:
                                    colors = new float[]{
                                            .26274509803f, .76862745098f, 1.0f
                                    };
                                    break;
                                case 7:
                                    colors = new float[]{
                                            .72156862745f, .29803921568f, .91372549019f
                                    };
                                    break;
                            }

                            emitter.getTint().setColors(colors);
                            // These settings are written onto the pooled effect's first emitter on
                            // every pop, so a recycled effect always gets the same burst shape
                            // whatever state it was in before.
                            emitter.getDuration().setLowMin(.1f);
                            emitter.getDuration().setLowMax(.1f);
                            emitter.getVelocity().setHigh(500);
                            emitter.setAligned(true);
                            emitter.setAdditive(false);
                            emitter.getLife().setHigh(300);
                            emitter.setMinParticleCount(10);
                            emitter.setMaxParticleCount(20);
                            emitter.getXScale().setHighMin(64);
                            emitter.getXScale().setHighMax(64);
                            emitter.getYScale().setHighMin(64);
                            emitter.getYScale().setHighMax(64);

                            // The burst is placed 200 units above the balloon's pos.
                            effect.setPosition(balloon.pos.x, balloon.pos.y + 200);

                            popEffects.add(effect);
                            effect.start();
                            // Sound 0 is the pop loaded first in LoadAssets.
                            StopAndPlaySfx(0, 0.1f, 0.15f, false);

                            // Balloons of any colour can be popped, but only the target colour
                            // moves the score toward numPoppedTarget.
                            if (balloon.colorId == popTargetColor)
                            {
                                numPopped++;
                            }
                        }
                    }
                }
            }
            // Balloons past the top of the view are marked dead, so the draw loop below removes
            // them and they can no longer be tapped.
            for (Balloon balloon : spawnedBalloons) {
                if (balloon.pos.y > funLabApp.camera.position.y + funLabApp.camera.viewportHeight*0.5f)
                {
                    balloon.alive = false;
                }
            }
        }
        else if (currentLevelLogic == 1 || currentLevelLogic == 2) // Check collision between player and obstacles
        {
            // Tests each obstacle's position as a single point against the player's box: one
            // texture wide centered on pos.x, and one texture high from pos.y up. The obstacle
            // list is read from the end.
            for (i = spawnedObstacles.size - 1; i >= 0; --i)
            {
                Obstacle obstacle = spawnedObstacles.get(i);
                Balloon balloon = spawnedBalloons.get(0);

                // Requiring balloon.alive means that once one spike has popped the balloon, later
                // obstacles in this same loop cannot trigger a second pop or transition.
                if (balloon.spawned && balloon.alive && obstacle.spawned &&
                        obstacle.pos.x > balloon.pos.x - balloonTextures.get(0).getWidth() * 0.5f &&
                        obstacle.pos.x < balloon.pos.x + balloonTextures.get(0).getWidth() * 0.5f &&
                        obstacle.pos.y > balloon.pos.y &&
                        obstacle.pos.y < balloon.pos.y + balloonTextures.get(0).getHeight())
                {
                    balloon.alive = false;

                    ParticleEffectPool.PooledEffect effect = popPool.obtain();
                    ParticleEmitter emitter = effect.getEmitters().first();

                    float[] colors = null;

                    switch (balloon.colorId) {
                        case 0:
                            colors = new float[]{
                                    1.0f, .12156862745f, .25490196078f
                            };
                            break;
                        case 1:
                            colors = new float[]{
                                    .37647058823f, .88627450980f, .19215686274f
                            };
                            break;
                        case 2:
                            colors = new float[]{
                                    .30196078431f, .45098039215f, .91372549019f
                            };
                            break;
                        case 3:
                            colors = new float[]{
                                    .97254901960f, .83921568627f, .03529411764f
                            };
                            break;
                        case 4:
                            colors = new float[]{
                                    .91764705882f, .35294117647f, .69803921568f
                            };
                            break;
                        case 5:
                            colors = new float[]{
                                    1.0f, .61568627450f, .23529411764f
                            };
                            break;
                        case 6:
                            colors = new float[]{
                                    .26274509803f, .76862745098f, 1.0f
                            };
                            break;
                        case 7:
                            colors = new float[]{
                                    .72156862745f, .29803921568f, .91372549019f
                            };
                            break;
                    }

                    emitter.getTint().setColors(colors);
                    emitter.getDuration().setLowMin(.1f);
                    emitter.getDuration().setLowMax(.1f);
                    emitter.getVelocity().setHigh(500);
                    emitter.setAligned(true);
                    emitter.setAdditive(false);
                    emitter.getLife().setHigh(300);
                    emitter.setMinParticleCount(10);
                    emitter.setMaxParticleCount(20);
                    emitter.getXScale().setHighMin(64);
                    emitter.getXScale().setHighMax(64);
                    emitter.getYScale().setHighMin(64);
                    emitter.getYScale().setHighMax(64);

                    effect.setPosition(balloon.pos.x, balloon.pos.y+200);

                    popEffects.add(effect);
                    effect.start();
                    StopAndPlaySfx(0, 0.1f, 0.15f, false);

                    // Invalidating and dropping the timer keeps its success callback from moving
                    // on to the next level after this crash.
                    levelCompleteTimer.Invalidate();
                    levelCompleteTimer = null;

                    // Logic -1 takes effect before the draw section below, so the world objects
                    // stop being drawn from this same frame on.
                    currentStage = DialogRetry;
                    currentLevelLogic = -1;
                    retryLevel = 1;
                    Gdx.input.setInputProcessor(retryDialogStage);
                }
            }
        }

        // World objects are drawn only while a level is active. During dialogs only the clouds
        // appear behind the Stage.
        if (currentLevelLogic > -1)
        {
            for (i = spawnedBalloons.size-1; i >= 0; --i)
            {
                Balloon balloon = spawnedBalloons.get(i);
                // Objects advance by Gdx.graphics.getDeltaTime(), while the clouds and dialog
                // Stages use the dt passed to Update.
                balloon.draw(balloonBatch, Gdx.graphics.getDeltaTime());
                // In the steering level the balloon is never removed, so spawnedBalloons.get(0)
                // stays valid for the collision check and UpdateCamera.
                if (!balloon.alive && currentLevelLogic != 1)
                {
                    spawnedBalloons.removeIndex(i);
                }
            }

            for (i = spawnedObstacles.size-1; i >= 0; --i)
            {
                Obstacle obstacle = spawnedObstacles.get(i);
                obstacle.draw(balloonBatch, Gdx.graphics.getDeltaTime());
                if (!obstacle.alive)
                {
                    spawnedObstacles.removeIndex(i);
                }
            }

            // Walking backwards lets removeIndex drop finished effects without skipping the next
            // entry. free() returns each finished effect to popPool for the next pop.
            for (i = popEffects.size-1; i >= 0; --i)
            {
                ParticleEffectPool.PooledEffect effect = popEffects.get(i);
                effect.draw(balloonBatch, Gdx.graphics.getDeltaTime());

                if (effect.isComplete())
                {
                    effect.free();
                    popEffects.removeIndex(i);
                }
            }
        }

        // The world batch is ended before any Stage draws, so the dialog is drawn on top of the
        // finished world frame.
        balloonBatch.end();

        // At most one dialog is acted on and drawn per frame. Level keys, and DialogIntro0, match
        // none of these branches.
        if (currentStage.equals(DialogWelcome))
        {
            level0DialogStage.act(dt);
            level0DialogStage.draw();
        }
        else if (currentStage.equals(DialogIntro1))
        {
            level1DialogStage.act(dt);
            level1DialogStage.draw();
        }
        else if (currentStage.equals(DialogIntro2))
        {
            level2DialogStage.act(dt);
            level2DialogStage.draw();
        }
        else if (currentStage.equals(DialogFinished))
        {
            winDialogStage.act(dt);
            winDialogStage.draw();
        }
        else if (currentStage.equals(DialogRetry))
        {
            retryDialogStage.act(dt);
            retryDialogStage.draw();
        }

        // The timer is ticked after drawing, so a dialog chosen by its callback first appears on
        // the next frame.
        if (levelCompleteTimer != null)
        {
            levelCompleteTimer.Update();
        }
    }

    private int GetCurrentStageId()
    {
        // Returns 0 whatever currentStage holds.
        return 0;
    }

    @Override
    public void OnRawAccelerometerUpdate(Vector3 accelData) {
        // Only the x axis is kept. The value is stored in the public field accelerometerX.
        accelerometerX = accelData.x;
    }

    @Override
    public void UpdateCamera(OrthographicCamera camera) {
        // Logic 1 or 2 follows the player balloon at index 0, which the steering setup guarantees
        // exists.
        if (currentLevelLogic == 1 || currentLevelLogic == 2)
        {
            camera.position.x = 512;
            // Keeps the balloon's base 50 units above the bottom edge. With a viewport height of
            // 1600 and a balloon at y = 3000, the camera y is 3750 and the view's bottom is 2950.
            camera.position.y = spawnedBalloons.get(0).pos.y-50 + camera.viewportHeight*0.5f; // Follow spawned player balloon
        }
        else
        {
            // All other states fix the view so its bottom edge is y = 0, where the tap-level
            // balloons spawn just below, and center it at x = 512.
            camera.position.x = 512;
            camera.position.y = camera.viewportHeight*0.5f;
        }
    }
}
