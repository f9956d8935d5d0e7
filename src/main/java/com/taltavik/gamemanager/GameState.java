/*
 * Base for game screens. Subclasses supply the input, drawing, lifecycle and update handlers; the
 * base keeps child states in a list, turns key-driven pans into pointer press and drag calls, and
 * forwards the per-frame update to onUpdate. Building any state makes it GameMain's pending view.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.platform.GenericList;

public abstract class GameState {
				
		boolean disposed = false;
		public int stateId;
		public GenericList<String> stringList = new GenericList<String>();
		public GenericList<String> textureNames = new GenericList<String>();
		public GenericList<GameState> children = new GenericList<GameState>();
		public GameState(String menu){
			// Every construction, child states included, replaces GameMain.pendingView with the
			// new object, so the last one built wins.
			GameMain.pendingView = this;
		}
		
		public static void init(){
		}
		
		public void dispose(){
			if(!disposed){
				disposed = true;
				disposed = false;
			}
		}

		public void onTick(int i, int timeInStrip, int repeatCount) {
		}
		
		public void removeChild(GameState childState){
			// Removing a child does not dispose it; the caller still owns it.
			children.remove(childState);
		}
		
		public GenericList<GameState> getChildren(){
			return children;
		}

		public void addChild(GameState childState){
			children.add(childState);
		}
		
		public abstract void onBack();
		public abstract void onResume();
		public abstract void onMessage(String msg);
		public abstract void onEvent(String event);
		public abstract void onSignal(String msg);
		public abstract void onPause();

		public void onEnter(){}
		public void onExit(){}
		public abstract void onKeyDown(int keyCode);
		public abstract void drawScene(PolygonSpriteBatch g);
		public abstract void drawSceneAlpha(PolygonSpriteBatch g, float alpha);
		public abstract void draw3D(ModelBatch g);
		
		public abstract void onKeyUp(int keyCode);
		public abstract void onUserSelection(int selection);
		public abstract void onPointerUp(int index, int x, int y);
		public abstract void onPointerDown(int x, int y);
		public abstract void onPointerPress(int index, int x, int y);
		public abstract void onPointerDrag(int index, int x, int y);
		public abstract void deallocate();

		public abstract void onUpdate();

		/**
		 * A pan driven by key selection, delivered like a touch of pointer index: a press, then drags.
		 */
		public void beginPan(int index, int x, int y) {
			onPointerPress(index, x, y);
		}

		public void panTo(int index, int x, int y) {
			onPointerDrag(index, x, y);
		}

		/**
		 * GameManager's per-frame step. The views write that step in onUpdate().
		 */
		public void update() {
			onUpdate();
		}
}
