/*
 * Shows a single looping Spine temple animation at a fixed spot; it never collides and ignores
 * events, so only update, which advances the animation, and the draw path do any work.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class FloatingTemple extends CollidableObject {
    public FloatingTemple(float x, float y) {
        super();
        typeId = 485;
        position = new Vector32(x, y);
        createSprite();
        playFloatingAnimation();
        // Runs after the animator exists because it needs the skeleton's height; for a
        // 200-unit-tall animation placed at y 500, the stored y becomes 400.
        position.y -= animator.getHeight() / 2;
    }

    @Override
    public void onEvent(int event) {
    }

    @Override
    public void onEventWithMessage(int event, float value, String msg) {
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject gameObject) {
        return false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void update() {
        animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 offset) {
        SpineAnimator.draw(batch, animator.spineAnimator.skeleton, offset);

        // tint comes from the base class and is applied only when it is set.
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }

    }


    private void createSprite() {
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.floatingTempleSkeleton, GameAssets.floatingTempleAtlas));
    }

    private void playFloatingAnimation(){
        animator.setAnimation(PlatformService.registerHash("floatingTemple"), true, -1);
    }
}
