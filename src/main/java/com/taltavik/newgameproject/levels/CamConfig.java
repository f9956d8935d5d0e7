/*
 * Holds one camera setup for a node: target position, zoom, scroll locks, scroll mode, lerp speed
 * and a few gameplay flags. The parsing constructor reads an attribute map and marks each absent
 * numeric setting with -999 and each absent scroll lock with 0. applyConfig later merges such a
 * partial config onto a live one and skips those markers, so a node only changes what it sets. The
 * copy constructor duplicates another config's camera fields and falls back to defaults centred on
 * the player when a read fails. renderText draws the set fields as a debug overlay.
 */
package com.taltavik.newgameproject.levels;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.WatchAnimator;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

public class CamConfig {

    public Vector32 camPosition; //target position of the camera
    /**
     * -999 marks it unset; a map scale of 2 is stored as 0.5.
     */
    public float camScale; //zoom level, stored inverted (1 / scale)
    public float camOffsetX; //offset of the target within the viewport
    public float camOffsetY;

    /**
     * -999 when the map gives none; otherwise a map value of 2 is stored as 0.5.
     */
    public float scaleMax; //zoom upper cap, stored inverted
    /**
     * applyConfig copies a lock only when it is non-zero, so 0 lets the current setting stand.
     */
    public byte lockScrollX; //1 locked, -1 unlocked, 0 not overridden
    public byte lockScrollY; //1 locked, -1 unlocked, 0 not overridden
    /**
     * Counted in frames: the map gives seconds, which are multiplied by 60, so 1.5 becomes 90.
     * applyConfig always overwrites it, including with 0.
     */
    public int lockDelay; //delay in frames before scroll locking applies

    /**
     * -999 when unset or when the name matched no mode; renderText indexes scrollModes with it
     * directly.
     */
    public int scrollFunction; //index into CamNode.scrollModes
    /**
     * -999 when the map gives no value.
     */
    public float lerp; //cam scrolling speed to the new target position
    /**
     * Truncated toward zero from a float string, so 2.7 gives 2; -999 when absent.
     */
    public int maxActivation;
    /**
     * The initializer leaves -999 on the copy path, which does not copy this field.
     */
    public int killScreenLimit = -999;
    /**
     * True whenever the key exists, whatever its value, so isBonusArea=false still sets it.
     */
    public boolean isBonusArea;
    /**
     * Exit node assigned by CamManager.setExitNode; CamManager.exitBonusArea attaches it.
     */
    public CamNode linkedNode;
    /**
     * Built only from an integer timer attribute and null otherwise; dispose releases it.
     */
    public WatchAnimator timer;

    /**
     * Copies only the camera fields, so lockDelay, maxActivation, isBonusArea, linkedNode and
     * timer keep their field defaults.
     */
    public CamConfig(CamConfig other) {
        try {
            this.camPosition = new Vector32(other.camPosition);
            this.camScale = other.camScale;
            this.scaleMax = other.scaleMax;
            this.lockScrollX = other.lockScrollX;
            this.lockScrollY = other.lockScrollY;
            this.scrollFunction = other.scrollFunction;
            this.lerp = other.lerp;
            this.camOffsetX = other.camOffsetX;
            this.camOffsetY = other.camOffsetY;
        } catch (NullPointerException exception) {
            // Any NullPointerException from the reads above, for instance when other is null,
            // replaces every camera field with defaults: unscaled, unlocked, scroll mode index 1,
            // lerp 0.1, offsets 0.5 and 0.7, positioned at the player.
            Debug.logInfo("SETTING CAMNODE DEFAULT VALUES BECAUSE OF NULLPOINTER EXCEPTION");
            this.camPosition = new Vector32(GameplayView.player.position);
            this.camScale = 1;
            this.scaleMax = 1;
            this.lockScrollX = -1; //unlocked
            this.lockScrollY = -1; //unlocked
            this.scrollFunction = 1;
            this.lerp = 0.1f;
            this.camOffsetX = 0.5f;
            this.camOffsetY = 0.7f;

        }
    }

