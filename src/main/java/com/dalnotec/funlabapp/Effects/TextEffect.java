/*
 * Shows a single image centred near a point for one second, then fades it out over 0.3 seconds,
 * keeping it inside the viewport horizontally.
 */
package com.dalnotec.funlabapp.Effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class TextEffect
{
	public FunLabApp funLabApp;
	private Image effectLabel;

	public TextEffect(FunLabApp app)
	{
		funLabApp = app;

		Texture effectTexture = new Texture("gfx1.png");
		effectLabel = new Image(effectTexture);
		effectLabel.setOrigin(effectLabel.getWidth() * 0.5f, effectLabel.getHeight() * 0.5f);
		effectLabel.setVisible(false);
		app.stage.addActor(effectLabel);

	}

	
	public void ShowText(Vector2 pos, String text)
	{
		float posx = pos.x - effectLabel.getWidth() * 0.5f;
		// Clamps x to the range from 0 to the viewport width minus the image width; with a 200
		// pixel image at pos.x 50, posx is -50 and becomes 0. The vertical position is not
		// clamped.
		if(posx < 0)
			posx = 0;
		else if((posx + effectLabel.getWidth()) > funLabApp.camera.viewportWidth)
			posx = funLabApp.camera.viewportWidth - effectLabel.getWidth();
		
		effectLabel.setPosition(posx, pos.y - effectLabel.getHeight() * 0.5f);
		effectLabel.setVisible(true);
		effectLabel.setColor(1, 1, 1, 1);

		// A repeated call drops the pending fade, so the image restarts its full one second
		// display at the new position.
		effectLabel.clearActions();
		
		SequenceAction action = new SequenceAction();
		action.addAction(Actions.delay(1f));
		action.addAction(Actions.fadeOut(0.3f, Interpolation.exp5Out));
		
		RunnableAction pFinsih = new RunnableAction();
		pFinsih.setRunnable(new Runnable()
		{
			@Override
			public void run()
			{

				effectLabel.setVisible(false);

			}
		});
		action.addAction(pFinsih);		
		effectLabel.addAction(action);		
	}
}
