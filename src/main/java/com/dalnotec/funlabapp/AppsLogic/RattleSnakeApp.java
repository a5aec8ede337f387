/*
 * Makes a rattlesnake: holding the screen plays sound 1 until release and shows "Sssss!" at the
 * touch point on each press update, while each shake starts the ring effect with 10 and plays
 * sound 0. Only one background is added, and the ring effect is passed every new screen size.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.Effects.TextEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class RattleSnakeApp extends BaseApp {

	public RattleSnakeApp( FunLabApp funLabApp)
	{
		super( funLabApp);
	}
	
	private RingEffect effect;
	private TextEffect textEffect;
	
	@Override
	public void LoadAssets()
	{
		AddBg("bg0.png");
		
		effect = new RingEffect( funLabApp, new Vector2( 0.65f,  0.7f), new Vector2( 0.5f,  0.5f));
		textEffect = new TextEffect( funLabApp);
		
		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
		
		soundEffects.add( sfx0);
		soundEffects.add( sfx1);
	}
	
	@Override
	public void Resize( float w, float h)
	{
		super.Resize( w, h);
		
		effect.Resize( w, h);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
		StopAndPlaySfx( 1, 0.1f, 0.25f, true);
	}
	
	@Override
	public void OnPressEnd(Vector2 pos) {
		StopSfx( 1);
	}
	
	@Override
	public void OnPressUpdate(Vector2 pos) {
		// Called on every update of a held press, so the text is shown again at each new touch
		// position.
		textEffect.ShowText(pos, "Sssss!");
	}

	@Override
	public int GetPressDelayMS()
	{
		return 0;
	}
	
	@Override
	public void OnShakeUpdate()
	{
		effect.Start( 10);
		
		StopAndPlaySfx( 0, 0.1f, 0.15f, false);
	}
	
	@Override
	public String GetInfoText() {
		return "Shake your device to Rattle or press the screen to Hiss!";
	}
}
