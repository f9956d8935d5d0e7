/*
 * A world object that plays a Spine skeleton animation at a fixed position, with a bounding box
 * taken from level data. The constructor reads the skeleton path, animation and value from the
 * attribute string, loads the atlas through a per-episode cache, builds the skeleton at the given
 * scale and starts the animation. update then advances the animation and drawWithOffset draws the
 * skeleton.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class SpineItem extends CollidableObject
{
    public String value;
    boolean disposing = false;

    public SpineItem(String name, float[] positionArray, float[] scaleArray, ObjectCache<String,String> attributeMap) {
        this.name = name;
        position = new Vector32(positionArray[0], positionArray[1], positionArray[2]);

        // The "attributes" entry is split on ";" into key=value pairs, so "skeleton=a;animation=b"
        // yields the keys skeleton and animation.
        ObjectCache<String,String> attributes = MathUtils.parseProperties(MathUtils.splitString(attributeMap.get("attributes"), ";"), "=");
        value = attributes.get("value");

        String skeletonPath = attributes.get("skeleton");
        String animation = attributes.get("animation");

        // Backslashes become forward slashes so the path resolves as an internal file path; the
        // folder must hold skeleton.atlas and skeleton.skel.
        skeletonPath = skeletonPath.replace('\\', '/');

        TextureAtlas atlas = loadAtlas(skeletonPath + "/skeleton.atlas");
        SkeletonBinary binary = new SkeletonBinary(atlas);
        // Only the first scale component is used, so the skeleton scales uniformly.
        binary.setScale((float)scaleArray[0]);
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files.internal(skeletonPath + "/skeleton.skel"));
        animator = new SkeletonAnimation(this, new SpineAnimator(this, atlas, skeletonData));

        animator.setAnimation(PlatformService.registerHash(animation), false, -1);

        float[] boundsArray = MathUtils.parseFloats(attributeMap.get("bounds"));
        // Bounds are relative to the position and truncated to whole numbers; bounds {-10, -20,
        // 10, 20} at position (100, 50) give x 90 to 110 and y 30 to 70.
        minX = (int) (boundsArray[0] + positionArray[0]);
        minY = (int) (boundsArray[1] + positionArray[1]);
        maxX = (int) (boundsArray[2] + positionArray[0]);
        maxY = (int) (boundsArray[3] + positionArray[1]);
    }

    @Override
    public void release(){
        // Guards against a re-entrant release while super.release runs.
        if(disposing){
            return;
        }
        disposing = true;
        super.release();
        disposing = false;
    }

    /**
     * Returns the cached atlas for the current episode when one exists, and otherwise loads it and
     * stores it. Episodes other than 1 and 2 skip both the lookup and the store, so every call for
     * them loads a new atlas.
     */
    public static TextureAtlas loadAtlas(String skeletonAtlas){
        // Each episode keeps its own atlas cache
        switch (EpisodeSelectScreen.selectedEpisode)
        {
            case 1:
                if (ViewLevelSelectEpisodeOne.textureAtlases.containsKey(skeletonAtlas)){
                    return ViewLevelSelectEpisodeOne.textureAtlases.get(skeletonAtlas);
                }
                break;
            case 2:
                if (LevelSelectEpisodeTwo.textureCache.containsKey(skeletonAtlas))
                {
                    return LevelSelectEpisodeTwo.textureCache.get(skeletonAtlas);
                }
                break;
            default:
                break;
        }
        TextureAtlas atlas = GameAssets.loadTextureAtlas(skeletonAtlas);
        switch (EpisodeSelectScreen.selectedEpisode)
        {
            case 1:
                ViewLevelSelectEpisodeOne.textureAtlases.put(skeletonAtlas, atlas);
                break;
            case 2:
                LevelSelectEpisodeTwo.textureCache.put(skeletonAtlas, atlas);
                break;
            default:
                break;
        }
        return atlas;
    }
    @Override
    public void step(){

    }
    @Override
    public void deallocate(){
    }
    @Override
    public boolean onCollision(CollidableObject other){
        return false;
    }
    @Override
    public void onEvent(int eventID){
    }
    @Override
    public void onCustomEvent(int type, float value, String name){
    }
    @Override
    public void onStart(){
    }
    @Override
    public void update(){
        animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset){
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, offset);
    }

    @Override
    public boolean canCollideWith(ScaledRect other){
        return true;
    }
}
