/*
 * Rings a bell on release of a press or on a shake: both start the ring effect with 10 and play
 * sound 0, and the ring effect is handed every new screen size.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class ReceptionBellApp extends BaseApp {

	public ReceptionBellApp( FunLabApp funLabApp)
	{
		super( funLabApp);
	}
	
	private RingEffect effect;
	
	@Override
	public void LoadAssets()
	{
		AddBg("bg0.png");
		
		effect = new RingEffect( funLabApp, new Vector2( 0.5f,  0.5f), new Vector2( 0.6f,  0.6f));
		
		Sound sfx = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		
		soundEffects.add( sfx);
	}
	
	@Override
	public void Resize( float w, float h)
	{
		super.Resize( w, h);
		
		effect.Resize( w, h);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
	}
	
	@Override
	public void OnPressEnd(Vector2 pos) {
		effect.Start( 10);
		StopAndPlaySfx( 0, 0.1f, 0.15f, false);
	}
	
	@Override
	public void OnShakeUpdate() {
		// OnPressEnd ignores its position argument, so Vector2.Zero only fills the parameter and a
		// shake rings exactly like a tap.
		OnPressEnd( Vector2.Zero);
	}
	
	@Override
	public String GetInfoText() {
		return "Press the screen or shake your device to slam the Bell!";
	}
}
