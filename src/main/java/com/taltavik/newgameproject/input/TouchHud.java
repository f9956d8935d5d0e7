/*
 * On-screen touch controls: four buttons (left, right, jump, shoot) built as GameObject2
 * animations, with frame 0 as the idle image and frame 1 as the pressed one. In play, touchDown
 * finds the button under a finger, and the on*Pressed methods record which pointer holds it and
 * call the listener; touchUp and the on*Released methods undo that. Pointer ids are compared so
 * that a finger holding jump or shoot is not claimed by a second button. While the shared
 * inputLocked flag is set, the same touch events instead pick up and drag buttons, and persist and
 * loadSavedPositions keep their places in GameStorage. update swaps the jump and shoot images to
 * match player and level state.
 */
package com.taltavik.newgameproject.input;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerState;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;

public class TouchHud extends InputHandler {
    /**
     * skipPressed and attackPressed are set by the static enable and disable methods at the end.
     * update() reads all three flags to choose the shoot button's images, and resetFlags clears
     * them.
     */
    private static boolean skipPressed;
    private static boolean attackPressed;
    private static boolean bullAttackDisabled;
    final float hudScale = 2.5f;
    /**
     * Start positions for the four buttons: defaults from loadButtonPositions, replaced by saved
     * values, and read only when the buttons are built.
     */
    private Vector32 leftPosition;
    private Vector32 rightPosition;
    private Vector32 jumpPosition;
    private Vector32 shootPosition;
    /**
     * leftPointer, rightPointer, jumpPressId and shootPressId hold the pointer pressing each
     * button in play; the negative values set in the constructor and on release mean no pointer.
     */
    private int leftPointer;
    private int rightPointer;
    /**
     * The *Touched flags and *TouchId fields belong to editing mode: they track which button a
     * finger has picked up while inputLocked is set, separate from the play-mode pointer fields.
     */
    private boolean jumpTouched;
    private int jumpTouchId;
    private boolean shootTouched;
    private int shootTouchId;
    private boolean leftTouched;
    private int leftTouchId;
    private boolean rightTouched;
    private int rightTouchId;
    private int jumpPressId;
    private int shootPressId;
    private boolean disposing;
    /**
     * Holds the four buttons in id order 0 to 3, which sets the hit-test order in touchDown and
     * the draw order.
     */
    private GenericList<GameObject2> buttons;

    private GameObject2 leftButton;
    private GameObject2 rightButton;
    private GameObject2 jumpButton;
    private GameObject2 shootButton;
    private Bitmap2 leftImage;
    private Bitmap2 leftPressedImage;
    private Bitmap2 rightImage;
    private Bitmap2 rightPressedImage;
    /**
     * Each image array holds an idle image at index 0 and a pressed image at index 1, matching the
     * frame values set on the buttons.
     */
    private Bitmap2[] jumpImages;
    private Bitmap2[] attackImages;
    private Bitmap2[] bullAttackImages;
    private Bitmap2[] glideImages;
    private Bitmap2[] switchImages;
    private Bitmap2[] throwImages;
    private Bitmap2[] skipImages;
    private Bitmap2[] boomerangImages;

