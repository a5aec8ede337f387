/*
 * Runs a chainsaw. An idle sound loops until the screen is pressed. Pressing swaps it for the
 * running sound, starts the background animation and vibrates, and releasing reverses all three.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class ChainsawApp extends BaseApp
{
	private BgAnimationEffect effect;
	private Timer.Task idleTask;
	
	public ChainsawApp(FunLabApp app)
	{
		super(app);
	}

	@Override
	public void LoadAssets()
	{
		AddBg("bg0.png");
		AddBg("bg1.png");
		AddBg("bg2.png");
		
		ShowBg(0);

		effect = new BgAnimationEffect(funLabApp,1,2);
		
		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));

		soundEffects.add(sfx0);
		soundEffects.add(sfx1);
		
		// Idle loop starts one second after loading, unless the screen is pressed before.
		idleTask = Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				StopAndPlaySfx(1,0.1f,0.25f,true);
			}
		},1);
	}

	@Override
	public void Resize(float _width, float _height)
	{
		super.Resize(_width, _height);

	}

	@Override
	public void OnPressStart(Vector2 pos)
	{
		// Cancelling does nothing once the task has run, so StopSfx(1) silences the idle loop in
		// either case.
		idleTask.cancel();
		StopSfx(1);
		StopAndPlaySfx(0,0.1f,0.25f,true);
		effect.Start(-1);
		
		// The pattern waits 0 ms and vibrates for 1000 ms, repeating from index 0, so the device
		// vibrates until cancelVibrate on release.
		Gdx.input.vibrate(new long[]{0,1000},0);
		
	}

	@Override
	public void OnPressEnd(Vector2 pos)
	{
		StopSfx(0);
		StopAndPlaySfx(1,0.1f,0.25f,true);
		effect.Stop();
		Gdx.input.cancelVibrate();
	}

	@Override
	public String GetInfoText()
	{
		return "Press the screen to use the Chainsaw!";
	}

}
