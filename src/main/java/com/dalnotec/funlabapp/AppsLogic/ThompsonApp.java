/*
 * Simulates a 30-round gun. Each press update fires one shot, shows a flash image with a random
 * size and vertical flip, and counts the rounds down on a label beside a bullet icon. The shared
 * state is the numBulletsLeft counter: OnPressUpdate lowers it, the special button resets it to
 * 30, and GetPressDelayMS reads it. Sound indices follow the add order in LoadAssets: 0 is played
 * per shot, 1 on reload, and 2 in place of a shot when empty.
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

public class ThompsonApp extends BaseApp
{
    private Image effectImage, bulletImage;
    private Texture effectTexture, bulletTexture;
    private Label numBulletsLeftLabel;
    private BitmapFont numBulletsLeftFont;
    /**
     * Rounds left, from 30 down to 0; it never drops below 0 because OnPressUpdate returns early
     * once it reaches 0.
     */
    private int numBulletsLeft;

    public ThompsonApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    public void LoadAssets()
    {
        AddBg("bg0.png");

        Sound s0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound s1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound s2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));

        soundEffects.add(s0);
        soundEffects.add(s1);
        soundEffects.add(s2);

        effectTexture = new Texture("gfx0.png");
        effectImage = new Image(effectTexture);
        // Pivot at the left edge and vertical middle, so a negative y scale in OnPressUpdate
        // mirrors the image about its own centre line instead of shifting it.
        effectImage.setOrigin(0, effectImage.getHeight() * 0.5f);
        // Vertical offset follows the viewport height, e.g. with viewportHeight 1280 it is (1280 -
        // 1024) * 0.5 + 511 = 639.
        effectImage.setPosition(832, (funLabApp.camera.viewportHeight - 1024) * 0.5f + 511);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        bulletTexture = new Texture("gfx1.png");
        bulletImage = new Image(bulletTexture);
        // Pivot at the bottom-left so the 0.3 scale shrinks the icon toward its placed corner, 60
        // units below the top.
        bulletImage.setOrigin(0, 0);
        bulletImage.setPosition(16, funLabApp.camera.viewportHeight - 60);
        bulletImage.setScale(0.3f);
        bulletImage.setVisible(true);
        funLabApp.stage.addActor(bulletImage);
        
        numBulletsLeftFont = new BitmapFont(
                Gdx.files.internal("HelveticaNeueBold.fnt"),
                Gdx.files.internal("HelveticaNeueBold.png"), false);

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = numBulletsLeftFont;
        textStyle.fontColor = Color.BLACK;

        numBulletsLeft = 30;
        numBulletsLeftLabel = new Label(Integer.toString(numBulletsLeft) + "x", textStyle);
        numBulletsLeftLabel.setPosition(bulletImage.getX() + 18, bulletImage.getY() - 4);
        // Scales the glyphs by camera units per screen pixel, e.g. a 720-wide viewport on a
        // 1440-pixel screen gives 0.5 on x.
        numBulletsLeftLabel.setFontScale(funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
        funLabApp.stage.addActor(numBulletsLeftLabel);
    }

    public void Dispose()
    {
        effectTexture.dispose();
        bulletTexture.dispose();
        numBulletsLeftFont.dispose();
        super.Dispose();
    }

    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    public void OnPressStart(Vector2 pos) { }

    public void OnPressEnd(Vector2 pos)
    {
        effectImage.setVisible(false);
    }

    public void OnPressUpdate(Vector2 pos)
    {
        // Empty: play sound 2 and skip the shot, leaving the counter at 0.
        if (numBulletsLeft <= 0)
        {
            StopAndPlaySfx(2, 0.2f, 0.3f, false);
            return;
        }

        StopAndPlaySfx(0, 0.2f, 0.3f, false);

        effectImage.setVisible(true);

        float scaleFactor = GetRandomFloat(0.8f, 1.5f);
        // Random size within the bounds, with the y scale negated whenever GetRandomInt returns
        // anything other than 0.
        effectImage.setScale(scaleFactor, GetRandomInt(0, 1) == 0 ? scaleFactor : -scaleFactor);

        --numBulletsLeft;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;

        // The shot that uses the last round hides the flash at once and turns the count red,
        // instead of waiting for OnPressEnd on release.
        if (numBulletsLeft <= 0)
        {
            effectImage.setVisible(false);
            numBulletsLeftLabel.getStyle().fontColor = Color.RED;
        }
    }

    /**
     * Reads the counter after any decrement, so the shot that empties the gun already switches the
     * result from 50 to 500.
     */
    public int GetPressDelayMS() { return numBulletsLeft > 0 ? 50 : 500; }

    public String GetInfoText() { return "Press the screen to shoot the Thompson Gun!"; }

    public int NumSpecialButtons() { return 1; }

    public List<String> SpecialButtonTexts() { return Arrays.asList("Reload"); }

    /**
     * idx is not read, matching the single button from NumSpecialButtons; a reload always refills
     * to 30, whatever is left, and restores the black count.
     */
    public void OnSpecialButtonPressed(int idx)
    {
        StopAndPlaySfx(1, 0.2f, 0.3f, false);
        
        numBulletsLeft = 30;
        numBulletsLeftLabel.setText(Integer.toString(numBulletsLeft) + "x");
        numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }
}