    public TouchHud() {
        this.jumpPressId = -9090;
        this.shootPressId = -9099;
        this.leftPointer = -399;
        this.rightPointer = -499;
        this.disposing = false;
        this.maxPointers = 2;
        this.buttons = new GenericList<>();
        // Images and positions are loaded first because the buttons below take their sizes from
        // the images and their places from the positions.
        loadButtonImages();
        loadButtonPositions();
        // The first argument is the id that touchDown switches on. The last two scale the idle
        // image's size: left and right use 3 times its width and 7 times its height, jump uses 3
        // and 5, and shoot uses 2 and 2.5.
        this.leftButton = GameObject2.createAnimation(0, (int) this.leftPosition.x, (int) this.leftPosition.y, new Bitmap2[]{this.leftImage, this.leftPressedImage}, this.leftImage.getWidth() * 3.0f, this.leftImage.getHeight() * 7.0f);
        this.rightButton = GameObject2.createAnimation(1, (int) this.rightPosition.x, (int) this.rightPosition.y, new Bitmap2[]{this.rightImage, this.rightPressedImage}, this.rightImage.getWidth() * 3.0f, this.rightImage.getHeight() * 7.0f);
        this.jumpButton = GameObject2.createAnimation(2, (int) this.jumpPosition.x, (int) this.jumpPosition.y, this.jumpImages, this.jumpImages[0].getWidth() * 3.0f, this.jumpImages[0].getHeight() * 5.0f);
        // Shoot starts with the attack images; update() swaps its frames later.
        this.shootButton = GameObject2.createAnimation(3, (int) this.shootPosition.x, (int) this.shootPosition.y, new Bitmap2[]{this.attackImages[0], this.attackImages[1]}, this.attackImages[0].getWidth() * 2.0f, this.attackImages[0].getHeight() * 2.5f);
        this.buttons.add(this.leftButton);
        this.buttons.add(this.rightButton);
        this.buttons.add(this.jumpButton);
        this.buttons.add(this.shootButton);
        // Each new HUD clears bullAttackDisabled, while skipPressed and attackPressed keep their
        // values.
        bullAttackDisabled = false;
        // In BULL_RUNNING levels the left button is hidden but stays in the list.
        if (LevelInfo.currentLevelType == LevelType.BULL_RUNNING) {
            this.leftButton.visible = false;
        }
    }

    public static void initStatics2() {
        ;
    }

    /**
     * After this, update() falls back to the player-state checks when choosing shoot images.
     */
    public static void resetFlags() {
        skipPressed = false;
        attackPressed = false;
        bullAttackDisabled = false;
    }

    @Override
    public void release() {
        // The disposing guard skips re-entrant calls. After release every image, position and
        // button field is null, so the HUD must not be drawn, updated or touched again.
        if (!this.disposing) {
            this.disposing = true;
            if (this.leftImage != null) {
                this.leftImage.dispose();
            }
            this.leftImage = null;
            if (this.leftPressedImage != null) {
                this.leftPressedImage.dispose();
            }
            this.leftPressedImage = null;
            if (this.rightImage != null) {
                this.rightImage.dispose();
            }
            this.rightImage = null;
            if (this.rightPressedImage != null) {
                this.rightPressedImage.dispose();
            }
            this.rightPressedImage = null;
            if (this.leftPosition != null) {
                this.leftPosition.refresh();
            }
            this.leftPosition = null;
            if (this.rightPosition != null) {
                this.rightPosition.refresh();
            }
            this.rightPosition = null;
            if (this.jumpPosition != null) {
                this.jumpPosition.refresh();
            }
            this.jumpPosition = null;
            if (this.shootPosition != null) {
                this.shootPosition.refresh();
            }
            this.shootPosition = null;
            if (this.buttons != null) {
                for (int i = 0; i < this.buttons.size(); i++) {
                    if (this.buttons.get(i) != null) {
                        this.buttons.get(i).dispose();
                    }
                }
                this.buttons.clear();
            }
            this.buttons = null;
            if (this.leftButton != null) {
                this.leftButton.dispose();
            }
            this.leftButton = null;
            if (this.rightButton != null) {
                this.rightButton.dispose();
            }
            this.rightButton = null;
            if (this.jumpButton != null) {
                this.jumpButton.dispose();
            }
            this.jumpButton = null;
            if (this.shootButton != null) {
                this.shootButton.dispose();
            }
            this.shootButton = null;
            disposeImages(this.jumpImages);
            disposeImages(this.attackImages);
            disposeImages(this.glideImages);
            disposeImages(this.bullAttackImages);
            disposeImages(this.switchImages);
            disposeImages(this.throwImages);
            disposeImages(this.skipImages);
            disposeImages(this.boomerangImages);
            this.jumpImages = null;
            this.glideImages = null;
            this.attackImages = null;
            this.bullAttackImages = null;
            this.switchImages = null;
            this.throwImages = null;
            this.skipImages = null;
            this.boomerangImages = null;
            super.release();
            this.disposing = false;
        }
    }

