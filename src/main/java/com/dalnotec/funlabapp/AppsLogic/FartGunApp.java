/*
 * Releasing a press, or shaking the device, starts a ring effect for 10 and plays one of three
 * sounds. The ring effect is set up once in LoadAssets with fixed start values and per-step
 * deltas, and Resize passes each new size on to it. A press start does nothing. A shake calls
 * OnPressEnd with a zero vector, whose position that method ignores.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.RingEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class FartGunApp extends BaseApp {

	private RingEffect effect;

	public FartGunApp(FunLabApp funLabApp) {
		super(funLabApp);
	}

	@Override
	public void LoadAssets() {
		AddBg("bg0.png");
		
		effect = new RingEffect(funLabApp, new Vector2(0.78f, 0.55f),  new Vector2(0.2f, 0.2f));
		effect.deltaMovement = new Vector2(10,0);
		effect.delayBetweenSpawns = 0.02f;
		effect.deltaScale = new Vector2(0.02f, 0.02f);
		
   		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
   		Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
   		Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
   		
		soundEffects.add(sfx0);
		soundEffects.add(sfx1);
		soundEffects.add(sfx2);
	}
	
	@Override
	public void Resize(float iw, float ih) {
		super.Resize(iw, ih);
		effect.Resize(iw, ih);
	}

	@Override
	public void OnPressStart(Vector2 pos) {
		
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		effect.Start(10);
		// GetRandomInt(0, 2) picks an index into the three sounds, which were added in the order
		// sfx0, sfx1, sfx2.
		StopAndPlaySfx(GetRandomInt(0, 2), 0.1f, 0.25f, false);
	}

	@Override
	public void OnShakeUpdate() {
		OnPressEnd(Vector2.Zero);
	}

	@Override
	public String GetInfoText() {
		return "Press the screen or shake your device to Fart!";
	}

}
