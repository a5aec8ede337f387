/*
 * Plays a champagne pop on each release of a press: a cork image flies off to the right and
 * returns, and a splash image grows and fades out at the bottle neck. Both images are built once
 * in LoadAssets, placed by Resize, and restarted from a fixed start state in OnPressEnd. Positions
 * are laid out for a 1024-high scene centred in the camera viewport. Sound index 0 is the only
 * effect loaded.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class ChampagneApp extends BaseApp {

    private Image corkImage;
    private Image splashImage;

    //------------------------------------------------------------------------------------------------------------------
    public ChampagneApp(FunLabApp _funLabApp) {
        super(_funLabApp);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void LoadAssets() {
        // Splash
        Texture splashTexture = new Texture("gfx1.png");
        splashImage = new Image(splashTexture);
        // The origin sits at 10% of the width and height, so the scale animation grows from a
        // point near the lower-left corner rather than from the centre.
        splashImage.setOrigin(splashImage.getWidth() * 0.1f, splashImage.getHeight() * 0.1f);
        splashImage.setVisible(false);
        // The splash is added to the stage before the cork, and scene2d draws actors in add order,
        // so the cork is drawn over the splash.
        funLabApp.stage.addActor(splashImage);

        // Cork
        Texture corkTexture = new Texture("gfx0.png");
        corkImage = new Image(corkTexture);
        corkImage.setOrigin(corkImage.getWidth() * 0.1f, corkImage.getHeight() * 0.1f);
        funLabApp.stage.addActor(corkImage);
        corkImage.setVisible(true);

        // Background
        AddBg("bg0.png");

        // Sound Effects
        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        soundEffects.add(sfx0);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void Resize(float _width, float _height) {
        // Positions are set only here and in OnPressEnd. The y formula centres a 1024-high layout
        // in the viewport: with viewportHeight 1200 the cork sits at (1200 - 1024) * 0.5 + 582 =
        // 670.
        super.Resize(_width, _height);

        corkImage.setPosition(679.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 582.0f);
        splashImage.setPosition(714.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 552.0f);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressStart(Vector2 _point) {
        // Don't care
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressEnd(Vector2 _point) {
        // Play Sound
        StopAndPlaySfx(0, 0.1f, 0.25f, false);

        // Run the cork animation
        corkImage.clearActions();
        // Clearing the actions and resetting the start position lets a new press restart the
        // flight even while the previous one is still running.
        corkImage.setPosition(679.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 582.0f);
        SequenceAction corkSequence = new SequenceAction();
        // The cork flies to x = 1024 and 250 units higher over 0.3 s, then waits 1 s before the
        // runnable puts it back.
        corkSequence.addAction(Actions.moveTo(1024.0f, corkImage.getY() + 250.0f, 0.3f));
        corkSequence.addAction(Actions.delay(1.0f));
        RunnableAction corkEndAction = new RunnableAction();
        corkEndAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                corkImage.setPosition(679.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 582.0f);
            }
        });
        corkSequence.addAction(corkEndAction);
        corkImage.addAction(corkSequence);

        // Reset and show the splash
        splashImage.clearActions();
        splashImage.setPosition(714.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 552);
        // Scale 0 is the start of the grow animation, and alpha is forced back to 1 because the
        // previous press left the splash faded out.
        splashImage.setScale(0.0f);
        splashImage.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        splashImage.setVisible(true);

        // Run the scale and fade actions
        SequenceAction splashSequence = new SequenceAction();

        ParallelAction splashAction = new ParallelAction();
        splashAction.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f));
        splashSequence.addAction(splashAction);

        // The fade runs only after the scale-up finishes, because this is a sequence; the parallel
        // action holds just the scale.
        splashSequence.addAction(Actions.fadeOut(0.1f));

        RunnableAction endAction = new RunnableAction();
        endAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                // Hiding the splash after the fade keeps the invisible image out of drawing until
                // the next press.
                splashImage.setVisible(false);
            }
        });
        splashSequence.addAction(endAction);

        splashImage.addAction(splashSequence);
    }

    //------------------------------------------------------------------------------------------------------------------
    public String GetInfoText() {
        return "Press the screen to pop the Champagne!";
    }

}
