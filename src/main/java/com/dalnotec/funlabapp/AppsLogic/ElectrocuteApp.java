/*
 * Holding a press plays sound 0 and runs a background animation, and releasing stops both. The
 * three backgrounds are added with background 0 shown. The effect is built with 1 and 2 and a 0.05
 * s delay between backgrounds. OnPressStart starts the effect with -1, and OnPressEnd stops that
 * sound and the effect.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.dalnotec.funlabapp.Effects.BgAnimationEffect;
import com.dalnotec.funlabapp.FunLabApp;

public class ElectrocuteApp extends BaseApp {

	private BgAnimationEffect effect;

	public ElectrocuteApp(FunLabApp funLabApp) {
		super(funLabApp);
	}

	@Override
	public void LoadAssets() {
		AddBg("bg0.png");
		AddBg("bg1.png");
		AddBg("bg2.png");
		ShowBg(0);
		
		effect = new BgAnimationEffect(funLabApp, 1, 2);
		effect.delayBetweenBgs = 0.05f;
		
   		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
   		
		soundEffects.add(sfx0);
	}
	
	@Override
	public void Resize(float iw, float ih) {
		super.Resize(iw, ih);
		
	}

	@Override
	public void OnPressStart(Vector2 pos) {
		StopAndPlaySfx(0, 0.1f, 0.25f, true);
		effect.Start(-1);
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		StopSfx(0);
		effect.Stop();
	}

	@Override
	public String GetInfoText() {
		return "Press the screen to get electrocuted!";
	}

}