    // Parses the camera settings from a node's attribute map
    public CamConfig(ObjectCache<String, String> properties, ObjectCache<String, String> prop) {
        // properties is used only for the node name in error reports; every setting comes from
        // prop. applyConfig reads the -999 (or 0) given to absent settings as leave unchanged.
        if (prop.containsKey("scaleMax")) {
            scaleMax = Float.parseFloat(prop.get("scaleMax"));
            // The report does not stop parsing: a value below 1 is still inverted, so 0.5 is
            // stored as 2.
            if (scaleMax < 1) {
                ErrorHandler.report("Scale max cannot be less than 1 for " + properties.get("name"));
            }
            scaleMax = 1f / scaleMax;
        } else {
            scaleMax = -999;
        }

        if (prop.containsKey("lockScrollX")) {
            // Only the exact lowercase string "true" locks; any other value, including "True",
            // gives -1.
            lockScrollX = prop.get("lockScrollX").equals("true") ? (byte) 1 : (byte) -1;
        } else {
            lockScrollX = 0; //not overridden
        }

        if (prop.containsKey("lockScrollY")) {
            lockScrollY = prop.get("lockScrollY").equals("true") ? (byte) 1 : (byte) -1;
        } else {
            lockScrollY = 0; //not overridden
        }

        String scrollStyle = prop.get("scrollFunction");
        scrollFunction = -999;
        if (scrollStyle != null) {
            // The match ignores case and the first matching index wins; a name equal to
            // scrollModes[2] stores 2.
            for (int i = 0; i < com.taltavik.newgameproject.levels.CamNode.scrollModes.length; i++) {
                if (scrollStyle.equalsIgnoreCase(com.taltavik.newgameproject.levels.CamNode.scrollModes[i])) {
                    scrollFunction = i;
                    break;
                }
            }

            // After the report scrollFunction stays -999, so the mode counts as unset.
            if (scrollFunction == -999) {
                ErrorHandler.report("Unrecognized scrollFunction " + scrollStyle + " for " + properties.get("name"));
            }
        }

        if (prop.containsKey("lerp")) {
            lerp = Float.parseFloat(prop.get("lerp"));
        } else {
            lerp = -999;
        }

        // getOrDefault hands the string "-999" to the parser, giving the same marker as the other
        // unset fields.
        camOffsetX = Float.parseFloat(prop.getOrDefault("offsetX", "-999"));

        camOffsetY = Float.parseFloat(prop.getOrDefault("offsetY", "-999"));

        if (prop.containsKey("scale")) {
            // Inverted like scaleMax: scale 2 is stored as 0.5, and renderText prints 1/camScale
            // to show 2 again.
            camScale = 1 / Float.parseFloat(prop.get("scale"));
        } else {
            camScale = -999;
        }

        if (prop.containsKey("maxActivation")) {
            maxActivation = (int) (Float.parseFloat(prop.get("maxActivation")));
        } else {
            maxActivation = -999;
        }

        // A delay is read only when at least one axis is locked; otherwise it stays 0 even if the
        // map gives one.
        if (lockScrollX == 1 || lockScrollY == 1) {
            if (prop.containsKey("lockDelay")) {
                lockDelay = (int) (Float.parseFloat(prop.get("lockDelay")) * 60);
            } else {
                lockDelay = 0;
            }
        } else {
            lockDelay = 0; //irrelevant
        }

        if (prop.containsKey("killPlayerWhenOutOfScreen")) {
            // Must be an integer string; parseInt throws on a value such as 1.5.
            killScreenLimit = Integer.parseInt(prop.get("killPlayerWhenOutOfScreen"));
        } else {
            killScreenLimit = -999;
        }

        isBonusArea = prop.containsKey("isBonusArea");

        if (prop.containsKey("timer")) {
            int timerValue = Integer.parseInt(prop.get("timer"));
            this.timer = new WatchAnimator(timerValue);
        } else {
            this.timer = null;
        }
    }


    /**
     * Releases the position vector, linked node and timer and nulls each one, so a second call has
     * nothing left to release.
     */
    public void dispose() {
        if (camPosition != null) camPosition.refresh();
        camPosition = null;
        if (linkedNode != null) linkedNode.dispose();
        linkedNode = null;
        if (timer != null) timer.release();
        timer = null;

    }

