/*
 * Loops a whistle sound while the screen is held, with press height setting pitch and horizontal
 * position setting volume, and sends tinted note images across the shared stage. OnPressStart
 * starts the loop and keeps its id, OnPressUpdate retunes that instance and adds at most one note
 * per 250 ms, and OnPressEnd stops it. Each note loads its own texture and frees it when its
 * flight ends.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Date;

public class MouthWhistleApp extends BaseApp {

	public MouthWhistleApp(FunLabApp funLabApp) {
		super(funLabApp);
	}

	private Sound whistleSound;
	/**
	 * Id of the looping instance started by the latest press; pitch, volume and stop calls act on
	 * this instance only.
	 */
	private long whistleSoundId;
	/**
	 * Set at load, so the first note appears only on a drag update more than 250 ms after assets
	 * load.
	 */
	private Date lastNoteSpawn;
	
	@Override
	public void LoadAssets() {
		AddBg("gfx0.png");
		backgrounds.get(0).setX(4);
		backgrounds.get(0).setY(backgrounds.get(0).getY() - 16);
		
		lastNoteSpawn = new Date();
		
		whistleSound = Gdx.audio.newSound(Gdx.files.internal("sfx0.ogg"));
		soundEffects.add(whistleSound);
	}

	@Override
	public void Resize( float w, float h)
	{
		super.Resize(w, h);
		// Reapplies the 4 px right and 16 px down shift from LoadAssets, measured from the Y the
		// base resize leaves.
		backgrounds.get(0).setX(4);
		backgrounds.get(0).setY(backgrounds.get(0).getY() - 16);
	}
	
	@Override
	public void OnPressStart(Vector2 pos) {
		whistleSoundId = whistleSound.loop();
	}

	@Override
	public void OnPressEnd(Vector2 pos) {
		whistleSound.pause(whistleSoundId);
		whistleSound.setPitch(whistleSoundId, 1.5f);
		whistleSound.stop(whistleSoundId);
	}

	@Override
	public void OnPressUpdate(Vector2 pos) {
		float minPitch = 0.95f;
		float maxPitch = 1.1f;
		
		float pitchRange = maxPitch - minPitch;
		
		// Maps press height linearly onto 0.95 to 1.1: at half the viewport height the pitch is
		// 0.95 + 0.5 * 0.15 = 1.025.
		float pitch = minPitch + (pos.y / funLabApp.camera.viewportHeight) * pitchRange;
		whistleSound.setPitch(whistleSoundId, pitch);
		
		// Volume grows with x over a 1024-wide span: x = 512 gives 0.5.
		float volume = (pos.x / 1024f);
		whistleSound.setVolume(whistleSoundId, volume);
		
		if( (new Date().getTime() - lastNoteSpawn.getTime()) > 250)
		{
			lastNoteSpawn = new Date();
			
			final Texture noteTexture = new Texture("note.png");
			
			final Image noteImage = new Image(noteTexture);
			noteImage.setOrigin( noteImage.getWidth() * 0.5f, noteImage.getHeight() * 0.5f);
			noteImage.setPosition( 300,  funLabApp.camera.viewportHeight*0.45f);
			
			noteImage.setScale( 0.5f + pos.x / 1024f);
			
			// Seven tints, one per case below; components are 0–255 values scaled to 0–1, and case
			// 6 leaves the note white.
			int rndColor = GetRandomInt( 0, 6);
			
			switch( rndColor)
			{
			case 0:
				noteImage.setColor( 253 / 255f, 251 / 255f, 56 / 255f, 1);
				break;
			case 1:
				noteImage.setColor( 251 / 255f, 127 / 255f, 35 / 255f, 1);
				break;
			case 2:
				noteImage.setColor( 99 / 255f, 104 / 255f, 249 / 255f, 1);
				break;
			case 3:
				noteImage.setColor( 250 / 255f, 99 / 255f, 102 / 255f, 1);
				break;
			case 4:
				noteImage.setColor( 250 / 255f, 40 / 255f, 250 / 255f, 1);
				break;
			case 5:
				noteImage.setColor( 41 / 255f, 251 / 255f, 46 / 255f, 1);
				break;
			case 6:
				noteImage.setColor( 1, 1, 1, 1);
				break;
			}
			
			MoveToAction moveToAction = new MoveToAction();
			moveToAction.setPosition( 1024, pos.y);
			moveToAction.setDuration( 1);
			
			// Removes the note from the stage and frees its texture once the move ends, so notes
			// do not pile up.
			RunnableAction endAction = new RunnableAction();
			endAction.setRunnable( new Runnable(){
				public void run()
				{
					noteImage.remove();
					noteTexture.dispose();
				}
			});
						
			SequenceAction sequence = new SequenceAction( moveToAction, endAction);
							
			noteImage.addAction( sequence);
			
			funLabApp.stage.addActor(noteImage);
		}	
	}

	@Override
	public int GetPressDelayMS()
	{
		return 0;
	}
	
	@Override
	public String GetInfoText() {
		return "Drag over the screen to Mouth Whistle!";
	}
	
	@Override
	public Color GetBackgroundColor()
	{
		return new Color( 184 / 255f, 210 / 255f, 218 / 255f, 1);
	}
}
