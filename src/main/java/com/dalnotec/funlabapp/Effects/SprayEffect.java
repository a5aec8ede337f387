/*
 * Shows short-lived splash images at given positions, taking them from a pool of 40 hidden images
 * in round-robin order through currenIdx. Each splash gets a random scale and rotation, stays
 * fully visible for one second, fades over 0.3 seconds, then hides.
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

import java.util.ArrayList;
import java.util.List;

public class SprayEffect
{
	public FunLabApp funLabApp;
	public Vector2 scale;
	/**
	 * Index of the next pool image to use; it wraps back to 0 after the last one.
	 */
	public int currenIdx;

	private List<Image> effectImages;

	public SprayEffect(FunLabApp app, Vector2 scale)
	{
		funLabApp = app;
		this.scale = scale;
		currenIdx = 0;
		effectImages = new ArrayList<Image>();
		for (int i = 0; i < 40; i++)
		{
			Texture effectTexture = new Texture("gfx0.png");
			Image effectImage = new Image(effectTexture);
			effectImage.setOrigin(effectImage.getWidth() * 0.5f, effectImage.getHeight() * 0.5f);
			effectImage.setVisible(false);
			app.stage.addActor(effectImage);

			effectImages.add(effectImage);			

		}

	}

	public void AddSplash(Vector2 pos)
	{
		final Image effectImage = effectImages.get(currenIdx);
		// Once the pool wraps, the oldest image is reused, and its unfinished display and fade are
		// dropped here.
		effectImage.clearActions();	
		effectImage.setPosition(pos.x - effectImage.getWidth() * 0.5f, pos.y - effectImage.getHeight() * 0.5f);
		effectImage.setVisible(true);
		effectImage.setColor(1, 1, 1, 1);
		// Moving the image to the end of its parent's draw order puts the newest splash over older
		// ones.
		effectImage.toFront();
		
		float rscale = funLabApp.currentApp.GetRandomFloat(1.0f, 1.1f);
		effectImage.setScale(rscale, rscale);
		effectImage.setRotation(funLabApp.currentApp.GetRandomInt(0, 359));

		SequenceAction action = new SequenceAction();
		action.addAction(Actions.delay(1f));
		action.addAction(Actions.fadeOut(0.3f, Interpolation.exp5Out));
		
		RunnableAction pFinsih = new RunnableAction();
		pFinsih.setRunnable(new Runnable()
		{
			@Override
			public void run()
			{

				effectImage.setVisible(false);

			}
		});
		action.addAction(pFinsih);		
		effectImage.addAction(action);		

		currenIdx++;
		if (currenIdx >= effectImages.size())
			currenIdx = 0;

	}
}
