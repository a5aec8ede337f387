/*
 * Draws a sheet of bubble wrap as a grid of items, each holding a position, a random rotation and
 * flips, and a popped flag. LoadAssets builds the grid once. Update tests the current touch
 * against every unpopped item and then draws them all. The Reset special button clears every
 * popped flag, so the same grid is reused.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.FunLabApp;

import java.util.Arrays;
import java.util.List;

public class BubbleWrapApp extends BaseApp
{
	/**
	 * One cell of the sheet; rot and the flips are used only when the popped texture is drawn.
	 */
	public class BubbleWrapItem
	{
		public Vector2 pos;
		public float rot;
		public boolean flipX = false;
		public boolean flipY = false;
		public boolean popped = false;
		
		public BubbleWrapItem(float x,float y,float rot,boolean flipX,boolean flipY)
		{
			this.pos = new Vector2(x,y);
			this.rot = rot;
			this.flipX = flipX;
			this.flipY = flipY;
		}
	}
	
	public Texture openTexture;
	
	public Texture poppedTexture;
	
	private SpriteBatch batch;
	
	private Array<BubbleWrapItem> spawnedItems;
	
	public BubbleWrapApp(FunLabApp app)
	{
		super(app);
	}

	@Override
	public void LoadAssets()
	{
		batch = new SpriteBatch();
		
		openTexture = new Texture("gfx0.png");
		poppedTexture = new Texture("gfx1.png");
		
		Sound sfx0 = Gdx.audio.newSound(Gdx.files.internal("sfx0.wav"));
		soundEffects.add(sfx0);
		
		Sound sfx1 = Gdx.audio.newSound(Gdx.files.internal("sfx1.wav"));
		soundEffects.add(sfx1);
		
		Sound sfx2 = Gdx.audio.newSound(Gdx.files.internal("sfx2.wav"));
		soundEffects.add(sfx2);
		
		spawnedItems = new Array<BubbleWrapItem>();
		// Rows fill the viewport height plus three spare; a 1024 viewport gives 8 + 3 = 11 rows.
		int numRows = (int) (funLabApp.camera.viewportHeight/128f + 3);
		for(int i=0;i<numRows;i++)
		{
			// odd rows get one extra bubble and are shifted half a cell to the left
			boolean half = i%2==1;
			int numItems = half?9:8;
			
			for(int j=0;j<numItems;j++)
			{
				float rot = GetRandomFloat(0, 359);
				boolean flipX = GetRandomInt(0, 1)==0;
				boolean flipY = GetRandomInt(0, 1)==0;
				// Cells are 128 units apart, so even rows span x 0..896 and odd rows x -64..960,
				// giving a staggered pattern.
				BubbleWrapItem item = new BubbleWrapItem(j*128f + (half?-64:0), i*128f, rot,flipX,flipY);
				spawnedItems.add(item);
			}
		}
		
	}
	
	@Override
	public void Dispose()
	{
		batch.dispose();
		openTexture.dispose();
		poppedTexture.dispose();
		super.Dispose();
	}

	@Override
	public void Resize(float _width, float _height)
	{
		super.Resize(_width, _height);
	}
	
	@Override
	public Color GetBackgroundColor()
	{
		return new Color(107/255f,130/255f,156/255f,1);
	}

	@Override
	public void Update(float _delta)
	{
		batch.setProjectionMatrix(funLabApp.camera.combined);
		batch.begin();
		
		// This runs every frame while the screen is held, so dragging pops each bubble the finger
		// crosses; popped items are skipped and do not replay a sound.
		if (Gdx.input.isTouched())
		{
			Vector3 posTouch = new Vector3();
			posTouch.set(Gdx.input.getX(), Gdx.input.getY(),0);
			funLabApp.camera.unproject(posTouch);
			for(int i=0;i<spawnedItems.size;i++)
			{
				BubbleWrapItem item = spawnedItems.get(i);
				// The bounds are strict and use the open texture size, so a touch exactly on a
				// cell edge misses.
				if (!item.popped && posTouch.x>item.pos.x && posTouch.x<item.pos.x + openTexture.getWidth() && posTouch.y>item.pos.y && posTouch.y<item.pos.y + openTexture.getHeight())
				{
					item.popped = true;
					// Picks a random sound index between 0 and 2 from the three loaded sounds for
					// each pop.
					StopAndPlaySfx(GetRandomInt(0, 2), 0.1f, 0.15f, false);
				}
			}
		}
		
        // Draws from the last item to the first, so lower rows, which were spawned first, end up
        // on top where cells overlap.
        for(int i=spawnedItems.size;--i>=0;) 
        {
        	BubbleWrapItem item = spawnedItems.get(i);
        	if (item.popped)
        	{
        	    // A popped bubble turns about its centre by the stored angle at scale 1, with the
        	    // stored flips.
        	    batch.draw(poppedTexture, item.pos.x, item.pos.y, 
        	            (int)(poppedTexture.getWidth() * 0.5f), 
        	            (int)(poppedTexture.getHeight() * 0.5f), 
        	            poppedTexture.getWidth(), 
        	            poppedTexture.getHeight(), 
        	            1, 
        	            1, 
        	            item.rot, 
        	            0, 
        	            0, 
        	            poppedTexture.getWidth(), 
        	            poppedTexture.getHeight(), 
        	            item.flipX, 
        	            item.flipY);
        	}
        	else
        	{
        		 batch.draw(openTexture, item.pos.x, item.pos.y);
        	}
        }
        batch.end();
	}
	
	@Override
	public int NumSpecialButtons()
	{
		return 1;
	}
	
	@Override
	public List<String> SpecialButtonTexts()
	{
		return Arrays.asList("Reset");
	}
	
	@Override
	public void OnSpecialButtonPressed(int _buttonIdx)
	{
		// Only one special button exists, so the index is not checked.
		for(BubbleWrapItem item:spawnedItems)
		{
			item.popped = false;
		}
	}
	
}
