/*
 * One shared static instance, `tab`, holds a bitmap with its advance and y offset; `disposeTab`
 * disposes it and sets `tab` to null, and `disposing` prevents re-entry.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap2;

public class SharedResource {
	public static SharedResource tab = new SharedResource();
	public Bitmap2 resource;
    public int advance;
	public int yOffset;
    boolean disposing = false;

    public static void disposeTab(){
    	if(tab != null)
    	tab.dispose();
    	tab = null;
	}

	public void dispose() {
    	if (disposing) return;
        disposing = true;
        if (resource != null) resource.dispose();
        resource = null;
        disposing = false;
    }
}
