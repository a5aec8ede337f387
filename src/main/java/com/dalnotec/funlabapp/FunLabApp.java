/*
 * Hosts one mini-app, chosen by id, inside a libGDX application. It sets up a stage whose
 * orthographic camera has a fixed logical width, and each frame it clears the screen to the app's
 * background color and draws the stage. It then turns polled touch and accelerometer readings into
 * press and shake callbacks on that app. Calls must come in order: the constructor picks
 * `currentApp`, `create` loads its assets and marks the app loaded, and
 * `OnLoadingScreenHidden(true)` turns on shake handling. The optional listener tells the host
 * about loading and about each press start and end.
 */
package com.dalnotec.funlabapp;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dalnotec.funlabapp.AppsLogic.AirhornTripleApp;
import com.dalnotec.funlabapp.AppsLogic.Ak47App;
import com.dalnotec.funlabapp.AppsLogic.BabyAirhornApp;
import com.dalnotec.funlabapp.AppsLogic.BabyRattleApp;
import com.dalnotec.funlabapp.AppsLogic.Balloons.BalloonsApp;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.AppsLogic.BellOfShameApp;
import com.dalnotec.funlabapp.AppsLogic.BicycleBellApp;
import com.dalnotec.funlabapp.AppsLogic.BigBenApp;
import com.dalnotec.funlabapp.AppsLogic.BombApp;
import com.dalnotec.funlabapp.AppsLogic.BubbleLevelApp;
import com.dalnotec.funlabapp.AppsLogic.BubbleWrapApp;
import com.dalnotec.funlabapp.AppsLogic.CannonApp;
import com.dalnotec.funlabapp.AppsLogic.ChainsawApp;
import com.dalnotec.funlabapp.AppsLogic.ChampagneApp;
import com.dalnotec.funlabapp.AppsLogic.ChristmasBellsApp;
import com.dalnotec.funlabapp.AppsLogic.CityFireworks.FireworksApp;
import com.dalnotec.funlabapp.AppsLogic.DarthVaderApp;
import com.dalnotec.funlabapp.AppsLogic.DesertEagleApp;
import com.dalnotec.funlabapp.AppsLogic.DrumRollApp;
import com.dalnotec.funlabapp.AppsLogic.DrumsApp;
import com.dalnotec.funlabapp.AppsLogic.ElectrocuteApp;
import com.dalnotec.funlabapp.AppsLogic.FartGunApp;
import com.dalnotec.funlabapp.AppsLogic.FireAlarmApp;
import com.dalnotec.funlabapp.AppsLogic.FirecrackerApp;
import com.dalnotec.funlabapp.AppsLogic.GongApp;
import com.dalnotec.funlabapp.AppsLogic.HairclipperApp;
import com.dalnotec.funlabapp.AppsLogic.JudgeHammerApp;
import com.dalnotec.funlabapp.AppsLogic.LightsaberApp;
import com.dalnotec.funlabapp.AppsLogic.M4A1App;
import com.dalnotec.funlabapp.AppsLogic.MaracasApp;
import com.dalnotec.funlabapp.AppsLogic.MinigunApp;
import com.dalnotec.funlabapp.AppsLogic.MosquitoApp;
import com.dalnotec.funlabapp.AppsLogic.MouthWhistleApp;
import com.dalnotec.funlabapp.AppsLogic.PartyhornApp;
import com.dalnotec.funlabapp.AppsLogic.PepperSprayApp;
import com.dalnotec.funlabapp.AppsLogic.PullFingerApp;
import com.dalnotec.funlabapp.AppsLogic.RattleSnakeApp;
import com.dalnotec.funlabapp.AppsLogic.ReceptionBellApp;
import com.dalnotec.funlabapp.AppsLogic.ScissorsApp;
import com.dalnotec.funlabapp.AppsLogic.ServiceBellApp;
import com.dalnotec.funlabapp.AppsLogic.ShotgunApp;
import com.dalnotec.funlabapp.AppsLogic.SnowGlobe.SnowGlobeApp;
import com.dalnotec.funlabapp.AppsLogic.SolarPanelApp;
import com.dalnotec.funlabapp.AppsLogic.SpaceRocket.SpaceRocketApp;
import com.dalnotec.funlabapp.AppsLogic.SparklerApp;
import com.dalnotec.funlabapp.AppsLogic.SpraycanApp;
import com.dalnotec.funlabapp.AppsLogic.StadiumAirhornApp;
import com.dalnotec.funlabapp.AppsLogic.StormtrooperBlasterApp;
import com.dalnotec.funlabapp.AppsLogic.TaserApp;
import com.dalnotec.funlabapp.AppsLogic.ThompsonApp;
import com.dalnotec.funlabapp.AppsLogic.TruckhornApp;
import com.dalnotec.funlabapp.AppsLogic.VacuumCleanerApp;
import com.dalnotec.funlabapp.AppsLogic.VuvuzelaApp;
import com.dalnotec.funlabapp.AppsLogic.WhistleApp;

