/*
 * Mutable 2D float vector with subtraction, in-place normalisation and an "x, y" string form.
 */
package com.taltavik.gamemanager;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Vector22 {
	
	 public float x;
     public float y;
     boolean busy=false;
      
     // Re-entrancy guarded update hook, does no work
     public void update(){
    	 if(busy){return;}
    	 busy=true;
    	 busy=false;
     }

	public static Vector22 subtract(Vector22 start, Vector22 end) {
		Vector22 vector = new Vector22();
		// The result points from start to end: start (1,2) and end (4,6) give (3,4).
		vector.x = end.x - start.x;
		vector.y = end.y - start.y;

		return vector;
	}

	public void normalize() {
		// (3,4) has length 5 and becomes (0.6,0.8); a zero vector gives 1/0, which is infinity,
		// and both parts become NaN.
		float num = 1/(float)Math.sqrt(((this.x * this.x) + (this.y * this.y)));
		this.x *= num;
		this.y *= num;
	}
	
	@Override
	public String toString() {
		return this.x + ", " + this.y;
	}
}
