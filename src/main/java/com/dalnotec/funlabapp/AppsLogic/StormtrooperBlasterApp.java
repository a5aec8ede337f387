/*
 * Fires a blaster bolt over and over while the screen is held. Each press update plays the shot
 * sound with PlaySfx, then resets the bolt image to a fixed start and slides it 400 units right
 * over 0.1 s. Releasing clears the motion and hides the bolt. The Reload button only plays the
 * reload sound, since no shot count exists to restore.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class StormtrooperBlasterApp extends BaseApp {
    public StormtrooperBlasterApp(FunLabApp funLabApp)
    {
        super(funLabApp);
    }

    @Override
    public void LoadAssets()
    {
        Texture effectTexture = new Texture("bolt.png");
        effectImage = new Image(effectTexture);
        effectImage.setOrigin(effectImage.getWidth() * 0.5f, 0);
        effectImage.setVisible(false);
        funLabApp.stage.addActor(effectImage);

        AddBg("bg0.png");

        Sound sfx = Gdx.audio.newSound(Gdx.files.internal("shot.wav"));
        soundEffects.add(sfx);

        Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("reload.wav"));
        soundEffects.add(sfx1);
    }

    @Override
    public void Resize(float width, float height)
    {
        super.Resize(width, height);
    }

    @Override
    public void OnPressEnd(Vector2 pos) {
        effectImage.clearActions();
        // Clearing actions before hiding leaves no slide still running on the hidden image for the
        // next shot to inherit.
        effectImage.setVisible(false);
    }

    @Override
    public void OnPressUpdate(Vector2 pos) {
        PlaySfx(0, 0.2f, 0.3f, false);

        effectImage.clearActions();
        // Unfinished slides are cleared first so moves never add up. The bolt is then placed
        // relative to background 0, centred vertically: a 1024-high background in a 1280-high view
        // gives y = 128 + 236 = 364.
        effectImage.setPosition(750, (funLabApp.camera.viewportHeight - backgrounds.get(0).getHeight()) * 0.5f + 236);
        effectImage.setVisible(true);

        MoveByAction moveByAction = new MoveByAction();
        moveByAction.setAmountX(400);
        moveByAction.setDuration(0.1f);
        effectImage.addAction(moveByAction);
    }

    @Override
    public int GetPressDelayMS()
    {
        return 100;
    }

    @Override
    public String GetInfoText()
    {
        return "Press the screen to shoot the Blaster!";
    }

    @Override public int NumSpecialButtons()
    {
        return 1;
    }

    @Override public List<String> SpecialButtonTexts()
    {
        return Arrays.asList("Reload");
    }

    @Override
    public void OnSpecialButtonPressed(int idx)
    {
        StopAndPlaySfx(1, 0.2f, 0.3f, false);
    }

    private Image effectImage;
}
