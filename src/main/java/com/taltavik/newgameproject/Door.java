/*
 * Acts as a level exit trigger with typeId 333 and a rectangular collision box built from the
 * offsets around its position. The map property decides the mode. With no map the door stays in
 * mode 2 and reacts to nothing. With a map it enters mode 1, and the map string is parsed by the
 * selected episode into world, level and door indices, or into an end index. When a collider with
 * typeId 100 touches a mode-1 door in episodes 1 to 3, the door records the level state, tells the
 * gameplay view the level is cleared and switches to mode 2 so it does not fire again. The most
 * recently built door is kept in a static instance.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BaseScene;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.screens.LevelClearedScreen;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

import java.util.Locale;

public class Door extends CollidableObject {

    /**
     * Overwritten by each new Door; clearInstance releases it and sets it to null.
     */
    public static Door instance;
    /**
     * -99 marks an index that no map string has set.
     */
    private int levelIndex, doorIndex, endIndex, worldIndex;
    private String mapName;
    /**
     * True only after an episode 1 clear through door index 1.
     */
    public boolean active12;
    boolean updating;
    /**
     * Order is maxX, minY, minX, maxY offsets from position, as read by computeBounds.
     */
    private float[] offsets;
    /**
     * 1 - interactable
     * 2 - finish
     */
    private int mode;
    /**
     * scale[0] rounded, which keeps its sign, while scaleX keeps only the magnitude.
     */
    private int rotation4;

    public Door(float x, float y, float[] scale, float[] offsets, ObjectCache<String, String> properties) {
        worldIndex = levelIndex = doorIndex = endIndex = -99;
        this.active12 = false;
        updating = false;

        typeId = 333;
        this.offsets = offsets;
        applyProperties(properties);
        rotation4 = MathUtils.roundToInt(scale[0]);
        // The magnitude is used so that a mirrored (negative) scale still gives a positive size.
        this.scaleX = Math.abs(scale[0]);
        this.scaleY = Math.abs(scale[1]);
        position = new Vector32(x, y);
        // The bounds are filled in before the RectShape is built from this object.
        computeBounds();
        createBehaviour();
        collisionHandler = new RectShape(this, layer, maxY2);
        instance = this;
    }

    /**
     * Releases the current door, if any, and always leaves the static reference null.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    @Override
    public void release() {
        // Blocks re-entrant release while super.release() runs.
        if (updating) return;
        updating = true;
        super.release();
        updating = false;
    }

    public static Door getInstance() {
        return instance;
    }

    private void createBehaviour() {
        // A placeholder animator with no animation, reporting the door's box size truncated to
        // int, so a width of 63.7 reports 63.
        this.animator = new BaseScene() {
            @Override
            public void update() {
            }

            @Override
            public void setAnimation(int key, boolean loop, int requestedIndex) {
            }

            @Override
            public int getWidth() {
                return (int) Door.this.getWidth();
            }

            @Override
            public int getHeight() {
                return (int) Door.this.getHeight();
            }

            @Override
            public void deallocate() {
            }
        };
    }


    @Override
    public void onEvent(int EventID) {

    }


    @Override
    public void onMessage(int ID, float wParam, String lParam) {

    }

    @Override
    public void step() {

    }


    @Override
    public boolean onCollision(CollidableObject collider) {
        // Only colliders with typeId 100 trigger it, and only while the door is in mode 1.
        if (collider.typeId == 100 && mode == 1) {

            switch (EpisodeSelectScreen.selectedEpisode) {
                case 1:
                    if (worldIndex == 1 && levelIndex == 2) {
                        GameMain.unlockAchievement("YOUR_ACHIEVEMENT_ID");
                    }
                    // active12 records whether this clear used door index 1.
                    if (doorIndex == 1) {
                        active12 = true;
                    } else {
                        active12 = false;
                    }
                    // Episode 1 passes the world, level and door indices parsed from the map name.
                    LevelClearedScreen.setLevelState(worldIndex, levelIndex, doorIndex);
                    GameplayView.getInstance().onLevelClear();
                    // Switching to mode 2 stops later collisions from clearing the level again.
                    mode = 2;
                    Player.invulnerable = false;
                    Player.fromDoor = true;
                    break;
                case 2:
                case 3:
                    // Episodes 2 and 3 have no world index, so -1 is passed and endIndex stands in
                    // the level slot.
                    LevelClearedScreen.setLevelState(-1, endIndex, doorIndex);
                    GameplayView.getInstance().onLevelClear();
                    mode = 2;
                    Player.invulnerable = false;
                    Player.fromDoor = true;
                    break;
                default:
                    break;
            }
            // The door sound is stopped on every qualifying touch, even when the episode matches
            // no case.
            SoundManager.stopSound(Constants.DOOR_SOUND_ID);
        }
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        collisionHandler.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 Offset) {
        // The debug label shows only when episode 1 parsing produced a map name.
        if (mapName != null) {
            if (Debug.debugEnabled)
                Bitmap2.drawTextTinted(spriteBatch, "Door To: " + mapName, position.x - Offset.x - 30, position.y - Offset.y - (collisionHandler.getHeight() * 0.0f) / 2 - 30, 255, 255, 0, 255);
        }
        if (Debug.debugEnabled)
            Bitmap2.drawTextTinted(spriteBatch, "" + collisionHandler.getHeight() + " " + collisionHandler.getWidth(), position.x - Offset.x - 30, position.y - Offset.y - (collisionHandler.getHeight() * 0.0f) / 2 - 0, 255, 255, 0, 255);
        collisionHandler.draw(spriteBatch, Offset);
    }


    private void applyProperties(ObjectCache<String, String> properties) {

        String mapString = properties.get("map");
        // No map property means the door starts in mode 2 and cannot be triggered.
        if (mapString == null) {
            mode = 2;
        } else {
            mode = 1;
            switch (EpisodeSelectScreen.selectedEpisode) {
                case 1:
                    parseMapName(mapString);
                    break;
                case 2:
                    // A map string containing "end" sets both indices to -1.
                    if (mapString.contains("end")) {
                        endIndex = -1;
                        doorIndex = -1;
                    } else {
                        // The digits between "S" and "P" give endIndex, and the digits after "P"
                        // give doorIndex; for example, "S3P2" gives 3 and 2.
                        endIndex = Integer.parseInt(mapString.substring(mapString.indexOf("S") + 1, mapString.indexOf("P")));
                        doorIndex = Integer.parseInt(mapString.substring(mapString.indexOf("P") + 1, mapString.length()));
                    }
                    break;
                case 3:
                    if (mapString.contains("end")) {
                        endIndex = -1;
                        doorIndex = -1;
                    } else {
                        // Like episode 2, but the end index sits between "L" and "P": "L4P1" gives
                        // 4 and 1.
                        endIndex = Integer.parseInt(mapString.substring(mapString.indexOf("L") + 1, mapString.indexOf("P")));
                        doorIndex = Integer.parseInt(mapString.substring(mapString.indexOf("P") + 1, mapString.length()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Strips ".map", cuts a W-prefixed name at its first "S", uppercases the result and reads the
     * numbers after W, L and P. Example: "W2L5P1S3.map" becomes "W2L5P1", giving world 2, level 5
     * and door 1.
     */
    private void parseMapName(String string) {
        try {
            if (string.contains(".map")) {
                string = string.substring(0, string.indexOf(".map"));
            }
            if (string.startsWith("W") && string.contains("S")) {
                string = string.substring(0, string.indexOf("S"));
            }
            string = string.toUpperCase(Locale.ENGLISH);
            mapName = string;
            int worldStart, levelStart, doorStart;
            worldStart = string.indexOf("W");
            levelStart = string.indexOf("L");
            doorStart = string.indexOf("P");
            this.worldIndex = Integer.parseInt(string.substring(worldStart + 1, levelStart));
            this.levelIndex = Integer.parseInt(string.substring(levelStart + 1, doorStart));
            this.doorIndex = Integer.parseInt(string.substring(doorStart + 1, string.length()));
        } catch (StringIndexOutOfBoundsException e) {
            Debug.log("door name: " + name, (short) 4);
            Debug.log("map string: " + string, (short) 4);
            e.printStackTrace();
        }
    }

    /**
     * The box is taken straight from the offsets, and since getWidth and getHeight use absolute
     * differences, reversed offsets still give a positive size.
     */
    private void computeBounds() {
        maxX = this.position.x + offsets[0];
        minY = this.position.y + offsets[1];
        minX = this.position.x + offsets[2];
        maxY = this.position.y + offsets[3];
    }

    float getWidth() {
        return Math.abs(minX - maxX);
    }

    float getHeight() {
        return Math.abs(minY - maxY);
    }
}
