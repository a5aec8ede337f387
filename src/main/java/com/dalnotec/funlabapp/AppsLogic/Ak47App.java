/*
 * Simulates a rifle with a 30-round counter. Each press update while rounds remain plays sound 0,
 * shows the muzzle image at a random size and vertical flip, and lowers the count shown on the
 * label. At zero it plays sound 2 instead and the label turns red. The Reload button plays sound 1
 * and refills the counter, and releasing the screen hides the muzzle image.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class Ak47App extends BaseApp
{
    private Image effectImage;
    private Image bulletImage;
    private int numBulletsLeft;
    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;

    public Ak47App(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        AddBg("bg0.png");

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfxEnd = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound sfxEmpty = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        soundEffects.add(sfx);
        soundEffects.add(sfxEnd);
        soundEffects.add(sfxEmpty);

        Texture effectTexture = new Texture("gfx0.png");
        effectImage = new Image(effectTexture);
        // Anchoring at the middle of the left edge makes the random scale in OnPressUpdate grow
        // the image rightwards, and lets a negative y scale mirror it about its centre line.
        effectImage.setOrigin(0, effectImage.getHeight() * 0.5f);
        // The first term is the centring offset AddBg gives an image 1024 tall; with a viewport
        // 1200 high the image sits at y = 88 + 518 = 606.
        effectImage.setPosition(830, (funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 518);
        effectImage.setVisible(false);

        funLabApp.stage.addActor(effectImage);

        Texture bulletTexture = new Texture("gfx1.png");
        bulletImage = new Image(bulletTexture);
        bulletImage.setOrigin(0, 0);
        bulletImage.setPosition(16, funLabApp.camera.viewportHeight - 60);
        bulletImage.setScale(0.3f);
        bulletImage.setVisible(true);

        funLabApp.stage.addActor(bulletImage);

        numBulletsLeftFont = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = numBulletsLeftFont;
        labelStyle.fontColor = Color.BLACK;

        numBulletsLeft = 30;
        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", labelStyle);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18, bulletImage.getY() - 4);
        // The scale is the ratio of viewport to screen size, e.g. 768 / 1536 = 0.5, and is set
        // only here, so Resize leaves it unchanged.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());

        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos)
    {
    }

    @Override
    public void OnPressEnd(Vector2 pos)
    {
        effectImage.setVisible(false);
    }

    @Override
    public void OnPressUpdate(Vector2 pos)
    {
        // Once empty, an update only plays sound 2; the muzzle image was already hidden by the
        // shot that emptied the counter.
        if(numBulletsLeft <= 0)
        {
            StopAndPlaySfx(2, 0.2f, 0.3f,false);
        }
        else
        {
            StopAndPlaySfx(0, 0.2f, 0.3f,false);
            effectImage.setVisible(true);

            float scale = GetRandomFloat(0.8f, 1.5f);
            // GetRandomInt(0, 1) returns 0 or 1 with equal chance, so about half the shots draw
            // the image flipped vertically; both axes share one size factor from 0.8 up to 1.5.
            effectImage.setScale(scale, GetRandomInt(0, 1) == 0 ? scale : -scale);

            --numBulletsLeft;

            numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
            numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;

            // The shot that takes the count from 1 to 0 hides the muzzle image at once and marks
            // the empty counter in red.
            if(numBulletsLeft <= 0)
            {
                effectImage.setVisible(false);
                numBulletsLeftLabel.getStyle().fontColor = Color.RED;
            }
        }
    }

    @Override
    public int GetPressDelayMS()
    {
        return numBulletsLeft > 0 ? 100 : 500;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to shoot the AK-47!";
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
        StopAndPlaySfx(1, 0.2f, 0.3f,false);
        // Reloading works at any count, full or empty; black is restored because an emptied
        // counter leaves the style red.
        numBulletsLeft = 30;

        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }
}
