/*
 * Holds the current run's weapon, ammo and fruit totals as static state shared across the game,
 * and pushes changes to the fruit and weapon HUD. restoreState rebuilds the weapon from the count
 * persisted by the player package's PlayerInventory. Fruit is saved and loaded through
 * GameStorage, and setAmmo clamps ammo to a per-weapon cap. reset puts every field back to its
 * starting value.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.hud.FruitsHUDContainer;
import com.taltavik.newgameproject.hud.WeaponsHUDContainer;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.platform.GameStorage;
import com.taltavik.riextensions.utilities.Logger;

public class PlayerInventory {
    public static int fruitStock;
    public static boolean unlimitedWeapons;
    private static int fruitCount;
    private static int currentAmmo;
    /**
     * -1 means no weapon; callers check for it before adding ammo.
     */
    private static int weaponType = -1;
    /**
     * Ammo caps for weapon types 0 to 3, used by setAmmo.
     */
    public static int maxAmmoSlot0 = 1000;
    public static int maxAmmoSlot1 = 1000;
    public static int maxAmmoSlot3 = 1000;
    public static int maxAmmoSlot2 = 1000;


    public static void reset() {

        weaponType = -1;
        fruitCount = 0;
        currentAmmo = 0;
        fruitStock = 0;
        maxAmmoSlot0 = 1000;
        maxAmmoSlot1 = 1000;
        maxAmmoSlot3 = 1000;
        maxAmmoSlot2 = 1000;
        unlimitedWeapons = false;

    }

    public static void restoreState() {
        // A saved count of zero or less drops the weapon and reverts the primary layer to the
        // default; otherwise the count becomes the ammo and fruitStock is cleared.
        if (com.taltavik.newgameproject.player.PlayerInventory.getWeaponCount() <= 0) {
            currentAmmo = 0;
            weaponType = -1;
            GameplayView.primaryLayer = GameAssets.defaultLayer;
        } else {
            currentAmmo = com.taltavik.newgameproject.player.PlayerInventory.getWeaponCount();
            fruitStock = 0;
            weaponType = com.taltavik.newgameproject.player.PlayerInventory.loadWeaponType();
        }
    }


    public static void render(PolygonSpriteBatch polygonSpriteBatch) {
    }


    public static void saveFruitCount() {
        GameStorage.write("STORE_FRUIT_COUNT", "" + fruitCount);
    }

    public static void loadFruitCount() {
        // Gives 500 when nothing is stored; a stored value that is not a number throws
        // NumberFormatException.
        fruitCount = Integer.parseInt(GameStorage.read("STORE_FRUIT_COUNT", "500"));
    }


    public static int getFruitCount() {
        return fruitCount;
    }


    /**
     * Unlike addFruits and payFruits, this does not save.
     */
    public static void setFruitCount(int fruits) {

        Logger.log("REWARD USER>>  FRUIT " + fruitCount);
        Logger.log("REWARD USER>>  FRUIT " + fruitCount);
        fruitCount = fruits;
        // Logs an event on every call that leaves the count at 5000 or above.
        if (fruitCount >= 5000)
            GameMain.logEvent("CgkI6pDzpLEHEAIQBg");
        // The HUD is updated unless the help state is showing, but it is still updated when the
        // current canvas has stateId 500.
        if (!HelpState.isShown || (GameManager.currentCanvas != null && GameManager.currentCanvas.stateId == 500))
            FruitsHUDContainer.setCount(fruitCount);
    }

    public static int getWeaponType() {
        return weaponType;
    }


    public static void setWeaponType(int type) {

        weaponType = type;
        // Refreshes the HUD with the ammo held at this moment.
        WeaponsHUDContainer.setWeapon(type, currentAmmo);
    }

    public static int getAmmo() {
        return currentAmmo;
    }

    public static boolean isUnlimitedWeapons() {
        return unlimitedWeapons;
    }

    public static void setUnlimitedWeapons(boolean unlimited) {
        unlimitedWeapons = unlimited;

        GameStorage.write("PLAYER_HAS_UNLIMITED_WEAPONS", "" + unlimitedWeapons);

    }

    /**
     * Clamps to the cap of the weapon held at the time of the call; for example, 1500 for type 2
     * becomes 1000. Types outside 0 to 3, including -1, are not clamped, and no lower bound is
     * applied.
     */
    public static void setAmmo(int ammo) {
        switch (weaponType) {
            case 0:
                if (ammo > maxAmmoSlot0)
                    ammo = maxAmmoSlot0;
                break;
            case 1:
                if (ammo > maxAmmoSlot1)
                    ammo = maxAmmoSlot1;
                break;

            case 2:
                if (ammo > maxAmmoSlot2)
                    ammo = maxAmmoSlot2;
                break;
            case 3:
                if (ammo > maxAmmoSlot3)
                    ammo = maxAmmoSlot3;
                break;
            default:
                break;
        }
        currentAmmo = ammo;
        WeaponsHUDContainer.setWeapon(weaponType, currentAmmo);

    }


    
    public static boolean hasFruits(int i) {
        return getFruitCount() >= i;
    }

    /**
     * Does not check the balance, so callers test hasFruits first to keep the count from going
     * below zero. A failure in the HUD update is only logged, after the new count has been saved.
     */
    public static void payFruits(int gemValue) {
        fruitCount = fruitCount - gemValue;
        saveFruitCount();
        try {
            FruitsHUDContainer.setCount(fruitCount);
        } catch (Exception e) {
            Debug.logInfo("Erro fruit taken Event");
            e.printStackTrace();
        }
        Debug.logInfo("Remaining fruits " + fruitCount + " after paying " + gemValue);
    }

    /**
     * Saves the new count but does not refresh the HUD.
     */
    public static void addFruits(int gemValue) {
        fruitCount = fruitCount + gemValue;
        saveFruitCount();

    }
}
