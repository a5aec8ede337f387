/*
 * Simulates a shotgun with eight shells, shown as an icon and a count label. Each released press
 * either fires or, when the count is zero, plays sound 2 and changes nothing else. Firing plays
 * sound 0, flashes a muzzle image for 0.1 s and lowers the count by one. The single Reload special
 * button plays sound 1 and sets the count back to eight. The count also sets the press delay, 100
 * ms while shells remain and 500 ms once empty, and the textures and font created here are
 * released in Dispose.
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

public class ShotgunApp extends BaseApp {
    public ShotgunApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));

        soundEffects.add(sfx);
        soundEffects.add(sfx1);
        soundEffects.add(sfx2);

        effectTexture = new Texture("gfx0.png");
        effectImage = new Image(effectTexture);
        // The origin sits at the left edge, mid-height, so scaling stretches the image rightward
        // and a negative Y scale mirrors it about its horizontal centre line.
        effectImage.setOrigin(0, effectImage.getHeight() * 0.5f);
        // Positions assume a view 1024 high, and half of any extra height is added to stay
        // centred: a viewportHeight of 1280 gives y = 502 + 128 = 630.
        effectImage.setPosition(836, 502 + (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        // bullet icon and remaining-bullets label
        bulletTexture = new Texture("gfx1.png");
        bulletImage = new Image(bulletTexture);
        bulletImage.setOrigin(0, 0);
        bulletImage.setPosition(16, funLabApp.camera.viewportHeight - 60);
        bulletImage.setScale(0.3f);
        bulletImage.setVisible(true);
        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = numBulletsLeftFont;
        textStyle.fontColor = Color.BLACK;

        numBulletsLeft = 8;
        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", textStyle);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18, bulletImage.getY() - 4);
        // The font scale is the ratio of camera viewport to screen size on each axis: a 1024-wide
        // view on a 2048-pixel-wide screen halves the glyph width.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(),
                                         funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    @Override
    public void Dispose()
    {
        effectTexture.dispose();
        bulletTexture.dispose();
        numBulletsLeftFont.dispose();
        super.Dispose();
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        // Cuts off the reload sound, index 1, if it is still playing when the next shot is tried.
        StopSfx(1);

        if(numBulletsLeft <= 0)
        {
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
        }
        else
        {
            StopAndPlaySfx(0, 0.2f, 0.3f, false);

            effectImage.setVisible(true);

            float scale = GetRandomFloat(0.8f, 1.4f);
            // When GetRandomInt returns 0 the image keeps the same scale on both axes; otherwise
            // the Y scale is negated, which flips the flash vertically.
            effectImage.setScale(scale, GetRandomInt(0, 1) == 0 ? scale : -scale);

            // Clearing pending actions first stops a hide queued by an earlier shot from ending
            // this flash early.
            effectImage.clearActions();
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.delay(0.1f));
            RunnableAction hideAction = new RunnableAction();
            hideAction.setRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    effectImage.setVisible(false);
                }
            });
            sequence.addAction(hideAction);
            effectImage.addAction(sequence);

            numBulletsLeft--;
            numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
            // The colour is reset to black before the empty check, so only the shot that reaches
            // zero turns the label red.
            numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;

            if(numBulletsLeft <= 0)
            {
                numBulletsLeftLabel.getStyle().fontColor = Color.RED;
            }
        }
    }

    @Override
    public void OnPressUpdate(Vector2 pos) {
    }

    @Override
    public int GetPressDelayMS()
    {
        return numBulletsLeft > 0 ? 100 : 500;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to shoot the Shotgun!";
    }

    @Override
    public int NumSpecialButtons()
    {
        return 1;
    }

    @Override
    public List<String> SpecialButtonTexts()
    {
        return Arrays.asList("Reload");
    }

    @Override
    public void OnSpecialButtonPressed(int idx)
    {
        StopAndPlaySfx(1, 0.2f, 0.3f, false);

        // Reloading refills to eight however many shells remain and clears the red empty colour.
        numBulletsLeft = 8;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }

    private Image effectImage;
    private Image bulletImage;
    private Texture effectTexture;
    private Texture bulletTexture;
    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;
    private int numBulletsLeft;
}
