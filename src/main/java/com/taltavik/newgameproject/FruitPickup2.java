/*
 * Implements a collectible fruit that bobs in place, follows a path, or is pulled toward the
 * player while the magnet power-up is active. On contact with an object of typeId 100 it adds
 * fruit to PlayerInventory, scaled by the static fruitMultiplier. The kind field picks the look
 * and the behaviour: kind 7 flies to the fruits HUD after collection, and kind 8 is a big fruit
 * that, once collected, releases a stream of kind 7 clones. Collection runs from onCollision into
 * collect, and later update calls drive the post-collection animation until markedForRemoval is
 * set. resetStatics restores the shared static state to its starting values.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.hud.FruitsHUDContainer;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;

public class FruitPickup2 extends CollidableObject {
    /**
     * Incremented by every constructor, since each one chains to the no-argument constructor.
     */
    public static int instanceCount = 0;
    /**
     * orbitToTarget removes a flying kind 7 fruit once its x is within 10 of targetPoint.x.
     */
    public static Vector32 targetPoint = new Vector32(8.0F, 4.7999997F);
    /**
     * GameMain.loadConfigValues reads it from storage (key addDoubleFruits). Fruit added on pickup is
     * multiplied by this value.
     */
    public static int fruitMultiplier = 0;
    public static int pickupCounter = 0;
    public int kind;
    public boolean collected;
    public float scale = 1;
    float baseY;
    float bobPhase;
    float spinAngle;
    public boolean bobbing = true;
    Vector32 orbitTarget;
    float bobSpeed = 0.05f;
    float bobAmplitude = 9.599999F;
    int orbitSpeed;
    int spawnPhase;
    float radius = 20;
    boolean orbitDone;
    Vector32 orbitCenter;
    int scaleFactor;
    int fruitCount;
    int spawnedCount = 0;
    int spawnCooldown = 1000;
    /**
     * Colour passed to the pickup effect spawned for kind 8; applyKind sets it per kind.
     */
    private Color tint4 = new Color(255, 255, 255, 255);
    /**
     * Magnet pull fraction. It grows by lerpStep on each frame the fruit is in range and is capped
     * at 1.
     */
    private float lerpT;
    private float lerpStep;
    private boolean levelClearOnly;
    private boolean autoMove;
    private int autoDirection;
    private float orbitAngle;
    boolean disposing = false;
    public FruitPickup2() {
        instanceCount++;
        this.lerpT = 0;
        this.lerpStep = 0.02f;

    }

    public static void resetStatics(){
        instanceCount = 0;
        targetPoint = new Vector32(8.0F, 4.7999997F);
        fruitMultiplier = 0;
        pickupCounter = 0;
    }

    public FruitPickup2(float xx, float yy, int kind) {
        this();
        this.typeId = 304;
        this.kind = kind;
        position = new Vector32(xx, yy);
        baseY = yy;
        spawnPhase = 1;
        animator = new FrameAnimation(this);
        origin = new Vector32();
        // Any pickup built outside a suspended mode re-enables pickups for the player.
        if (!ModeManager.isSuspended()) {
            Player.pickupsDisabled = false;
        }
        // Kind 7 picks a random regular fruit look
        if(kind == 7) {
            // Only the local kind is replaced. this.kind stays 7, so the kind 7 collected
            // behaviour still applies, while the look comes from the value
            // PlatformService.randomInt(7) returns.
            kind = PlatformService.randomInt(kind);
        }
        int type = kind;
        orbitCenter = new Vector32();
        scaleFactor = 1;
        applyKind(type);
        this.layer = -50;
        this.maxY2 = -50;
        collisionHandler = new RectShape(this, layer, maxY2);
        // Random starting phase in [0, 2π), so nearby fruits do not bob in step.
        bobPhase = PlatformService.randomFloat(6.2831855f);
        collected = false;
        angle = 1.0f;
        orbitTarget = new Vector32();
        orbitSpeed = 10;
    }

    private void applyKind(int kind) {
        // Only kind 8 sets fruitCount and scaleFactor; every other kind keeps fruitCount 0 and
        // scaleFactor 1.
        switch (kind) {
            case 0:
                animator.onTouches(new Bitmap2[]{GameAssets.fruitBitmap0}, 5000);
                tint4 = new Color(1.0f * 253 / 255f, 1.0f * 204 / 255f, 1.0f * 41 / 255f, 1);
                break;

            case 1:
                animator.onTouches(new Bitmap2[]{GameAssets.fruitBitmap1}, 5000);
                tint4 = new Color(1.0f * 242 / 255f, 1.0f * 147 / 255f, 1.0f * 7 / 255f, 1);
                break;

            case 2:
                animator.onTouches(new Bitmap2[]{GameAssets.fruitBitmap2}, 5000);
                tint4 = new Color(1.0f * 140 / 255f, 1.0f * 44 / 255f, 1.0f * 111 / 255f, 1);
                break;

            case 3:
                animator.onTouches(new Bitmap2[]{GameAssets.fruitBitmap3}, 5000);
                tint4 = new Color(1.0f * 130 / 255f, 1.0f * 5 / 255f, 1.0f * 22 / 255f, 1);
                break;

            case 4:
                animator.onTouches(new Bitmap2[]{GameAssets.fruitBitmap4}, 5000);
                tint4 = new Color(1.0f * 197 / 255f, 1.0f * 168 / 255f, 1.0f * 72 / 255f, 1);
                break;

            case 5:
                animator.onTouches(new Bitmap2[]{GameAssets.fruitBitmap5}, 5000);
                tint4 = new Color(1.0f * 152 / 255f, 1.0f * 12 / 255f, 1.0f * 15 / 255f, 1);
                break;

            case 6:
                animator.onTouches(new Bitmap2[]{GameAssets.fruitBitmap6}, 5000);
                tint4 = new Color(1.0f * 181 / 255f, 1.0f * 55 / 255f, 1.0f * 64 / 255f, 1);
                break;

            case 8:
                Debug.logInfo("multifrit");
                animator.onTouches(new Bitmap2[]{GameAssets.bigFruitBitmap}, 5000);
                fruitCount = 10;
                scaleFactor = 2;
                tint4 = new Color(1.0f * 255 / 255f, 1.0f * 215 / 255f, 1.0f * 0 / 255f, 1);
                break;
        }
    }

    public FruitPickup2(float xx, float yy, int kind, ObjectCache<String, String> properties) {
        this(xx, yy, kind);
        this.properties = properties;
        if (properties.containsKey("movementSpeed")) {
            // movementSpeed is parsed as an integer into angle, which followPath uses as the speed
            // multiplier; a non-integer value throws NumberFormatException.
            this.angle = Integer.parseInt(properties.getOrDefault("movementSpeed", "1"));
        }
        if (properties.get("additionProperty") != null) {
            this.levelClearOnly = properties.get("additionProperty").equalsIgnoreCase("levelClear");
        }
        if (properties.get("playerAutoMove") != null) {
            this.autoMove = true;
            // Any value other than right, ignoring case, means left (-1).
            if (properties.get("playerAutoMove").equalsIgnoreCase("right"))
                this.autoDirection = 1;
            else
                this.autoDirection = -1;
        }
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject col) {
        boolean handled = false;
        // The collected check stops a second pickup, so fruitCount is multiplied only once.
        if (!Player.pickupsDisabled && !collected && (col.typeId == 100)) {
            if (kind != 8 && !autoMove) {
                SoundManager.playSound(Constants.healthRegeneratedSound.intValue());
            } else {
                SoundManager.playSound(Constants.bigFruitPickupSound.intValue());
                // The message text is built with the same product that is added next: fruitCount
                // 10 with multiplier 2 shows +20 Fruits and adds 20.
                if(kind == 8) GameplayView.currentMap.particles.addStyledMessage("+" + fruitCount*fruitMultiplier + " Fruits", 1500, new Vector32(MathUtils.toScreenX(position.x), MathUtils.toScreenY(position.y)), new Vector32(0, -1), 0, 255,0,1);
                // fruitCount keeps the multiplied value, and spawnClones later releases half of
                // it.
                fruitCount *= fruitMultiplier;
                PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() + fruitCount);
            }
            Debug.logInfo("pick up taken: " + this);
            collect();
            if (autoMove) {
                autoMove = false;
                // Auto-move starts only on the first collision, because autoMove was cleared just
                // before.
                GameplayView.player.startAutoMove(autoDirection, this);
                if(kind ==8)
                    Debug.log("MULTI FRUIT", (short)1);
            }
            handled = true;
        }
        return handled;
    }

    public void collect() {
        collected = true;
        if (kind != 8) {

            try {
                // Places the effect one drawOrder below the player. A failure to spawn it is
                // printed and collection continues.
                PooledEffect.spawn(1, position, 1, this, false, 0, 2F).drawOrder = GameplayView.player.drawOrder - 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            FruitsHUDContainer.showIfHidden();
            // Kind 7 goes to placeOnGrid and stays alive to fly to the HUD. Other kinds bump
            // extraCount, add fruitMultiplier fruit and are removed at once.
            if(kind == 7 || kind == 8)
                placeOnGrid();
            else {
                com.taltavik.newgameproject.player.PlayerInventory.extraCount++;
                PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() + 1 * fruitMultiplier);
                markedForRemoval = true;
            }
        } else if (autoMove) {
            PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2F, tint4).drawOrder = GameplayView.player.drawOrder - 1;
        } else {
            PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2F, tint4);
        }
    }

    /**
     * Marks the fruit collected without sound, effect or inventory change. Kinds other than 8
     * still move to screen space and join the map's entities.
     */
    public void markCollectedQuietly() {
        collected = true;
        if (kind != 8) {
            FruitsHUDContainer.showIfHidden();
            placeOnGrid();
        }
    }

    public void placeOnGrid() {
        // Converts the world position to screen coordinates; the orbit, the HUD flight and
        // drawSelf all work in this space afterwards.
        position.x = MathUtils.toScreenX(position.x);
        position.y = MathUtils.toScreenY(position.y);
        GameplayView.currentMap.addEntity(this);
        // The orbit centre sits 50 units off on both axes, and the start point is the fruit's own
        // position, so orbitToTarget swings the fruit around that centre.
        orbitCenter.x = position.x + 50;
        orbitCenter.y = position.y + 50;
        orbitTarget.x = position.x;
        orbitTarget.y = position.y;
        // Starts from the input scale; drawSelf then grows it by 0.1 per draw up to 1.
        scale = GameManager.input.scale;
    }

    @Override
    public void onEvent(int eventID) {
    }

    @Override
    public void onMessage(int messageID, float param1, String param2) {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void update() {
        if (MagnetPowerup.magnetActive && !autoMove && !collected) {

            // Pull the fruit toward the player within 350 units
            if (MathUtils.distanceSquared(position, GameplayView.player.position) <= 350 * 350) {

                // The squared distance is compared with 350 * 350 = 122500, which avoids a square
                // root. lerpT starts at 0, so the first frame in range does not move the fruit. At
                // 0.02 per frame it reaches 1 after 50 frames, and from then on the fruit sits on
                // the player.
                position.x = MathUtils.lerp(position.x, GameplayView.player.position.x, lerpT);
                position.y = MathUtils.lerp(position.y, GameplayView.player.position.y, lerpT);
                lerpT += lerpStep;
                if (lerpT > 1) lerpT = 1;
            }
        } else if (collected) {

            //Handle collected cases
            switch (kind) {
                case 8:
                    spawnClones();
                    break;
                case 7:
                    orbitToTarget();
                    break;

            }
        } else if (path == null || kind > 8) {
            if (bobbing) bob();
        } else {
            followPath();
        }
        // The collision shape follows the new position every frame, whichever branch ran.
        collisionHandler.update();
    }

    private void bob() {
        bobPhase += bobSpeed;
        // Wrapping at 2π keeps bobPhase small. The offset swings within about 9.6 units above and
        // below baseY.
        if (bobPhase >= 2 * Math.PI) bobPhase = 0;
        position.y = baseY + ((float) Math.sin(bobPhase)) * bobAmplitude;
    }

    protected void orbitToTarget() {
        // Each update rotates the fixed start point in orbitTarget about orbitCenter by
        // -orbitAngle, so the angle is absolute rather than added step by step. orbitAngle grows
        // by orbitSpeed (10) per update, so orbitDone is set on the 18th update, when the angle
        // reaches 180.
        storeLastPosition();
        if (!orbitDone) {
            position.x = MathUtils.rotatePointX(orbitCenter.x, orbitCenter.y, orbitTarget.x, orbitTarget.y, -orbitAngle);
            position.y = MathUtils.rotatePointY(orbitCenter.x, orbitCenter.y, orbitTarget.x, orbitTarget.y, -orbitAngle);
            orbitAngle += orbitSpeed;
            if (orbitAngle >= 180) orbitDone = true;
            return;
        }
        // After the orbit the fruit eases toward the HUD position, faster in x (9% of the gap per
        // update) than in y (5%).
        position.x = MathUtils.lerp(position.x, FruitsHUDContainer.getX(), 0.09f);
        position.y = MathUtils.lerp(position.y, FruitsHUDContainer.getY(), 0.05f);
        // Removal depends on x alone.
        if (Math.abs(position.x - targetPoint.x) < 10) {
            markedForRemoval = true;
        }
    }

    // Releases half of fruitCount small fruits, one every few frames
    private void spawnClones() {
        // spawnCooldown starts at 1000, so the first clone appears on the first call. After each
        // spawn it is reset to 0 and incremented once per call, so the next clone comes seven
        // calls later. With fruitCount 10 and fruitMultiplier 2, fruitCount becomes 20 and 10
        // clones are released.
        if (spawnedCount < fruitCount / 2 && spawnCooldown > 6) {
            FruitPickup2 fp = new FruitPickup2(position.x, position.y, 7);
            GameplayView.currentMap.movingObjects.add(fp);
            // Clones start collected and in screen space, so their update sends them straight into
            // orbitToTarget.
            fp.collected = true;
            fp.scale = GameManager.input.scale;
            spawnCooldown = 0;
            spawnedCount++;
            fp.placeOnGrid();
            if(!Player.pickupsDisabled){
            }
        }
        // If fruitCount / 2 is 0, for example with fruitMultiplier 0, the big fruit is removed on
        // the first call without releasing any clones.
        if (spawnedCount == fruitCount / 2) {
            markedForRemoval = true;
        }
        spawnCooldown++;
    }

    public static void onLevelStart() {
    }

    @Override
    public void release(){
        if (!disposing) {
            disposing = true;
            // A nested call made while this body runs returns without work. The orbit vectors are
            // refreshed before being dropped.
            if (orbitCenter != null)
                orbitCenter.refresh();
            orbitCenter = null;
            if (orbitTarget != null)
                orbitTarget.refresh();
            orbitTarget = null;
            super.release();
            disposing = false;
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch gl, Vector32 cameraPos) {
        if (collected) return;
        // Draws the current frame centred on position and offset by the camera; a collected fruit
        // draws nothing here.
        Bitmap2.drawBitmapScaled(gl, animator.frames[animator.currentAnimation][animator.currentFrame].region, (int) (position.x - cameraPos.x - animator.getWidth() / 2), (int) (position.y - cameraPos.y - animator.getHeight() / 2), animator.getWidth() / 2, 20, 0, 1, 1);
        spinAngle += 3;
        // The glow offset is multiplied by scaleFactor like its scale, so the doubled glow of kind
        // 8 stays centred on the fruit.
        if(Player.showFruitGlow)
            Bitmap2.drawBitmapScaled(gl, GameAssets.fruitGlowBitmap, (int)(position.x - cameraPos.x - (GameAssets.fruitGlowBitmap.getWidth()/2)*scaleFactor), (int)(position.y - cameraPos.y- (GameAssets.fruitGlowBitmap.getHeight()/2)*scaleFactor ), 0.0f, 0.0f, 0, scaleFactor, scaleFactor);
        collisionHandler.draw(gl, cameraPos);
        if (path != null) path.paint(gl, cameraPos);
    }

    public void followPath() {
        // path.update returns a step direction in origin, and angle, set from movementSpeed,
        // scales that step.
        origin = path.update(position, origin, angle);
        position.x += angle * origin.x;
        position.y += angle * origin.y;
    }

    @Override
    public void move(float dx, float dy, float endY) {
        // baseY first moves by dy, then by the vertical change from rotating the position about
        // the parent by endY, so bob keeps its centre on the moving parent.
        baseY += dy;
        baseY = MathUtils.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, endY) - position.y + baseY;
        super.move(dx, dy, endY);
    }

    @Override
    public void drawSelf(PolygonSpriteBatch ex){
        // Draws at the raw screen position set by placeOnGrid, with no camera offset.
        scale += 0.1f;
        scale = scale > 1 ? 1 : scale;
        super.drawSelf(ex);
        Bitmap2.drawBitmapScaled(ex, animator.frames[animator.currentAnimation][animator.currentFrame].region, (int) position.x, (int) position.y, collisionHandler.getWidth() / 2.0F, collisionHandler.getHeight() / 2.0F, 0, scale, scale);
    }

    public static void enableDoubleFruits() {
        fruitMultiplier = 2;
        // The value is persisted under addDoubleFruits, so a later config load restores it.
        GameStorage.write("addDoubleFruits", "2");
    }

    public static void disableDoubleFruits() {
        fruitMultiplier = 1;
        GameStorage.write("addDoubleFruits", "1");
    }
}
