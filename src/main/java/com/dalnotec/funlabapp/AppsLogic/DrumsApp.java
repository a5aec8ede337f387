/*
 * Plays a virtual drum kit on a background image, with eight parts that each have a centre and
 * diameter in background pixels, a sound list and a ring effect image. LoadAssets loads one sample
 * per part and creates the hidden rings. Resize maps each part centre into viewport coordinates
 * using the first background's height, and stores each ring's full scale in its user object.
 * OnPressStart tests the parts in a fixed order, and the first part hit plays a random sample and
 * animates its ring up to that stored scale. Resize must therefore run before the first press.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.FunLabApp;

public class DrumsApp extends BaseApp {

	public DrumsApp(FunLabApp funLabApp) {
		super(funLabApp);
	}

	private Array<Sound> hiHatsSamples;
	/**
	 * Each part uses a centre and a size, its diameter, in background pixels. A press counts as a
	 * hit when it lies within half that size of the mapped centre.
	 */
	private Vector2 hiHatsPos= new Vector2(132,312);
	private float hiHatsSize = 220;
	private Image hiHatsEffectImage;

	private Array<Sound> crashSymbalSamples;
	private Vector2 crashSymbalPos= new Vector2(250,532);
	private float crashSymbalSize = 250;
	private Image crashSymbalEffectImage;

	private Array<Sound> snareDrumSamples;
	private Vector2 snareDrumPos= new Vector2(331,330);
	private float snareDrumSize = 170;
	private Image snareDrumEffectImage;
	
	private Array<Sound> hiTomSamples;
	private Vector2 hiTomPos= new Vector2(449,512);
	private float hiTomSize = 145;
	private Image hiTomEffectImage;
	
	private Array<Sound> middleTomSamples;
	private Vector2 middleTomPos= new Vector2(641,495);
	private float middleTomSize = 180;
	private Image middleTomEffectImage;
	
	private Array<Sound> floorTomSamples;
	private Vector2 floorTomPos= new Vector2(797,333);
	private float floorTomSize = 195;
	private Image floorTomEffectImage;

	private Array<Sound> rideSymbalSamples;
	private Vector2 rideSymbalPos= new Vector2(873,520);
	private float rideSymbalSize = 250;
	private Image rideSymbalEffectImage;
	
	private Array<Sound> bassSamples;
	private Vector2 bassPos= new Vector2(540,352);
	private float bassSize = 120;
	private Image bassEffectImage;

	/**
	 * One texture is shared by all eight rings, and this class disposes it itself in Dispose.
	 */
	private Texture effectTexture;
	
	@Override
	public void LoadAssets() {
		AddBg("bg0.png");
		
		hiHatsSamples = new Array<Sound>();
		hiHatsSamples.add(LoadSound("hhc.mp3"));
		
		crashSymbalSamples = new Array<Sound>();
		crashSymbalSamples.add(LoadSound("crash.wav"));
		
		snareDrumSamples = new Array<Sound>();
		snareDrumSamples.add(LoadSound("snare.wav"));
		
		hiTomSamples = new Array<Sound>();
		hiTomSamples.add(LoadSound("tomh.mp3"));
		
		middleTomSamples = new Array<Sound>();
		middleTomSamples.add(LoadSound("tomm.mp3"));
		
		floorTomSamples = new Array<Sound>();
		floorTomSamples.add(LoadSound("toml.mp3"));
		
		rideSymbalSamples = new Array<Sound>();
		rideSymbalSamples.add(LoadSound("ride.mp3"));
		
		bassSamples = new Array<Sound>();
		bassSamples.add(LoadSound("boom.wav"));
		
		// One effect image per part, hidden until that part is hit; all share one texture.
		effectTexture  = new Texture("gfx0.png");
		this.hiHatsEffectImage  = CreateEffectImage ();
		this.crashSymbalEffectImage  = CreateEffectImage ();
		this.snareDrumEffectImage = CreateEffectImage ();
		this.hiTomEffectImage = CreateEffectImage ();
		this.middleTomEffectImage = CreateEffectImage ();
		this.floorTomEffectImage = CreateEffectImage ();
		this.rideSymbalEffectImage = CreateEffectImage ();
		this.bassEffectImage = CreateEffectImage ();
	}
	
	/**
	 * The sound is tracked by the base class's soundEffects list, which disposes it.
	 */
	private Sound LoadSound(String filename)
	{
   		Sound sound = Gdx.audio.newSound(Gdx.files.internal(filename));
		soundEffects.add(sound);
		return sound;
	}
	
	private Image CreateEffectImage () {
		Image effectImage = new Image(effectTexture);
		// With the origin at the centre, scaling grows and shrinks the ring around the part's
		// centre.
		effectImage.setOrigin(effectImage.getWidth() * 0.5f , effectImage.getHeight() * 0.5f);
		effectImage.setVisible(false);
		funLabApp.stage.addActor(effectImage);
		
		return effectImage;
	}
	
	@Override
	public void Dispose() {
		effectTexture.dispose();
		super.Dispose();
	}

	@Override
	public boolean HasBanner() {
		return false;
	}

	@Override
	public void Resize(float iw, float ih) {
		super.Resize(iw, ih);

		ResizeEffectImage (hiHatsEffectImage , hiHatsPos, this.hiHatsSize);
		ResizeEffectImage (crashSymbalEffectImage, crashSymbalPos, this.crashSymbalSize);
		ResizeEffectImage (snareDrumEffectImage, snareDrumPos, this.snareDrumSize);
		ResizeEffectImage (hiTomEffectImage, hiTomPos, this.hiTomSize);
		ResizeEffectImage (middleTomEffectImage, middleTomPos, this.middleTomSize);
		ResizeEffectImage (floorTomEffectImage, floorTomPos, this.floorTomSize);
		ResizeEffectImage (rideSymbalEffectImage, rideSymbalPos, this.rideSymbalSize);
		ResizeEffectImage (bassEffectImage, bassPos, this.bassSize);
	}
	
	private void ResizeEffectImage (Image effectImage, Vector2 pos, float size) {
		// The background is scaled to fill the viewport height; e.g. a 768-high viewport and
		// 1024-high background give bgScale 0.75, so the hi-hat ring scale is 220 × 0.75 × 1.1 /
		// 128 ≈ 1.418.
		final float bgScale = funLabApp.camera.viewportHeight/backgrounds.get(0).getHeight();
		// At this scale, 128 image units span 1.1 × the part's scaled size. A hit's ring grows to
		// it.
		effectImage.setScale(size*bgScale*1.1f/128f);
		// The full scale is kept as a Float for PlayRandomSample to grow the ring back to, since
		// each hit first shrinks the ring to 0.1.
		effectImage.setUserObject(effectImage.getScaleX());
		// The background is treated as 1024 units wide and centred horizontally; there is no
		// vertical offset, so its bottom sits at y 0.
		float bgStartX = (funLabApp.camera.viewportWidth-1024*bgScale)*0.5f;
		// Subtracting half the unscaled size puts the image centre on the mapped point, because
		// scaling about the centre origin leaves that centre fixed.
		final Vector2 effectPos = new Vector2(pos.x*(bgScale) + bgStartX  - effectImage.getWidth()*0.5f, pos.y * (bgScale) - effectImage.getHeight()*0.5f);
		effectImage.setPosition( effectPos.x , effectPos.y );
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
		
		// The first matching part wins, so where areas overlap the hi-hat and cymbals come before
		// the drums; a press outside every part does nothing.
		if(Dist(pos, hiHatsPos) < hiHatsSize)
		{
			PlayRandomSample(hiHatsSamples, hiHatsEffectImage);
		}
		else if(Dist(pos, crashSymbalPos) < crashSymbalSize)
		{
			PlayRandomSample(crashSymbalSamples, crashSymbalEffectImage);
		}
		else if(Dist(pos, rideSymbalPos) < rideSymbalSize)
		{
			PlayRandomSample(rideSymbalSamples, rideSymbalEffectImage);
		}
		else if(Dist(pos, snareDrumPos) < snareDrumSize)
		{
			PlayRandomSample(snareDrumSamples, snareDrumEffectImage);
		}
		else if(Dist(pos, hiTomPos) < hiTomSize)
		{
			PlayRandomSample(hiTomSamples, hiTomEffectImage);
		}
		else if(Dist(pos, middleTomPos) < middleTomSize)
		{
			PlayRandomSample(middleTomSamples, middleTomEffectImage);
		}
		else if(Dist(pos, floorTomPos) < floorTomSize)
		{
			PlayRandomSample(floorTomSamples, floorTomEffectImage);
		}
		else if(Dist(pos, bassPos) < bassSize)
		{
			PlayRandomSample(bassSamples, bassEffectImage);
		}

	}
	
	private float Dist(Vector2 pos, Vector2 drumPartPos)
	{
		// Uses the same mapping as ResizeEffectImage, so hit centres line up with the effect
		// images. The distance is in background pixels and doubled, to compare with a part's size.
		final float bgScale = funLabApp.camera.viewportHeight/backgrounds.get(0).getHeight();
		float bgStartX = (funLabApp.camera.viewportWidth-1024*bgScale)*0.5f;
		// E.g. bgScale 1 and viewport width 1280 give bgStartX 128, so the hi-hat maps to (260,
		// 312); a press at (300, 312) is 40 away, doubled to 80, which is below 220 and counts as
		// a hit.
		return Vector2.dst(pos.x, pos.y, drumPartPos.x*(bgScale) + bgStartX , drumPartPos.y * (bgScale)) / bgScale * 2;
	}
	
	private void PlayRandomSample(Array<Sound> samples, final Image effectImage)
	{
		final int idx = GetRandomInt(0, samples.size-1);
		final Sound soundEffect = samples.get(idx);
		// Stopping first restarts the sample on a repeat hit; it plays at volume 1, pitch 1 and
		// centred pan.
		soundEffect.stop();
		soundEffect.play(1f, 1f, 0f);
		
		// Clearing actions cancels a ring that is still animating, and setting white restores the
		// alpha the last fade left at 0, so each hit starts the ring fresh.
		effectImage .clearActions();
		effectImage .setVisible( true );
		effectImage .setColor(Color.WHITE);
		effectImage .setScale(0.1f, 0.1f);
		
		ScaleToAction scaleToAction = new ScaleToAction();
		scaleToAction.setScale((Float) effectImage.getUserObject());
		scaleToAction.setDuration(0.45f);
		
		AlphaAction alphaAction = new AlphaAction();
		alphaAction.setAlpha(0);
		alphaAction.setDuration(0.45f);
		
		RunnableAction runnable = new RunnableAction();
		runnable.setRunnable(new Runnable() {
			
			@Override
			public void run() {
				effectImage.setVisible(false);
			}
		});
		
		ParallelAction pAction = new ParallelAction(scaleToAction, alphaAction);
		// The ring grows to the part's size and fades over 0.45 s and is then hidden again.
		SequenceAction action = new SequenceAction(pAction, runnable);
		effectImage .addAction(action);
	}

}
