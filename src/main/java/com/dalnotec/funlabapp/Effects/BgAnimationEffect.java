/*
 * Cycles the app's backgrounds by showing each id from the first index to the last in turn,
 * pausing delayBetweenBgs seconds after each, and loops that sequence until Stop is called. The
 * looping action is hosted on background 0, so Stop clears it there and shows background 0 again.
 */
package com.dalnotec.funlabapp.Effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.List;

public class BgAnimationEffect
{
	private int bgIdFrom = 0;
	private int bgIdTo = 0;
	private int currentBgIdx = 0;
	
	private List<Image> effectImages;
	public FunLabApp funLabApp;
	public float delayBetweenBgs = 0.1f;

	public BgAnimationEffect(FunLabApp app, int fromBgIdx, int toBgIdx)
	{
		funLabApp = app;
		bgIdFrom = fromBgIdx;
		bgIdTo = toBgIdx;
		currentBgIdx = fromBgIdx;
	}

	public void Resize(float width, float height)
	{
		
	}

	public void Start(int repeats)
	{
		SequenceAction actions = new SequenceAction();
		// Both bounds are inclusive, so going from 2 to 4 with the default 0.1 delay gives three
		// steps and a 0.3 second loop.
		for (int i = bgIdFrom; i <= bgIdTo; i++)
		{
			final int bgId = i;
			RunnableAction bgAction = new RunnableAction();
			bgAction.setRunnable(new Runnable()
			{
				
				@Override
				public void run()
				{
					funLabApp.currentApp.ShowBg(bgId);
					
				}
			});
			actions.addAction(bgAction);
			actions.addAction(Actions.delay(delayBetweenBgs));
		}
		RepeatAction repeat = new RepeatAction();
		repeat.setCount(RepeatAction.FOREVER);
		repeat.setAction(actions);
		funLabApp.currentApp.GetBg(0).addAction(repeat);
	}

	public void Stop()
	{
		funLabApp.currentApp.GetBg(0).clearActions();
		funLabApp.currentApp.ShowBg(0);
	}
}