import java.util.Date;

public class FunLabApp extends ApplicationAdapter {

    /**
     * Set to true at the end of `create`, after the app's assets are loaded; accelerometer
     * handling also needs it.
     */
    public boolean loaded = false;
    /**
     * Set by `OnLoadingScreenHidden`; accelerometer callbacks run only while it is true.
     */
    private boolean appInitialized = false;

    /**
     * Callbacks into the host platform. Of these, this class itself calls only `OnLoaded`,
     * `OnPressStart` and `OnPressEnd`.
     */
    public interface FunLabGameListener {
        void OnLoaded();
        void OnSetAsWallpaperPressed();
        void OnPressStart();
        void OnPressEnd();
        void SetFlashLight(boolean on);
        double GetScreenSize();
    }

    /**
     * May be null; each call through it here is guarded. `GameFragment` can replace it after
     * construction.
     */
    public FunLabGameListener listener;

    public Stage stage;
    public OrthographicCamera camera;

    /**
     * True while a touch was seen on the previous frame, so press start and press end each fire
     * once per touch.
     */
    private boolean isDown = false;
    /**
     * Shake state with hysteresis: it starts above one threshold and ends only below a lower one
     * (see `handleAccelerometerInput`).
     */
    private boolean isShaking = false;
    private Date lastShake;
    /**
     * Time of the last `OnShakeUpdate`, used to rate-limit that callback.
     */
    private Date lastSingleShake;
    /**
     * Time of the last `OnPressUpdate`, used to rate-limit that callback while a touch is held.
     */
    private Date lastPressUpdate;
    /**
     * World-space position of the most recent touched frame; it is passed to `OnPressEnd`, because
     * on release no pointer position is read.
     */
    private Vector2 lastTouchPos;

    /**
     * Assigned in the constructor from the app id or bundle id. All per-frame and lifecycle calls
     * are forwarded to it.
     */
    public BaseApp currentApp;
    private String appId;

    /**
     * Chooses the app logic before libGDX calls `create`, so `create` can load that app's assets.
     */
    public FunLabApp(String appId, String bundleId, FunLabGameListener listener) {
        this.listener = listener;

        this.appId = appId;

        InstantiateCurrentAppLogic(appId, bundleId);

    }

