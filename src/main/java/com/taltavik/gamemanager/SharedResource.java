package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap2;

public class SharedResource {
	public static SharedResource instance = new SharedResource();
	public Bitmap2 resource;
    public int width;
	public int height;
    boolean disposing = false;

    public static void disposeInstance(){
    	if(instance != null)
    	instance.dispose();
    	instance = null;
	}

	public void dispose() {
    	if (disposing) return;
        disposing = true;
        if (resource != null) resource.dispose();
        resource = null;
        disposing = false;
    }
}
