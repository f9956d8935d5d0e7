/*
 * Splits a world rectangle into 960 by 576 cells and maps bounding boxes to the indices of the
 * cells they cover. Regions and objects are clamped into the grid and added to each covered cell,
 * while removal only puts an object into those cells' outgoing sets.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.levels.CamManager;

public class SpatialGrid {
	public float originX;
	public float originY;
	public float width;
	public float height;
	public int cellWidth = 960;
	public int cellHeight = 576;
	GridCell[] cells;

	public int rows = 1, columns = 1;

	ScaledRect tracker = new ScaledRect();

	boolean disposed = false;

	public SpatialGrid(float x, float y, float w, float h) {
		originX = x;
		originY = y;
		height = h;
		width = w;
		// Cell counts round up, so a 2000 by 1000 area gets 3 columns and 2 rows, 6 cells, with
		// the last ones reaching past the area.
		rows = (int) Math.ceil(this.height / cellHeight);
		columns = (int) Math.ceil(this.width / cellWidth);
		cells = new GridCell[rows * columns];
		for (int i = 0; i < cells.length; i++){
			cells[i] = new GridCell(i, columns, cellWidth, cellHeight, originX, originY);
		}
	}

	/**
	 * Uses three corners: (minX,minY) as the start, (minX,maxY) for the rows down and (maxX,minY)
	 * for the cells across, and lists indices column by column. With 4 columns, corners 5, 13 and
	 * 6 give 1 extra column and 2 extra rows: 5, 9, 13, 6, 10, 14.
	 */
	public int[] getCellIndices(float minX, float maxX, float minY, float maxY){
		final int firstCorner = getCellIndex(minX, minY);
		final int secondCorner = getCellIndex(minX, maxY);
		final int thirdCorner = getCellIndex(maxX, minY);

		int [] out;
		if(firstCorner == secondCorner && secondCorner == thirdCorner){					
			out = new int[1];
			out[0] = firstCorner;
		}else{
			final int additionalColumns = Math.abs(firstCorner - thirdCorner);
			final int additionalRows = Math.abs(firstCorner - secondCorner) / columns ;

			int index = 0;
			out = new int[(additionalColumns + 1) * (additionalRows + 1)];

			for (int i = 0; i < additionalColumns + 1; i++) {
				out[index] =  firstCorner + i;
				index++;
				int last = out[index - 1];
				for(int j = 1; j < additionalRows + 1; j++){
					last = last + columns;
					out[index] = last;
					index++;
				}
			}

		}
		return out;
	}

	public int getCellIndex(float x, float y) {
		int c = (int) (( x - originX) / cellWidth);
		int r = (int) (( y - originY) / cellHeight);
		// A point 1000 across and 600 down from the origin gives c 1 and r 1, so the index is
		// columns + 1.
		return r * columns + c;
	}



	public void dispose() {
		if(!disposed){
			disposed = true;
			cells = null;
			if(tracker != null)
				tracker.refresh();
			tracker = null;
			disposed = false;
		}
	}

	public int[] queryTracked() {
		CamManager.alignTo(tracker);
		return getCellIndices(tracker.getLeft(), tracker.getRight(), tracker.getBottom(), tracker.getTop());
	}

	public int[] queryTrackedAt(float x, float y) {
		CamManager.alignTo(tracker);
		// The tracker is aligned to the camera first, then its scale values are set from x and y
		// before its covered cells are computed.
		tracker.setScaleValues(x, y);

		return getCellIndices(tracker.getLeft(), tracker.getRight(), tracker.getBottom(), tracker.getTop());
	}

	public void insertRegion(TerrainCollider region) {

		// Bounds outside the grid are moved one unit inside its edges, and this writes back to the
		// region's own fields.
		if(region.minX < originX)
			region.minX = originX + 1;
		if(region.maxX > originX + width)
			region.maxX = originX + width-1;
		if(region.minY < originY){
			region.minY = originY +1;
		}
		if(region.maxY > originY + height)
			region.maxY = originY + height-1;

		int[] results = getCellIndices(region.minX, region.maxX, region.minY, region.maxY);
		region.linkedIds = results;

		for (int i = 0; i < results.length; i++) {
			if(results[i] >=0)
				cells[results[i]].addRegion(region);
		}
	}

	public GridCell getCell(int index){
		return this.cells[index];
	}
	public void insertObject(GameObject go) {

		//clamp bounds that lie outside the grid
		if(go.minX < originX)
			go.minX = originX + 1;
		if(go.maxX > originX + width)
			go.maxX = originX + width-1;
		if(go.minY < originY){
			go.minY = originY + 1;
		}
		if(go.maxY > originY + height)
			go.maxY = originY + height-1;

		int[] results = getCellIndices(go.minX, go.maxX, go.minY, go.maxY);

		for (int i = 0; i < results.length; i++) {
			try{
				if(results[i] >=0)
					cells[results[i]].addObject(go);
			}catch(Exception ex){
				// An index the cells array cannot hold lands here: the object is logged and marked
				// for removal, and the loop goes on with the remaining indices.
				Debug.logInfo("Not inside grid Name " + go.name);
				go.markedForRemoval = true;
			}
		}
	}

	public void removeObject(GameObject go) {		
		// Uses the object's current bounds and stores the result in frameIndexes; the object stays
		// in the cells' own lists.
		go.frameIndexes = getCellIndices(go.minX, go.maxX, go.minY, go.maxY);

		for (int i = 0; i < go.frameIndexes.length; i++) {
			if(go.frameIndexes[i] >=0 && go.frameIndexes[i] < cells.length){
				cells[go.frameIndexes[i]].addOutgoing(go);
			}
		}

	}

	//For debug
	public void drawDebug(PolygonSpriteBatch g, Vector32 offset) {
		for (int i = 0; i < cells.length; i++) {
			cells[i].drawDebug(g, offset);
		}
	}

}