    @Override
    public void create() {
        // The stage receives input events, but presses are read by polling `Gdx.input` in
        // `handleTouchInput`.
        stage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(stage);
        camera = (OrthographicCamera) stage.getViewport().getCamera();

        // The logical width is 1024 in portrait (a square screen counts as portrait) and 2048 in
        // landscape; the height keeps the screen's aspect. For example, 1080x1920 gives a ratio of
        // about 1.778 and a camera of 1024x1820.4, while 1920x1080 gives a ratio of 0.5625 and a
        // camera of 2048x1152.
        boolean portraitMode = Gdx.graphics.getWidth() <= Gdx.graphics.getHeight();
        float aspectRatio = ((float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth());
        float width = (portraitMode) ? 1024 : 2048;
        float height = (width * aspectRatio);

        camera.setToOrtho(false, width, height);

        // Assets load before `loaded` is set and before `OnLoaded` fires, so the host is told the
        // app is ready only after loading.
        currentApp.LoadAssets();

        // The timers start at creation, so the first press update comes only once a touch is held
        // after more than `GetPressDelayMS` has passed since `create`.
        lastShake = new Date();
        lastSingleShake = new Date();
        lastPressUpdate = new Date();
        lastTouchPos = new Vector2(0, 0);

        loaded = true;
        if (listener != null) listener.OnLoaded();
    }

    /**
     * Checks run top to bottom and the first match wins. An appId match listed before the two
     * bundle-prefix checks takes priority over them; for example, "judge_hammer" is chosen even
     * under a bundle starting with "com.fireworkslab.city". An id that matches nothing leaves
     * `currentApp` unchanged.
     */
    private void InstantiateCurrentAppLogic(String appId, String bundleId) {
        if (appId.equals("judge_hammer")) {
            this.currentApp = new JudgeHammerApp(this);

        } else if (appId.equals("reception_bell")) {
            this.currentApp = new ReceptionBellApp(this);

        } else if (appId.equals("pepperspray")) {
            this.currentApp = new PepperSprayApp(this);

        } else if (appId.equals("spraycan")) {
            this.currentApp = new SpraycanApp(this);

        } else if (appId.equals("bellofshame")) {
            this.currentApp = new BellOfShameApp(this);

        } else if (appId.equals("rattlesnake")) {
            this.currentApp = new RattleSnakeApp(this);

        } else if (appId.equals("babyrattle")) {
            this.currentApp = new BabyRattleApp(this);

        } else if (appId.equals("spacerocket")) {
            this.currentApp = new SpaceRocketApp(this);

        } else if (bundleId.startsWith("com.fireworkslab.city")) {
            this.currentApp = new FireworksApp(this);

        } else if (bundleId.startsWith("com.snowglobelab.city")) {
            this.currentApp = new SnowGlobeApp(this);

        } else if (appId.equals("fartgun")) {
            this.currentApp = new FartGunApp(this);

        } else if (appId.equals("chainsaw")) {
            this.currentApp = new ChainsawApp(this);

        } else if (appId.equals("minigun")) {
            this.currentApp = new MinigunApp(this);

        } else if (appId.equals("gong")) {
            this.currentApp = new GongApp(this);

        } else if (appId.equals("electrocute")) {
            this.currentApp = new ElectrocuteApp(this);

        } else if (appId.equals("ak47")) {
            this.currentApp = new Ak47App(this);

        } else if (appId.equals("m4a1")) {
            this.currentApp = new M4A1App(this);

        } else if (appId.equals("thompsongun")) {
            this.currentApp = new ThompsonApp(this);

        } else if (appId.equals("deserteagle")) {
            this.currentApp = new DesertEagleApp(this);

        } else if (appId.equals("shotgun")) {
            this.currentApp = new ShotgunApp(this);

        } else if (appId.equals("whistle")) {
            this.currentApp = new WhistleApp(this);

        } else if (appId.equals("champagne")) {
            this.currentApp = new ChampagneApp(this);

        } else if (appId.equals("sparkler")) {
            this.currentApp = new SparklerApp(this);

        } else if (appId.equals("taser")) {
            this.currentApp = new TaserApp(this);

        } else if (appId.equals("pullfinger")) {
            this.currentApp = new PullFingerApp(this);

        } else if (appId.equals("airhorn_tripple")) {
            this.currentApp = new AirhornTripleApp(this);

        } else if (appId.equals("bicycle_bell")) {
            this.currentApp = new BicycleBellApp(this);

        } else if (appId.equals("scissors")) {
            this.currentApp = new ScissorsApp(this);

        } else if (appId.equals("vuvuzela")) {
            this.currentApp = new VuvuzelaApp(this);

        } else if (appId.equals("partyhorn")) {
            this.currentApp = new PartyhornApp(this);

        } else if (appId.equals("firecracker")) {
            this.currentApp = new FirecrackerApp(this);

        } else if (appId.equals("hairclipper")) {
            this.currentApp = new HairclipperApp(this);

        } else if (appId.equals("vacuumcleaner")) {
            this.currentApp = new VacuumCleanerApp(this);

        } else if (appId.equals("solarpanel")) {
            this.currentApp = new SolarPanelApp(this);

        } else if (appId.equals("drumroll")) {
            this.currentApp = new DrumRollApp(this);

        } else if (appId.equals("cannon")) {
            this.currentApp = new CannonApp(this);

        } else if (appId.equals("christmasbells")) {
            this.currentApp = new ChristmasBellsApp(this);

        } else if (appId.equals("drums")) {
            this.currentApp = new DrumsApp(this);

        } else if (appId.equals("balloons")) {
            this.currentApp = new BalloonsApp(this);

        } else if (appId.equals("bubblewrap")) {
            this.currentApp = new BubbleWrapApp(this);

        } else if (appId.equals("bomb")) {
            this.currentApp = new BombApp(this);

        } else if (appId.equals("maracas")) {
            this.currentApp = new MaracasApp(this);

        } else if (appId.equals("mouthwhistle")) {
            this.currentApp = new MouthWhistleApp(this);

        } else if (appId.equals("lightsaber")) {
            this.currentApp = new LightsaberApp(this);

        } else if (appId.equals("stormtrooperblaster")) {
            this.currentApp = new StormtrooperBlasterApp(this);

        } else if (appId.equals("truckhorn")) {
            this.currentApp = new TruckhornApp(this);

        } else if (appId.equals("bubblelevel")) {
            this.currentApp = new BubbleLevelApp(this);

        } else if (appId.equals("babyairhorn")) {
            this.currentApp = new BabyAirhornApp(this);

        } else if (appId.equals("firealarm")) {
            this.currentApp = new FireAlarmApp(this);

        } else if (appId.equals("servicebell")) {
            this.currentApp = new ServiceBellApp(this);

        } else if (appId.equals("darthvader")) {
            this.currentApp = new DarthVaderApp(this);

        } else if (appId.equals("stadiumairhorn")) {
            this.currentApp = new StadiumAirhornApp(this);

        } else if (appId.equals("mosquito")) {
            this.currentApp = new MosquitoApp(this);

        } else if (appId.equals("bigben")) {
            this.currentApp = new BigBenApp(this);

        }

    }

    /**
     * The flag both gates accelerometer handling here and is passed to the app.
     */
    public void OnLoadingScreenHidden(boolean hidden) {
        appInitialized = hidden;
        this.currentApp.OnLoadingScreenHidden(hidden);
    }

    public String GetInfoText() {
        return this.currentApp.GetInfoText();
    }

    public Color GetInfoTextColor() {
        return this.currentApp.GetInfoTextColor();
    }

    @Override
    public void resize(int width, int height) {
        // Uses the same logical sizing as `create`, then gives the app the raw pixel size, not the
        // logical one.
        boolean portraitMode = width <= height;
        float aspectRatio = ((float) height / (float) width);
        float newWidth = (portraitMode) ? 1024 : 2048;
        float newHeight = (newWidth * aspectRatio);
        this.camera.setToOrtho(false, newWidth, newHeight);

        this.currentApp.Resize(width, height);
    }

    @Override
    public void render() {

        // Steps per frame: clear to the app's color, let the app move the camera, recompute the
        // camera matrices, act and draw the stage, then handle touches, advance the app by the
        // frame delta, and handle the accelerometer. Input callbacks therefore run after drawing,
        // and their effects show on the next frame.
        Color color = this.currentApp.GetBackgroundColor();
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        this.currentApp.UpdateCamera(camera);

        updateCamera();

        stage.act();
        stage.draw();

        handleTouchInput();

        currentApp.Update(Gdx.graphics.getDeltaTime());

        handleAccelerometerInput();
    }

    /**
     * Needed after the app changes the camera in `UpdateCamera`; without it, the stage would draw
     * with stale matrices.
     */
    private void updateCamera() {
        camera.update();
    }

    @Override
    public void dispose() {
        stage.dispose();
        currentApp.Dispose();
    }

    private void handleTouchInput() {

        if (Gdx.input.isTouched()) {
            // `unproject` turns screen pixels (y pointing down) into camera world coordinates (y
            // pointing up), so apps get positions in the 1024- or 2048-wide logical space.
            Vector3 loc = new Vector3();

            loc.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            camera.unproject(loc);

            lastTouchPos = new Vector2(loc.x, loc.y);

            // While a touch is held, `OnPressUpdate` runs at most once per `GetPressDelayMS`
            // interval; with a 100 ms delay, a 60 fps touch gives roughly one update every seventh
            // frame. This check runs before the press-start check, so on a touch's first frame
            // `OnPressUpdate` can come before `OnPressStart`.
            long timeSinceLastPressUpdateMS = (new Date().getTime() - lastPressUpdate.getTime());

            if (timeSinceLastPressUpdateMS > currentApp.GetPressDelayMS()) {
                lastPressUpdate = new Date();
                currentApp.OnPressUpdate(lastTouchPos);
            }

            if (!isDown) {
                isDown = true;
                OnPressStart(new Vector2(loc.x, loc.y));
            }

        } else {
            // On release the position is not read again; the last touched position is reported
            // instead.
            if (isDown) {
                isDown = false;
                OnPressEnd(lastTouchPos);
            }

        }
    }

    /**
     * The host listener is notified before the app in both press callbacks.
     */
    private void OnPressStart(Vector2 touchPos) {
        if (listener != null) listener.OnPressStart();
        currentApp.OnPressStart(touchPos);
    }

    private void OnPressEnd(Vector2 touchPos) {
        if (listener != null) listener.OnPressEnd();
        currentApp.OnPressEnd(touchPos);
    }

    public int GetNumPressesTillAd() {
        return this.currentApp.GetNumPressesTillAd();
    }

    private void handleAccelerometerInput() {
        // Runs only when the device has an accelerometer, the assets are loaded and the loading
        // screen has been reported hidden.
        if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer) && loaded && appInitialized) {
            Vector3 accelerometer = new Vector3(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY(), Gdx.input.getAccelerometerZ());

            // Map the raw axes to the current screen rotation
            int rotation = Gdx.input.getRotation();
            // The axes are remapped so x and y follow the rotated screen. At 90 degrees a raw (3,
            // 5) becomes (-5, 3); at 180 both signs flip; at 270 it becomes (5, -3). Any other
            // rotation value leaves the axes unchanged.
            float temp;
            switch (rotation) {
                case 0:
                    break;
                case 90:
                    temp = accelerometer.y;
                    accelerometer.y = accelerometer.x;
                    accelerometer.x = -temp;
                    break;
                case 180:
                    accelerometer.x = -accelerometer.x;
                    accelerometer.y = -accelerometer.y;
                    break;
                case 270:
                    temp = accelerometer.y;
                    accelerometer.y = -accelerometer.x;
                    accelerometer.x = temp;
                    break;
            }

            currentApp.OnRawAccelerometerUpdate(accelerometer);

            // The shake strength below does not change under these axis swaps and sign flips, so
            // the unrotated values are read again.
            accelerometer = new Vector3(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY(), Gdx.input.getAccelerometerZ());

            // The gravity estimate has the reading's own direction, scaled to 9.81, so the shake
            // value equals the absolute difference between the reading's length and 9.81. A
            // reading of length 14 gives about 4.19; at rest it is near 0. A zero reading stays
            // zero when normalized in libGDX, which gives a shake of 9.81.
            Vector3 gravity = accelerometer.cpy().nor().scl(9.81f);
            Vector3 linearAcceleration = accelerometer.sub(gravity);
            final float shake = linearAcceleration.len();

            // Between the two thresholds the shake state does not change, which stops rapid start
            // and end flicker.
            final float shakePowerThreshold = 4.0f;
            final float silentPowerThreshold = 1.0f;

            long timeSinceLastSingleShakeMS = (new Date().getTime() - lastSingleShake.getTime());

            // `OnShakeUpdate` fires on each strong reading, but at most once per
            // `GetShakeDelayMS`; on a shake's first frame it fires before `OnShakeStart`.
            if (shake > shakePowerThreshold && timeSinceLastSingleShakeMS > currentApp.GetShakeDelayMS()) {
                lastSingleShake = new Date();
                currentApp.OnShakeUpdate();
            }

            // `OnShakeStart` fires once per shake episode; `OnShakeEnd` waits until the strength
            // drops below 1.
            if (shake > shakePowerThreshold && !isShaking) {
                isShaking = true;
                currentApp.OnShakeStart();
            }

            if (isShaking) {

                if (shake < silentPowerThreshold) {
                    isShaking = false;
                    currentApp.OnShakeEnd();
                }
            }


        }
    }
}
