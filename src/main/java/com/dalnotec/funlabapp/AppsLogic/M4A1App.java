/*
 * M4A1 rifle with a 30-round magazine counted in numBulletsLeft. Each OnPressUpdate either fires,
 * or plays the empty sound 2 when no rounds are left. Firing plays sound 0, shows a muzzle flash
 * at a random scale and flip, takes one round and refreshes the label. OnPressEnd hides the flash.
 * The single special button reloads to 30 and resets the label colour. GetPressDelayMS returns 50
 * while rounds remain and 500 once the magazine is empty.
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

public class M4A1App extends BaseApp {
    private Image effectImage;
    private Image bulletImage;
    private BitmapFont numBulletsLeftFont;
    private Label numBulletsLeftLabel;
    /**
     * Ranges from 0 to 30; only OnPressUpdate lowers it, and only the special button raises it
     * back to 30.
     */
    private int numBulletsLeft;

    public M4A1App(FunLabApp app) {
        super(app);
    }

    @Override
    public void LoadAssets() {
        this.AddBg("bg0.png");

        Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
        Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
        this.soundEffects.add(sfx0);
        this.soundEffects.add(sfx1);
        this.soundEffects.add(sfx2);

        Texture tex   = new Texture("gfx0.png");
        this.effectImage = new Image(tex);
        // The origin sits at the middle of the image's left edge, so scaling and flipping keep the
        // flash attached at the muzzle point.
        this.effectImage.setOrigin(0, this.effectImage.getHeight() * 0.5f);
        // The y position keeps a 1024-high layout centred: with a viewport height of 1280 it is
        // 128 + 500 = 628.
        this.effectImage.setPosition(868, (this.funLabApp.camera.viewportHeight - 1024.0f) * 0.5f + 500);
        this.effectImage.setVisible(false);
        this.funLabApp.stage.addActor(this.effectImage);

        Texture bullet_tex   = new Texture("gfx1.png");
        this.bulletImage     = new Image(bullet_tex);
        this.bulletImage.setOrigin(0, 0);
        // Placed 60 units below the top of the viewport and drawn at 0.3 of the texture's size.
        this.bulletImage.setPosition(16, this.funLabApp.camera.viewportHeight - 60);
        this.bulletImage.setScale(0.3f);
        this.bulletImage.setVisible(true);
        this.funLabApp.stage.addActor(this.bulletImage);


        // This font is created only for the round-count label.
        this.numBulletsLeftFont  = new BitmapFont(Gdx.files.internal("HelveticaNeueBold.fnt"), Gdx.files.internal("HelveticaNeueBold.png"), false);

        final Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font         = this.numBulletsLeftFont;
        textStyle.fontColor    = Color.BLACK;

        this.numBulletsLeft = 30;
        this.numBulletsLeftLabel = new Label(Integer.toString(this.numBulletsLeft) + "x", textStyle);
        // The count sits just right of and slightly below the bullet icon.
        this.numBulletsLeftLabel.setPosition(this.bulletImage.getX() + 18, this.bulletImage.getY() - 4);
        // Scales the text by the ratio of viewport size to screen size; for example, a viewport
        // 1024 wide on a screen 2048 pixels wide gives 0.5.
        this.numBulletsLeftLabel.setFontScale(this.funLabApp.camera.viewportWidth / Gdx.graphics.getWidth(), this.funLabApp.camera.viewportHeight / Gdx.graphics.getHeight());
        this.funLabApp.stage.addActor(this.numBulletsLeftLabel);
    }

    @Override
    public void Resize(float width, float height) {
        super.Resize(width, height);
    }

    @Override
    public void OnPressStart(Vector2 pos) {
        //Nothing to do here
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        this.effectImage.setVisible(false);
    }

    @Override
    public void OnPressUpdate(Vector2 pos) {
        // An empty magazine only plays the empty sound; the count stays at 0 and the label stays
        // red.
        if (this.numBulletsLeft <= 0) {
            this.StopAndPlaySfx(2, 0.2f, 0.3f, false);
        } else {
            this.StopAndPlaySfx(0, 0.2f, 0.3f, false);
            this.effectImage.setVisible(true);
            float scale = this.GetRandomFloat(0.8f, 1.5f);
            // The flash is scaled by the same random factor in x and y, and a random choice
            // negates the y scale to flip it vertically.
            this.effectImage.setScale(scale, this.GetRandomInt(0, 1) == 0 ? scale : -scale);

            this.numBulletsLeft = this.numBulletsLeft - 1;
            this.numBulletsLeftLabel.setText(Integer.toString(this.numBulletsLeft) + "x");

            // Reset to black on every shot. When this shot uses the last round, the label turns
            // red and the flash is hidden at once; for example, 1 round becomes 0 and shows red
            // "0x".
            this.numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
            if (this.numBulletsLeft <= 0) {
                this.effectImage.setVisible(false);

                this.numBulletsLeftLabel.getStyle().fontColor = Color.RED;
            }
        }
    }

    @Override
    public int GetPressDelayMS() {
        // While rounds remain this returns 50; an empty magazine returns 500.
        return this.numBulletsLeft > 0 ? 50 : 500;
    }

    @Override
    public String GetInfoText() {
        return "Press the screen to shoot the M4A1!";
    }

    @Override
    public int NumSpecialButtons() {
        return 1;
    }

    @Override
    public List<String> SpecialButtonTexts() {
        return Arrays.asList("Reload");
    }

    @Override
    public void OnSpecialButtonPressed(int idx) {
        // Plays the reload sound and refills to a full 30 rounds, clearing any red empty state.
        this.StopAndPlaySfx(1, 0.2f, 0.3f, false);
        this.numBulletsLeft = 30;
        this.numBulletsLeftLabel.setText(Integer.toString(this.numBulletsLeft) + "x");
        this.numBulletsLeftLabel.getStyle().fontColor = Color.BLACK;
    }
}
