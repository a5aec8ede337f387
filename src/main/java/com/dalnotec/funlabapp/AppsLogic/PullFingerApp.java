/*
 * Lets the user pull a finger: dragging right slides a hand image in from the left, and once the
 * drag passes 200 units a random reaction plays, a sound from one of seven categories with a
 * particle effect. Touch callbacks only record press state and positions; Update draws the
 * particles through its own batch and moves the hand, following the drag while held and sliding it
 * back after release. pressComplete stays false from a reaction until the hand is back at its rest
 * x of -304, so each pull triggers one reaction.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.ArrayList;
import java.util.List;

public class PullFingerApp extends BaseApp {

	public PullFingerApp(FunLabApp funLabApp) {
		super(funLabApp);
	}

	private Vector2 pressCurrentPos;
	private Vector2 pressStartPos;
	private boolean pressDown;
	/**
	 * Starts true so the first pull can trigger; cleared when a reaction plays and set again by
	 * Update once the hand is back at rest.
	 */
	private boolean pressComplete = true;
	
	/**
	 * Separate batch for the particle effects; Update gives it the camera's combined matrix each
	 * frame so particles share the camera's coordinates.
	 */
	private SpriteBatch parBatch;
	
	private Image handImage;
	private Texture handTexture;
	private TextureAtlas particleAtlas;
	
	private ParticleEffect coughEffect;
	private ParticleEffect fartEffect;
	private ParticleEffect laughEffect;
	private ParticleEffect pukeEffect;
	private ParticleEffect sneezeEffect;
	
	private List<Sound> burpSfxs;
	private List<Sound> coughSfxs;
	private List<Sound> fartSfxs;
	private List<Sound> laughSfxs;
	private List<Sound> painSfxs;
	private List<Sound> pukeSfxs;
	private List<Sound> sneezeSfxs;
	
	@Override
	public void LoadAssets() {
		parBatch = new SpriteBatch();
		
		handTexture = new Texture( "bg0.png");
		
		handImage = new Image( handTexture);
		handImage.setOrigin( handImage.getWidth() * 0.5f, handImage.getHeight() * 0.5f);
		
		funLabApp.stage.addActor(handImage);
		
		particleAtlas = new TextureAtlas( Gdx.files.internal("pullfinger.atlas"));
		
		coughEffect = new ParticleEffect();
		coughEffect.load(Gdx.files.internal("cough.p"), particleAtlas);
	
		fartEffect = new ParticleEffect();
		fartEffect.load(Gdx.files.internal("fart.p"), particleAtlas);
		
		laughEffect = new ParticleEffect();
		laughEffect.load(Gdx.files.internal("laugh.p"), particleAtlas);
		
		pukeEffect = new ParticleEffect();
		pukeEffect.load(Gdx.files.internal("puke.p"), particleAtlas);
		
		sneezeEffect = new ParticleEffect();
		sneezeEffect.load(Gdx.files.internal("sneeze.p"), particleAtlas);
		
		burpSfxs = new ArrayList<Sound>();
		burpSfxs.add(Gdx.audio.newSound(Gdx.files.internal("burp0.wav")));
		burpSfxs.add(Gdx.audio.newSound(Gdx.files.internal("burp1.wav")));
		burpSfxs.add(Gdx.audio.newSound(Gdx.files.internal("burp2.wav")));
		
		soundEffects.addAll( burpSfxs);
		
		coughSfxs = new ArrayList<Sound>();
		coughSfxs.add(Gdx.audio.newSound(Gdx.files.internal("cough0.wav")));
		
		soundEffects.addAll( coughSfxs);
		
		fartSfxs = new ArrayList<Sound>();
		fartSfxs.add(Gdx.audio.newSound(Gdx.files.internal("fart0.wav")));
		fartSfxs.add(Gdx.audio.newSound(Gdx.files.internal("fart1.wav")));
		fartSfxs.add(Gdx.audio.newSound(Gdx.files.internal("fart2.wav")));
		
		soundEffects.addAll( fartSfxs);
		
		laughSfxs = new ArrayList<Sound>();
		laughSfxs.add(Gdx.audio.newSound(Gdx.files.internal("laugh0.wav")));
		laughSfxs.add(Gdx.audio.newSound(Gdx.files.internal("laugh1.wav")));
	
		soundEffects.addAll( laughSfxs);
		
		painSfxs = new ArrayList<Sound>();
		painSfxs.add(Gdx.audio.newSound(Gdx.files.internal("pain0.wav")));
		
		soundEffects.addAll( painSfxs);
		
		pukeSfxs = new ArrayList<Sound>();
		pukeSfxs.add(Gdx.audio.newSound(Gdx.files.internal("puke0.wav")));
		pukeSfxs.add(Gdx.audio.newSound(Gdx.files.internal("puke1.wav")));
		
		soundEffects.addAll( pukeSfxs);
		
		sneezeSfxs = new ArrayList<Sound>();
		sneezeSfxs.add(Gdx.audio.newSound(Gdx.files.internal("sneeze0.wav")));
		
		soundEffects.addAll( sneezeSfxs);
		
		// Runs after the hand and the effects exist, because Resize positions all of them; this
		// places them before the first frame.
		Resize(funLabApp.camera.viewportWidth, funLabApp.camera.viewportHeight);
	}

	@Override
	public void Dispose()
	{
		// Frees the batch, hand texture and particle atlas created in LoadAssets before the base
		// class cleans up.
		parBatch.dispose();
		handTexture.dispose();
		particleAtlas.dispose();
		super.Dispose();
	}

	@Override
	public void Resize( float w, float h)
	{
		super.Resize(w, h);
		
		// Rest position: x = -304 with the hand centred vertically; Update uses the same x as its
		// pull-back limit.
		handImage.setPosition( -304, funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);
		
		coughEffect.setPosition( funLabApp.camera.viewportWidth * 0.5f, funLabApp.camera.viewportHeight * 0.5f);
		fartEffect.setPosition( 1024, funLabApp.camera.viewportHeight * 0.5f);
		laughEffect.setPosition( funLabApp.camera.viewportWidth * 0.5f, funLabApp.camera.viewportHeight * 0.5f);
		pukeEffect.setPosition( 1024, funLabApp.camera.viewportHeight * 0.5f);
		sneezeEffect.setPosition( funLabApp.camera.viewportWidth * 0.5f, funLabApp.camera.viewportHeight * 0.5f);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
		pressDown = true;
		pressStartPos = pos;
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		pressDown = false;
	}

	@Override
	public void OnPressUpdate(Vector2 pos) {
		pressCurrentPos = pos;
		
		// Covers an update arriving with no recorded start, so the offset below measures from this
		// point.
		if( pressStartPos == null)
			pressStartPos = pos;
		
		// Triggers once the drag reaches 200 units right of the start, for example from x = 100 to
		// x = 300, and only if no reaction is pending.
		if( pos.x - pressStartPos.x >= 200 && pressComplete)
		{
			pressComplete = false;
			
			Sound sound = null;
			ParticleEffect particleEffect = null;
			
			// Picks a category; burp clips reuse the puke particles and pain clips reuse the laugh
			// particles.
			int rndType = GetRandomInt( 0, 6);
			switch( rndType)
			{
			case 0:
				int rndSound = GetRandomInt( 0, burpSfxs.size() - 1);
				sound = burpSfxs.get( rndSound);
				particleEffect = pukeEffect;
				break;
			case 1:
				rndSound = GetRandomInt( 0, coughSfxs.size() - 1);
				sound = coughSfxs.get( rndSound);
				particleEffect = coughEffect;
				break;
			case 2:
				rndSound = GetRandomInt( 0, fartSfxs.size() - 1);
				sound = fartSfxs.get( rndSound);
				particleEffect = fartEffect;
				break;
			case 3:
				rndSound = GetRandomInt( 0, laughSfxs.size() - 1);
				sound = laughSfxs.get( rndSound);
				particleEffect = laughEffect;
				break;
			case 4:
				rndSound = GetRandomInt( 0, painSfxs.size() - 1);
				sound = painSfxs.get( rndSound);
				particleEffect = laughEffect;
				break;
			case 5:
				rndSound = GetRandomInt( 0, pukeSfxs.size() - 1);
				sound = pukeSfxs.get( rndSound);
				particleEffect = pukeEffect;
				break;
			case 6:
				rndSound = GetRandomInt( 0, sneezeSfxs.size() - 1);
				sound = sneezeSfxs.get( rndSound);
				particleEffect = sneezeEffect;
				break;
			}
			
			// Reset before start so a reused effect replays from its beginning even if still
			// running.
			particleEffect.reset();
			particleEffect.start();
			float baseVolume = 1f;
			float maxVolumeVaration = 0.1f;
			float maxPitchVariation = 0.125f, basePitch = 1;
			
			// nextFloat is in [0, 1), so volume falls in (0.9, 1.0] and pitch in [0.875, 1.125); a
			// draw of 0.5 gives volume 0.95 and pitch 1.0.
			float volume = baseVolume - maxVolumeVaration * random.nextFloat();
			float pitch = basePitch + (2 * maxPitchVariation * random.nextFloat() - maxPitchVariation);
			
			// Stops every playing instance of this clip first so a repeated pick does not overlap
			// itself; pan 0 keeps it centred.
			sound.stop();
			sound.play( volume, pitch, 0f);
		}
	}

	@Override
	public String GetInfoText() {
		return "";
	}
	
	@Override
	public Color GetBackgroundColor() {
		return new Color( 0.1f, 0.1f, 0.1f, 1);
	}
	
	@Override
	public void Update(float dt) {
		parBatch.setProjectionMatrix(funLabApp.camera.combined);
		parBatch.begin();
		
		coughEffect.draw( parBatch, Gdx.graphics.getDeltaTime());
		fartEffect.draw( parBatch, Gdx.graphics.getDeltaTime());
		laughEffect.draw( parBatch, Gdx.graphics.getDeltaTime());
		pukeEffect.draw( parBatch, Gdx.graphics.getDeltaTime());
		sneezeEffect.draw( parBatch, Gdx.graphics.getDeltaTime());
		
		if( pressDown)
		{
			// While held the hand follows the horizontal drag clamped to 0–256, so x ranges from
			// -304 to -48; a 300-unit drag also gives -48.
			float currentPosXOffset = pressCurrentPos.x - pressStartPos.x;
			if( currentPosXOffset < 0)
				currentPosXOffset = 0;
			else if( currentPosXOffset > 256)
				currentPosXOffset = 256;
			
			handImage.setPosition( -304 + currentPosXOffset, funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);
		}
		else
		{
			if( handImage.getX() > -304)
			{
				// After release the hand moves 10 units left per Update call; from -48 it needs 26
				// calls, landing at -308 and snapping back to -304.
				handImage.moveBy( -10, 0);
			
				if( handImage.getX() < -304)
				{
					pressComplete = true;
					handImage.setPosition( -304, funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);
				}
			}
			else
			{
				// Reached when the hand is already at or left of rest, for example after a move
				// landed exactly on -304; this also re-centres its height.
				pressComplete = true;
				handImage.setPosition( handImage.getX(), funLabApp.camera.viewportHeight * 0.5f - handImage.getImageHeight() * 0.5f);
			}
		}
		
		parBatch.end();
		
	}
}
