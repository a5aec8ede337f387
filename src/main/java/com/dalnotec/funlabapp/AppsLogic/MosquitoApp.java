package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

/**
 * Each release toggles a looping buzz on or off, and while on, a ring spawns every 0.1 seconds.
 */
public class MosquitoApp extends BaseApp {

	public MosquitoApp( FunLabApp funLabApp)
	{
		super( funLabApp);
	}
	
	private RingEffect ringEffect;
	private boolean enabled;
	private Timer.Task ringSpawnTask;
	
	@Override
	public void LoadAssets()
	{
		enabled = false;
		
		AddBg("bg0.png");
		ShowBg( 0);
		
		ringEffect = new RingEffect( funLabApp, new Vector2( 0.47f, 0.53f), new Vector2( 0.6f,  0.6f));
		
		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		
		soundEffects.add( sfx0);
	}
	
	@Override
	public void Resize( float w, float h)
	{
		super.Resize( w, h);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		if( !enabled)
		{
			StopAndPlaySfx( 0, 0.1f, 0.25f, true);
			enabled = true;
			ScheduleNextRingSpawn();
		}
		else
		{
			StopSfx( 0);
			enabled = false;
		}
	}

	/**
	 * The task reschedules itself only while enabled is true and it is the latest task, so turning
	 * it off stops the chain after at most one more ring, and turning it off and on again within
	 * 0.1 s leaves one chain.
	 */
	private void ScheduleNextRingSpawn()
	{
		ringSpawnTask = Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
            	ringEffect.SpawnRing();
            	
            	if( enabled && ringSpawnTask == this)
            		ScheduleNextRingSpawn();
            }
        }, 0.1f);
	}
	
	@Override
	public String GetInfoText() {
		return "Press the screen to let Mosquito fly or land!";
	}
}