    /**
     * Fields in newConfig holding -999 (or 0 for the scroll locks) are skipped, so a node's
     * partial settings layer over the current ones. lockDelay, maxActivation, killScreenLimit,
     * isBonusArea and linkedNode are always overwritten, so an unset -999 or null replaces the
     * current value; timer is not merged.
     */
    public void applyConfig(CamConfig newConfig) {
        //merging camConfig
        if (newConfig == null) ErrorHandler.report("newConfig is null");
        // Copies component by component into the existing vector, so this.camPosition must already
        // be non-null whenever newConfig supplies a position.
        if (newConfig.camPosition != null) {
            camPosition.x = newConfig.camPosition.x;
            camPosition.y = newConfig.camPosition.y;
            camPosition.z = newConfig.camPosition.z;
        }
        if (newConfig.camScale != -999) camScale = newConfig.camScale;
        if (newConfig.scaleMax != -999) scaleMax = newConfig.scaleMax;
        if (newConfig.lockScrollX != 0) lockScrollX = newConfig.lockScrollX;
        if (newConfig.lockScrollY != 0) lockScrollY = newConfig.lockScrollY;
        if (newConfig.scrollFunction != -999) scrollFunction = newConfig.scrollFunction;
        if (newConfig.lerp != -999) lerp = newConfig.lerp;
        if (newConfig.camOffsetX != -999) camOffsetX = newConfig.camOffsetX;
        if (newConfig.camOffsetY != -999) camOffsetY = newConfig.camOffsetY;
        lockDelay = newConfig.lockDelay;
        maxActivation = newConfig.maxActivation;
        killScreenLimit = newConfig.killScreenLimit;
        isBonusArea = newConfig.isBonusArea;
        linkedNode = newConfig.linkedNode;
    }

    public void render(PolygonSpriteBatch p, Vector32 renderOffset, Vector32 camPosition) {
        renderText(p, renderOffset, camPosition, 255, 0, 0, 255);
    }

    /**
     * Prints one line per field that holds a value, using the caller's RGBA colour. index counts
     * only printed lines, so the lines stay packed 12.5 units apart with no gaps. The camPosition
     * parameter is the screen anchor; this.camPosition is the value printed.
     */
    public void renderText(PolygonSpriteBatch p, Vector32 renderOffset, Vector32 camPosition, int r, int g, int b, int a) {
        int index = 0;
        float scale =  (25 * 0.5f);

        if (this.camPosition != null) {
            Bitmap2.drawTextSized(p, "camPosition: " + this.camPosition, camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);

            index++;
        }
        if (camScale != -999) {
            // Converted back to the map value: a stored 0.5 prints as 2.0.
            Bitmap2.drawTextSized(p, "camScale: " + (1f / camScale), camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }

        if (scaleMax != -999) {
            Bitmap2.drawTextSized(p, "scaleMax: " + (1f / scaleMax), camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }
        if (lockScrollX != 0) {
            Bitmap2.drawTextSized(p, "lockX: " + (lockScrollX == 1 ? "TRUE" : "FALSE"), camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }
        if (lockScrollY != 0) {
            Bitmap2.drawTextSized(p, "lockY: " + (lockScrollY == 1 ? "TRUE" : "FALSE"), camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }
        if (scrollFunction != -999) {
            Bitmap2.drawTextSized(p, "scrollFunction: " + CamNode.scrollModes[scrollFunction], camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }
        if (lerp != -999) {
            Bitmap2.drawTextSized(p, "lerp: " + lerp, camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }
        if (camOffsetX != -999) {
            Bitmap2.drawTextSized(p, "camOffsetX: " + camOffsetX, camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }
        if (camOffsetY != -999) {
            Bitmap2.drawTextSized(p, "camOffsetY: " + camOffsetY, camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }

        if (maxActivation != -999) {
            Bitmap2.drawTextSized(p, "maxActivation: " + maxActivation, camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }

        if (killScreenLimit != -999) {
            Bitmap2.drawTextSized(p, "killPlayerWhenOutOfScreen: " + killScreenLimit, camPosition.x - renderOffset.x, index * scale + (camPosition.y - renderOffset.y), r, g, b, a, 0.5f);
            index++;
        }

    }

    @Override
    public String toString() {
        // Prints raw stored values, so scales appear inverted and scroll locks as 1, -1 or 0; the
        // fields after camOffsetY are left out.
        return "camPosition:" + camPosition + "\n" +
                "camScale:" + camScale + "\n" +
                "scaleMax:" + scaleMax + "\n" +
                "lockX:" + lockScrollX + "\n" +
                "lockY:" + lockScrollY + "\n" +
                "scrollFunction:" + scrollFunction + "\n" +
                "lerp:" + lerp + "\n" +
                "camOffsetX:" + camOffsetX + "\n" +
                "camOffsetY:" + camOffsetY;
    }
}
