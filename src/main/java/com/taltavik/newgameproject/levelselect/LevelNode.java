/*
 * Holds one level's rectangle on a level-select map, with its lock, completion, cost, label and
 * difficulty stars. The constructor reads the unlock and completion flags from GameStorage,
 * derives cost and label from the name pattern and attributes, and precomputes draw positions.
 * render, renderCost and renderStars subtract the viewport to turn those world positions into
 * screen positions. The static font and star images are shared by every node; the lock image, and
 * in episodes 2 and 3 the full star image, must be loaded before any node is built.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.ValueHolder;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.ObjectCache;

import java.io.IOException;

public class LevelNode implements ValueHolder
{
    float left;
    float right;
    float top;
    float bottom;
    String name;
    /**
     * Set while dispose runs so that a nested call returns at once.
     */
    boolean disposing = false;

    Vector32 nodePos;
    public boolean isUnlocked;
    public boolean isCompleted;

    public int cost;
    public GameObject2 levelItem;

    /**
     * Static and reassigned by every constructor call, so the most recently built node decides the
     * font all nodes draw with.
     */
    public static BitmapFont labelFont = null;
    private float labelScale = 2f;

    private String levelLabel;
    float stars;
    /**
     * fullStars holds the whole part of stars and starFraction the remainder; 3.5 gives 3 and 0.5.
     */
    float fullStars;
    float starFraction;
    Vector32 labelPos;
    public Vector32 starPos1, starPos2, starPos3, starPos4, starPos5;
    public static Bitmap2 emptyStarImage;
    public static Bitmap2 fullStarImage;
    public static Bitmap2 halfStarImage;

    public static void clearStarImages() {
        emptyStarImage = null;
        fullStarImage = null;
        halfStarImage = null;
    }
    public LevelNode(String name, float left, float right, float top, float bottom, ObjectCache<String, String> attributes) {
        this.name = name;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        // Top-left corner that centres the lock image in the rectangle; left 0, right 200 and a
        // 50-wide image give x 75.
        nodePos = new Vector32(0.5f*(left + right - ViewLevelSelectEpisodeOne.lockImage.getWidth()), 0.5f*(top + bottom - ViewLevelSelectEpisodeOne.lockImage.getHeight()));
        // A level counts as unlocked when any value is stored under its name, and as completed
        // when one is stored under name + "_completed".
        isUnlocked = GameStorage.read(name, null) != null;
        isCompleted = GameStorage.read(name+"_completed", null) != null;
        try {
            // On IOException the stack trace is printed and labelFont keeps its previous value.
            labelFont = new BitmapFont("Images/GUI/Credits/headingFont", "levelFont");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(name.startsWith("W")) {
            // Names starting with W carry the world digit at index 1 and the level at index 3, so
            // "W2-5" costs levelCosts[1] and is labelled "2-5".
            cost = ViewLevelSelectEpisodeOne.levelCosts[Integer.parseInt(""+name.charAt(1)) - 1];
            levelLabel = name.charAt(1) + "-" + name.charAt(3);
        } else if(name.startsWith("E2")) {
            cost = Integer.parseInt(attributes.getOrDefault("cost", "0"));
            // On first launch non-zero costs are divided by five with integer division, so 12
            // becomes 2 and 4 becomes 0, and a 0 result unlocks the level in the check below.
            if(GameMain.isFirstLaunch && cost != 0){
                cost = cost/5;
            }
            // The label takes everything after the first S, so "E2S12" is labelled "S - 12".
            levelLabel = "S - " + name.substring(name.indexOf("S")+1, name.length());
            if(cost == 0) {
                isUnlocked = true;
            }
        } else if(name.startsWith("E3")) {
            cost = Integer.parseInt(attributes.getOrDefault("cost", "0"));
            if(GameMain.isFirstLaunch && cost != 0){
                cost = cost/5;
            }
            levelLabel = "L - " + name.substring(name.indexOf("L")+1, name.length());
            if(cost == 0) {
                isUnlocked = true;
            }
        }
        // Completion always implies unlocked, whatever the cost rules decided.
        if(isCompleted) {
            isUnlocked = true;
        }
        // A missing stars attribute defaults to 4.0.
        stars = Float.parseFloat(attributes.getOrDefault("stars", "4.0"));
        fullStars = (int)stars;
        starFraction = stars - (int)stars;

        labelPos = new Vector32();
        // Centres the label horizontally by its width scaled by labelScale; y sits 70% of the way
        // from top to bottom.
        labelPos.x = (left + right - labelFont.measureWidth(levelLabel)*labelScale)/2;
        labelPos.y = (bottom-top)*0.7f + top;

        // Star positions exist only in episodes 2 and 3, and renderStars reads them. They form a
        // row of five, one star width apart, starting 0.4 widths in from left and half a star
        // height below bottom.
        if(EpisodeSelectScreen.selectedEpisode == 2 || EpisodeSelectScreen.selectedEpisode == 3) {
            starPos1 = new Vector32(left + fullStarImage.getWidth()*0.4f, bottom + fullStarImage.getHeight()/2);
            starPos2 = new Vector32(left + fullStarImage.getWidth()*1.4f, bottom + fullStarImage.getHeight()/2);
            starPos3 = new Vector32(left + fullStarImage.getWidth()*2.4f, bottom + fullStarImage.getHeight()/2);
            starPos4 = new Vector32(left + fullStarImage.getWidth()*3.4f, bottom + fullStarImage.getHeight()/2);
            starPos5 = new Vector32(left + fullStarImage.getWidth()*4.4f, bottom + fullStarImage.getHeight()/2);
        }
    }

    /**
     * Disposes and nulls each shared star image, while clearStarImages only drops the references.
     */
    public static void disposeStars() {
        if(emptyStarImage != null) {
            emptyStarImage.dispose();
        }
        emptyStarImage = null;
        if(fullStarImage != null) {
            fullStarImage.dispose();
        }
        fullStarImage = null;
        if(halfStarImage != null) {
            halfStarImage.dispose();
        }
        halfStarImage = null;
    }

    public void dispose(){
        if(disposing){
            return;
        }
        disposing = true;
        // Each position vector has refresh called before its reference is dropped; the null checks
        // let dispose run even when some vectors were never created.
        if(nodePos != null){
            nodePos.refresh();
        }
        nodePos = null;
        if(labelPos != null){
            labelPos.refresh();
        }
        labelPos = null;
        if(starPos1 != null){
            starPos1.refresh();
        }
        starPos1 = null;
        if(starPos2 != null){
            starPos2.refresh();
        }
        starPos2 = null;
        if(starPos3 != null){
            starPos3.refresh();
        }
        starPos3 = null;
        if(starPos4 != null){
            starPos4.refresh();
        }
        starPos4 = null;
        if(starPos5 != null){
            starPos5.refresh();
        }
        starPos5 = null;
        disposing = false;
    }

    public void render(PolygonSpriteBatch spriteBatch, Vector32 viewPort) {
        // Locked levels show the lock image and completed ones the shared image, both drawn at
        // nodePos.
        if(!isUnlocked) {
            Bitmap2.drawBitmap(spriteBatch, ViewLevelSelectEpisodeOne.lockImage, nodePos.x - viewPort.x, nodePos.y - viewPort.y);
        }
        if(isCompleted) {
            Bitmap2.drawBitmap(spriteBatch, EpisodeSelectScreen.sharedImage, nodePos.x - viewPort.x, nodePos.y - viewPort.y);
        }

        if(labelFont != null && labelPos != null) {
            labelFont.drawScaled(levelLabel, spriteBatch, labelPos.x - viewPort.x, labelPos.y - viewPort.y, 255,255,255, 255, labelScale);
        }
    }

    /**
     * The comparisons are strict, so points on the edge are outside; top is expected to be less
     * than bottom.
     */
    public boolean contains(float x, float y) {
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * The unlock image and cost text are offset from nodePos by fractions of the rectangle's width
     * and height, so they move with the node's size.
     */
    public void renderCost(PolygonSpriteBatch spriteBatch, Vector32 viewPort) {
        Bitmap2.drawBitmap(spriteBatch, ViewLevelSelectEpisodeOne.unlockImage, nodePos.x - viewPort.x - 0.25f*(right-left), nodePos.y - viewPort.y + 0.55f*(bottom-top));
        labelFont.draw(cost+"", spriteBatch, nodePos.x - viewPort.x + 0.26f*(right-left), nodePos.y - viewPort.y + 0.605f*(bottom-top));
    }

    public void renderStars(PolygonSpriteBatch spriteBatch, Vector32 viewPort) {
        labelFont.drawScaled("DIFFICULTY", spriteBatch, nodePos.x - viewPort.x - 0.15f*(right-left), nodePos.y - viewPort.y + 0.725f*(bottom-top), 255,255,255, 255, 1.25f);
        // Star n is empty when stars is at most n-1, half when fullStars is below n and a fraction
        // remains, and full otherwise; 2.5 gives full, full, half, empty, empty.
        if(stars > 0) {
            if(fullStars < 1 && starFraction > 0){
                Bitmap2.drawBitmap(spriteBatch, halfStarImage, starPos1.x - viewPort.x, starPos1.y - viewPort.y);
            }
            else{
                Bitmap2.drawBitmap(spriteBatch, fullStarImage, starPos1.x - viewPort.x, starPos1.y - viewPort.y);
            }
        }else{
            Bitmap2.drawBitmap(spriteBatch, emptyStarImage, starPos1.x - viewPort.x, starPos1.y - viewPort.y);
        }

        if(stars > 1) {
            if(fullStars < 2 && starFraction > 0){
                Bitmap2.drawBitmap(spriteBatch, halfStarImage, starPos2.x - viewPort.x, starPos1.y - viewPort.y);
            }
            else{
                Bitmap2.drawBitmap(spriteBatch, fullStarImage, starPos2.x - viewPort.x, starPos1.y - viewPort.y);
            }
        }else{
            Bitmap2.drawBitmap(spriteBatch, emptyStarImage, starPos2.x - viewPort.x, starPos1.y - viewPort.y);
        }


        if(stars > 2) {
            if(fullStars < 3 && starFraction > 0){
                Bitmap2.drawBitmap(spriteBatch, halfStarImage, starPos3.x - viewPort.x, starPos1.y - viewPort.y);
            }
            else{
                Bitmap2.drawBitmap(spriteBatch, fullStarImage, starPos3.x - viewPort.x, starPos1.y - viewPort.y);
            }
        }else{
            Bitmap2.drawBitmap(spriteBatch, emptyStarImage, starPos3.x - viewPort.x, starPos1.y - viewPort.y);
        }


        if(stars > 3) {
            if(fullStars < 4 && starFraction > 0){
                Bitmap2.drawBitmap(spriteBatch, halfStarImage, starPos4.x - viewPort.x, starPos1.y - viewPort.y);
            }
            else{
                Bitmap2.drawBitmap(spriteBatch, fullStarImage, starPos4.x - viewPort.x, starPos1.y - viewPort.y);
            }
        }else{
            Bitmap2.drawBitmap(spriteBatch, emptyStarImage, starPos4.x - viewPort.x, starPos1.y - viewPort.y);
        }

        if(stars > 4) {
            if(fullStars < 5 && starFraction > 0){
                Bitmap2.drawBitmap(spriteBatch, halfStarImage, starPos5.x - viewPort.x, starPos1.y - viewPort.y);
            }
            else{
                Bitmap2.drawBitmap(spriteBatch, fullStarImage, starPos5.x - viewPort.x, starPos1.y - viewPort.y);
            }
        }else{
            Bitmap2.drawBitmap(spriteBatch, emptyStarImage, starPos5.x - viewPort.x, starPos1.y - viewPort.y);
        }

    }

    @Override
    public int getTargetX() {
        // When several maps are loaded, episode three's map wins over episode two's, which wins
        // over episode one's.
        Vector32 viewPort = null;
        if(ViewLevelSelectEpisodeOne.levelMap != null)
            viewPort = ViewLevelSelectEpisodeOne.levelMap.renderOffset;
        if(LevelSelectEpisodeTwo.mapLoader != null)
            viewPort = LevelSelectEpisodeTwo.mapLoader.renderOffset;
        if(ViewLevelSelectEpisodeThree.levelMap != null)
            viewPort = ViewLevelSelectEpisodeThree.levelMap.renderOffset;
        // Integer.MAX_VALUE means no map is loaded; otherwise this is the centre minus the
        // viewport, so left 100, right 200 and viewport x 30 give 120.
        return viewPort==null?Integer.MAX_VALUE:(int)(((right-left)/2 + left) - (viewPort.x));
    }

    /**
     * Same as getTargetX but for the centre y relative to the camera.
     */
    @Override
    public int getTargetY() {
        Vector32 viewPort = null;
        if(ViewLevelSelectEpisodeOne.levelMap != null)
            viewPort = ViewLevelSelectEpisodeOne.levelMap.renderOffset;
        if(LevelSelectEpisodeTwo.mapLoader != null)
            viewPort = LevelSelectEpisodeTwo.mapLoader.renderOffset;
        if(ViewLevelSelectEpisodeThree.levelMap != null)
            viewPort = ViewLevelSelectEpisodeThree.levelMap.renderOffset;
        return viewPort==null?Integer.MAX_VALUE:(int)(((bottom-top)/2 + top) - (viewPort.y));
    }

    /**
     * Always reports inactive; setScale and setVisible below ignore their arguments.
     */
    @Override
    public boolean isActive() {
        return false;
    }
    @Override
    public void setScale(float scale) {
    }
    @Override
    public void setVisible(boolean visible) {
    }
    /**
     * Width and height come from levelItem, not from the rectangle, so levelItem must be assigned
     * before these are called.
     */
    @Override
    public int getWidth() {
        return levelItem.width;
    }
    @Override
    public int getHeight() {
        return levelItem.height;
    }
    /**
     * getTargetWidth and getTargetHeight return the rectangle's width and height.
     */
    @Override
    public float getTargetWidth() {
        return right - left;
    }
    @Override
    public float getTargetHeight() {
        return bottom - top;
    }
    @Override
    public String toString() {
        return name;
    }
}
