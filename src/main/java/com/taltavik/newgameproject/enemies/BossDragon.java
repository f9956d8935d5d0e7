/*
 * Drives a dragon boss as a Spine-animated state machine with two setups: a chasing dragon that
 * moves along with the player and can only be pushed back, and a stationary fight with health and
 * a health bar. Each update runs the handler for the current Mode. Animation-completion callbacks
 * in onAnimationEvent move the dragon between modes, and Spine events in onSpineEvent fire each
 * attack's side effects: bombs, boulders, sounds and camera zoom. Hits arrive through onCollision
 * and takeDamage, which flash the tint and can start the hurt, die and defeat sequence. An
 * optional rope collider is moved by the same per-frame velocity as the dragon.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.RollingBoulder;
import com.taltavik.newgameproject.RotatingPlatform;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BossDragon
        extends EnemyBase
{
    /**
     * Parsed from the "speed" property, defaulting to 0. A chasing dragon with speed 0 neither
     * updates nor draws. It is also the per-frame push while hurt, multiplied by direction.
     */
    public float moveSpeed;
    /**
     * Horizontal distance from the dragon's position to the fist target, recomputed every frame
     * once the fist hit event has fired.
     */
    private float fistOffsetX;
    /**
     * Optional collider that travels with the dragon; updateRope shifts it by origin.x whenever
     * the dragon moves.
     */
    public TerrainCollider rope;
    /**
     * 1 for the chasing dragon, 0 for the stationary fight. Most branches test it, and any other
     * value follows the chasing path in initialize.
     */
    private int attackType;
    // Health at the start of the fight; the health bar shows maxHealth against it.
    private int initialHealth;
    /**
     * Current state read by updateMode; it is null after release.
     */
    private Mode mode;
    /**
     * Set while the player is in its dying state and cleared by attackLaugh, so a laugh takes
     * precedence over the next attack choice.
     */
    private boolean laughReady;
    private Bone mouthBone;
    private Bone fistBone;
    /**
     * Either 1 or -1. A chasing hit flips it before the hurt push, and exitHurtMode flips it back.
     */
    private int direction;
    private boolean fistHit;
    /**
     * Kept so logState can rerun initialize with the same properties.
     */
    private ObjectCache<String, String> properties3;
    private boolean startSoundPlayed;
    /**
     * Looked up by name only in the stationary fight; its width and minX place the summoned
     * boulders.
     */
    private RotatingPlatform rockSpawner;
    private TintEffect tintEffect;
    /**
     * Replaced with a new vector on each fist attack; its y is the player's landing height, and
     * its x tracks the player while fistFollowing is set.
     */
    private Vector32 fistTarget;
    /**
     * Scratch rectangle passed to CamManager.alignTo and then read for the boulder height and the
     * health-bar check.
     */
    private ScaledRect bounds = new ScaledRect();
    /**
     * Guards release against running again while it is already in progress.
     */
    boolean disposing = false;
    /**
     * The spawn point is stored so logState can rebuild the boss at the same place.
     */
    private float spawnX;
    private float spawnY;
    /**
     * Chooses the bomb attachment and the kind passed to JumpingEnemy: 1 for black, 0 for red.
     */
    private boolean blackBomb;
    /**
     * Counts 3 seconds after the death animation before the defeat is reported.
     */
    private FrameTimer babyTimer;
    /**
     * Rope x relative to the dragon's horizontal centre, captured in setRope and reapplied by
     * updateSize.
     */
    private float ropeOffset;
    private Bone chainBone;
    /**
     * True during the first fist loop, while the target still follows the player.
     */
    private boolean fistFollowing;

    /**
     * Health and the starting mode are set in initialize. The dino boss sounds are loaded after
     * the boss has been built.
     */
    public BossDragon(float x, float y, int attack, ObjectCache<String, String> properties3)
    {
        super(80, 1, -1, -1, -1);
        spawnX = x;
        spawnY = y;
        initialize(spawnX, spawnY, attack, properties3);

        SoundManager.loadDinoBossSounds();
    }

    /**
     * Properties are read first so moveSpeed is known. The animator is advanced three times before
     * mixes, bones and the collider are set up from the skeleton. The chasing dragon ignores x and
     * y and starts at 60% of the paint height above its bottom: a height of 1000 with bottom 0
     * gives y 600. Health starts at 80 and gains 20 for every full 6 steps of sequence progress,
     * so progress 13 gives 80 + 2 * 20 = 120. initialHealth copies it so the bar starts full.
     */
    private void initialize(float x, float y, final int attack, ObjectCache<String, String> properties3)
    {
        typeId = 353;
        this.properties3 = properties3;
        loadProperties3(properties3);

        position = new Vector32();
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.dragonAtlas, GameAssets.dragonSkeleton));
        animator.update();
        animator.update();
        animator.update();
        attackType = attack;

        origin = new Vector32(0, 0);

        direction = 1;
        moveSpeed = Float.parseFloat(properties3.getOrDefault("speed", "0"));

        // 1 = chasing dragon, 0 = stationary boss fight
        if (attack == 1)
        {
            position.x = 0;
            position.y = MapManager.paintRect.getScaledHeight() * 0.6f + MapManager.paintRect.getBottom();
        }
        else if (attack == 0)
        {
            position.x = x;
            position.y = y;

        }

        setupAnimMixes();
        cacheBones();

        maxHealth = 80;
        initialHealth = maxHealth;

        if (LevelInfo.levelReady)
        {
            final int progress = LevelInfo.sequenceProgress;
            maxHealth += (progress / 6) * 20;
            initialHealth = maxHealth;
        }

        // The collider is built from the skeleton posed by the updates above and refreshed
        // immediately so its bounds are valid before the first frame.
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        collisionHandler.update();

        // rope is still null on first construction; it can be set here when logState reruns
        // initialize after setRope.
        if (rope != null)
        {
            rope.setPosition(position.x, position.y);
            rope.updateBoundsFromVertices();
        }

        if (attack == 0)
        {
            rockSpawner = (RotatingPlatform) MapManager.entitiesByName.get("EmptyObjectRockSpawner");
            enterIdleMode();
        }

        else
        {
            enterChaseMode();
            animator.update();
            // The chasing dragon gets half the default priority.
            priority = Constants.defaultPriority / 2;
        }
        initialize(animator.currentAnimation);
        startSoundPlayed = false;
        animation = this;
        babyTimer = new FrameTimer(3.0f);


        tintEffect = new TintEffect();
    }

    /**
     * Chains animation endings into the next step. A fist attack runs fistAttack1, then a loop
     * with the target following, then one more loop with it fixed, then fistAttack3, and finally
     * idle. The two fistAttack2Loop branches are told apart only by fistFollowing, which the first
     * one clears. A bomb throw repeats its loop a random count from randomIntRange(2, 5).
     */
    @Override
    public void onAnimationEvent(final int id)
    {
        if (id == Constants.standAlt27State)
        {
            onIdleEnd();
        }
        else if (id == Constants.fireBreathState)
        {
            onFireEnd();
        }
        else if (id == Constants.boulderSummonState)
        {
            onBoulderEnd();
        }
        else if (id == Constants.fistAttack1State)
        {
            fistFollowing = true;
            animator.setAnimation(Constants.fistAttack2LoopState, false, 2);
        }
        else if (id == Constants.fistAttack2LoopState && fistFollowing)
        {
            fistFollowing = false;
            animator.setAnimation(Constants.fistAttack2LoopState, true, 1);
        }
        else if (id == Constants.fistAttack2LoopState && !fistFollowing)
        {
            animator.setAnimation(Constants.fistAttack3State, true, 1);
        }
        else if (id == Constants.fistAttack3State)
        {
            onFistEnd();
        }
        else if (id == Constants.bombThrowState)
        {
            animator.setAnimation(Constants.bombThrowLoopState, false, PlatformService.randomIntRange(2, 5));
        }
        else if (id == Constants.bombThrowLoopState)
        {
            onBombThrowEnd();
        }
        else if (id == Constants.laughAltState)
        {
            onExitLaugh();
        }
        else if (id == Constants.hurtAlt11State)
        {
            exitHurtMode();
        }
        else if (id == Constants.dieAlt36State)
        {
            enterBabyMode();
        }
    }

    private void updateBaby()
    {
        if (babyTimer.tick())
        {
            SoundManager.playSound(Constants.bossDefeatCheerSound.intValue());
            // 3 seconds after death the defeat is reported to the player once (typeId 353 earns
            // its pickup there), which clears the level.
            GameplayView.player.onBossDefeated(this);
            babyTimer.stop();
        }
    }

    /**
     * The laugh sound is stopped here because it can outlast the animation. The dragon then
     * returns to the mode that matches its setup.
     */
    private void onExitLaugh()
    {
        SoundManager.stopSound(Constants.urakaLaughSound.intValue());



        Debug.logInfo("exitLaughMode");
        if (attackType == 0)
        {
            enterIdleMode();
        }
        else
        {
            enterChaseMode();
        }
    }

    /**
     * In the bomb throw, event 3 picks the colour and shows it on the "bomb" slot. In the loop,
     * event 3 reshows the current colour, and any other event throws that bomb and draws the next
     * colour, so the bomb shown is always the one thrown next. The second if chain is separate
     * from the bomb checks, so bomb events never reach it.
     */
    @Override
    public void onSpineEvent(final int id, final float time, final String str)
    {
        if (animator.currentAnimation == Constants.bombThrowState)
        {
            if (id == 3)
            {
                if (PlatformService.randomInt(2) == 0)
                {
                    blackBomb = true;
                    animator.spineAnimator.skeleton.setAttachment("bomb", "blackBomb");
                }
                else
                {
                    blackBomb = false;
                    animator.spineAnimator.skeleton.setAttachment("bomb", "redBomb");
                }
            }
        }
        else if (animator.currentAnimation == Constants.bombThrowLoopState)
        {
            if (id == 3)
            {
                if (blackBomb)
                {
                    animator.spineAnimator.skeleton.setAttachment("bomb", "blackBomb");
                }
                else
                {
                    animator.spineAnimator.skeleton.setAttachment("bomb", "redBomb");
                }
            }
            else
            {
                SoundManager.playSound(Constants.BOSS_DRAGON_BOMB_FUSE.intValue());

                throwBomb();

                blackBomb = PlatformService.randomBoolean();
            }
        }
        if (animator.currentAnimation == Constants.fireBreathState)
        {
            SoundManager.playSound(Constants.dinoBreathingSound.intValue());
        }
        else if (animator.currentAnimation == Constants.fistAttack3State)
        {
            // Event 333 marks the moment the fist starts homing on the target; every other event
            // in this animation is an impact.
            if (id == 333)
            {
                fistHit = true;
            }
            else
            {
                emitHitEffect();
                SoundManager.playSound(Constants.dinoSmashSound.intValue());
            }
        }
        else if (animator.currentAnimation == Constants.boulderSummonState)
        {
            if (id == 1)
            {
                SoundManager.playSound(Constants.dinoBoulderSpawnSound.intValue());

                emitHitEffect();
            }
            else if (id == 4)
            {
                spawnFireball();
            }
        }
        else if (animator.currentAnimation == Constants.dieAlt36State)
        {
            if (id == 55)
            {
                SoundManager.playSound(Constants.bossConvertingSound.intValue());
            }
            else if (id == 1)
            {
                SoundManager.playSound(Constants.AIR_LEAK.intValue(), 0.0f);
            }
        }
    }

    /**
     * A fresh ShuffleBag is built on each call, so each boulder takes one pick from the four lanes
     * at 10, 35, 75 and 90 percent of the spawner width. With width 800 the lanes are 80, 280, 600
     * and 720, each offset by the spawner's minX. The boulder starts 10% of the bounds height
     * below the aligned bounds' bottom. It is added to movingObjects, given priority 2 and tinted
     * dark red.
     */
    private void spawnFireball()
    {
        final Integer[] s = {
                (int) (rockSpawner.animator.getWidth() * 0.1f),
                (int) (rockSpawner.animator.getWidth() * 0.35f),
                (int) (rockSpawner.animator.getWidth() * 0.75f),
                (int) (rockSpawner.animator.getWidth() * 0.9f),
        };
        final ShuffleBag<Integer> bag = new ShuffleBag<>(s);

        final int low = bag.next();
        float position = low + rockSpawner.minX;
        CamManager.alignTo(bounds);
        final float n = bounds.getBottom() - bounds.getScaledHeight() * 0.1f;
        final RollingBoulder boulder = new RollingBoulder(position, n, false);
        GameplayView.currentMap.movingObjects.add(boulder);
        boulder.priority = 2;
        emitHitEffect();
        boulder.animation = boulder;
        boulder.tint = new Color(0.581468f, 0.033587f, 0.096527f, 1.0f);
    }

    /**
     * Mouth bone world coordinates are offsets from the dragon's position, so both are added to
     * place the bomb at the mouth. The bomb goes into both object lists and is placed in draw
     * order relative to the dragon.
     */
    private void throwBomb()
    {
        final float n = mouthBone.getWorldX();
        final float n2 = position.x + n;
        final float n3 = mouthBone.getWorldY();
        final float n4 = position.y + n3;
        final JumpingEnemy jumpingEnemy;
        if (!blackBomb)
        {
            jumpingEnemy = new JumpingEnemy(n2, n4, 0);
        }
        else
        {
            jumpingEnemy = new JumpingEnemy(n2, n4, 1);
        }
        jumpingEnemy.launch(PlatformService.randomIntRange(1, 4), PlatformService.randomIntRange(9, 15), 1.0f);
        GameplayView.currentMap.movingObjects.add(jumpingEnemy);
        GameplayView.currentMap.gameObjects.add(jumpingEnemy);
        DrawOrder.changeDrawOrder(jumpingEnemy, this, 1);
        jumpingEnemy.animation = jumpingEnemy;
    }


    @Override
    public void step()
    {

    }

    /**
     * Collisions never block the other object, since every path returns false. The listed type ids
     * and locked, unflipped objects are ignored. Types 235 and 329 deal damage outside HURT and
     * DIE, and a live type 495 deals 8 damage and is blasted. takeDamage applies its own mode
     * check, so the 495 hit is also ignored while hurt, dying or in BABY mode.
     */
    @Override
    public boolean onCollision(final CollidableObject obj)
    {

        if (obj.typeId == 304 || obj.typeId == 100 || obj.typeId == 303 || obj.typeId == 307 || obj.typeId == 328)
        {
            return false;
        }
        if (obj.locked && !obj.isFlipped)
        {
            return false;
        }
        if (mode != Mode.HURT && mode != Mode.DIE && (obj.typeId == 235 || obj.typeId == 329))
        {
            final int damage = this.getDamage(obj);
            this.takeDamage(damage);
        }

        if (obj.typeId == 495 && !obj.isDead)
        {
            this.takeDamage(8);
            ((BlastEnemy) obj).blast();
        }

        return false;
    }

    /**
     * Type 235 always deals 8. Any other type, here 329, deals its own priority when unlocked and
     * 4 when locked. An unlocked object with priority 3 therefore starts the hurt animation, while
     * priority 2 only flashes the tint.
     */
    private int getDamage(final CollidableObject obj)
    {
        switch (obj.typeId)
        {
            case 235:
                return 8;
            default:
                if (!obj.locked)
                {
                    return obj.priority;
                }
                return 4;
        }
    }

    @Override
    public boolean handleCollision(CollidableObject obj)
    {
        return false;
    }

    @Override
    public void deallocate()
    {

    }

    @Override
    public void update()
    {
        // a chasing dragon without speed stays inactive
        if (attackType == 1 && moveSpeed == 0.0f)
        {
            return;
        }

        if (!startSoundPlayed && attackType == 1)
        {
            startSoundPlayed = true;
            MusicManager.playTrack(5);
        }

        // The laugh flag is checked before the mode update so a player who starts dying this frame
        // triggers the laugh in the same frame.
        checkLaughReady();
        updateMode();
        if (attackType == 1)
        {
            // Clamping after the mode update catches the move made this frame.
            clampToArena();
        }

        if (attackType == 0)
        {
            updateHud();
        }

        tintEffect.updateFlash();

        // The collider is refreshed after the animator so it matches the pose drawn this frame.
        animator.update();
        collisionHandler.update();

    }

    /**
     * The health bar is created once the base-class check accepts the camera-aligned bounds;
     * HudManager.overlay is shared, so it is created only once. After that its scale is remaining
     * over initial health, cast to float to avoid integer division: 60 of 80 gives 0.75 instead of
     * 0.
     */
    private void updateHud()
    {
        if (HudManager.overlay == null)
        {
            CamManager.alignTo(bounds);
            if (canCollideWith2(bounds))
            {
                HudManager.overlay = new BossHealthBar();
            }
        }
        else
        {
            HudManager.overlay.setScale((float) maxHealth / initialHealth);
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset)
    {
        if (attackType == 1 && moveSpeed == 0.0f)
        {
            return;
        }

        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, offset);

        if(Debug.debugEnabled)
        {

            Bitmap2.drawAt(polygonSpriteBatch, position.x, position.y, offset);
        }

        collisionHandler.draw(polygonSpriteBatch, offset);
        drawBounds(polygonSpriteBatch, offset);

        tintEffect.applyTo(animator.spineAnimator);

        // The target marker is shown only while the fist loops and strikes, centred horizontally
        // on the target x.
        if (animator.currentAnimation == Constants.fistAttack2LoopState || animator.currentAnimation == Constants.fistAttack3State)
        {
            final float drawX = fistTarget.x - GameAssets.fistTargetMarker.getWidth() / 2 - offset.x;
            final float drawY = fistTarget.y - offset.y;
            Bitmap2.drawBitmapScaled(polygonSpriteBatch, GameAssets.fistTargetMarker, drawX, drawY, GameAssets.fistTargetMarker.getWidth() / 2, GameAssets.fistTargetMarker.getHeight() / 2, 0.0f, 2.0f, 1.0f);
        }
    }

    @Override
    public void updateBehavior()
    {

    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset)
    {

    }

    /**
     * Fire, boulder summon and laugh have no per-frame work; they advance only through animation
     * and Spine events.
     */
    private void updateMode()
    {
        switch (mode)
        {
            case IDLE:
                updateIdle();
                break;
            case ATTACK_BOMB_THROW:
                updateBombThrow();
                break;
            case ATTACK_FIST:
                updateFist();
                break;
            case HURT:
                updateHurt();
                break;
            case DIE:
                updateDie();
                break;
            case CHASE_PLAYER:
                updateChase();
                break;
            case BABY:
                updateBaby();
                break;
            default:
                break;
        }
    }

    /**
     * Each owned object is released and then nulled. The base release runs last, and the flag is
     * cleared at the end so a later call can run again.
     */
    public void release()
    {
        if (disposing)
        {
            return;
        }
        disposing = true;
        mode = null;
        mouthBone = null;
        fistBone = null;
        if (rope != null)
        {
            rope.dispose();
        }
        rope = null;
        properties3 = null;
        if (rockSpawner != null)
        {
            rockSpawner.release();
        }
        rockSpawner = null;
        if (tintEffect != null)
        {
            tintEffect.dispose();
        }
        tintEffect = null;
        if (fistTarget != null)
        {
            fistTarget.refresh();
        }
        fistTarget = null;
        if (bounds != null)
        {
            bounds.refresh();
        }
        bounds = null;
        if (babyTimer != null)
        {
            babyTimer.update();
        }
        babyTimer = null;
        chainBone = null;
        super.release();
        disposing = false;
    }

    /**
     * Once the hit event has fired, the fist bone's local x is set so the fist lands on the
     * target. For example, with target 500 and position 200 the offset is 300; with the chain bone
     * at 40 and the fist at 10 world x, dif is 30 and the bone x becomes 270.
     */
    private void updateFist()
    {

        if (fistFollowing)
        {
            fistTarget.x = GameplayView.player.position.x;
        }

        if (animator.currentAnimation == Constants.fistAttack3State && fistHit)
        {
            fistOffsetX = (fistTarget.x - position.x);

            float dif = chainBone.getWorldX() - fistBone.getWorldX();
            fistBone.setX(fistOffsetX - dif);
        }
    }

    private void updateBombThrow()
    {

    }

    /**
     * The push lasts until the hurt animation ends, moving moveSpeed times direction each frame
     * and carrying the rope along.
     */
    private void updateHurt()
    {
        origin.x = (moveSpeed * direction);
        position.x += origin.x;
        updateRope();
    }

    private void updateDie()
    {

    }

    /**
     * In the stationary fight the laugh interrupts idle as soon as it is ready; otherwise the idle
     * animation's end picks the next attack.
     */
    private void updateIdle()
    {
        if (attackType == 1 && origin.x != 0)
        {
            onIdleEnd();

        }

        if (attackType == 0 && laughReady)
        {
            attackLaugh();
        }
    }

    /**
     * The dragon moves only while the player is frozen, easing its velocity toward a target with
     * MathUtils.lerp. If it has fallen more than 10% of the view width behind the left edge, it
     * catches up at the player's speed plus 2. A slow player, below half of max speed after
     * truncation, gives a target of 1.5; with max speed 10 a player at 3.7 truncates to 3 and gets
     * 1.5. A fast player, with the dragon already on screen, lets it ease to 0 at factor 0.1. Any
     * other case moves it at moveSpeed.
     */
    private void updateChase()
    {
        float desiredX;
        float elasticity = 0.5f;
        if (GameplayView.player.isFrozen)
        {
            if(position.x<GameplayView.currentMap.visibleRect.getLeft()-GameplayView.currentMap.visibleRect.getScaledWidth()*0.1f)
            {
                desiredX = GameplayView.player.origin.x+2.0f;
            }else if((int)GameplayView.player.origin.x < Player.maxSpeed/2)
            {
                desiredX = 1.5f;
            }
            else if(GameplayView.player.origin.x > Player.maxSpeed/2 && position.x > GameplayView.currentMap.visibleRect.getLeft())
            {
                desiredX = 0.0f;
                elasticity = 0.1f;
            }
            else
            {
                desiredX = moveSpeed;
                elasticity = 0.1f;
            }

            origin.x = MathUtils.lerp(origin.x, desiredX, elasticity);
            position.x += origin.x;
            updateRope();

            if (laughReady)
            {
                attackLaugh();
            }
        }
    }

    /**
     * The "ha ha" effect is spawned at bone18. ATTACK_LAUGH stops checkLaughReady from arming
     * again during the laugh, and zeroing origin.x halts the chase velocity. If the player is
     * still dying when the laugh ends, the flag arms again on the next frame and another laugh
     * follows.
     */
    private void attackLaugh()
    {
        SoundManager.playSound(Constants.urakaLaughSound.intValue());


        final Bone bone = animator.spineAnimator.skeleton.findBone("bone18");
        final int haHaHA = PooledEffect.haHaHA;
        final float n = position.x + bone.getWorldX();
        final float n2 = position.y + bone.getWorldY();
        PooledEffect.spawn(haHaHA, new Vector32(n, n2), 1, this, false, 0.0f, 4.0f);

        mode = Mode.ATTACK_LAUGH;
        animator.setAnimation(Constants.laughAltState, false, 1);
        laughReady = false;
        origin.x = 0;


    }

    /**
     * Priority 0 and the running timer lead to updateBaby reporting the defeat 3 seconds later.
     */
    private void enterBabyMode()
    {
        mode = Mode.BABY;
        animator.setAnimation(Constants.dieLoopAltState, false, -1);
        babyTimer.start();

        priority = 0;
    }

    private void checkLaughReady()
    {
        if (mode == Mode.ATTACK_LAUGH)
        {
            return;
        }
        if (GameplayView.player.stateMachine.isDyingState())
        {
            laughReady = true;
        }
    }

    /**
     * When this idle animation ends, onIdleEnd picks the next attack in the stationary fight.
     */
    private void enterIdleMode()
    {
        Debug.logInfo("enterIdleMode");
        mode = Mode.IDLE;
        animator.setAnimation(Constants.standAlt27State, true, 2);
    }


    /**
     * The chasing dragon can never pass the middle of the view: with renderOffset.x 1000 and a
     * visible width of 800 it stops at x 1400.
     */
    private void clampToArena()
    {
        if (position.x > GameplayView.currentMap.renderOffset.x + (GameplayView.currentMap.visibleRect.getScaledWidth() / 2.0f))
        {
            position.x = GameplayView.currentMap.renderOffset.x + (GameplayView.currentMap.visibleRect.getScaledWidth() / 2.0f);
        }
    }

    /**
     * A pending laugh always wins. Otherwise values 0 to 3 each map to one attack, and any other
     * value leaves IDLE, which startAttack ignores.
     */
    private void chooseAttack()
    {
        if (laughReady)
        {
            attackLaugh();
        }
        else
        {

            Mode desiredAttack = Mode.IDLE;
            int attack = PlatformService.randomInt(4);
            if (attack == 0)
            {
                desiredAttack = Mode.ATTACK_FIRE;

            }
            else if (attack == 1)
            {
                desiredAttack = Mode.ATTACK_FIST;

            }
            else if (attack == 2)
            {
                desiredAttack = Mode.ATTACK_BOULDER_SUMMON;

            }
            else if (attack == 3)
            {
                desiredAttack = Mode.ATTACK_BOMB_THROW;

            }



            startAttack(desiredAttack);
        }
    }

    /**
     * Only the four attack modes are handled; any other mode does nothing here.
     */
    private void startAttack(Mode m)
    {
        if (m == null)
        {
            return;
        }

        switch (m)
        {
            case ATTACK_BOMB_THROW:
            {
                enterBombThrowMode();
                break;
            }
            case ATTACK_FIST:
            {
                enterFistMode();
                break;
            }
            case ATTACK_BOULDER_SUMMON:
            {
                enterBoulderSummonMode();
                break;
            }
            case ATTACK_FIRE:
            {
                enterFireMode();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void enterBombThrowMode()
    {


        mode = Mode.ATTACK_BOMB_THROW;
        animator.setAnimation(Constants.bombThrowState, false, 1);
    }

    /**
     * Priority rises to 2 for the fist attack and is reset to 1 in onFistEnd. A new target starts
     * at the player's landing height, and fistHit is cleared so the fist does not home before the
     * hit event.
     */
    private void enterFistMode()
    {
        priority = 2;
        Debug.logInfo("enterFistAttackMode");
        mode = Mode.ATTACK_FIST;
        animator.setAnimation(Constants.fistAttack1State, true, 1);
        fistTarget = new Vector32();
        fistTarget.y = GameplayView.player.landingY;
        fistHit = false;


    }

    /**
     * Priority is 3 during fire breath and set back to 1 in onFireEnd.
     */
    private void enterFireMode()
    {
        Debug.logInfo("enterFireAttackMode");
        priority = 3;
        mode = Mode.ATTACK_FIRE;
        animator.setAnimation(Constants.fireBreathState, true, 1);

    }

    private void enterBoulderSummonMode()
    {
        Debug.logInfo("enterBoulderSummonMode");
        mode = Mode.ATTACK_BOULDER_SUMMON;
        animator.setAnimation(Constants.boulderSummonState, true, 1);
    }

    private void enterChaseMode()
    {
        Debug.logInfo("enterChaseMode");
        mode = Mode.CHASE_PLAYER;
        animator.setAnimation(Constants.walkAlt21State, false, -1);
    }

    private void onIdleEnd()
    {
        if (attackType == 0)
        {
            chooseAttack();
        }
    }

    private void onFireEnd()
    {
        priority = 1;
        SoundManager.stopSound(Constants.dinoBreathingSound.intValue());

        enterIdleMode();
    }

    private void onBoulderEnd()
    {

        enterIdleMode();
    }

    private void onFistEnd()
    {
        priority = 1;
        fistHit = false;
        enterIdleMode();
    }

    private void onBombThrowEnd()
    {

        enterIdleMode();
    }

    /**
     * The chasing dragon has no health; only hits above 2 flip its direction and start the
     * hurt push. In the stationary fight, 80 health and a hit of 8 leave 72 and start the hurt
     * animation. A hit of 2 leaves 78 with just the tint flash. Health is clamped at 0 before
     * dying.
     */
    private void takeDamage(final int hp)
    {
        if (mode != Mode.HURT && mode != Mode.DIE && mode !=Mode.BABY)
        {

            Debug.logInfo("tint activate: " + hp);
            tintEffect.startFlash();
            // the chasing dragon cannot be killed, hits only push it back
            if (attackType == 1)
            {
                Debug.logInfo("takeDamageChasing");
                if (hp > 2)
                {
                    direction = -direction;
                    enterHurtMode();
                }
            }
            else
            {
                maxHealth -= hp;
                if (maxHealth <= 0)
                {
                    maxHealth = 0;
                    enterDieMode();
                }
                else if (hp > 2)
                {
                    enterHurtMode();

                }

            }
        }
    }

    /**
     * Both looping sounds are stopped so they do not play through the hurt animation; its end
     * calls exitHurtMode.
     */
    private void enterHurtMode()
    {

        SoundManager.stopSound(Constants.urakaLaughSound.intValue());

        SoundManager.stopSound(Constants.dinoBreathingSound.intValue());
        SoundManager.playSound(Constants.AIR_LEAK.intValue(), 0.0f);
        mode = Mode.HURT;
        animator.setAnimation(Constants.hurtAlt11State, false, 1);
    }

    /**
     * A stationary dragon with no health dies, otherwise it idles. A chasing dragon resumes the
     * chase with direction flipped back. origin.x is zeroed so the push stops.
     */
    private void exitHurtMode()
    {
        Debug.logInfo("exitHUrtMode");
        if (attackType == 0)
        {
            if (maxHealth == 0)
            {
                enterDieMode();
            }
            else
            {
                enterIdleMode();
            }
        }
        else
        {
            Debug.logInfo("exitHurtModeChasing");
            enterChaseMode();
            direction = -direction;
        }
        origin.x = 0;
    }

    /**
     * The death animation's end starts BABY mode. Priority drops to 0.
     */
    private void enterDieMode()
    {
        mode = Mode.DIE;
        MusicManager.stopMusic();
        animator.setAnimation(Constants.dieAlt36State, false, 1);
        if (!LevelInfo.levelReady)
        {
            GameMain.logEvent("YOUR_ACHIEVEMENT_ID");
        }
        priority = 0;

    }

    private void emitHitEffect()
    {
        int frames=200;
        float div=10.0f;
        CamManager.applyZoom(frames,div,100);

    }

    /**
     * Always true, so the dragon is never excluded here; canCollideWith2 keeps the base-class test
     * for the health-bar check.
     */
    @Override
    public boolean canCollideWith(ScaledRect r)
    {

        return true;
    }

    public boolean canCollideWith2(ScaledRect r)
    {

        return super.canCollideWith(r);
    }

    private void cacheBones()
    {
        mouthBone = animator.spineAnimator.skeleton.findBone("bone19");
        fistBone = animator.spineAnimator.skeleton.findBone("bone12");
        chainBone = animator.spineAnimator.skeleton.findBone("bone13");
    }

    /**
     * Short crossfades between idle and each attack, laugh and hurt; the fist strike blends back
     * to idle faster, at 0.001.
     */
    private void setupAnimMixes()
    {

        animator.spineAnimator.setMix(Constants.standAlt27State, Constants.fireBreathState, 0.005f);
        animator.spineAnimator.setMix(Constants.standAlt27State, Constants.boulderSummonState, 0.005f);
        animator.spineAnimator.setMix(Constants.standAlt27State, Constants.fistAttack1State, 0.005f);
        animator.spineAnimator.setMix(Constants.standAlt27State, Constants.bombThrowState, .005f);
        animator.spineAnimator.setMix(Constants.standAlt27State, Constants.laughAltState, .005f);
        animator.spineAnimator.setMix(Constants.laughAltState, Constants.standAlt27State, 0.005f);
        animator.spineAnimator.setMix(Constants.laughAltState, Constants.walkAlt21State, 0.005f);
        animator.spineAnimator.setMix(Constants.fireBreathState, Constants.standAlt27State, 0.005f);
        animator.spineAnimator.setMix(Constants.boulderSummonState, Constants.standAlt27State, 0.005f);
        animator.spineAnimator.setMix(Constants.fistAttack3State, Constants.standAlt27State, 0.001f);
        animator.spineAnimator.setMix(Constants.bombThrowState, Constants.standAlt27State, 0.005f);
        animator.spineAnimator.setMix(Constants.hurtAlt11State, Constants.walkAlt21State, 0.005f);
    }

    /**
     * Must be called after initialize, since the offset uses the collider width. With the rope at
     * 520, position 400 and width 200, the offset is 520 - 500 = 20.
     */
    public void setRope(TerrainCollider rope)
    {
        this.rope = rope;
        ropeOffset = this.rope.position[0] - (position.x + collisionHandler.getWidth() / 2.0f);
    }

    /**
     * The rope is shifted by this frame's velocity, so it keeps its distance from the dragon as
     * long as every move goes through origin.x.
     */
    public void updateRope()
    {
        if(rope!=null)
        {
            Debug.logInfo(" l " + rope.minX + " right " + rope.maxX + "  diff  " + (rope.minX - rope.maxX));

            rope.translate(origin.x, 0);
        }


    }

    /**
     * After the base logging the boss is rebuilt from its stored spawn arguments, which resets
     * health, animator and mode; rope and ropeOffset are kept.
     */
    @Override
    public void logState()
    {
        super.logState();
        initialize(spawnX, spawnY, attackType, properties3);
    }

    /**
     * The active area spans the animator's width around the position plus 1000 more to the right,
     * and its height with minY lowered by 300.
     */
    @Override
    public void onStart()
    {
        if (animator != null)
        {
            minX = position.x - animator.getWidth() * scaleX / 2;
            maxX = position.x + animator.getWidth() * scaleX / 2 + 1000;
            minY = (position.y - animator.getHeight() * scaleY / 2) - 300;
            maxY = (position.y + animator.getHeight() * scaleY / 2);
        }
    }

    /**
     * Puts the dragon 1.5 collider widths left of renderOffset.x and half its height below the
     * paint top. With the rope offset of 20 and a width of 200, the rope x becomes position.x +
     * 120.
     */
    public void updateSize()
    {
        position.x = GameplayView.currentMap.renderOffset.x - collisionHandler.getWidth() * 1.5f;
        position.y = MapManager.paintRect.getTop() - collisionHandler.getHeight() / 2f;

        if (rope != null)
        {
            rope.position[0] = position.x + collisionHandler.getWidth() / 2.0f + ropeOffset;
        }


    }

    @Override
    public void onHurt(int hp)
    {

    }

    @Override
    public void setDyingState(boolean useGravity)
    {
        onHurt(0);
    }

    /**
     * ATTACK_FIRE, ATTACK_BOULDER_SUMMON and ATTACK_LAUGH have no per-frame handler; BABY is the
     * state after the death animation.
     */
    private enum Mode
    {
        IDLE, CHASE_PLAYER, ATTACK_LAUGH, HURT, DIE, ATTACK_FIRE, ATTACK_FIST, ATTACK_BOMB_THROW, ATTACK_BOULDER_SUMMON, BABY
    }
}
