/*
 * Simulates a pistol with an eight-round magazine. Each release of a press either fires, which
 * plays the shot sound, flashes a randomly scaled muzzle image for 0.1 s and decrements the count,
 * or, when empty, plays a dry sound. A bullet icon and label in the top-left show the rounds left,
 * and the label turns red at zero. The "Reload" special button refills the magazine to eight and
 * resets the label. GetPressDelayMS slows repeated presses once the gun is empty.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class DesertEagleApp extends BaseApp {

    private Image effectImage;
    private Image bulletImage;
    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;
    /**
     * Rounds left, from 8 down to 0; only OnPressEnd decrements it and only when it is above zero,
     * so it never goes negative.
     */
    private int numBulletsLeft;

    //------------------------------------------------------------------------------------------------------------------
    public DesertEagleApp(FunLabApp _funLabApp) {
        super(_funLabApp);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void LoadAssets() {
        // Background
        AddBg("bg0.png");

        // Sound effects
        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(sfx);
        soundEffects.add(sfx1);
        soundEffects.add(sfx2);

        // Fire effect
        Texture effectTexture = new Texture("gfx0.png");
        effectImage = new Image(effectTexture);
        // The origin is at the left edge, halfway up, so scaling stretches the flash away from the
        // muzzle, and a negative y scale mirrors it about its horizontal centre line.
        effectImage.setOrigin(0.0f, effectImage.getHeight() * 0.5f);
        effectImage.setPosition(806.0f, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 615.0f);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        // UI
        Texture bulletTexture = new Texture("gfx1.png");
        bulletImage = new Image(bulletTexture);
        bulletImage.setOrigin(0.0f, 0.0f);
        // Placed 16 units from the left and 60 below the top of the viewport; the label is offset
        // from this position.
        bulletImage.setPosition(16.0f, funLabApp.camera.viewportHeight - 60.0f);
        bulletImage.setScale(0.3f);
        bulletImage.setVisible(true);
        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = numBulletsLeftFont;
        textStyle.fontColor = Color.BLACK;
        numBulletsLeft = 8;
        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", textStyle);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18.0f, bulletImage.getY() - 4.0f);
        // The font is scaled by viewport units per screen pixel, so text keeps its size in scene
        // units: a 1536-wide viewport on a 768-pixel-wide screen gives a scale of 2.0.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void Resize(float _width, float _height) {
        super.Resize(_width, _height);
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressStart(Vector2 _point) {
        // Don't care
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressEnd(Vector2 _point) {
        // With an empty magazine the press only plays the dry sound (index 2) and changes no
        // state.
        if (numBulletsLeft <= 0) {
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
        } else {
            // Fire!!!
            StopAndPlaySfx(0, 0.2f, 0.3f, false);

            // Calculate animation
            effectImage.setVisible(true);
            final float scale = GetRandomFloat(1.2f, 2.0f);
            // The random sign on the y scale flips the flash vertically on some shots, so repeated
            // shots look different; the size varies between 1.2 and 2.0.
            effectImage.setScale(scale, GetRandomInt(0, 1) == 0 ? scale : -scale);

            // Run the fire animation
            effectImage.clearActions();
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.delay(0.1f));
            RunnableAction hideAction = new RunnableAction();
            hideAction.setRunnable(new Runnable() {
                @Override
                public void run() {
                    effectImage.setVisible(false);
                }
            });
            sequence.addAction(hideAction);
            effectImage.addAction(sequence);

            // Reduce number of bullets left
            numBulletsLeft--;
            numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
            numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
            // The label stays black until this shot empties the magazine; at 0 it turns red.
            if (numBulletsLeft <= 0) {
                numBulletsLeftLabel.getStyle().fontColor = Color.RED;
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public void OnPressUpdate(Vector2 _point) {
        // Don't care
    }

    //------------------------------------------------------------------------------------------------------------------
    public int GetPressDelayMS() {
        // Presses are spaced 100 ms apart while rounds remain and 500 ms when empty.
        return numBulletsLeft > 0 ? 100 : 500;
    }

    //------------------------------------------------------------------------------------------------------------------
    public String GetInfoText() {
        return "Press the screen to shoot the Desert Eagle!";
    }

    //------------------------------------------------------------------------------------------------------------------
    public int NumSpecialButtons() {
        return 1;
    }

    public List<String> SpecialButtonTexts() {
        return Arrays.asList("Reload");
    }

    /**
     * Refills to the same count of 8 set in LoadAssets and restores the black label, whatever the
     * button index.
     */
    public void OnSpecialButtonPressed(int _buttonIndex) {
        StopAndPlaySfx(1, 0.2f, 0.3f, false);

        // Refill the bullets
        numBulletsLeft = 8;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }
}
