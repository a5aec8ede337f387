/*
 * Shows a spirit level whose three bubble images move with the accelerometer. Resize puts each
 * bubble at its rest point over background 0, and OnRawAccelerometerUpdate offsets it from that
 * same point by the normalised reading. The horizontal bubble follows x only, the vertical one
 * follows y only, and the central bubble follows both.
 */
package com.dalnotec.funlabapp.AppsLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.FunLabApp;

public class BubbleLevelApp extends BaseApp
{
	private Image bubbleImage;
	private Image bubbleImageH;	
	private Image bubbleImageV;	
	
	public BubbleLevelApp(FunLabApp app)
	{
		super(app);
	}

	@Override
	public void LoadAssets()
	{
		AddBg("bg0.png");
		
		Texture firstBubbleTexture = new Texture("bubble.png");
		bubbleImage = new Image(firstBubbleTexture);
		bubbleImage.setOrigin(bubbleImage.getWidth()*0.5f,bubbleImage.getHeight()*0.5f);
		bubbleImage.setVisible(true);
		funLabApp.stage.addActor(bubbleImage);
		
		Texture bubbleHTexture = new Texture("bubbleh.png");
		bubbleImageH = new Image(bubbleHTexture);
		bubbleImageH.setOrigin(bubbleImageH.getWidth()*0.5f,bubbleImageH.getHeight()*0.5f);
		bubbleImageH.setVisible(true);
		funLabApp.stage.addActor(bubbleImageH);
		
		Texture bubbleVTexture = new Texture("bubblev.png");
		bubbleImageV = new Image(bubbleVTexture);
		bubbleImageV.setOrigin(bubbleImageV.getWidth()*0.5f,bubbleImageV.getHeight()*0.5f);
		bubbleImageV.setVisible(true);
		funLabApp.stage.addActor(bubbleImageV);
		
		AddBg("bg1.png");
	}
	
	@Override
	public void Resize(float _width, float _height)
	{
		super.Resize(_width, _height);
		
		// The rest points match the centres used in OnRawAccelerometerUpdate and are offset by
		// background 0's y.
		bubbleImage.setPosition(417-bubbleImage.getWidth()*0.5f,backgrounds.get(0).getY()+648-bubbleImage.getWidth()*0.5f);
		
		bubbleImageH.setPosition(418-bubbleImageH.getWidth()*0.5f,backgrounds.get(0).getY()+253-bubbleImageH.getWidth()*0.5f);
		
		bubbleImageV.setPosition(834-bubbleImageV.getWidth()*0.5f,backgrounds.get(0).getY()+615-bubbleImageV.getWidth()*0.5f);
		
	}
	
	@Override
	public void OnRawAccelerometerUpdate(Vector3 _rawAccelerometer)
	{
		// nor() normalises the given vector in place and returns it, so each component lies in
		// -1..1 and the logged value is already normalised.
		Vector3 norAccelerometer = _rawAccelerometer.nor();
		Gdx.app.log("Accel: ", _rawAccelerometer.toString());
		
		// Full tilt moves the bubble 149 units either side of 418; an x of 0.5 puts its centre at
		// 492.5.
		bubbleImageH.setX(418+norAccelerometer.x*149-bubbleImageH.getWidth()*0.5f);
		
		bubbleImageV.setY(backgrounds.get(0).getY()+615+norAccelerometer.y*149-bubbleImageV.getWidth()*0.5f);
		
		// The central bubble moves within a smaller radius of 117 on both axes.
		bubbleImage.setX(417+norAccelerometer.x*117-bubbleImage.getWidth()*0.5f);
		bubbleImage.setY(backgrounds.get(0).getY()+648+norAccelerometer.y*117-bubbleImage.getWidth()*0.5f);
		
	}
	
	@Override
	public String GetInfoText()
	{
		return "";
	}

	@Override
	public Color GetBackgroundColor()
	{
		return new Color(0,0,0,1);
	}

}
