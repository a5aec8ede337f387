/*
 * Turns a held press into a drum roll or cymbal hits, with animated sticks and a HUD bar that
 * shows how high the press is. The press callbacks only record isDown and pressPos. Update reads
 * them each frame, times hits against Date timestamps, plays sounds, rotates the two stick images
 * with RotateToAction and draws the HUD with its own batch and camera. A press below 80% of the
 * viewport height plays alternating stick hits, faster the higher it is. A press above that line
 * strikes the cymbal at most once every 2 s. LoadAssets must run before Resize, Update or Dispose,
 * since they use what it creates.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class DrumRollApp extends BaseApp {

	public DrumRollApp(FunLabApp funLabApp) {
		super(funLabApp);
	}

	private Texture sidebarTexture;
	private Texture fillbarTexture;
	private Texture symbalIconTexture;
	private Texture drumIconTexture;
	
	private OrthographicCamera hudCam;
	private SpriteBatch hudBatch;
	private BitmapFont font;
	
	private Image symbalStickImage;
	private Image leftStickImage;
	private Image rightStickImage;
	
	/**
	 * isDown and pressPos are written only by the press callbacks and read each frame by Update;
	 * leftStickDown picks which stick the next drum hit eases back and flips on every hit.
	 */
	private boolean isDown;
	private boolean leftStickDown;
	private Vector2 pressPos;
	
	/**
	 * Wall-clock times of the last cymbal and drum hits; both are set at load, so the first cymbal
	 * strike can only come more than 2 s after LoadAssets.
	 */
	private Date lastSymbalStrike;
	private Date lastHitTime;
	
	@Override
	public void LoadAssets() {
		lastHitTime = new Date();
		isDown = false;
		leftStickDown=false;
		pressPos = Vector2.Zero;
		lastSymbalStrike = new Date();
		
		AddBg("bg0.png");
		
		Texture leftEffectTexture  = new Texture("gfx0.png");
		leftStickImage = new Image(leftEffectTexture);
		// The origin sits at the right edge and mid height, so every rotation pivots there; the
		// left image is mirrored on both axes and the right only vertically, so one texture serves
		// as a mirrored pair.
		leftStickImage.setOrigin(leftStickImage.getWidth() * 1 , leftStickImage.getHeight() * 0.5f);
		// On a 1024-high viewport the sticks sit at y 750; a taller viewport moves them up by half
		// the extra height.
		leftStickImage.setPosition( -537 ,  (funLabApp.camera.viewportHeight - 1024) *0.5f +  750);
		leftStickImage.setScale(-1,-1);
		// The rest angles are -5 and 5, which every animation returns to; a hit sets -15 and 15.
		leftStickImage.setRotation(-5);
		funLabApp.stage.addActor(leftStickImage);
		
		Texture rightEffectTexture  = new Texture("gfx0.png");
		rightStickImage = new Image(rightEffectTexture);
		rightStickImage.setOrigin(rightStickImage.getWidth() * 1 , rightStickImage.getHeight() * 0.5f);
		rightStickImage.setPosition( 537  - 10 ,  (funLabApp.camera.viewportHeight - 1024) *0.5f +  750);
		rightStickImage.setScale(1,-1);
		rightStickImage.setRotation(5);
		funLabApp.stage.addActor(rightStickImage);
		
		
   		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
   		Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
   		
		soundEffects.add(sfx0);
		soundEffects.add(sfx1);
		
		font = new BitmapFont();
		
		hudBatch = new SpriteBatch();
		hudCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		// A 4×4 solid texture that the HUD draw calls stretch into bars; the pixmap can be
		// disposed once the texture is built from it.
		Pixmap sidebarPixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		sidebarPixmap.setColor(Color.LIGHT_GRAY);
		sidebarPixmap.fillRectangle(0, 0, 4, 4);
		sidebarTexture = new Texture(sidebarPixmap);
		sidebarPixmap.dispose();
		
		Pixmap fillbarPixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		fillbarPixmap.setColor(Color.RED);
		fillbarPixmap.fillRectangle(0, 0, 4, 4);
		fillbarTexture = new Texture(fillbarPixmap);
		fillbarPixmap.dispose();
		
		drumIconTexture = new Texture("gfx1.png");
		symbalIconTexture = new Texture("gfx2.png");
		
		Texture symbalTexture = new Texture("gfx3.png");
		Image symbalImage = new Image(symbalTexture);
		// The top 20% of the viewport is the cymbal band, matching drumRollArea in Update; the
		// image is centred at x 512 and vertically in the band, e.g. height 1024 gives a band
		// 204.8 high from 819.2, so a 100-high texture sits at y 871.6.
		float symbalRegion = funLabApp.camera.viewportHeight - funLabApp.camera.viewportHeight*0.8f;
		symbalImage.setPosition( 512 - symbalTexture.getWidth() * 0.5f , funLabApp.camera.viewportHeight*0.8f  + (symbalRegion - symbalTexture.getHeight())*0.5f);
		funLabApp.stage.addActor(symbalImage);
	}
	
	@Override
	public void Dispose() {
		hudBatch.dispose();
		font.dispose();
		sidebarTexture.dispose();
		fillbarTexture.dispose();
		drumIconTexture.dispose();
		symbalIconTexture.dispose();
		super.Dispose();
	}
	
	@Override
	public void Resize(float iw, float ih) {
		super.Resize(iw, ih);
		// The camera is sized to the window and shifted by half, so (0,0) is the bottom-left
		// corner and the HUD draws in window pixels; the batch must get the new matrix or it keeps
		// the old projection.
		hudCam = new OrthographicCamera(iw, ih);
		hudCam.translate(iw / 2, ih / 2);
		hudCam.update();
		hudBatch.setProjectionMatrix(hudCam.combined);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
		isDown=true;
		pressPos = pos;
		
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		isDown=false;
		
		// Clearing actions first keeps a hit animation that is still running from turning the
		// sticks away from rest again.
		rightStickImage.clearActions();
		{
			RotateToAction rotateStick = new RotateToAction();
			rotateStick.setRotation(5);
			rotateStick.setDuration(0.1f);
			rightStickImage.setRotation(5);
		}
		leftStickImage.clearActions();
		{
			RotateToAction rotateStick = new RotateToAction();
			rotateStick.setRotation(-5);
			rotateStick.setDuration(0.1f);
			leftStickImage.addAction(rotateStick);
		}
	}

	@Override
	public void OnPressUpdate(Vector2 pos) {
		// Tracks drags, so while the press is held Update's band and hit interval follow the
		// finger.
		pressPos = pos;
	}
	
	@Override
	public int GetPressDelayMS() {
		return 0;
	}

	@Override
	public String GetInfoText() {
		return "";
	}
	
	@Override
	public void Update(float dt) {
		
		if(isDown)
		{
			final float drumRollArea = 0.8f;
			
			if(pressPos.y > funLabApp.camera.viewportHeight * drumRollArea)
			{
				float secSinceLastSymbalStrike = (new Date().getTime() - lastSymbalStrike.getTime())*0.001f;
				// Holding inside the band repeats the cymbal about every 2 s; the millisecond
				// difference is turned into seconds by the 0.001 factor.
				if(secSinceLastSymbalStrike > 2)
				{
					lastSymbalStrike = new Date();
					
					// Sound 1 is the cymbal and sound 0 the drum, in the order LoadAssets added
					// them.
					StopAndPlaySfx(1, 0.1f, 0.25f, false);
		   			
					rightStickImage.clearActions();
					{
						RotateToAction rotateStick = new RotateToAction();
						rotateStick.setRotation(5);
						rotateStick.setDuration(0.1f);
						rightStickImage.setRotation(5);
					}
					leftStickImage.clearActions();
					{
						RotateToAction rotateStick = new RotateToAction();
						rotateStick.setRotation(-5);
						rotateStick.setDuration(0.1f);
						leftStickImage.addAction(rotateStick);
					}
				}
			}
			else
			{
				if(pressPos.y==0) pressPos.y=1;
				
				float minTimeBetweenHitsSec = 0.03f;
				float maxTimeBetweenHitsSec = 0.5f;
				
				// the higher the press within the drum area, the shorter the time between hits
				float powT = 1.0f-(pressPos.y/(funLabApp.camera.viewportHeight*drumRollArea));
				// Squaring makes the interval fall fast near the bottom and level out near the
				// top; e.g. viewport height 1024 gives a drum area 819.2 high, a press at y 409.6
				// gives powT 0.5, squared 0.25, so hits come every 0.03 + 0.47 × 0.25 = 0.1475 s.
				powT *= powT;
				
				float timeBetweenHitsSec = minTimeBetweenHitsSec + (maxTimeBetweenHitsSec-minTimeBetweenHitsSec) * powT;
				
				float secSinceLastHit = (new Date().getTime() - lastHitTime .getTime())*0.001f;
				
				// At most one hit happens per Update call, so the frame rate also bounds how fast
				// hits can come.
				if(secSinceLastHit > timeBetweenHitsSec)
				{
					lastHitTime = new Date();
					// In both branches the sticks jump to -15 and 15; the stick picked this time
					// eases back to rest over a tenth of the interval (0.01475 s in the example
					// above), while the other stays raised until the next hit.
					if(leftStickDown)
					{
						leftStickDown = false;
						
						rightStickImage.clearActions();
							rightStickImage.setRotation(15);
						leftStickImage.clearActions();
						{
							leftStickImage.setRotation(-15);
							RotateToAction rotateStick = new RotateToAction();
							rotateStick.setRotation(-5);
							rotateStick.setDuration(0.1f*timeBetweenHitsSec);
							leftStickImage.addAction(rotateStick);
						}
						
						StopAndPlaySfx(0, 0.1f, 0.25f, false);
					}
					else
					{
						leftStickDown = true;
						
						leftStickImage.clearActions();
							leftStickImage.setRotation(-15);
						rightStickImage.clearActions();
						{
							rightStickImage.setRotation(15);
							RotateToAction rotateStick = new RotateToAction();
							rotateStick.setRotation(5);
							rotateStick.setDuration(0.1f*timeBetweenHitsSec);
							rightStickImage.addAction(rotateStick);
						}
						StopAndPlaySfx(0, 0.1f, 0.25f, false);
					}
				}
			}
		}
		
		// The HUD is drawn every frame, pressed or not: a grey sidebar with a red fill, a frame, a
		// divider at 80% of the window height, and drum and cymbal icons at 40% and 90%, the
		// middles of the two bands.
		hudBatch.begin();
		
		final int iconWidth = 32;
		final int vertBarWidth = 1;
		
		hudBatch.draw(sidebarTexture, 8, 8, 34, Gdx.graphics.getHeight() - 16);
		
		// The press y is in viewport units while the bar is in window pixels, so the ratio links
		// them; e.g. y 512 on a 1024-high viewport fills half of (window height − 18), the cymbal
		// band fills it fully and a release empties it.
		float normalizedPos = pressPos.y/funLabApp.camera.viewportHeight;
		
		if(!isDown)
		{
			normalizedPos = 0;
		}
		else
		{
			if(normalizedPos >= 0.8f)
			{
				normalizedPos = 1;
			}
			else
			{
				if(normalizedPos < 0) normalizedPos = 0;
			}
		}
		
		hudBatch.draw(fillbarTexture, 9, 9, 32, (Gdx.graphics.getHeight() - 18) * normalizedPos);
		
		
		// One-pixel left and right edges, bottom and top lines, and a 2-pixel divider, each inset
		// 8 px from the window edge.
		hudBatch.draw(sidebarTexture, 8, 8, vertBarWidth, Gdx.graphics.getHeight() - 16);
		hudBatch.draw(sidebarTexture, Gdx.graphics.getWidth() - 9, 8, 1, Gdx.graphics.getHeight() - 16);
		
		hudBatch.draw(sidebarTexture, 8, 8, 			Gdx.graphics.getWidth()-17, 1);
		hudBatch.draw(sidebarTexture, 8, Gdx.graphics.getHeight() * 0.8f, 			Gdx.graphics.getWidth()-17, 2);
		hudBatch.draw(sidebarTexture, 8, Gdx.graphics.getHeight() - 9, 			Gdx.graphics.getWidth()-17, 1);
		
		hudBatch.draw(drumIconTexture, 9, Gdx.graphics.getHeight() * 0.4f, iconWidth,  iconWidth);
		hudBatch.draw(symbalIconTexture, 9, Gdx.graphics.getHeight() * 0.9f, iconWidth,  iconWidth);
		hudBatch.end();
		
	}
	
}
