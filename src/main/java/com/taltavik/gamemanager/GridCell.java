/*
 * One rectangular cell of a spatial grid. While the level is built it gathers objects in a list,
 * then compact moves them into an array that size and getObject read. It also keeps a set of
 * terrain regions overlapping it and a set of objects leaving it, and can draw its outline for
 * debugging.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.UniqueSet;

public class GridCell {
	public int index;
	public int row;
	public int column;
	public float left;
	public float right;
	public float top;
	public float bottom;
	private GameObject[] objects;
	private GenericList<GameObject> objectList = new GenericList<GameObject>();
	private UniqueSet<TerrainCollider> regions = new UniqueSet<TerrainCollider>();
	private UniqueSet<GameObject> outgoing = new UniqueSet<GameObject>();
	boolean disposed = false;

	public GridCell(int _index, int _columns, int _cellWidth, int _cellHeight, float _originX, float _originY) {
		this.index = _index;
		// With 3 columns and cells of 960 by 576, index 7 gives column 2 and row 1, so left is
		// originX + 960 and top is originY + 1152: here row is the position across and column the
		// position down.
		this.column = _index / _columns;
		this.row = _index % _columns;

		this.left = (this.row * _cellWidth) + _originX;
		this.right = this.left + _cellWidth;
		this.top = (this.column * _cellHeight) + _originY;
		this.bottom = this.top + _cellHeight;
	}

	/**
	 * Releases each object still in the list; objects that compact has already moved into the
	 * array are not released here.
	 */
	public void dispose() {
		if(!disposed){
			disposed = true;
			if (objectList != null) {
				for (int i = 0; i < objectList.size(); i++) {
					if (objectList.get(i) != null) {
						objectList.get(i).release();
					}
				}
				objectList.clear();
			}
			objectList = null;
			objects = null;
			regions = null;
			outgoing = null;
		}
	}

	public void compact() {
		// Each call builds the array only from objects added since the previous call. Until the
		// first call objects is null, so size and getObject need compact to have run.
		objects = new GameObject[objectList.size()];
		for (int i = 0; i < objects.length; i++) {
			objects[i] = objectList.get(i);
		}
		objectList.clear();
	}

	public int size() {
		return objects.length;
	}

	public GameObject getObject(int _index) {
		return objects[_index];
	}

	public UniqueSet<TerrainCollider> getRegions(){
		return regions;
	}
	public void addObject(GameObject _object) {
		objectList.add(_object);
	}
	public void addRegion(TerrainCollider region) {
		regions.add(region);
	}
	public void addOutgoing(GameObject _object) {
		outgoing.add(_object);
	}

	public UniqueSet<GameObject> getOutgoing(){
		return outgoing;
	}

	public void drawDebug(PolygonSpriteBatch g, Vector32 offset) {
		Bitmap2.drawLine(g, left-offset.x, top-offset.y, left-offset.x, bottom-offset.y, (int) CamManager.lineWidth, 0xff, 0x45, 0x00, 0xff);
		Bitmap2.drawLine(g, right-offset.x, top-offset.y, right-offset.x, bottom-offset.y, (int) CamManager.lineWidth, 0xff, 0x45, 0x00, 0xff);
		Bitmap2.drawLine(g, right-offset.x, top-offset.y, left-offset.x, top-offset.y, (int) CamManager.lineWidth, 0xff, 0x45, 0x00, 0xff);
		Bitmap2.drawLine(g, right-offset.x, bottom-offset.y, left-offset.x, bottom-offset.y, (int) CamManager.lineWidth, 0xff, 0x45, 0x00, 0xff);
		Bitmap2.drawTextTinted(g, index + " (" + column + "," + row + ") ", left-offset.x, top-offset.y,0xff, 0x45, 0x00,0xff);
		Bitmap2.drawTextTinted(g, "Go  " + outgoing.size(), left-offset.x, top-offset.y + 25, 0xff, 0x45, 0x00, 0xff);
	}
}
