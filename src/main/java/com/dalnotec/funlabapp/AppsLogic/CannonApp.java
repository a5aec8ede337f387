/*
 * Fires a cannon on each release of a press: the cork image flies right and returns hidden, while
 * a splash image flashes and fades out. Both images start hidden. Resize places them at the same
 * points that OnPressEnd resets them to, using the vertical centring offset (viewportHeight -
 * 1024) * 0.5. Each press clears pending actions first, so a new shot restarts the animation
 * instead of queuing behind the last one.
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

public class CannonApp extends BaseApp
{
	private Image splashImage;
	private Image corkImage;
	
	public CannonApp(FunLabApp app)
	{
		super(app);
	}

	@Override
	public void LoadAssets()
	{
		Texture splashTexture = new Texture("gfx1.png");
		splashImage = new Image(splashTexture);
		splashImage.setOrigin(splashImage.getWidth()*0.1f,splashImage.getHeight()*0.1f);
		splashImage.setVisible(false);
		funLabApp.stage.addActor(splashImage);
		
		Texture corkTexture = new Texture("gfx0.png");
		corkImage = new Image(corkTexture);
		corkImage.setOrigin(corkImage.getWidth()*0.1f,corkImage.getHeight()*0.1f);
		funLabApp.stage.addActor(corkImage);
		corkImage.setVisible(false);
		
		AddBg("bg0.png");		

		Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		soundEffects.add(sfx);
	}
	
	@Override
	public void Resize(float _width, float _height)
	{
		super.Resize(_width, _height);
	
		corkImage.setPosition(789,632 + (funLabApp.camera.viewportHeight - 1024f) * 0.5f);
		splashImage.setPosition(824, 602 + (funLabApp.camera.viewportHeight - 1024f) * 0.5f);
	}

	@Override
	public void OnPressStart(Vector2 pos)
	{
	}

	@Override
	public void OnPressEnd(Vector2 pos)
	{
		StopAndPlaySfx(0, 0.2f, 0.5f, false);
		corkImage.clearActions();
		corkImage.setVisible(true);
		corkImage.setPosition(789,632 + (funLabApp.camera.viewportHeight - 1024f) * 0.5f);
		SequenceAction corkSequence = new SequenceAction();
		// The cork moves to x 1024 and 25 units up in 0.25 s, then stays visible for 1 s before
		// the runnable hides it and puts it back at the muzzle.
		corkSequence.addAction(Actions.moveTo(1024, corkImage.getY()+25, 0.25f)); 
		corkSequence.addAction(Actions.delay(1)); 
		RunnableAction corkEndAction = new RunnableAction();
		corkEndAction.setRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs during the actor's action update and reads the viewport height current at
				// that moment.
				corkImage.setPosition(789,632 + (funLabApp.camera.viewportHeight - 1024f) * 0.5f);
				corkImage.setVisible(false);
			}
		});
		corkSequence.addAction(corkEndAction);
		corkImage.addAction(corkSequence);
		
		splashImage.clearActions();
	
		splashImage.setPosition(824,602 + (funLabApp.camera.viewportHeight - 1024f) * 0.5f);
		// Restores full alpha because the previous fade left it at 0.
		splashImage.setColor(1,1,1,1);
		splashImage.setVisible(true);
		SequenceAction splashSequence = new SequenceAction();
		// The empty parallel action finishes at once, so the fade starts immediately.
		ParallelAction parallelAction = new ParallelAction();		
		splashSequence.addAction(parallelAction);
		splashSequence.addAction(Actions.fadeOut(0.1f)); 
		
		RunnableAction endAction = new RunnableAction();
		endAction.setRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				splashImage.setVisible(false);
			}
		});
		splashSequence.addAction(endAction);
		splashImage.addAction(splashSequence);
		
	}

	@Override
	public String GetInfoText()
	{
		return "Press the screen to shoot the Cannon!";
	}

}
