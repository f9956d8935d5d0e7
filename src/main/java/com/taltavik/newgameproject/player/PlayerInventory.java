/*
 * Keeps the player's inventory counters in static fields and mirrors lives, weapon count, weapon
 * type and stored health refills into GameStorage string entries, which loadState reads back with
 * defaults. requestHealthRefill handles a refill request. It first sends an analytics event. If
 * health is below Constants.maxHealth, it uses a stored refill if there is one, otherwise spends
 * fruits if the player has enough, otherwise shows a floating message and a purchase dialog. The
 * fruit count itself is read and written through the PlayerInventory class in the parent package,
 * and the drawing methods only read it to paint the fruit counter at fixed spots on a
 * 480-pixel-high screen.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FruitPickup;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.debug.Debug;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.utilities.AnalyticsParams;

public class PlayerInventory {

    /**
     * Cached copy of the stored NO_OF_LIFE value; setLives also pushes it into Player.lives.
     */
    private static int lives          = 0;
    public static  int weaponCount    = 0;
    private static int reserve        = 0;
    /**
     * Number of stored health refills; every change is written straight to storage under the key
     * that loadState reads.
     */
    private static int refillStorage  = 0;
    public  static int weaponType     = 0;
    public  static int extraCount     = 0;

    public static void clearState() {}

    /**
     * Zeroes only the in-memory counters and leaves the stored values as they are, so a later
     * loadState brings them back.
     */
    public static void resetAll() {
        lives         = 0;
        weaponCount   = 0;
        reserve       = 0;
        refillStorage = 0;
        weaponType    = 0;
        extraCount    = 0;
    }

    /**
     * Writes both count and type to storage but updates only weaponCount in memory; weaponType
     * keeps its old value until loadWeaponType reads the stored one back.
     */
    public static void saveWeapon(int count, int type) {
        GameStorage.write("NO_OF_WEAPON",    count + "");
        GameStorage.write("TYPE_OF_WEAPON",  type  + "");
        weaponCount = count;
    }

    /**
     * Storage, the cached field and Player.lives are set together so all three hold the same
     * count.
     */
    public static void setLives(int count) {
        GameStorage.write("NO_OF_LIFE", count + "");
        lives        = count;
        Player.lives = lives;
    }

    public static void saveWeaponCount(int count) {
        GameStorage.write("NO_OF_WEAPON",  count + "");
        // The type written here comes from the parent-package PlayerInventory, not from this
        // class's weaponType field.
        GameStorage.write("TYPE_OF_WEAPON", com.taltavik.newgameproject.PlayerInventory.getWeaponType() + "");
        weaponCount = count;
    }

    public static int getLives() { return lives; }

    public static int getWeaponCount() { return weaponCount; }

    /**
     * Reads the stored type, 0 when absent, and applies its weapon layer at once so the drawing
     * layer matches the saved type; Integer.parseInt throws NumberFormatException if the stored
     * text is not a number.
     */
    public static int loadWeaponType() {
        weaponType = Integer.parseInt(GameStorage.read("TYPE_OF_WEAPON", "0"));
        applyWeaponType(weaponType);
        return weaponType;
    }

    /**
     * Missing keys give weaponCount -1, lives 5, and for refills the current in-memory value; the
     * weapon type is not loaded here but by loadWeaponType.
     */
    public static void loadState() {
        weaponCount   = Integer.parseInt(GameStorage.read("NO_OF_WEAPON",                          "-1"));
        lives         = Integer.parseInt(GameStorage.read("NO_OF_LIFE",                            "5"));
        refillStorage = Integer.parseInt(GameStorage.read("PLAYER_AVAILAIBLE_REFILL_HEALTH_STORAGE", refillStorage + ""));
    }

    /**
     * Type 0 maps to the normal layer, 2 to spread, 3 to heavy; every other value, 1 included,
     * falls back to the normal layer.
     */
    public static void applyWeaponType(int type) {
        switch (type) {
            case 0: GameplayView.primaryLayer = GameAssets.normalWeaponLayer;  break;
            case 2: GameplayView.primaryLayer = GameAssets.spreadWeaponLayer;  break;
            case 3: GameplayView.primaryLayer = GameAssets.heavyWeaponLayer;   break;
            default:GameplayView.primaryLayer = GameAssets.normalWeaponLayer;  break;
        }
    }

    public static void addRefillStorage() {
        refillStorage++;
        GameStorage.write("PLAYER_AVAILAIBLE_REFILL_HEALTH_STORAGE", refillStorage + "");
    }

    public static int getRefillStorage() { return refillStorage; }

    /**
     * Spends one stored refill: a white "Health Refilled" message drifts up from the player's
     * screen position, FruitPickup.healPlayer(1.0f) heals, and the decremented count is saved. No
     * count check is made here; requestHealthRefill only calls it when the count is above zero.
     */
    public static void useRefill() {
        GameplayView.currentMap.particles.addStyledMessage(
                "Health Refilled", 2500,
                new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)),
                new Vector32(0f, -1f), 255, 255, 255, 0.75f);
        FruitPickup.healPlayer(1.0f);
        refillStorage--;
        GameStorage.write("PLAYER_AVAILAIBLE_REFILL_HEALTH_STORAGE", refillStorage + "");
    }

    public static void refillHealthWithFruits() {
        // Buys a refill with fruits at (int)(priceMultiplier * (refillCost / costDivisor)); for
        // example a quotient of 10 and a multiplier of 1.5 give a price of 15 fruits.
        int labelWidth = GameAssets.font.measureWidth("Health Refilled");
        // If the label, centred on the player, would start at or left of screen x 0, it is pinned
        // at labelWidth / 2 + 5 so its left edge sits 5 pixels in; for example width 120 and
        // player x 40 give 40 - 60 = -20, so it is drawn at x 65.
        if (MathUtils.toScreenX(GameplayView.player.position.x) - labelWidth / 2 <= 0.0f) {
            GameplayView.currentMap.particles.addStyledMessage(
                    "Health Refilled", 2500, new Vector32(labelWidth / 2 + 5, MathUtils.toScreenY(GameplayView.player.position.y)),
                    new Vector32(0f, -1f), 0, 255, 0, 0.75f);
        } else {
            GameplayView.currentMap.particles.addStyledMessage(
                    "Health Refilled", 2500,
                    new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)),
                    new Vector32(0f, -1f), 0, 255, 0, 0.75f);
        }
        // A second, red message at the fixed position (96, 216) shows how many fruits were spent.
        GameplayView.currentMap.particles.addStyledMessage(
                "-" + (int) (StoreManager.StoreItem.priceMultiplier * (Constants.refillCost / Constants.costDivisor)) + " Fruits", 2000,
                new Vector32(96f, 216f), new Vector32(0f, -1f), 255, 0, 0, 0.75f);
        FruitPickup.healPlayer(1.0f);
        // Deducts the same price that requestHealthRefill compares against, so when called from
        // there the count does not go below zero.
        com.taltavik.newgameproject.PlayerInventory.setFruitCount(com.taltavik.newgameproject.PlayerInventory.getFruitCount() - (int) (StoreManager.StoreItem.priceMultiplier * (Constants.refillCost / Constants.costDivisor)));
    }

    /** Main handler — decides whether to use stored refill, spend fruits, or show buy prompt. */
    public static void requestHealthRefill() {
        // Any exception while building or sending the analytics event is only logged, so the
        // refill logic below still runs.
        try {
            AnalyticsParams params = new AnalyticsParams();
            params.put("Current Level ", LevelInfo.getLevelName());
            params.put("Lives ",         Player.lives + "");
            params.put("Launch Count ",  GameStorage.read("launchCount",   "Unable To read Launch Count"));
            params.put("UnlockedLevels", GameStorage.read("LatestUnlocked","Unable To read LatestUnlocked"));
            params.put("Current Fruits", com.taltavik.newgameproject.PlayerInventory.getFruitCount() + "");
            // Rounds each coordinate down to its 800 by 480 screen cell; for example x 1700 gives
            // (int)(2.125) * 800 = 1600.0.
            params.put("screenPosition",
                    "(" + (float) ((int) (GameplayView.player.position.x / 800.0f) * 800)
                    + " , " + (float) ((int) (GameplayView.player.position.y / 480.0f) * 480) + ")");
            params.put("PlayerPosition",
                    "(" + GameplayView.player.position.x + " , " + GameplayView.player.position.y + ")");
            Analytics.sendEvent("IngameRefillHealth", params, false);
        } catch (Exception ex) {
            Debug.logInfo("Error While Creating Analytics in game health refill Event");
        }

        // Health at or above maxHealth goes to the "Health Already Full" branch; below it, a
        // stored refill is preferred over spending fruits.
        if (GameplayView.player.health < Constants.maxHealth) {
            if (getRefillStorage() > 0) {
                // Player has a stored refill — use it
                SoundManager.playSound(Constants.playerHealedSound.intValue());
                useRefill();
            } else if (com.taltavik.newgameproject.PlayerInventory.getFruitCount() >= (int) (StoreManager.StoreItem.priceMultiplier * (Constants.refillCost / Constants.costDivisor))) {
                // Player can afford a purchase
                SoundManager.playSound(Constants.playerHealedSound.intValue());
                refillHealthWithFruits();
            } else {
                GameMain.playButtonSounds();
                int labelWidth = GameAssets.font.measureWidth(
                        "Need " + (int) (StoreManager.StoreItem.priceMultiplier * (Constants.refillCost / Constants.costDivisor)) + " Fruits to Buy");
                // The floating "Need N Fruits" message is shown only when no overlay screen is
                // open.
                if (GameplayView.currentScreen == null) {
                    if (MathUtils.toScreenX(GameplayView.player.position.x) - labelWidth / 2 <= 0.0f) {
                        GameplayView.currentMap.particles.addStyledMessage(
                                "Need " + (int) (StoreManager.StoreItem.priceMultiplier * (Constants.refillCost / Constants.costDivisor)) + " Fruits to Buy",
                                2000, new Vector32(labelWidth / 2 + 5, MathUtils.toScreenY(GameplayView.player.position.y)),
                                new Vector32(0f, -1f), 255, 255, 255, 0.75f);
                    } else {
                        GameplayView.currentMap.particles.addStyledMessage(
                                "Need " + (int) (StoreManager.StoreItem.priceMultiplier * (Constants.refillCost / Constants.costDivisor)) + " Fruits to Buy",
                                2000, new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)),
                                new Vector32(0f, -1f), 255, 255, 255, 0.75f);
                    }
                }
                GameplayView.analyticsPending = true;
                // No dialog is shown on first launch; inside screen 409 the buy-health dialog
                // opens, anywhere else the buy-fruits dialog.
                if (!GameMain.isFirstLaunch) {
                    if (GameplayView.currentScreen != null && GameplayView.currentScreen.screenId == 409) {
                        GameplayView.showBuyHealthDialog();
                    } else {
                        GameplayView.showBuyFruitsDialog();
                    }
                }
            }
        } else {
            // Health already full
            GameMain.playButtonSounds();
            int labelWidth = GameAssets.font.measureWidth("Health Already Full");
            // Inside screen 409 a platform alert is shown in place of the floating message.
            if (GameplayView.currentScreen != null && GameplayView.currentScreen.screenId == 409) {
                PlatformService.showAlert("Health", " Health Already Full");
            } else if (MathUtils.toScreenX(GameplayView.player.position.x) - labelWidth / 2 <= 0.0f) {
                GameplayView.currentMap.particles.addStyledMessage("Health Already Full", 2000,
                        new Vector32(labelWidth / 2 + 5, MathUtils.toScreenY(GameplayView.player.position.y)),
                        new Vector32(0f, -1f), 255, 255, 255, 0.75f);
            } else {
                GameplayView.currentMap.particles.addStyledMessage("Health Already Full", 2000,
                        new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)),
                        new Vector32(0f, -1f), 255, 255, 255, 0.75f);
            }
        }
    }

    // ── drawing ───────────────────────────────────────────────────────────────

    public static void drawFruitHud(PolygonSpriteBatch batch, BitmapFont font, Bitmap2 iconBitmap) {
        // Same as drawFruitHudScaled with a text scale of 0.8.
        drawFruitHudScaled(batch, font, iconBitmap, 0.8f);
    }

    /**
     * Draws the fruit icon at 1.2 scale near the top-left, its y set to 480 minus 1.5 icon
     * heights, with the count text at the same height; the label starts with a space.
     */
    public static void drawFruitHudScaled(PolygonSpriteBatch batch, BitmapFont font, Bitmap2 iconBitmap, float textScaleFactor) {
        String qtyLabel = " " + com.taltavik.newgameproject.PlayerInventory.getFruitCount();
        Bitmap2.drawBitmapScaled(batch, iconBitmap,
                iconBitmap.getWidth()  * 0.2f,
                480.0f - iconBitmap.getHeight() * 1.5f,
                0.0f, 0.0f, 0.0f, 1.2f, 1.2f);
        font.drawScaled(qtyLabel, batch,
                iconBitmap.getWidth() * 1.2f,
                480.0f - iconBitmap.getHeight() * 1.5f,
                255, 255, 255, 255, textScaleFactor);
    }

    /**
     * Draws the icon at 1.5 scale at the fixed point (504, 19.2) and the count text at (532,
     * 20.16).
     */
    public static void drawFruitCounter(PolygonSpriteBatch batch, BitmapFont font, Bitmap2 iconBitmap, float textScaleFactor, float totalScreenW) {
        String qtyLabel = " " + com.taltavik.newgameproject.PlayerInventory.getFruitCount();
        Bitmap2.drawBitmapScaled(batch, iconBitmap,
                504.0f, 19.199999f, 0.0f, 0.0f, 0.0f, 1.5f, 1.5f);
        font.drawScaled(qtyLabel, batch, 532.0f, 20.16f, 255, 255, 255, 255, textScaleFactor);
    }

    /**
     * Divides refillCost, altCost and every costTable entry by costDivisor in place; each call
     * divides again, so two calls divide by costDivisor twice.
     */
    public static void scaleCosts() {
        Constants.refillCost /= Constants.costDivisor;
        Constants.altCost    /= Constants.costDivisor;
        for (int i = 0; i < Constants.costTable.length; i++) {
            Constants.costTable[i] /= Constants.costDivisor;
        }
    }
}
