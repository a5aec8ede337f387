/*
 * Sprays pepper on press or shake: holding the screen runs the background animation with sound 0
 * until release, and each shake plays sound 1 on its own. Three backgrounds and two sounds are
 * loaded, the first background shown at start.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class PepperSprayApp extends BaseApp {

	public PepperSprayApp( FunLabApp funLabApp)
	{
		super( funLabApp);
	}
	
	private BgAnimationEffect effect;
	
	@Override
	public void LoadAssets()
	{
		AddBg("bg0.png");
		AddBg("bg1.png");
		AddBg("bg2.png");
		ShowBg( 0);
		
		effect = new BgAnimationEffect( funLabApp, 1, 2);
		
		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
		
		soundEffects.add( sfx0);
		soundEffects.add( sfx1);
	}
	
	@Override
	public void Resize( float w, float h)
	{
		super.Resize( w, h);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
		StopAndPlaySfx( 0, 0.1f, 0.25f, true);
		effect.Start( -1);
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		StopSfx( 0);
		effect.Stop();
	}

	@Override
	public void OnShakeUpdate()
	{
		// A shake only plays sound 1 and leaves the animation untouched, so shaking does not
		// animate the spray.
		StopAndPlaySfx( 1, 0.2f, 0.25f, false);
	}
	
	@Override
	public int GetShakeDelayMS()
	{
		return 1000;
	}
	
	@Override
	public String GetInfoText() {
		return "Press the screen or shake your device to use the Pepper Spray!";
	}
}
