/*
 * Plays an expanding, fading ring burst using a fixed pool of 20 hidden images that are added to
 * the stage at construction. pos is a fraction of the viewport width horizontally and of
 * background 0's height vertically, offset by that background's Y. Start queues a staggered burst
 * on the first images of the pool, and SpawnRing reuses the first image that is hidden. Each
 * animation shows the image at its start scale, grows it tenfold while it fades over 0.3 seconds,
 * then hides it.
 */
package com.dalnotec.funlabapp.Effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.List;

public class RingEffect
{
	public FunLabApp funLabApp;
	public Vector2 pos;
	public Vector2 scale;
	/**
	 * Per-sprite horizontal offset: sprite i is shifted right by deltaMovement.x times i.
	 */
	public Vector2 deltaMovement = Vector2.Zero;
	public float delayBetweenSpawns = 0.01f;
	/**
	 * Per-sprite scale growth: sprite i starts at scale plus deltaScale times i, so scale 1 and
	 * deltaScale 0.1 give sprite 2 a start scale of 1.2.
	 */
	public Vector2 deltaScale = new Vector2(0, 0);
	public String graphicName = "gfx0.png";

	private List<Image> effectImages;

	public RingEffect(FunLabApp app, Vector2 pos, Vector2 scale)
	{
		funLabApp = app;
		this.pos = pos;
		this.scale = scale;

		effectImages = new ArrayList<Image>();
		for (int i = 0; i < 20; i++)
		{
			Texture effectTexture = new Texture("gfx0.png");
			Image effectImage = new Image(effectTexture);
			effectImage.setOrigin(effectImage.getWidth() * 0.5f, effectImage.getHeight() * 0.5f);
			effectImage.setVisible(false);
			app.stage.addActor(effectImage);

			effectImages.add(effectImage);
		}

	}

	/**
	 * Re-centres every pooled image on pos after the viewport or background changes; with pos.x
	 * 0.5, a viewport width of 800 and a 64 pixel image, x becomes 400 - 32 = 368.
	 */
	public void Resize(float width, float height)
	{
		float bgHeight = funLabApp.currentApp.GetBg(0).getHeight();
		float bgPosY = funLabApp.currentApp.GetBg(0).getY();
		for (Image effectImage : effectImages)
		{
			effectImage.setPosition(pos.x * funLabApp.camera.viewportWidth - effectImage.getWidth() * 0.5f, pos.y * bgHeight + bgPosY
					- effectImage.getHeight() * 0.5f);
		}
	}

	public void Start(int numRepeats)
	{
		// numRepeats must not exceed the pool size of 20, since get(i) would run past the end of
		// the list.
		for (int i = 0; i < numRepeats; i++)
		{
			final int spriteIdx = i;
			final Image effectImage = effectImages.get(i);

			// Drops any animation still queued on this image so the new one starts from its first
			// step.
			effectImage.clearActions();

			final Vector2 spriteStartScale = new Vector2(scale.x + deltaScale.x*i, scale.y+deltaScale.y*i);

			SequenceAction action = new SequenceAction();

			// Sprite i waits i times delayBetweenSpawns, so with the default 0.01 the sprite at i
			// = 4 starts 0.04 seconds after the first.
			action.addAction(Actions.delay(i * delayBetweenSpawns));

			float bgHeight = funLabApp.currentApp.GetBg(0).getHeight();
			float bgPosY = funLabApp.currentApp.GetBg(0).getY();
			effectImage.setPosition(pos.x * funLabApp.camera.viewportWidth - effectImage.getWidth() * 0.5f + (deltaMovement.x * spriteIdx), pos.y * bgHeight + bgPosY
					- effectImage.getHeight() * 0.5f);

			
			RunnableAction pPos = new RunnableAction();
			pPos.setRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					// Visibility, opacity and scale are reset only once the delay has elapsed, so
					// a staggered sprite stays hidden until its turn.
					effectImage.setVisible(true);
					effectImage.setColor(1, 1, 1, 1);
					effectImage.setScale(spriteStartScale.x, spriteStartScale.y);

				}
			});
			action.addAction(pPos);
			
			Interpolation type = Interpolation.exp5Out;
			ParallelAction parelAction = new ParallelAction();
			parelAction.addAction(Actions.scaleTo(spriteStartScale.x * 10, spriteStartScale.y * 10, 0.3f, type));
			parelAction.addAction(Actions.fadeOut(0.3f, type));
			action.addAction(parelAction);
			
			RunnableAction pFinsih = new RunnableAction();
			pFinsih.setRunnable(new Runnable()
			{
				@Override
				public void run()
				{

					// Hiding the image at the end marks it as free again for SpawnRing.
					effectImage.setVisible(false);

				}
			});
			action.addAction(pFinsih);
			
			effectImage.addAction(action);
		}
	}

	public void Stop()
	{
		for (Image effectImage : effectImages)
		{
			effectImage.clearActions();
		}
	}

	public void SpawnRing()
	{
		for (int i = 0; i < 20; i++)
		{
			final int spriteIdx = i;
			final Image effectImage = effectImages.get(i);
			// An image counts as free while it is hidden, so the call does nothing when all 20 are
			// visible. Visibility is set only when the first action runs on a later stage update,
			// so calls made before then select the same image.
			if (!effectImage.isVisible())
			{
				effectImage.clearActions();

				final Vector2 spriteStartScale = new Vector2(scale.x + deltaScale.x*i, scale.y+deltaScale.y*i);

				SequenceAction action = new SequenceAction();

				float bgHeight = funLabApp.currentApp.GetBg(0).getHeight();
				float bgPosY = funLabApp.currentApp.GetBg(0).getY();
				effectImage.setPosition(pos.x * funLabApp.camera.viewportWidth - effectImage.getWidth() * 0.5f + (deltaMovement.x * spriteIdx), pos.y * bgHeight + bgPosY
						- effectImage.getHeight() * 0.5f);

				RunnableAction pPos = new RunnableAction();
				pPos.setRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						effectImage.setVisible(true);
						effectImage.setColor(1, 1, 1, 1);
						effectImage.setScale(spriteStartScale.x, spriteStartScale.y);

					}
				});
				action.addAction(pPos);
				
				Interpolation type = Interpolation.exp5Out;
				ParallelAction parelAction = new ParallelAction();
				parelAction.addAction(Actions.scaleTo(spriteStartScale.x * 10, spriteStartScale.y * 10, 0.3f, type));
				parelAction.addAction(Actions.fadeOut(0.3f, type));
				action.addAction(parelAction);
				
				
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
				return;
			}

		}
	}
}
