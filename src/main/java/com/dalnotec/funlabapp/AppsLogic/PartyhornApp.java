/*
 * Blows a party horn for as long as the screen is held: a press starts the background animation
 * effect and sound 0, and release stops both. Two backgrounds and one sound are loaded, with the
 * first background shown at start.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class PartyhornApp extends BaseApp {

	public PartyhornApp(FunLabApp funLabApp) {
		super(funLabApp);
	}

	private BgAnimationEffect effect;
	
	@Override
	public void LoadAssets() {
		AddBg("bg0.png");
		AddBg("bg1.png");
		ShowBg( 0);
		
		effect = new BgAnimationEffect( funLabApp, 1, 1);
		
		Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		soundEffects.add( sfx);
	}

	@Override
	public void Resize( float w, float h)
	{
		super.Resize(w, h);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
		effect.Start( -1);
		
		StopAndPlaySfx( 0, 0.1f, 0.25f, true);
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		// Stops exactly what OnPressStart began, so the animation and sound end together when the
		// finger lifts.
		effect.Stop();
		
		StopSfx( 0);
	}

	@Override
	public void OnPressUpdate(Vector2 pos) {
	}

	@Override
	public int GetPressDelayMS()
	{
		return 0;
	}
	
	@Override
	public int GetShakeDelayMS()
	{
		return 100;
	}
	
	@Override
	public String GetInfoText() {
		return "Press the screen to blow the party horn!";
	}
}
