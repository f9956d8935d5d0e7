/*
 * Packs PNG images into texture pages with a PixmapPacker and turns them into a TextureAtlas,
 * either a new one (load) or an existing one that gains the new image (loadInto). Image loading
 * and atlas building always run on the main thread. A caller on another thread posts each such
 * step with Gdx.app.postRunnable, marks its thread id false in Bitmap2.threadReady, and sleeps in
 * 5-step waits until the runnable marks it true. Packing itself runs on the caller's thread. The
 * pixmap, atlas and loadedAtlas fields are static, so every instance shares them.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taltavik.gamemanager.BundleManager;

public class TextureAtlasLoader {
    boolean loaded = false;
    private PixmapPacker packer;
    /**
     * Hand-off slot between loadPixmap and loadOwnPixmap, read and cleared under the class lock.
     */
    private static Pixmap pixmap;
    private static TextureAtlas atlas;
    /**
     * The atlas last built by load in any instance; dispose and disposeAll dispose it, after which
     * the atlas returned by that load can no longer be used.
     */
    private static TextureAtlas loadedAtlas;

    public static void disposeAll() {
        if(pixmap != null)
            pixmap.dispose();

        pixmap = null;

        if(atlas != null)
            atlas.dispose();

        atlas = null;

        try {
            if (loadedAtlas != null) loadedAtlas.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadedAtlas = null;
    }

    /**
     * Pages are pageWidth by pageHeight in RGBA8888, with padding between packed images.
     */
    public TextureAtlasLoader(int pageWidth, int pageHeight, int padding, boolean duplicateBorder) {
        packer = new PixmapPacker(pageWidth, pageHeight, Pixmap.Format.RGBA8888, padding, duplicateBorder);
    }

    public TextureAtlas load(final String path, final float scale) {
        // The static references are dropped here, not disposed.
        atlas = null;
        synchronized (TextureAtlasLoader.class) {
            pixmap = null;
        }
        loadedAtlas = null;
        // One-element arrays let the posted runnables hand their results back to this method.
        final Pixmap[] ownPixmap = new Pixmap[1];
        final TextureAtlas[] ownAtlas = new TextureAtlas[1];

        final long threadName = Thread.currentThread().getId();
        long threadNo = Thread.currentThread().getId();
        if (threadNo == GameApplication.mainThreadId) {
            ownPixmap[0] = loadOwnPixmap(path, scale);
        } else {
            // The flag is raised in a finally block, so the waiting thread is released even when
            // loading throws.
            Bitmap2.threadReady.put(threadName, false);

            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    try {
                        ownPixmap[0] = loadOwnPixmap(path, scale);
                    } finally {
                        Bitmap2.threadReady.put(threadName,true);
                    }
                }
            });

            while (!Bitmap2.threadReady.get(threadName)) {
                PlatformService.sleepThread(5);
            }
            // The entry is removed so the same thread id can wait again in the next step.
            Bitmap2.threadReady.remove(threadName);
        }
        // Packed under its path as the region name; the packer copies the pixels, so the pixmap
        // can be disposed below.
        packer.pack(path, ownPixmap[0]);


        threadNo = Thread.currentThread().getId();
        if (threadNo == GameApplication.mainThreadId) {
            // Textures are built on the main thread, where the libGDX GL context lives; the result
            // is also kept in loadedAtlas.
            loadedAtlas = ownAtlas[0] = packer.generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
        } else {
            Bitmap2.threadReady.put(threadName, false);

            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    loadedAtlas = ownAtlas[0] = packer.generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);

                    Bitmap2.threadReady.put(threadName, true);
                }
            });

            while (!Bitmap2.threadReady.get(threadName)) {
                PlatformService.sleepThread(5);
            }
            Bitmap2.threadReady.remove(threadName);

        }

        if (ownPixmap[0] != null) {
            ownPixmap[0].dispose();
            ownPixmap[0] = null;
        }

        return ownAtlas[0];
    }


    /**
     * Like load, but adds the new page content to target with updateTextureAtlas; target is not
     * stored in loadedAtlas, so dispose leaves it alone.
     */
    public TextureAtlas loadInto(final String path, final TextureAtlas target, final float scale) {
        final Pixmap[] ownPixmap = new Pixmap[1];
        final long threadName = Thread.currentThread().getId();
        long threadNo = Thread.currentThread().getId();
        if (threadNo == GameApplication.mainThreadId)
            ownPixmap[0] = loadOwnPixmap(path, scale);
        else {
            Bitmap2.threadReady.put(threadName, false);

            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    try {
                        ownPixmap[0] = loadOwnPixmap(path, scale);
                    } finally {
                        Bitmap2.threadReady.put(threadName, true);
                    }
                }
            });

            while (!Bitmap2.threadReady.get(threadName)) {
                PlatformService.sleepThread(5);
            }
            Bitmap2.threadReady.remove(threadName);
        }
        packer.pack(path, ownPixmap[0]);

        threadNo = Thread.currentThread().getId();
        if (threadNo == GameApplication.mainThreadId)
            packer.updateTextureAtlas(target, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
        else {
            Bitmap2.threadReady.put(threadName, false);

            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    packer.updateTextureAtlas(target, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
                    Bitmap2.threadReady.put(threadName, true);
                }
            });

            while (!Bitmap2.threadReady.get(threadName)) {
                PlatformService.sleepThread(5);
            }
            Bitmap2.threadReady.remove(threadName);
        }


        ownPixmap[0].dispose();
        ownPixmap[0] = null;

        return target;
    }



    /**
     * Adds ".png" when missing, e.g. "ui/hero" loads "ui/hero.png"; when ensureBundle returns true
     * nothing is loaded and pixmap keeps its current value.
     */
    private void loadPixmap(String path, float scale) {
        if (!path.endsWith(".png")) path += ".png";
        if (BundleManager.ensureBundle(path)) return;

        pixmap = new Pixmap(Gdx.files.internal(path));
    }

    /**
     * Loads the image into the static slot and takes it back out under the class lock, clearing
     * the slot so that two loaders cannot take each other's image.
     */
    private Pixmap loadOwnPixmap(String path, float scale) {
        synchronized (TextureAtlasLoader.class) {
            loadPixmap(path, scale);
            Pixmap loadedPixmap = pixmap;
            pixmap = null;
            return loadedPixmap;
        }
    }


    /**
     * Disposes this instance's packer along with the shared loadedAtlas and pixmap, printing any
     * error instead of throwing; the packer cannot be used again afterwards.
     */
    public void dispose() {
        try {
            if (packer != null) {

                try{packer.dispose();}catch(Exception ex){ex.printStackTrace();}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        packer = null;
        if(loadedAtlas != null && loadedAtlas != null) {
            try{ loadedAtlas.dispose(); }catch(Exception ex){ex.printStackTrace();}
        }
        loadedAtlas = null;

        if(pixmap != null){
            try{pixmap.dispose(); }catch(Exception ex){ex.printStackTrace();}
        }
        pixmap = null;
    }
}
