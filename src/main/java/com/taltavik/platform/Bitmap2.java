/*
 * Wraps a libGDX texture and sprite as one drawable image, and gathers static helpers that draw
 * images, text, primitives and meshes into a PolygonSpriteBatch. The path constructor resolves a
 * name through assetMapping and tries the loaded atlases in packages, which can be runtime atlases
 * built by the two TextureAtlasLoader caches. Only when no region is found does it load a texture
 * file. Any GL work requested from a thread other than GameApplication.mainThreadId is posted with
 * Gdx.app.postRunnable, and the caller sleeps until a flag is set, so the render thread must keep
 * running its posted runnables. Primitives are drawn by stretching and turning the shared pixel
 * image through drawBitmapTinted, which reuses the static tintColor and scratchSprite. initialize
 * must run before any drawing, because it creates those statics, threadReady and the caches.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ScreenUtils;
import com.taltavik.EntityPlacer;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.BundleManager;
import com.taltavik.gamemanager.Color2;
import com.taltavik.gamemanager.DisposableRegistry;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SpriteQuad;
import com.taltavik.gamemanager.Vector32;
import lombok.SneakyThrows;

import java.io.IOException;

public class Bitmap2
{
    /**
     * Cleared by initialize for selectionCorner; dispose does not read it.
     */
    public boolean disposable = true;
    public Sprite sprite;
    public Texture texture;
    public Vector32 origin = new Vector32();
    /**
     * Completion flag for runnables posted by the path constructor, setTextureFilter and
     * setTextureWrap. The calling thread sleeps in 1 ms steps until the render thread sets it;
     * those three methods share this one flag per instance.
     */
    boolean loadDone = false;
    /**
     * Set by the runnable that dispose posts, both on success and after a GdxRuntimeException, so
     * the waiting thread is released.
     */
    boolean disposeDone=false;
    public static Bitmap2 selectionCorner;
    public boolean dirty =false;
    public String path;
    /**
     * Each constructor that reaches its end takes the next value of the static nextId counter,
     * which initialize resets to 0.
     */
    public int instanceId;
    /**
     * One sprite shared by every sub-region draw in drawBitmapTinted. Its origin, rotation and
     * scale stay from the previous such draw and are only rewritten when they differ.
     */
    static Sprite scratchSprite;
    static GameApplication app;
    /**
     * Reused colour, written from the 0 to 255 channels on every drawBitmapTinted call; null until
     * initialize creates it.
     */
    static Color tintColor = null;
    public static BitmapFont font;
    /**
     * Stretched by drawPixelRect, drawPixelBox and drawLine; their scale arguments give the drawn
     * size in pixels when this image is 1 by 1.
     */
    public static Bitmap2 pixel;
    /**
     * Keys that start with runtimePrefix name atlases built at run time through
     * addBitmapToPackage; other keys are atlas file paths such as ui/menu.atlas, added by
     * loadPackage. The map is null until one of those two creates it, and unloadAllPackages sets
     * it back to null.
     */
    public static ObjectCache<String,TextureAtlas> packages = null;
    /**
     * Leaves sprite and texture null; cropBitmap fills them in right after.
     */
    public Bitmap2()
    {
        DisposableRegistry.register(this);
        instanceId = nextId++;
    }
    @SneakyThrows
    public Bitmap2(Texture texture)
    {
        DisposableRegistry.register(this);
        if (texture == null)
        {
            throw new Exception("texture2d null");
        }
        this.texture = texture;
        // The region runs from 0,0 over the full width and height, so getWidth and getHeight start
        // equal to the texture size.
        sprite= new Sprite(texture,0,0,texture.getWidth(), texture.getHeight());

        // Loads a throwaway texture from stub texture data
        Pixmap pixmap2 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        Texture texture2 = new  Texture(pixmap2);
        texture2.load(new TextureData()
        {

            @Override
            public int getWidth() {
                return 10;
            }

            @Override
            public int getHeight() {
                return 10;
            }

            @Override
            public boolean isPrepared() {
                return false;
            }

            @Override
            public Pixmap.Format getFormat() {
                return Pixmap.Format.RGBA8888;
            }

            @Override
            public void prepare() {

            }

            @Override
            public Pixmap consumePixmap() {
                return null;
            }

            @Override
            public boolean disposePixmap() {
                return false;
            }

            @Override
            public boolean useMipMaps() {
                return false;
            }

            @Override
            public void consumeCustomData(int i) {

            }

            @Override
            public boolean isManaged() {
                return false;
            }

            @Override
            public TextureDataType getType() {
                return TextureDataType.Custom;
            }
        });
        texture2.dispose();
        pixmap2.dispose();
        // Flips the texture coordinates vertically; cropBitmap's y arithmetic and the sub-region
        // path of drawBitmapTinted both work on sprites that carry this flip.
        sprite.flip(false,true);
        instanceId = nextId++;
    }
    /**
     * Resolves a name to an image in stages. It maps the name through assetMapping, then
     * normalises it: ".png" is added when neither ".png" nor ".tex" ends it, "Content/" is
     * removed, and one leading slash is removed. It then looks the name up in the atlases, and
     * loads a texture file only if no region is found. For example "Content/ui/ok" with no mapping
     * becomes "Content/ui/ok.png" and then "ui/ok.png".
     */
    public Bitmap2(String path)
    {
        DisposableRegistry.register(this);
        // The mapping is tried three ways: the name exactly, the name plus ".png", and for a
        // ".tex" name its ".png" form, so "ui/ok.tex" is looked up as "ui/ok.png". If a lookup
        // yields null, the check below keeps the given path.
        String normPath = path.substring(0, path.length());
        if (assetMapping != null)
        {
            if (assetMapping.containsKey(normPath))
            {
                String mappedPath = assetMapping.get(normPath);
                Debug.logInfo("/*-/*-/*-/-" + path + " found on location " + mappedPath + ".tex");
                normPath = mappedPath;
            } else if (assetMapping.containsKey(normPath + ".png"))
            {
                String mappedPath = assetMapping.get(normPath + ".png");
                normPath = mappedPath;
            } else if(normPath.endsWith(".tex"))
            {
                String mappedPath = assetMapping.get(normPath.replace(".tex","") + ".png");
                normPath = mappedPath;
            }
        }
        if (normPath != null) {
            path = normPath;
        }
        // If path does not end with ".png" and ".tex"
        if (!path.endsWith(".png") && !path.endsWith(".tex"))
        {
            path = path + ".png";
        }
        if (!path.endsWith(".png") && !path.endsWith(".tex"))
        {
            path = path + ".png";
        }

        // String.replace removes every "Content/" in the path, not only the leading one.
        if(path.startsWith("Content/"))
        {
            path = path.replace("Content/","");
        }
        if(path.startsWith("/"))
        {
            path = path.substring(1);
        }

        //try to get the bitmap from the package first
        Debug.log("Loading Bitmap..."+path, (short) 64);

        // The stored name is what drawBitmapTinted and drawMesh print and test for "pixel.png" and
        // "font" when outlining.
        this.path = path;
        this.path.replace('/','\\');
        TextureAtlas.AtlasRegion region = Bitmap2.findRegion(path);


        if(region != null)
        {
            // Here the texture is the whole atlas page that holds the region, so its size differs
            // from getWidth. The page is shared with every other image from that atlas.
            this.sprite = new Sprite(region);
            this.texture = this.sprite.getTexture();
        }
        else
        {
            // When ensureBundle returns true, the constructor returns here with sprite and texture
            // still null and no instanceId assigned.
            if(BundleManager.ensureBundle(path)){
                return;
            }
            FileHandle fileHandle =BundleManager.getFileHandle(path);
            // Creating a Texture needs the GL context, so other threads post the work to the
            // render thread and sleep in 1 ms steps until loadDone is set.
            if (Thread.currentThread().getId() != GameApplication.mainThreadId)
            {
                loadDone = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            texture = new Texture(fileHandle);
                        } finally {
                            // The finally block sets loadDone even if the Texture constructor
                            // throws, so the waiting thread wakes; texture then stays null.
                            loadDone = true;
                        }
                    }
                });
                while (!loadDone)
                {
                    PlatformService.sleepThread(1);
                }
            } else
            {
                // The main-thread branch reads the path as an internal file; the fileHandle from
                // BundleManager is used only by the posted branch.
                texture = new Texture(Gdx.files.internal(path));
            }

            // A failure to cache is only printed; the texture is still used.
            try {
                GameApplication.instance.platform.cacheTexture(path, texture);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            sprite= new Sprite(texture,0,0,texture.getWidth(), texture.getHeight());
        }
        // Runs for both the atlas branch and the file branch, so each image from this constructor
        // starts vertically flipped.
        sprite.flip(false,true);
        // Any value other than 1 selects Linear, so 2,2 gives Linear minification and
        // magnification.
        this.setTextureFilter(2,2);
        instanceId = nextId++;
    }


    /**
     * Builders for runtime atlases. addBitmapToPackage uses primaryCache, or secondaryCache while
     * altCacheEnabled is set; both stay null until createCaches.
     */
    public static TextureAtlasLoader primaryCache=null;
    public static TextureAtlasLoader secondaryCache=null;

    /**
     * Disposes both loaders but keeps the references; createCaches is what replaces them.
     */
    public static void flushCaches() {
        if (primaryCache!=null) {
            primaryCache.dispose();
        }
        if (secondaryCache!=null) {
            secondaryCache.dispose();
        }
    }

    static int nextId=0;
    /**
     * Sets up the shared statics in order: tintColor and threadReady first, then pixel, font and
     * selectionCorner through the normal constructors, then the caches and the asset mapping.
     * Those three images are therefore resolved before loadAssetMapping runs, using whatever
     * assetMapping already held. On the first call it is null, so mapping is skipped. Only
     * IOException is caught and reported; any other exception reaches the caller.
     */
    public static void initialize() {
        nextId=0;
        tintColor = new Color(Color.WHITE);
        try
        {
            threadReady = new  ObjectCache<>();
            pixel = new Bitmap2("donotdelete/pixel");
            font=new BitmapFont("/donotdelete/font","A");
            selectionCorner = new Bitmap2("selectionCorner.png");
            selectionCorner.disposable = false;

            // loadAtlasWithOffsets reaches the platform texture cache through this field.
            app = GameApplication.instance;
            scratchSprite = new Sprite();

            debugOutline = false;
            createCaches();
            loadAssetMapping();


        } catch (IOException ex)
        {
            Debug.logException("Bitmap->static initializer", ex);
            PlatformService.reportError("Bitmap->static initializer", ex);
        }
    }

    /**
     * Nulls both fields and builds fresh 2048 by 2048 loaders without disposing earlier ones;
     * flushCaches disposes the previous pair.
     */
    public static void createCaches() {
        secondaryCache=primaryCache=null;
        int widthCache = 2048;
        int heightCache= 2048;
        primaryCache = new TextureAtlasLoader(widthCache,heightCache, 2, true);
        secondaryCache = new TextureAtlasLoader(widthCache,heightCache, 2, true);
    }


    /**
     * Returns the sprite width cut to int. setScale changes it; the scale passed to
     * drawBitmapTinted does not.
     */
    public int getWidth()
    {
        return (int)(sprite.getWidth());
    }

    public int getHeight()
    {
        return (int)(sprite.getHeight());
    }

    /**
     * Draws the image at this many times its pixel size; getWidth and getHeight give the drawn size.
     */
    public void setScale(float scaleX, float scaleY)
    {
        // Sets the sprite size, not the sprite scale factor, so the scale given to
        // drawBitmapTinted multiplies on top. For example, setScale(2,2) on a 16 by 16 region
        // followed by a draw at scale 1.5 covers 48 by 48 pixels.
        sprite.setSize(sprite.getRegionWidth() * scaleX, sprite.getRegionHeight() * scaleY);
    }


    /*Dispose*/
    public void dispose()
    {
        // Does nothing when texture is null. The texture may be an atlas page, or shared with
        // crops made by cropBitmap, and disposing it affects every image that draws from it. Off
        // the main thread the dispose is posted and the caller waits on disposeDone.
        if (texture != null)
        {
            if (Thread.currentThread().getId() != GameApplication.mainThreadId)
            {
                disposeDone = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            texture.dispose();
                        } catch (GdxRuntimeException ex)
                        {
                            Debug.logInfo("Pixmap already disposed Exception");
                        }
                        disposeDone = true;
                    }
                });
                while (!disposeDone)
                {
                    PlatformService.sleepThread(1);
                }
            } else
            {

                //Pixmap already disposed exception
                try {
                    texture.dispose();
                    disposeDone = true;
                } catch (GdxRuntimeException ex)
                {
                    Debug.logInfo("Pixmap already disposed Exception");
                }
            }
        }

    }

    /**
     * a sets the minification filter and b the magnification filter; 1 means Nearest and any other
     * value Linear. Off the main thread the call is posted and waits on loadDone, the flag the
     * path constructor also uses.
     */
    public void setTextureFilter(int a, int b)
    {
        if (Thread.currentThread().getId() != GameApplication.mainThreadId) {
            loadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    texture.setFilter(a==1? Texture.TextureFilter.Nearest: Texture.TextureFilter.Linear,b==1? Texture.TextureFilter.Nearest: Texture.TextureFilter.Linear);
                    loadDone = true;
                }
            });
            while (!loadDone) {
                PlatformService.sleepThread(1);
            }
        } else {
            texture.setFilter(a==1? Texture.TextureFilter.Nearest: Texture.TextureFilter.Linear,b==1? Texture.TextureFilter.Nearest: Texture.TextureFilter.Linear);
        }
    }

    /**
     * a sets the wrap along u and b the wrap along v; 1 means Repeat and any other value
     * ClampToEdge. Threading works as in setTextureFilter.
     */
    public void setTextureWrap(int a, int b)
    {
        if (Thread.currentThread().getId() != GameApplication.mainThreadId) {
            loadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    texture.setWrap(a==1? Texture.TextureWrap.Repeat: Texture.TextureWrap.ClampToEdge,b==1? Texture.TextureWrap.Repeat: Texture.TextureWrap.ClampToEdge);
                    loadDone = true;
                }
            });

            while (!loadDone) {
                PlatformService.sleepThread(1);
            }
        } else {
            texture.setWrap(a==1? Texture.TextureWrap.Repeat: Texture.TextureWrap.ClampToEdge,b==1? Texture.TextureWrap.Repeat: Texture.TextureWrap.ClampToEdge);
        }


    }

    /*Setup*/
    public static void setClearColor(Color2 c)
    {
        // Channels run 0 to 255 and are divided by 255 for OpenGL, so 128 gives about 0.502. The
        // colour applies to later clearScreen calls.
        Gdx.gl.glClearColor((float)c.red / (float)255, (float)c.green / (float)255, (float)c.blue / (float)255, (float)c.alpha / (float)255);
    }
    /**
     * Clears only the colour buffer, using the colour set by setClearColor; depth and stencil are
     * left as they are.
     */
    public static void clearScreen()
    {
        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
    }
    /*Basic*/
    public static void drawBitmap(PolygonSpriteBatch g, Bitmap2 image, float x, float y)
    {
        // The four -1 source values select the whole sprite, with opaque white, origin 0,0, no
        // rotation and scale 1. The int casts drop the fractions of x and y.
        drawBitmapTinted(g, image, (int)x, (int)y, -1,-1,-1,-1, 255, 255,255,255, 0, 0, 0, 1, 1);
    }

    public static void drawBitmapColored(PolygonSpriteBatch g, Bitmap2 image, int x, int y, int red, int green, int blue, int alpha)
    {
        drawBitmapTinted(g, image, x, y, -1,-1,-1,-1, red,green,blue,alpha, 0, 0, 0,1,1);
    }
    public static void drawBitmapScaled(PolygonSpriteBatch g , Bitmap2 image, float x, float y, float rotationX, float rotationY, float rotation, float scaleX, float scaleY)
    {
        // rotationX and rotationY become the sprite origin, the point that rotation and scale are
        // taken around, measured from the drawn position.
        drawBitmapTinted(g, image, (int)x , (int)y , -1,-1,-1,-1, 255,255,255,255, rotationX, rotationY, rotation, scaleX, scaleY);
    }
    public static void drawBitmapAlpha(PolygonSpriteBatch g , Bitmap2 image, float x, float y, float rotationX, float rotationY, float rotation, float scaleX, float scaleY, float alpha)
    {
        // Alpha runs 0 to 255 like the colour channels and is cut to int.
        drawBitmapTinted(g, image, (int)x, (int)y, -1,-1,-1,-1, 255,255,255,(int)alpha, rotationX, rotationY, rotation, scaleX, scaleY);
    }
    public static void drawPlaced(PolygonSpriteBatch g, SpriteSheetParser placer, float x, float y)
    {
        // Draws placer.region shifted by the placer's offsets, with the sums cut to int.
        drawBitmapTinted(g, placer.region, (int)(placer.offsetX + x), (int)(placer.offsetY + y), -1,-1,-1,-1, 255,255,255,255, 0, 0, 0, 1, 1);
    }


    /**
     * These three text helpers pass position and colour to the shared font. drawTextTinted cuts
     * the position to int, while drawTextSized and drawTextFull keep floats.
     */
    public static void drawTextTinted(PolygonSpriteBatch g, String text, float x, float y, int red, int green, int blue, int alpha)
    {
        font.drawColored(text, g, (int)x, (int)y,red,green,blue,alpha);

    }
    public static void drawTextSized(PolygonSpriteBatch g, String text, float x, float y, int red, int green, int blue, int alpha, float scaleX)
    {
        font.drawScaled(text, g, x, y,red,green,blue,alpha, scaleX);
    }
    public static void drawTextFull(PolygonSpriteBatch g, String text, float x, float y, int red, int green, int blue, int alpha, float theta, float scaleX, float scaleY, float rotationX)
    {
        font.drawRotated(text, g, x, y,red,green,blue,alpha, theta, scaleX, scaleY, rotationX);
    }

    /**
     * Does the image drawing for drawBitmap, the primitives and the selection frame. It first
     * passes every argument to EntityPlacer.dragEntity, then negates the rotation and fills
     * tintColor. With sx, sy, sw and sh all -1 it draws the image's own sprite. Any other values
     * draw the sw by sh rectangle at sx,sy inside the image's region through scratchSprite.
     */
    public static void drawBitmapTinted(PolygonSpriteBatch g , Bitmap2 image, int x, int y, int sx, int sy, int sw, int sh, int red, int green, int blue, int alpha, float rotationX, float rotationY, float rotation, float scaleX, float scaleY)
    {
        EntityPlacer.dragEntity( g,  image,  x,  y,   sx,   sy,  sw,  sh, red, green, blue,  alpha, rotationX,  rotationY,  rotation,  scaleX,  scaleY);
        // After negation a positive angle turns the opposite way to Sprite.setRotation; drawLine
        // negates its angle as well, and the two cancel.
        rotation = -rotation;
        // Each channel is scaled to 0 to 1, so red 128 gives about 0.502; the same Color object is
        // reused on every call.
        tintColor.r = (float)red/255;
        tintColor.g = (float)green/255;
        tintColor.b = (float)blue/255;
        tintColor.a = (float)alpha/255;

        if (sx == -1 && sy == -1 && sw == -1 && sh == -1)
        {
            image.sprite.setColor(tintColor);
            image.sprite.setPosition(x,y);
            // Origin, rotation and scale are stored on the image's own sprite and remain after
            // this draw; each is written only when it differs from the stored value.
            if(image.sprite.getOriginX() != rotationX || image.sprite.getOriginY() != rotationY)
            {
                image.sprite.setOrigin(rotationX,rotationY);
            }
            if(image.sprite.getRotation() != rotation)
            {
                image.sprite.setRotation(rotation);
            }
            if(image.sprite.getScaleX() != scaleX || image.sprite.getScaleY() != scaleY)
            {
                image.sprite.setScale(scaleX,scaleY);
            }

            image.sprite.draw(g);
            // While outlining, debugOutline is switched off so that the drawPolyOutline and
            // drawTextSized calls, which draw through this method, do not outline their own
            // strokes and letters. It is switched back on afterwards. Images whose path contains
            // "pixel.png" or "font" are not outlined.
            if(debugOutline)
            {
                if(image.path == null || (!image.path.contains("pixel.png") && !image.path.contains("font"))){
                    debugOutline = false;
                    // A sprite's vertices hold 5 floats per corner (x, y, colour, u, v), so
                    // indices 0,1, 5,6, 10,11 and 15,16 are the four corner positions after
                    // rotation and scale.
                    float[] vertices = image.sprite.getVertices();
                    if(sx != -1 || sy != -1 || sw != -1 || sh != -1)
                    {
                        vertices = scratchSprite.getVertices();
                    }

                    // The width is 1 divided by the input scale, rounded: scale 0.5 gives 2, scale
                    // 2 gives round(0.5) = 1, and scale 3 gives 0.
                    int outlineWidth = Math.round(1.0f/GameManager.input.scale);
                    //outline color
                    int red2 =0xe2;
                    int green2 =0x46;
                    int blue2 =0xe2;
                    int alpha2=255;
                    drawPolyOutline(g,new float[]{vertices[0],vertices[1],vertices[5],vertices[6],vertices[10],vertices[11],vertices[15],vertices[16]},outlineWidth,4, red2,green2,blue2,alpha2,0,0);
                    if(image.path != null)
                    {
                        drawTextSized(g,image.path,x,y,0,0,255,255,0.5f);
                    }

                    debugOutline = true;
                }
            }

            // Adds the drawn area to the fill total; a 32 by 16 image at scale 2,1 adds 64 × 16 =
            // 1024.
            if(Debug.debugEnabled)
            {
                if (sx == -1 && sy == -1 && sw == -1 && sh == -1)
                {
                    GameApplication.pixelFillTotal += image.getWidth()*scaleX*image.getHeight()*scaleY;
                } else{
                    GameApplication.pixelFillTotal += sw*sh;
                }

            }
        }
        else
        {
            // The image's region x and y are derived from its u and v, which a flip swaps. The
            // flips are cleared so those values are the region's top-left corner in texture
            // pixels, and they are restored right after.
            boolean flipX = image.sprite.isFlipX();
            boolean flipY = image.sprite.isFlipY();
            image.sprite.setFlip(false,false);
            scratchSprite.setRegion(image.texture);
            // setRegion with the whole texture first points scratchSprite at this texture. The
            // rectangle is then taken relative to the image's region: a region corner at 100,50
            // with sx 8, sy 4, sw 16 and sh 16 selects texture pixels 108,54 to 124,70.
            scratchSprite.setRegion(image.sprite.getRegionX() + sx, image.sprite.getRegionY() + sy,sw,sh);
            // Absolute values keep the size positive when a negative sw or sh is given.
            scratchSprite.setSize(Math.abs(sw),Math.abs(sh));
            // Applies the same vertical flip that images get in their constructors.
            scratchSprite.flip(false,true);
            image.sprite.setFlip(flipX,flipY);
            scratchSprite.setColor(tintColor);
            scratchSprite.setPosition(x,y);

            if(scratchSprite.getOriginX() != rotationX || scratchSprite.getOriginY() != rotationY)
            {
                scratchSprite.setOrigin(rotationX,rotationY);
            }
            if(scratchSprite.getRotation() != rotation)
            {
                scratchSprite.setRotation(rotation);
            }
            if(scratchSprite.getScaleX() != scaleX || scratchSprite.getScaleY() != scaleY)
            {
                scratchSprite.setScale(scaleX,scaleY);
            }
            scratchSprite.draw(g);
        }

    }

    /*Primitives*/
    public static void drawPixelRect(PolygonSpriteBatch g, int x, int y, int w, int h, int red, int green, int blue, int alpha)
    {
        // Scales the pixel image by w and h with origin 0,0, so the rectangle grows from x,y.
        drawBitmapTinted(g, pixel, x, y, -1,-1,-1,-1, red, green, blue, alpha, 0, 0, 0, w, h);

    }

    /**
     * Draws only the outline of the rectangle, thickness pixels wide, with every bound cut to int.
     */
    public static void drawPixelStretched(PolygonSpriteBatch g, float x, float y, float w, float h, int red, int green, int blue, int alpha, int thickness)
    {
        drawRectOutline(g, (int)x,(int)y,(int)w,(int)h,red,green,blue,alpha,thickness);
    }

    /**
     * The corners go x,y, then x+w,y, then x+w,y+h, then x,y+h; drawPolyOutline joins the last
     * back to the first.
     */
    public static void drawRectOutline(PolygonSpriteBatch g, int x, int y, int w, int h, int red, int green, int blue, int alpha, int thickness)
    {
        drawPolyOutline(g, new float[]{x, y, x + w, y, x + w, y + h, x, y + h}, thickness, 4, red, green, blue, alpha, 0, 0);
    }

    /**
     * Works like drawPixelRect but takes float bounds; only x and y are cut to int, and the size
     * stays fractional.
     */
    public static void drawPixelBox(PolygonSpriteBatch g, float x, float y, float w, float h, int red, int green, int blue, int alpha)
    {
        drawBitmapTinted(g, pixel, (int)x, (int)y, -1,-1,-1,-1, red, green, blue, alpha, 0, 0, 0, w, h);
    }


    /**
     * Draws the pixel image stretched to the line's length and width pixels thick, turned about
     * the start point, so the stroke lies on one side of the line. For 0,0 to 3,4, atan2 gives
     * 53.13 degrees and angleDeg is -53.13. drawBitmapTinted negates it back to 53.13, and dist is
     * 5, so a 5 by width strip is drawn. The start point is cut to int; the end is not.
     */
    public static void drawLine(PolygonSpriteBatch g, float x1, float y1, float x2, float y2, int width, int red, int green, int blue, int alpha)
    {
        float angleDeg = (float)-((Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI));
        float dist = (float)Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        drawBitmapTinted(g, pixel,(int)x1,(int)y1, -1,-1,-1,-1, red, green, blue, alpha, 0, 0, angleDeg, dist, width);
    }

    /**
     * poly holds nPoints x,y pairs and needs at least 2 × nPoints values; x and y offset every
     * point. With nPoints 4 the loop draws edges 0–1, 1–2 and 2–3 (i = 0, 2, 4), and the last call
     * closes 3–0. With nPoints 1 only a zero-length closing line is drawn.
     */
    public static void drawPolyOutline(PolygonSpriteBatch g, float[] poly, int width, int nPoints, int red, int green, int blue, int alpha, float x, float y)
    {
        if (nPoints <= 0)
        {
            return;
        }
        for (int i = 0; i < (nPoints * 2) - 2; i += 2)
        {
            drawLine(g, poly[i] + x, poly[i + 1] + y, poly[i + 2] + x, poly[i + 3] + y, width, red, green, blue, alpha);
        }
        drawLine(g, poly[(nPoints * 2) - 2] + x, poly[(nPoints * 2) - 1] + y, (poly[0]) + x, poly[1] + y, width, red, green, blue, alpha);
    }
    /**
     * Draws count - 1 segments between consecutive points, plus a closing segment from the last
     * point to the first when connected is set. count must not exceed the array length; zero or a
     * negative count draws nothing.
     */
    public static void drawPolygon(PolygonSpriteBatch g, Vector32[] pointArray1, int width, int count, int red, int green, int blue, int alpha, float x, float y, boolean connected)
    {
        if (count <= 0)
        {
            return;
        }
        for (int i = 0; i < count - 1; i++)
        {
            drawLine(g, pointArray1[i].x + x, pointArray1[i].y + y, pointArray1[i + 1].x + x, pointArray1[i + 1].y + y, width, red, green, blue, alpha);
        }
        if (connected)
        {
            drawLine(g, pointArray1[count - 1].x + x, pointArray1[count - 1].y + y, pointArray1[0].x + x, pointArray1[0].y + y, width, red, green, blue, alpha);
        }
    }

    /*Cache*/
    public static void loadPackage(String strFile)
    {
        if (packages == null)
        {
            packages = new ObjectCache<String, TextureAtlas>();
        }
        // Normalises the name to the key that packages uses: "/ui/menu.png" becomes "/ui/menu",
        // then "/ui/menu.atlas", then "ui/menu.atlas". String.replace drops every ".png" in the
        // name, not only the last one.
        if (strFile.endsWith(".png"))
        {
            strFile = strFile.replace(".png", "");
        }
        if (!strFile.endsWith(".atlas"))
        {
            strFile = strFile + ".atlas";
        }

        if(strFile.startsWith("/"))
        {
            strFile = strFile.substring(1);
        }

        // A name that is already loaded keeps its first atlas and is not loaded again.
        if (packages.containsKey(strFile))
        {
            Debug.log("***Package already loaded "+strFile, (short) 2);
            return;
        }

        boolean exists = FileUtils.exists((strFile));
        if (exists == false)
        {
            Debug.log("***Package does not exist***"+strFile, (short) 2);
            return;
        }

        Debug.log("***Loading Package..." +strFile, (short) 1);

        // When ensureBundle returns true, nothing is loaded or registered here.
        if(BundleManager.ensureBundle(strFile)){
            return;
        }


        // Off the main thread the atlas is built on the render thread. threadReady keeps one flag
        // per waiting thread id, so several threads can wait at once, and each flag is removed
        // after its wait.
        if (Thread.currentThread().getId() != GameApplication.mainThreadId){
            long threadId = Thread.currentThread().getId();
            threadReady.put(threadId, false);
            String finalStrFile = strFile;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    FileHandle fileHandle = BundleManager.getFileHandle(finalStrFile);
                    TextureAtlas atlas = new TextureAtlas(fileHandle);
                    packages.put(finalStrFile,atlas);
                    threadReady.put(threadId, true);
                }
            });
            while (!threadReady.get(threadId))
            {
                PlatformService.sleepThread(1);
            }
            threadReady.remove(threadId);


        } else {

            // TextureAtlas(String) reads an internal file; the posted branch goes through
            // BundleManager's file handle instead.
            TextureAtlas atlas;
            atlas = new TextureAtlas(strFile);
            packages.put(strFile, atlas);
        }

        DisposableRegistry.registerAtlas(packages.get(strFile));
    }

    /**
     * Works in two steps. A key starting with runtimePrefix is first removed and disposed exactly
     * as given; then the name is normalised as in loadPackage and removed again. So
     * unloadPackage("rt_decoration") disposes that atlas and then logs "Package not found" for
     * "rt_decoration.atlas". A call with "ui/menu.png" unloads "ui/menu.atlas".
     */
    public static void unloadPackage(String strFile)
    {


        if (packages != null && strFile.startsWith(runtimePrefix))
        {
            if (packages.containsKey(strFile))
            {

                TextureAtlas tar = packages.remove(strFile);
                try {
                    tar.dispose();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Debug.logInfo("***Removed package");
            }

        }


        if (strFile.endsWith(".png"))
        {
            strFile = strFile.replace(".png", "");
        }
        if (!strFile.endsWith(".atlas"))
        {
            strFile = strFile + ".atlas";
        }
        if(strFile.startsWith("/"))
        {
            strFile = strFile.substring(1);
        }


        if (packages == null || packages.containsKey(strFile) == false)
        {

            Debug.log("***Package not found: " + strFile, (short) 2);
            return;
        }

        try {
            packages.remove(strFile).dispose();
            Debug.logInfo("***Removed package");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void unloadAllPackages()
    {
        if (packages != null)
        {
            // keys() is read once before the loop, and each unloadPackage call removes its own
            // entry.
            Object[] keys = packages.keys();
            for (int j = 0; j < keys.length; j++)
            {
                unloadPackage((String)keys[j]);
            }

            // Dropping the map also drops any entry that unloadPackage could not match under its
            // normalised name.
            packages = null;
        }
    }

    /**
     * Reports whether any loaded atlas has a region for the file, without loading anything. The
     * name gets forward slashes and loses ".png", then each package's directory is removed from
     * it. With package "ui/menu.atlas", the file "ui\buttons\ok.png" is looked up as "buttons/ok".
     * For a key with no slash, such as "rt_decoration", nothing is removed.
     */
    public static boolean existsInPackages(String strFile)
    {
        String packageName;
        boolean flag = false;
        if (packages != null)
        {
            strFile = strFile.replace('\\', '/');
            strFile = strFile.replace(".png", "");

            Object[] keys = packages.keys();
            for (int j = 0; j < keys.length; j++)
            {
                packageName = (String)keys[j];
                TextureAtlas pack = packages.get(packageName);
                String localPath = strFile.replace(packageName.substring(0, packageName.lastIndexOf("/") + 1), "");

                TextureAtlas.AtlasRegion frame = pack.findRegion(localPath);

                if (frame != null)
                {
                    return true;
                }
            }

        }

        return flag;
    }

    /**
     * Keys starting with this prefix mark atlases built at run time.
     */
    public static String runtimePrefix = "rt_";
    /**
     * Runtime atlas keys: packageName receives bitmaps normally, and packageGameObjectsName
     * receives them while altCacheEnabled is set.
     */
    public static String packageName = runtimePrefix+"decoration";
    public static String packageGameObjectsName = runtimePrefix+"gameObject";
    /**
     * Scale passed to the cache when a runtime atlas is created; resetCacheFlags sets it back to
     * 1.
     */
    public static float packageScale=1.0f;

    /**
     * Returns an atlas region for a bitmap path, or null. With no packages and autoLoadPackages
     * off, it returns null at once; with auto-loading on, the bitmap is first added to the current
     * runtime atlas under the path as given. The path then gets forward slashes and loses ".png",
     * and the first package in keys() order that holds the region wins. If none does and
     * auto-loading is on, the bitmap is added again and looked up in that runtime atlas by the
     * normalised path.
     */
    public static TextureAtlas.AtlasRegion findRegion(String bitmapPath)
    {

        if (packages == null)
        {
            if (autoLoadPackages == false)
            {
                return null;
            }
            addBitmapToPackage(bitmapPath, (altCacheEnabled ? packageGameObjectsName : packageName), packageScale);
        }

        bitmapPath = bitmapPath.replace('\\', '/');
        bitmapPath = bitmapPath.replace(".png", "");

        Object[] keys = packages.keys();
        for (int j = 0; j < keys.length; j++)
        {

            TextureAtlas pack = packages.get((String) keys[j]);
            String localPath = bitmapPath;

            // Regions in runtime packages are stored under their full path
            if(!keys[j].toString().startsWith(runtimePrefix))
            {
                localPath = bitmapPath.replace(((String) keys[j]).substring(0, ((String) keys[j]).lastIndexOf("/") + 1), "");
            }

            TextureAtlas.AtlasRegion ar = pack.findRegion(localPath);

            if (ar != null)
            {
                Debug.log("***Found in package: Bitmap: " + bitmapPath + ", Package:" +(String) keys[j],(short)64);
                return ar;
            }
        }

        if (autoLoadPackages)
        {
            addBitmapToPackage(bitmapPath, (altCacheEnabled ? packageGameObjectsName : packageName), packageScale);
            return packages.get((altCacheEnabled ? packageGameObjectsName : packageName)).findRegion(bitmapPath);
        }
        return null;
    }
    static TextureAtlas loadedAtlas;

    /**
     * Loads an atlas whose regions are given relative to one image. When that image is found in a
     * package, or auto-loading is on, each region is moved onto the package page: for an image at
     * 256,128, a 32 by 32 region at 16,0 becomes 272,128, 32 by 32, on the page texture. Returns
     * whatever createAtlas returned, including null.
     */
    public static TextureAtlas loadAtlasWithOffsets(String filePath)
    {
        TextureAtlas data = createAtlas(filePath);
        if(data != null && (autoLoadPackages || Bitmap2.existsInPackages(filePath.replace(".atlas",""))))
        {
            TextureAtlas.AtlasRegion ar = Bitmap2.findRegion(filePath.replace(".atlas",""));
            Array<TextureAtlas.AtlasRegion> regions = data.getRegions();
            for(int i =0; i<regions.size;i++)
            {
                TextureAtlas.AtlasRegion region = regions.get(i);
                TextureAtlas.AtlasRegion orgAR = ar;

                int sx = orgAR.getRegionX()+region.getRegionX();
                int sy = orgAR.getRegionY()+region.getRegionY();
                int ex = region.getRegionWidth();
                int ey = region.getRegionHeight();

                // setRegion with the page texture first switches the region to that texture, so
                // the following pixel rectangle is read in page coordinates.
                region.setRegion(orgAR.getTexture());
                region.setRegion(sx,sy,ex,ey);
            }
            try {
                app.platform.cacheTexture(filePath.replace(".atlas",".png"),data.getTextures().first());
            } catch (Exception ex) {
            }
        }


        return data;

    }
    /**
     * Loads an atlas, on the render thread when called from another thread, and registers it with
     * DisposableRegistry. The result passes through the static loadedAtlas, which the posted
     * runnable writes and this method returns. When ensureBundle returns true, it returns null
     * without loading.
     */
    private static TextureAtlas createAtlas(String path)
    {
        loadedAtlas =null;
        if(BundleManager.ensureBundle(path))
        {
            return loadedAtlas;
        }
        if (Thread.currentThread().getId() != GameApplication.mainThreadId)
        {
            long threadId = Thread.currentThread().getId();
            threadReady.put(threadId, false);
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    loadedAtlas = new TextureAtlas(BundleManager.getFileHandle(path));
                    threadReady.put(threadId, true);
                }
            });
            while (!threadReady.get(threadId))
            {
                PlatformService.sleepThread(2);
            }
            threadReady.remove(threadId);


        } else
        {
            // The main thread reads an internal file; the posted branch uses BundleManager's file
            // handle.
            loadedAtlas = new TextureAtlas(Gdx.files.internal(path));
        }

        DisposableRegistry.registerAtlas(loadedAtlas);
        return loadedAtlas;
    }

    /**
     * When set, drawBitmapTinted and drawMesh outline each image they draw and print its path
     * beside it; both clear the flag while drawing their own outline.
     */
    public static boolean debugOutline = false;


    public static void setDebugOutline(boolean debug)
    {
        debugOutline = debug;
    }


    /**
     * Draws the image as a wedge around its centre from 5-float vertices (x, y, colour, u, v). The
     * centre sits at 0,0; xCenter is half the width and yCenter minus half the height, both from
     * integer division, so a 33 pixel width gives 16. The vertex count grows with the angle: 4 up
     * to 90, 5 up to 180, 6 up to 270 and 7 up to 360. In each case the last vertex is the edge
     * point for angle. An angle above 360 leaves vertices and triangles null. drawMesh moves the
     * centre to x + xCenter, y + half the height.
     */
    public static void drawBitmapWedge(PolygonSpriteBatch g, Bitmap2 image, int x, int y, float angle, float xscale, float yscale, float rotation, int sx, int sy, int sw, int sh)
    {
        float[] vertices = null;
        short[] triangles = null;
        int xCenter=image.getWidth()/2;
        int yCenter=-image.getHeight()/2;
        float wc = Color.toFloatBits(1f,1f,1f,1f);
        if(angle <= 90)
        {
            vertices = new float[20];
            vertices[0] =0;
            vertices[1] =0;
            vertices[2] =wc;
            vertices[3] =0.5f;
            vertices[4] =0.5f;

            vertices[5] =xCenter;
            vertices[6] =0;
            vertices[7] =wc;
            vertices[8] =1;
            vertices[9] =0.5f;

            vertices[10] =xCenter;
            vertices[11] =yCenter;
            vertices[12] =wc;
            vertices[13] =1;
            vertices[14] =0f;

            vertices[15] =xCenter*MathUtils.cos(angle);
            vertices[16] =yCenter*MathUtils.sin(angle);
            vertices[17] =wc;
            // u and v run 0 to 1 across the image's region, so 0.5,0.5 is the centre and the edge
            // point's u,v is 0.5 + cos/2, 0.5 - sin/2.
            vertices[18] =0.5f+ (MathUtils.cos(angle)/2);
            vertices[19] =0.5f-(MathUtils.sin(angle)/2);


            // The triangles centre, right-middle, edge point and edge point, right-middle, corner
            // together cover the first range.
            triangles = new short[]{0, 1, 3, 3,1,2};
        }
        else if(angle <= 180)
        {
            vertices = new float[]{0,0,wc,0.5f,0.5f,xCenter,0,wc,1,0.5f,xCenter,yCenter,wc,1,0,  -image.getWidth()/2,yCenter,wc,0,0, xCenter*MathUtils.cos(angle),yCenter*MathUtils.sin(angle),wc, 0.5f+ (MathUtils.cos(angle)/2), 0.5f-(MathUtils.sin(angle)/2)};
            triangles = new short[]{4, 0, 1,4,1,2,3,4,2};
        }
        else if(angle <= 270)
        {
            vertices = new float[]{0,0,wc,0.5f,0.5f,xCenter,0,wc,1,0.5f, xCenter,yCenter,wc,1,0,   -image.getWidth()/2,yCenter,wc,0,0,   -image.getWidth()/2,image.getHeight()/2,wc,0,1 ,  xCenter*MathUtils.cos(angle),yCenter*MathUtils.sin(angle),wc, 0.5f+ (MathUtils.cos(angle)/2), 0.5f-(MathUtils.sin(angle)/2) };
            triangles = new short[]{3, 0, 1,3,1,2,3,5,0,3,4,5};
        }
        else if(angle <= 360)
        {
            vertices = new float[]{0,0,wc,0.5f,0.5f,xCenter,0,wc,1,0.5f, xCenter,yCenter,wc,1,0,   -image.getWidth()/2,yCenter,wc,0,0 , -image.getWidth()/2,image.getHeight()/2,wc,0,1  ,  xCenter,image.getHeight()/2,wc,1,1  ,xCenter*MathUtils.cos(angle),yCenter*MathUtils.sin(angle),wc, 0.5f+ (MathUtils.cos(angle)/2), 0.5f-(MathUtils.sin(angle)/2)};
            triangles = new short[]{3, 0, 1,3,1,2,3,4, 0, 0,4, 6, 6, 4, 5};
        }
        drawMesh(g, vertices, x+ xCenter,y+(image.getHeight()/2),rotation,xscale, yscale,255,triangles,image, sx,sy,sw,sh);
    }


    /**
     * Draws the (x, y, colour, u, v) vertices scaled, turned by rotation degrees about their 0,0
     * and moved to x,y, with u,v from 0 to 1 spanning the image's sprite region and every vertex
     * coloured r,g,b,a (0 to 255). The rotation is negated like the sprite draws above.
     */
    private static void drawMeshVertices(PolygonSpriteBatch g, float[] vertices, float x, float y, float rotation, float scaleX, float scaleY, short[] triangles, Bitmap2 image, int r, int green, int b, int a)
    {
        // Writes to a new array so the caller's vertices stay as given; each vertex is scaled,
        // then rotated, then moved to x,y.
        float[] placed = new float[vertices.length];
        // Uses radians of the negated angle. For rotation 90, cos is 0 and sin is -1, so a vertex
        // at 10,0 lands at x, y - 10.
        float cos = (float) Math.cos(Math.toRadians(-rotation));
        float sin = (float) Math.sin(Math.toRadians(-rotation));
        float colour = Color.toFloatBits(r, green, b, a);
        Sprite region = image.sprite;
        // A trailing group of fewer than 5 floats is skipped.
        for (int i = 0; i + 4 < vertices.length; i += 5)
        {
            float vx = vertices[i] * scaleX;
            float vy = vertices[i + 1] * scaleY;
            placed[i] = x + vx * cos - vy * sin;
            placed[i + 1] = y + vx * sin + vy * cos;
            placed[i + 2] = colour;
            // Maps u into the region: with region u running from 0.25 to 0.5, a vertex u of 0.5
            // gives 0.375.
            placed[i + 3] = region.getU() + (region.getU2() - region.getU()) * vertices[i + 3];
            placed[i + 4] = region.getV() + (region.getV2() - region.getV()) * vertices[i + 4];
        }
        // Each triangle index selects one 5-float vertex group in placed.
        g.draw(region.getTexture(), placed, 0, placed.length, triangles, 0, triangles.length);
    }

    /**
     * Draws the mesh. With debugOutline set, it also draws an axis-aligned box and the image path
     * for images whose path lacks "pixel.png". The box comes from the raw vertex positions plus
     * x,y, without the scale and rotation that drawMeshVertices applies.
     */
    public static void drawMesh(PolygonSpriteBatch g, float[] vertices, float x, float y, float rotation, float scaleX, float scaleY, float alpha, short[] triangles,Bitmap2 image, int r, int green, int b, int a)
    {
        drawMeshVertices(g, vertices, x,y,rotation,scaleX, scaleY,triangles,image, r,green,b,a);

        if(debugOutline)
        {
            if(image.path == null || !image.path.contains("pixel.png")){
                debugOutline = false;
                int outlineWidth = Math.round(1.0f/GameManager.input.scale);

                // x values sit at indices 0, 5, 10 and so on, and y values at 1, 6, 11 and so on,
                // which is why the loops start at 5 and 6.
                float minX= vertices[0];
                float maxX= vertices[0];

                for(int i = 5; i < vertices.length;i+=5)
                {
                    if(vertices[i]<minX)
                    {
                        minX = vertices[i];
                    }
                    if(vertices[i]>maxX)
                    {
                        maxX = vertices[i];
                    }
                }

                float minY= vertices[1];
                float maxY= vertices[1];

                for(int i = 6; i < vertices.length;i+=5)
                {
                    if(vertices[i]<minY)
                    {
                        minY = vertices[i];
                    }
                    if(vertices[i]>maxY)
                    {
                        maxY = vertices[i];
                    }
                }

                minX+=x;
                maxX+=x;
                minY+=y;
                maxY+=y;

                //outline color
                int red =0xe2;
                int green2 =0x46;
                int blue2=0xe2;
                int alpha2=255;
                drawPolyOutline(g,new float[]{minX,minY,maxX,minY,maxX,maxY,minX,maxY},outlineWidth,4, red,green2,blue2,alpha2,0,0);
                if(image.path != null)
                {
                    drawTextSized(g,image.path,x,y,0,0,255,255,0.5f);
                }

                debugOutline = true;
            }
        }
    }

    public static void drawAtPoint(PolygonSpriteBatch g, Vector32 point)
    {
        drawMarker(g, point.x, point.y);
    }

    /**
     * Marks the difference of the two points: 10,5 and 4,1 put the marker at 6,4.
     */
    public static void drawBetween(PolygonSpriteBatch g, Vector32 point1, Vector32 point2)
    {
        drawMarker(g, point1.x - point2.x, point1.y - point2.y);

    }

    /**
     * Draws an opaque 5 by 5 pixel rectangle at x,y in colour 50,255,255.
     */
    public static void drawMarker(PolygonSpriteBatch g, float x, float y)
    {
        drawPixelRect(g, (int)x, (int)y, 5, 5, 50, 255, 255, 255);

    }

    /**
     * Marks x,y shifted back by offset.
     */
    public static void drawAt(PolygonSpriteBatch g, float x, float y, Vector32 offset)
    {
        drawMarker(g, x - offset.x, y - offset.y);
    }

    /**
     * When set, findRegion builds runtime atlases for bitmaps that no package holds;
     * resetCacheFlags clears it.
     */
    public static boolean autoLoadPackages = false;
    /**
     * Selects secondaryCache and packageGameObjectsName in place of primaryCache and packageName.
     */
    public static boolean altCacheEnabled = false;
    /**
     * Per-thread ready flags keyed by thread id, used by loadPackage and createAtlas; created in
     * initialize.
     */
    public static ObjectCache<Long, Boolean> threadReady;

    public static void drawRenderGroup(PolygonSpriteBatch g, SpriteQuad group, float x, float y)
    {
        for(PolygonMesh shape : group.meshes)
        {
            shape.draw(g,x,y,0,0,1,1,group.alpha, group.blue, group.green, group.red);
        }


    }
    /**
     * Draws selectionCorner at the four corners of a w by h rectangle centred on centreX,centreY,
     * each corner image centred on its point. The origin is the corner image's centre, so the
     * negative scales mirror it in place. It is unmirrored at x,y, mirrored vertically at x,ey,
     * mirrored horizontally at ex,y and mirrored both ways at ex,ey. With centre 100,100, w 40, h
     * 20 and an 8 by 8 corner, x is 76, ex 116, y 86 and ey 106.
     */
    public static void drawSelectionFrame(PolygonSpriteBatch g, float centreX, float centreY, float w, float h)
    {
        if (selectionCorner != null)
        {
            float x = centreX - (w / 2) - (selectionCorner.getWidth() / 2);
            float ex = (w / 2) + centreX - (selectionCorner.getWidth() / 2);
            float y = centreY - (h / 2) - (selectionCorner.getHeight() / 2);
            float ey = (h / 2) + centreY - (selectionCorner.getHeight() / 2);

            drawBitmapTinted(g, selectionCorner, (int)x, (int)y, -1,-1,-1,-1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, 1, 1);
            drawBitmapTinted(g, selectionCorner, (int)x, (int)ey, -1,-1,-1,-1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, 1, -1);
            drawBitmapTinted(g, selectionCorner, (int)ex, (int)y, -1,-1,-1,-1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, -1, 1);
            drawBitmapTinted(g, selectionCorner, (int)ex, (int)ey, -1,-1,-1,-1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0, -1, -1);
        }
    }

    /**
     * Makes a new image for the w by h rectangle at x,y inside the image's region, sharing the
     * same texture, so disposing either image disposes the texture of both. The source sprite is
     * flipped vertically, so its region y is the bottom edge; subtracting getHeight gives the top.
     * A region with top 50 and height 32, and y 4, gives 50 + 32 - 32 + 4 = 54. getHeight matches
     * the region only while setScale has not changed the size.
     */
    public static Bitmap2 cropBitmap(Bitmap2 image, int x, int y, int w, int h)
    {
        Bitmap2 image2 = new Bitmap2();
        image2.path = image.path;
        image2.texture = image.texture;
        image2.sprite = new Sprite(image2.texture, image.sprite.getRegionX() + x, image.sprite.getRegionY() - image.getHeight() + y, w, h);
        image2.sprite.flip(false,true);
        return image2;
    }

    /**
     * Cuts the image into nCols by nRows equal cells from x,y in row-major order, so column i of
     * row j lands at index j × nCols + i. Cell size uses integer division: 100 pixels over 3
     * columns gives 33 each, leaving the last pixel column out.
     */
    public static Bitmap2[] splitBitmap(Bitmap2 image, int x, int y, int nCols, int nRows)
    {
        Bitmap2[] imageArray = new Bitmap2[nCols * nRows];
        int counter = 0;
        int w = image.getWidth() / nCols;
        int h = image.getHeight() / nRows;

        for (int j = 0; j < nRows; j++)
        {
            for (int i = 0; i < nCols; i++)
            {
                imageArray[counter] = Bitmap2.cropBitmap(image, x + (i * w), y + (j * h), w, h);
                counter++;
            }
        }
        return imageArray;
    }


    /*BitmapFont*/

    public static int getTextWidth(String txt)
    {
        return font.measureWidth(txt);
    }
    public static int getFontHeight()
    {
        return font.getLineHeight();
    }

    /**
     * The text is drawn in opaque red (255, 0, 0, 255).
     */
    public static void drawText(PolygonSpriteBatch g, String text, float x, float y)
    {
        drawTextColored(g, text, (int)x, (int)y, 255, 0, 0, 255);
    }
    /**
     * x and y are cut to int before point is subtracted, so point's fraction is kept.
     */
    public static void drawTextAt(PolygonSpriteBatch g, String text, float x, float y, Vector32 point)
    {
        drawTextTinted(g, text, (int)x - point.x, (int)y - point.y, 255, 0, 0, 255);
    }
    public static void drawTextScaled(PolygonSpriteBatch g, String text, float x, float y, float scaleX)
    {
        font.drawScaled(text, g, x, y,255,0,0,255, scaleX);
    }
    public static void drawTextColored(PolygonSpriteBatch g, String text, float x, float y, int r, int gr, int b, int a)
    {
        font.drawColored(text, g, (int)x, (int)y,r,gr,b,a);
    }


    @Override
    public String toString()
    {
        return super.toString() + " : " + this.path;
    }

    /**
     * Only logs and drops the reference; the GL texture is not disposed here, so dispose must
     * still be called.
     */
    @Override
    protected void finalize()
    {
        Debug.logInfo("GC : "+ this.toString());
        this.texture = null;
    }



    /**
     * Maps a requested asset path to the path actually loaded; the path constructor uses it
     * whenever it is not null.
     */
    public static ObjectCache<String, String> assetMapping;

    /**
     * Parses the string that TextFileReader.getLabel returns. Entries are split on ';', and each
     * on '>' into a trimmed key and value, so "ui/old.png > ui/new.png" maps "ui/old.png" to
     * "ui/new.png". Entries without '>' are skipped, and parts after a second '>' are ignored. A
     * missing file leaves an empty map. If the reader cannot be opened or read, assetMapping stays
     * as it was, possibly null.
     */
    public static void loadAssetMapping()
    {
        if (!FileUtils.exists("mapDataMapping.csv"))
        {
            assetMapping = new ObjectCache<String, String>();
            Debug.logInfo("Asset Mapping file not found");
            return;
        }

        TextFileReader file;
        try {
            file = new TextFileReader("mapDataMapping.csv");
        }catch (Exception ex)
        {
            Debug.logInfo("Asset Mapping file not found");
            ex.printStackTrace();
            return;
        }

        String line = "";
        String[] sections;
        try {
            line = file.getLabel();
            sections = line.split(";");
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }


        if(assetMapping == null)
        {
            assetMapping = new ObjectCache<String, String>();
        }

        // Drops earlier entries before the new ones are added.
        assetMapping.clear();
        for (int i = 0; i < sections.length; i++)
        {
            String[] assetPairs = sections[i].split(">");
            if(assetPairs.length<2)
            {
                Debug.logInfo("Stop");
                continue;
            }
            Debug.logInfo("Added " + assetPairs[0] +" -> "+ assetPairs[1]);
            assetMapping.put(assetPairs[0].trim(), assetPairs[1].trim());
        }
        try {
            file.execute();
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }
    }


    /**
     * The first bitmap for a package key creates that atlas through the cache's load; later
     * bitmaps go through loadInto into the existing atlas. The cache is secondaryCache while
     * altCacheEnabled is set and primaryCache otherwise, and it must already exist from
     * createCaches.
     */
    private static void addBitmapToPackage(String bitmapPath, String packageToAdd, float scale)
    {
        if (packages == null)
        {
            packages = new ObjectCache<String, TextureAtlas>();
        }

        TextureAtlas array = packages.get(packageToAdd);

        if (array == null)
        {

            TextureAtlas jt = (altCacheEnabled ? secondaryCache.load(bitmapPath, scale) : primaryCache.load(bitmapPath, scale));

            packages.put(packageToAdd, jt);
        }else
        {
            if (altCacheEnabled)
            {
                secondaryCache.loadInto(bitmapPath, array, packageScale);
            } else
            {
                primaryCache.loadInto(bitmapPath, array, packageScale);
            }
        }
        Debug.logInfo("Added bitmap " + bitmapPath + " to package " + packageToAdd);
    }


    /**
     * Restores the defaults: no auto-loading, the primary cache and runtime atlas, and scale 1.
     */
    public static void resetCacheFlags()
    {
        Bitmap2.autoLoadPackages = false;
        Bitmap2.altCacheEnabled = false;
        Bitmap2.packageScale = 1;
    }

    /**
     * Must run on the render thread, since it reads the back buffer through GL. The pixels are
     * read with flipY true into an RGBA8888 pixmap of the same size, 4 bytes per pixel. The result
     * is wrapped by the Texture constructor, which flips its sprite vertically once more. The
     * pixmap is registered with DisposableRegistry.
     */
    public static Bitmap2 captureScreen()
    {

        byte[] bytes = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(),Gdx.graphics.getBackBufferHeight(), true);
        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(),Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
        DisposableRegistry.registerPixmap(pixmap);
        BufferUtils.copy(bytes,0,pixmap.getPixels(),bytes.length);
        return new Bitmap2(new Texture(pixmap));
    }
}