    /**
     * Accepts a null array and skips null entries.
     */
    private void disposeImages(Bitmap2[] images) {
        if (images != null) {
            for (Bitmap2 image : images) {
                if (image != null) {
                    image.dispose();
                }
            }
        }
    }

    private void loadButtonImages() {
        this.rightImage = new Bitmap2("Images/GUI/HUD/right.png");
        this.rightPressedImage = new Bitmap2("Images/GUI/HUD/rightPressed.png");
        this.leftImage = new Bitmap2("Images/GUI/HUD/left.png");
        this.leftPressedImage = new Bitmap2("Images/GUI/HUD/leftPressed.png");
        // Water levels load the swim images into the jump slot, and update() leaves them there
        // instead of swapping in glide images.
        String buttonToLoad = LevelInfo.currentLevelType == LevelType.Water ? "swim" : "jump";
        this.jumpImages = new Bitmap2[2];
        this.jumpImages[0] = new Bitmap2("Images/GUI/HUD/" + buttonToLoad + ".png");
        this.jumpImages[1] = new Bitmap2("Images/GUI/HUD/" + buttonToLoad + "Pressed.png");
        this.attackImages = new Bitmap2[2];
        this.attackImages[0] = new Bitmap2("Images/GUI/HUD/attack.png");
        this.attackImages[1] = new Bitmap2("Images/GUI/HUD/attackPressed.png");
        this.bullAttackImages = new Bitmap2[2];
        this.bullAttackImages[0] = new Bitmap2("Images/GUI/HUD/bullAttack.png");
        this.bullAttackImages[1] = new Bitmap2("Images/GUI/HUD/bullAttackPressed.png");
        this.switchImages = new Bitmap2[2];
        this.switchImages[0] = new Bitmap2("Images/GUI/HUD/switch.png");
        this.switchImages[1] = new Bitmap2("Images/GUI/HUD/switchPressed.png");
        this.glideImages = new Bitmap2[2];
        this.glideImages[0] = new Bitmap2("Images/GUI/HUD/glide.png");
        this.glideImages[1] = new Bitmap2("Images/GUI/HUD/glidePressed.png");
        this.throwImages = new Bitmap2[2];
        this.throwImages[0] = new Bitmap2("Images/GUI/HUD/throw.png");
        this.throwImages[1] = new Bitmap2("Images/GUI/HUD/throwPressed.png");
        this.skipImages = new Bitmap2[2];
        this.skipImages[0] = new Bitmap2("Images/GUI/HUD/skip.png");
        // Both skip frames load the same file, so the pressed state looks like the idle one.
        this.skipImages[1] = new Bitmap2("Images/GUI/HUD/skip.png");
        this.boomerangImages = new Bitmap2[2];
        this.boomerangImages[0] = new Bitmap2("Images/GUI/HUD/boomerang1.png");
        this.boomerangImages[1] = new Bitmap2("Images/GUI/HUD/boomerangPressed.png");
    }

    private void loadButtonPositions() {
        // These defaults must be set before loadSavedPositions, which passes them to
        // GameStorage.read as fallback strings.
        this.leftPosition = new Vector32(80.0f, 440.0f);
        this.rightPosition = new Vector32(240.0f, 440.0f);
        this.jumpPosition = new Vector32(725.0f, 375.0f);
        this.shootPosition = new Vector32(550.0f, 440.0f);
        loadSavedPositions();
    }

    @Override
    public void layout() {
        // Moves the live buttons back to the same defaults used in loadButtonPositions; neither
        // the position vectors nor storage change until persist runs.
        this.leftButton.setPosition(80.0f, 440.0f);
        this.rightButton.setPosition(240.0f, 440.0f);
        this.jumpButton.setPosition(725.0f, 375.0f);
        this.shootButton.setPosition(550.0f, 440.0f);
    }

