/*
 * Holds floating text messages: addMessage queues one with a lifetime, position and velocity,
 * update moves them and drops expired ones, and draw renders each centred on its x position in the
 * shared message font.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.GenericList;

public class MessageQueue{
	
	public GenericList<QueuedMessage> messages;

	public BitmapFont font;
	
	boolean disposed = false;
	
	public MessageQueue(){
		messages = new GenericList<QueuedMessage>();
		font = GameAssets.messageFont;
	}
	
	public void dispose(){
		if(!disposed){
			disposed = true;
			if(messages != null){
				
				for (int i = 0; i < messages.size(); i++) {
					if(messages.get(i) != null){
						messages.get(i).dispose();
					}
				}
				messages.clear();
			}
			messages = null;
			// font is GameAssets.messageFont, taken at construction, so disposing here also
			// disposes that shared font.
			if(font != null)
				font.dispose();
			font = null;
			disposed = false;
		}
	}
	
	public void draw(PolygonSpriteBatch g){
		for(int i=0; i<messages.size(); i++){
			QueuedMessage msg = messages.get(i);
			
			// Without a font nothing is drawn, and the warning is logged at most once per draw
			// call.
			if (font == null) {
				Debug.log("Warning!!! MessageFont is not set in MessageQueue.cs",
						(short) 2);
				break;
			}

			float textWidth = font.measureWidth(msg.message);
			
			// Draw the message string.
			font.drawScaled(msg.message, g, (int) (msg.position.x - textWidth/2), (int) msg.position.y, msg.colorR, msg.colorG, msg.colorB, 255, msg.scale);
		}
	}
	
	public void addMessage(String msg, int timeLeft, Vector32 startPos, Vector32 startVel){
		
		
		QueuedMessage quemsg = new QueuedMessage(msg, timeLeft, startPos, startVel, 255, 255, 255, 1);
		messages.add(quemsg);
	}
	
	public void addStyledMessage(String msg, int timeLeft, Vector32 startPos, Vector32 startVel, int r, int g, int b, float s){
		
		
		QueuedMessage quemsg = new QueuedMessage(msg, timeLeft, startPos, startVel, r, g, b, s);
		messages.add(quemsg);
	}
	
	public void update(){
		for(int i=0; i<messages.size(); i++){
			messages.get(i).position.x += messages.get(i).velocity.x;
			messages.get(i).position.y += messages.get(i).velocity.y;
			
			// Each update counts as 16 ms whatever the real time; a message with 1000 ms left is
			// removed on its 63rd update.
			messages.get(i).timeLeft -= 16;
			
			if(messages.get(i).timeLeft <= 0){
				// Decrementing i after removal makes the loop check the message that slid into
				// this slot.
				messages.removeAt(i--);
				if (messages.size() > 0){
					messages.get(0);
				}
			}
		}
	}
}
