/*
 * Shows the current weapon's icon and an "x N" ammo count in a HUD container of kind 1 reached
 * through static methods. create builds the instance. setWeapon picks the icon, maximum ammo, icon
 * offset and the buy button's first frame for the weapon type, then shows or shakes the panel.
 * updateContent rebuilds the text each frame, and drawContent draws it with the icon. The panel
 * never appears while PlayerInventory.unlimitedWeapons is set, and the base update hides it after
 * 180 shown frames.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.platform.Bitmap2;

public class WeaponsHUDContainer extends HUDContainer {

    private static WeaponsHUDContainer instance = null;

    /**
     * Forgets the instance without disposing it.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static void disposeInstance() {
        if (instance != null) {
            instance.dispose();
        }
        instance = null;
    }

    private Bitmap2 icon;

    private int weaponType;
    private int ammo;
    private int maxAmmo;
    private float iconOffsetX;
    private float iconOffsetY;
    private float textOffsetX;
    private float textOffsetY;

    private String text;

    public WeaponsHUDContainer() {
        super("HUDContainerWeapons", 1);
        this.image = GameAssets.hudContainerBg;
        this.width = GameAssets.hudPanel.getWidth() * 0.96f;
        this.instance = this;

        iconOffsetX = 15;
        iconOffsetY = 5;
        textOffsetX = 40;
        textOffsetY = 5;
    }

    boolean disposing = false;

    @Override
    public void dispose() {
        if (!disposing) {
            disposing = true;
            if (icon != null) {
                icon.dispose();
            }
            icon = null;
            super.dispose();
            disposing = false;
        }

    }

    public static WeaponsHUDContainer getInstance() {
        return instance;
    }

    @Override
    public void updateContent() {
        // For example, ammo 12 gives "x 12"; rebuilding each frame keeps the text in step with the
        // ammo stored by setWeapon.
        text = "x " + ammo;
    }

    public static void setWeapon(int weaponType, int ammo) {
        // Needs create to have run; a weaponType outside 0 to 3 stores the new type and ammo but
        // keeps the previous icon, maximum and offset.
        instance.weaponType = weaponType;
        instance.ammo = ammo;

        switch (instance.weaponType) {
            case 0:
                instance.icon = GameAssets.weaponIconType0;
                instance.maxAmmo = PlayerInventory.maxAmmoSlot0;
                instance.iconOffsetY = 5;
                // Also swaps the buy button's first frame, so GameplayView.buyStonesButton must
                // exist before this call.
                GameplayView.buyStonesButton.frames[0] = GameAssets.buyButtonDefault;
                break;
            case 1:
                instance.icon = GameAssets.weaponIconType1;
                instance.maxAmmo = PlayerInventory.maxAmmoSlot1;
                instance.iconOffsetY = 5;
                GameplayView.buyStonesButton.frames[0] = GameAssets.buyButtonDefault;
                break;
            case 2:
                instance.icon = GameAssets.weaponIconType2;
                instance.maxAmmo = PlayerInventory.maxAmmoSlot2;
                instance.iconOffsetY = 2;
                GameplayView.buyStonesButton.frames[0] = GameAssets.buyButtonType2;
                break;
            case 3:
                instance.icon = GameAssets.weaponIconType3;
                instance.maxAmmo = PlayerInventory.maxAmmoSlot3;
                instance.iconOffsetY = -3;
                GameplayView.buyStonesButton.frames[0] = GameAssets.buyButtonType3;
                break;
        }

        // A retracting panel matches none of these branches and keeps retracting with the new
        // weapon.
        if (instance.isHidden()) {
            instance.show();
        } else if (instance.isPopping()) {
            // Do nothing if the HUD is popping
        } else if (instance.isShown() || instance.isShaking()) {
            instance.shake();
        }
    }

    public void show() {
        // With unlimited weapons the panel is neither animated nor handed to HudManager.
        if (!PlayerInventory.unlimitedWeapons) {
            instance.popIn();
            HudManager.addContainer(instance);
        }
    }

    @Override
    public void hide() {
        instance.retract();
    }

    @Override
    public void drawContent(PolygonSpriteBatch polyBatcher) {
        // Nothing is drawn until setWeapon has set an icon.
        if (icon != null) {


            if (isPopping() || isRetracting()) {
                // During pop and retract the icon and text rotate by the container angle and fade
                // with alpha.
                Bitmap2.drawBitmapAlpha(polyBatcher,
                        icon, posX + iconOffsetX, posY + iconOffsetY, -20f,
                        icon.getHeight() * 0.5f, angle, 1, 1, alpha);
                GameAssets.hudFont.drawRotated(
                        text, polyBatcher, (int) (posX + textOffsetX), (int) (posY + textOffsetY),
                        255, 255, 255, alpha,
                        0.7f, -textOffsetX, GameAssets.hudFont.lineHeight * 0.5f, angle);

            } else if (isShaking()) {
                // Colored draws take integer positions, so the shake offset is truncated.
                Bitmap2.drawBitmapColored(polyBatcher,
                        icon, (int) (posX + shakeOffset + iconOffsetX), (int) (posY + iconOffsetY),
                        255, 255, 255, alpha);
                GameAssets.hudFont.drawRotated(
                        text, polyBatcher, (int) (posX + shakeOffset + textOffsetX), (int) (posY + textOffsetY),
                        255, 255, 255, alpha, 0.7f, 0, 0, 0);
            } else {
                Bitmap2.drawBitmapColored(polyBatcher,
                        icon, (int) (posX + iconOffsetX), (int) (posY + iconOffsetY),
                        255, 255, 255, alpha);

                GameAssets.hudFont.drawRotated(
                        text, polyBatcher, (int) (posX + textOffsetX), (int) (posY + textOffsetY),
                        255, 255, 255, alpha,
                        0.7f, 0, 0, 0);
            }
        }
    }

    public static void create() {
        instance = new WeaponsHUDContainer();
    }
}