    @Override
    public void touchDown(int pointer, int x, int y) {
        // While inputLocked is set, a touch only picks a button up for dragging and never reaches
        // the listener.
        if (inputLocked) {
            claimTouch(pointer, x, y);
            return;
        }
        // The first button in list order that contains the point handles the touch, so an overlap
        // goes to the lower id: a point inside both right (1) and jump (2) acts as right.
        for (int i = 0; i < this.buttons.size(); i++) {
            GameObject2 button = this.buttons.get(i);
            if (button.containsPoint(x, y)) {
                switch (button.getId()) {
                    case 0:
                        onLeftPressed(pointer);
                        return;
                    case 1:
                        onRightPressed(pointer);
                        return;
                    case 2:
                        onJumpPressed(pointer);
                        return;
                    case 3:
                        onShootPressed(pointer);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {
        // In edit mode a drag moves the claimed button. In play, a drag re-runs touchDown for
        // fingers not holding jump or shoot, so sliding from left onto right presses right, while
        // fingers on jump or shoot stay until they lift.
        if (inputLocked) {
            dragTouch(pointer, x, y);
        } else if (pointer != this.shootPressId && pointer != this.jumpPressId) {
            touchDown(pointer, x, y);
        }
    }

    @Override
    public void touchUp(int pointer, int x, int y) {
        // In edit mode, lifting a finger only ends its drag.
        if (inputLocked) {
            releaseTouch(pointer, x, y);
            return;
        }
        // Lifting any finger that is not holding jump or shoot clears both directions and the
        // ModeManager flags, even if another finger still holds a direction.
        if (!(pointer == this.jumpPressId || pointer == this.shootPressId)) {
            resetButtons();
        }
        // These comparisons run after the reset above, so for a direction finger leftPointer and
        // rightPointer already hold their negative values. Pointer 1 lifting from jump calls
        // onJumpReleased while a finger on left keeps its press.
        if (x <= 400.0f || !(pointer == this.leftPointer || pointer == this.rightPointer)) {
            if (pointer == this.jumpPressId) {
                onJumpReleased();
            } else if (pointer == this.shootPressId) {
                onShootReleased();
            }
        } else {
            resetButtons();
        }
    }

    private void onJumpReleased() {
        // A negative id frees jump for any pointer, and frame 0 shows the idle image.
        this.jumpPressId = -199;
        this.jumpButton.frame = 0;
        if (this.listener != null) {
            this.listener.jumpReleased();
        }
    }

    private void onShootReleased() {
        this.shootPressId = -299;
        this.shootButton.frame = 0;
        if (this.listener != null) {
            this.listener.shootReleased();
        }
    }

    private void resetButtons() {
        this.leftPointer = -399;
        this.rightPointer = -499;
        this.leftButton.frame = 0;
        this.rightButton.frame = 0;
        GameObject2 left = this.leftButton;
        this.rightButton.frame = 0;
        left.frame = 0;
        // Clearing both ModeManager flags drops any held direction; the listener gets no
        // leftReleased or rightReleased call here.
        ModeManager.modeTwoActive = false;
        ModeManager.modeOneActive = false;
    }

    /**
     * Keys are not handled by the touch HUD.
     */
    @Override
    public void keyDown(int keycode) {
    }

    @Override
    public void keyUp(int keycode) {
    }

    /**
     * Draws in list order, so later buttons appear over earlier ones where they overlap.
     */
    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        for (int i = 0; i < this.buttons.size(); i++) {
            this.buttons.get(i).draw(spriteBatch);
        }
    }

    @Override
    public void update() {
        // In water levels the jump button keeps the swim images loaded at construction. Elsewhere
        // it shows glide images whenever the player's glide is ready.
        if (LevelInfo.currentLevelType != LevelType.Water) {
            if (GameplayView.player.isGlideReady()) {
                this.jumpButton.frames = this.glideImages;
            } else {
                this.jumpButton.frames = this.jumpImages;
            }
        }
        // Shoot images are picked by priority: the attack flag, then skip, then bull riding unless
        // bullAttackDisabled, then the player's free-hand state. With both attackPressed and
        // skipPressed set, the attack images win.
        if (attackPressed) {
            this.shootButton.visible = true;
            this.shootButton.frames = this.attackImages;
        } else if (skipPressed) {
            this.shootButton.visible = true;
            this.shootButton.frames = this.skipImages;
        } else if (Player.isRidingBull && !bullAttackDisabled) {
            this.shootButton.visible = true;
            this.shootButton.frames = this.bullAttackImages;
        } else if (PlayerState.attachment == null && !GameplayView.player.holdingThrowable) {
            if (GameplayView.player.switchAvailable) {
                this.shootButton.visible = true;
                this.shootButton.frames = this.switchImages;
            } else if (PlayerInventory.getAmmo() > 0 || Player.canAttack) {
                this.shootButton.visible = true;
                // Weapon type 3 uses the boomerang images; every other type uses the attack
                // images.
                if (PlayerInventory.getWeaponType() == 3) {
                    this.shootButton.frames = this.boomerangImages;
                } else {
                    this.shootButton.frames = this.attackImages;
                }
            } else {
                this.shootButton.visible = false;
            }
        } else {
            // Reached when the player has an attachment or holds a throwable, so the button offers
            // a throw.
            this.shootButton.visible = true;
            this.shootButton.frames = this.throwImages;
        }
    }

    /**
     * All four checks run in order, and each match clears the other flags, so where buttons
     * overlap the last match wins: right over left over shoot over jump.
     */
    private void claimTouch(int pointer, int x, int y) {
        if (this.jumpButton.containsPoint(x, y)) {
            this.jumpTouched = true;
            this.shootTouched = false;
            this.leftTouched = false;
            this.rightTouched = false;
            this.jumpTouchId = pointer;
        }
        if (this.shootButton.containsPoint(x, y)) {
            this.shootTouched = true;
            this.jumpTouched = false;
            this.leftTouched = false;
            this.rightTouched = false;
            this.shootTouchId = pointer;
        }
        if (this.leftButton.containsPoint(x, y)) {
            this.leftTouched = true;
            this.jumpTouched = false;
            this.shootTouched = false;
            this.rightTouched = false;
            this.leftTouchId = pointer;
        }
        if (this.rightButton.containsPoint(x, y)) {
            this.rightTouched = true;
            this.leftTouched = false;
            this.jumpTouched = false;
            this.shootTouched = false;
            this.rightTouchId = pointer;
        }
    }

    /**
     * Sets the picked-up button's position to the finger's coordinates; only the pointer that
     * claimed a button can move it.
     */
    private void dragTouch(int pointer, int x, int y) {
        if (this.shootTouched && this.shootTouchId == pointer) {
            this.shootButton.setPosition((float) x, (float) y);
        }
        if (this.jumpTouched && this.jumpTouchId == pointer) {
            this.jumpButton.setPosition((float) x, (float) y);
        }
        if (this.leftTouched && this.leftTouchId == pointer) {
            this.leftButton.setPosition((float) x, (float) y);
        }
        if (this.rightTouched && this.rightTouchId == pointer) {
            this.rightButton.setPosition((float) x, (float) y);
        }
    }

    /**
     * Ends a drag only for the pointer that started it; the new position stays on the object until
     * persist writes it.
     */
    private void releaseTouch(int pointer, int x, int y) {
        if (this.shootTouched && this.shootTouchId == pointer) {
            this.shootTouched = false;
            this.shootTouchId = -546;
        }
        if (this.jumpTouched && this.jumpTouchId == pointer) {
            this.jumpTouched = false;
            this.jumpTouchId = -984;
        }
        if (this.leftTouched && this.leftTouchId == pointer) {
            this.leftTouched = true;
            this.leftTouchId = -745;
        }
        if (this.rightTouched && this.rightTouchId == pointer) {
            this.rightTouched = true;
            this.rightTouchId = -635;
        }
    }

    /**
     * Stores each button's current x and y as strings under fixed keys, which loadSavedPositions
     * reads back when the next HUD is built.
     */
    @Override
    public void persist() {
        GameStorage.write("leftPositionX", "" + this.leftButton.getX());
        GameStorage.write("leftPositionY", "" + this.leftButton.getY());
        GameStorage.write("rightPositionX", "" + this.rightButton.getX());
        GameStorage.write("rightPositionY", "" + this.rightButton.getY());
        GameStorage.write("jumpPositionX", "" + this.jumpButton.getX());
        GameStorage.write("jumpPositionY", "" + this.jumpButton.getY());
        GameStorage.write("shootPositionX", "" + this.shootButton.getX());
        GameStorage.write("shootPositionY", "" + this.shootButton.getY());
    }

    private void loadSavedPositions() {
        // Each read passes the current default as a string fallback, then parses the result, so a
        // fallback such as "80.0" keeps the default of 80. A stored value that is not a number
        // makes Float.parseFloat throw NumberFormatException.
        String s = GameStorage.read("leftPositionX", "" + this.leftPosition.x);
        this.leftPosition.x = Float.parseFloat(s);
        String s2 = GameStorage.read("leftPositionY", "" + this.leftPosition.y);
        this.leftPosition.y = Float.parseFloat(s2);
        String s3 = GameStorage.read("rightPositionX", "" + this.rightPosition.x);
        this.rightPosition.x = Float.parseFloat(s3);
        String s4 = GameStorage.read("rightPositionY", "" + this.rightPosition.y);
        this.rightPosition.y = Float.parseFloat(s4);
        String s5 = GameStorage.read("jumpPositionX", "" + this.jumpPosition.x);
        this.jumpPosition.x = Float.parseFloat(s5);
        String s6 = GameStorage.read("jumpPositionY", "" + this.jumpPosition.y);
        this.jumpPosition.y = Float.parseFloat(s6);
        String s7 = GameStorage.read("shootPositionX", "" + this.shootPosition.x);
        this.shootPosition.x = Float.parseFloat(s7);
        String s8 = GameStorage.read("shootPositionY", "" + this.shootPosition.y);
        this.shootPosition.y = Float.parseFloat(s8);
    }

    private void onJumpPressed(int pointer) {
        // Ignored for a pointer already holding left, right or shoot, so one finger can't press
        // two of these at once. On success the listener is called and frame 1 shows the pressed
        // image.
        if (pointer != this.leftPointer && pointer != this.rightPointer && pointer != this.shootPressId) {
            this.jumpPressId = pointer;
            if (this.listener != null) {
                this.listener.jumpPressed();
            }
            this.jumpButton.frame = 1;
        }
    }

    private void onShootPressed(int pointer) {
        // Same rule as onJumpPressed, with jump in place of shoot.
        if (pointer != this.leftPointer && pointer != this.rightPointer && pointer != this.jumpPressId) {
            this.shootPressId = pointer;
            if (this.listener != null) {
                this.listener.shootPressed();
            }
            this.shootButton.frame = 1;
        }
    }

    private void onRightPressed(int pointer) {
        // A pointer already on jump or shoot is ignored, but one finger may move between left and
        // right. Pressing right shows left as idle and leaves modeOneActive as the only set flag,
        // as KeyboardHandler does.
        if (pointer != this.jumpPressId && pointer != this.shootPressId) {
            this.rightPointer = pointer;
            this.rightButton.frame = 1;
            this.leftButton.frame = 0;
            ModeManager.modeOneActive = true;
            ModeManager.modeTwoActive = false;
            if (this.listener != null) {
                this.listener.rightPressed();
            }
        }
    }

    private void onLeftPressed(int pointer) {
        // Mirror of onRightPressed: left sets modeTwoActive and clears modeOneActive.
        if (pointer != this.jumpPressId && pointer != this.shootPressId) {
            this.leftPointer = pointer;
            this.leftButton.frame = 1;
            this.rightButton.frame = 0;
            ModeManager.modeTwoActive = true;
            ModeManager.modeOneActive = false;
            if (this.listener != null) {
                this.listener.leftPressed();
            }
        }
    }

    /**
     * These setters change static state, so they affect every TouchHud on its next update() call.
     */
    public static void enableSkip() {
        skipPressed = true;
    }

    public static void disableSkip() {
        skipPressed = false;
    }

    public static void enableAttack() {
        attackPressed = true;
    }

    public static void disableAttack() {
        attackPressed = false;
    }
}
