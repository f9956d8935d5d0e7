/*
 * Holds one floating message's text, remaining time in milliseconds, position, velocity, colour
 * channels and scale, which MessageQueue updates and draws.
 */
package com.taltavik.gamemanager;

public class QueuedMessage{												
	public String message;
	public int timeLeft; //ms
	public Vector32 position;
	public Vector32 velocity;
	
	int colorR;
	int colorG;
	int colorB;
	float scale;
	
	boolean disposed = false;

	public QueuedMessage(String msg, int lifespan, Vector32 startPos, Vector32 startVel, int r, int g, int b, float s){
		message = msg;
		timeLeft = lifespan;
		// New Vector32 objects are built from the arguments, so the message does not hold the
		// caller's vectors.
		position = new Vector32(startPos);
		velocity = new Vector32(startVel);
		
		colorB = b;
		colorG = g;
		colorR = r;
		
		scale = s;
	}
	
	public void dispose(){
		if(!disposed){
			disposed = true;
			if(position != null)
				position.refresh();
			position = null;
			if(velocity != null)
				velocity.refresh();
			velocity = null;
			disposed = false;
		}
	}
}
