/*
 * Plays a bomb animation through a state machine. The state lives in state and is timed from
 * startTime with wall-clock milliseconds. State 0 is idle, 1 slides the match image in over 0.5 s,
 * 2 slides it back over 1 s while the fuse particles follow a spline, and 3 draws the explosion
 * until it completes and then returns to 0. OnPressEnd restarts the sequence at state 1 from any
 * state. Update advances the states each frame and draws particles through its own batch.
 * myCatmull is built only in Resize, so state 2 relies on Resize having run.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class BombApp extends BaseApp
{
	private ParticleEffect fuseEffect;
	private ParticleEffect explodeEffect;
	
	private SpriteBatch parBatch;

	/**
	 * Holds a sequence step from 0 to 3; only OnPressEnd and Update change it.
	 */
	private int state;
	
	private Date startTime;
	
	private Image luciferImage;
	private Texture luciferTexture;
	private TextureAtlas atlas;
	
	private CatmullRomSpline<Vector2> myCatmull;	

	public BombApp(FunLabApp app)
	{
		super(app);
	}

	@Override
	public void LoadAssets()
	{
		parBatch = new SpriteBatch();
		state = 0;
		startTime = new Date();
		
		AddBg("bg0.png");
		AddBg("bg1.png");
		
		ShowBg(0);
		
		luciferTexture= new Texture("gfx0.png");
		luciferImage = new Image(luciferTexture);
		luciferImage.setOrigin(0,luciferImage.getHeight()*0.5f);
		luciferImage.setVisible(false);
		funLabApp.stage.addActor(luciferImage);

		atlas = new TextureAtlas(Gdx.files.internal("bomb.atlas"));
		fuseEffect = new ParticleEffect();
		fuseEffect.load(Gdx.files.internal("fuse.p"), atlas);
		// Gives the first emitter's tint two RGB triples, replacing the colours loaded from fuse.p
		// for that emitter only.
		fuseEffect.getEmitters().get(0).getTint().setColors(new float[] { 1, 0, 0, 1, 1, 0 });
		fuseEffect.scaleEffect(2);

		explodeEffect = new ParticleEffect();
		explodeEffect.load(Gdx.files.internal("explode.p"), atlas);
		explodeEffect.scaleEffect(2.5f);
		
		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		soundEffects.add(sfx0);
		
		Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
		soundEffects.add(sfx1);
		
	}

	@Override
	public void Dispose()
	{
		parBatch.dispose();
		atlas.dispose();
		luciferTexture.dispose();
		super.Dispose();
	}

	@Override
	public void Resize(float _width, float _height)
	{
		super.Resize(_width, _height);
	
		// The term (viewportHeight - 1024) * 0.5 keeps 1024-tall layout coordinates vertically
		// centred; a 1280 viewport gives an offset of 128, so the image sits at y 628.
		luciferImage.setPosition(1024, 500+(funLabApp.camera.viewportHeight - 1024f) * 0.5f);
		
		// The end points are repeated because a non-continuous CatmullRomSpline uses its first and
		// last points only as control points, so the curve runs from (678, 706+offset) at 0 to
		// (514, 618+offset) at 1.
		Vector2[] dataSet = new Vector2[] { new Vector2(678, 706+(funLabApp.camera.viewportHeight - 1024f) * 0.5f),new Vector2(678, 706+(funLabApp.camera.viewportHeight - 1024f) * 0.5f), new Vector2(628, 655+(funLabApp.camera.viewportHeight - 1024f) * 0.5f), new Vector2(558, 646+(funLabApp.camera.viewportHeight - 1024f) * 0.5f), new Vector2(514, 618+(funLabApp.camera.viewportHeight - 1024f) * 0.5f), new Vector2(514, 618+(funLabApp.camera.viewportHeight - 1024f) * 0.5f) };
		myCatmull = new CatmullRomSpline<Vector2>(dataSet, false);
	}

	@Override
	public void OnPressStart(Vector2 pos)
	{
	}

	@Override
	public void OnPressEnd(Vector2 pos)
	{
		for (ParticleEmitter emitter : fuseEffect.getEmitters())
		{
			// Continuous emitters keep spawning fuse particles through state 2; state 3 switches
			// this off so the last particles die out.
			emitter.setContinuous(true);
		}
		fuseEffect.reset();
		fuseEffect.start();
		StopSfx(1);
		// Undoes the fade added at the explosion, which leaves background 1 at alpha 0.
		backgrounds.get(1).clearActions();
		backgrounds.get(1).setColor(Color.WHITE);
		startTime = new Date();
		state = 1;

	}

	@Override
	public String GetInfoText()
	{
		return "Press the screen to lit the bomb";
	}

	@Override
	public Color GetBackgroundColor()
	{
		return new Color(0x7b /255f,0x9c /255f,0xa8 /255f,1);
	}

	@Override
	public void Update(float _delta)
	{
		
		parBatch.setProjectionMatrix(funLabApp.camera.combined);
		parBatch.begin();
		if (state == 1)
		{
			float durationf = 0.5f;
			// Elapsed seconds since the state began, taken from wall-clock time rather than
			// _delta.
			float timeFromStartf = (new Date().getTime() - startTime.getTime()) * 0.001f;
			// Example: 0.25 s elapsed gives a ratio of 0.5, so x = 1024 + (630 - 1024) * 0.5 =
			// 827.
			float ratiof = timeFromStartf / durationf;
			if (ratiof > 1)
			{
				ratiof = 1;
			}

			ShowBg(1);
			luciferImage.setVisible(true);
			
			float startXf = 1024f;
			float endXf = 630f;
		
			float disXf = endXf-startXf;
			
			luciferImage.setPosition(startXf + disXf * ratiof , luciferImage.getY());
			
			if (ratiof >= 1)
			{
				startTime = new Date();
				state = 2;
				// Sound 1 loops during the fuse until the explosion or the next press stops it.
				StopAndPlaySfx(1,0.1f,0.25f,true);
			}
		}
		else if (state == 2)
		{
			float durationf = 1f;
			float timeFromStartf = (new Date().getTime() - startTime.getTime()) * 0.001f;
			float ratiof = timeFromStartf / durationf;
			if (ratiof > 1)
			{
				ratiof = 1;
			}
			
			float startXf = 630f;
			float endXf = 1024f;
		
			float disXf = endXf-startXf;
			
			luciferImage.setPosition(startXf + disXf * ratiof , luciferImage.getY());
			
			Vector2 smoothPos = new Vector2();

			// The same clamped ratio drives both the slide back and the spark position, so the
			// spark reaches the curve end as the image reaches x 1024.
			myCatmull.valueAt(smoothPos, ratiof);

			fuseEffect.setPosition(smoothPos.x, smoothPos.y);
			fuseEffect.draw(parBatch, Gdx.graphics.getDeltaTime());
			// Uses the unclamped time, so the explosion starts only after more than one second;
			// until then the clamp keeps the ratio at 1.
			if (timeFromStartf > durationf)
			{
				StopSfx(1);
				for (ParticleEmitter emitter : fuseEffect.getEmitters())
				{
					emitter.setContinuous(false);
				}
				state = 3;
				StopAndPlaySfx(0,0.1f,0.25f,false);
				AlphaAction alpha = new AlphaAction();
				alpha.setAlpha(0);
				alpha.setDuration(0.3f);
				backgrounds.get(1).addAction(alpha);
				// Anchors the explosion at layout point (412, 390), shifted by the same vertical
				// centring offset.
				explodeEffect.setPosition(412, (funLabApp.camera.viewportHeight - 1024f) * 0.5f + 390);
				explodeEffect.start();
			}
		}
		else if (state == 3)
		{
			explodeEffect.draw(parBatch, Gdx.graphics.getDeltaTime());
			// Returns to idle once every particle has finished; setting white restores the alpha
			// that the fade brought to 0.
			if (explodeEffect.isComplete())
			{
				state=0;
				backgrounds.get(1).setColor(Color.WHITE);
				ShowBg(0);
			}
		}
		parBatch.end();
	}

}
