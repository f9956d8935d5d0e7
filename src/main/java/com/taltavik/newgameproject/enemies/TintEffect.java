/*
 * Holds one color that startFlash switches to the flash color and that updateFlash returns to
 * white once more than 100 ms have passed. Callers start a flash, poll updateFlash each frame, and
 * push the current color onto a skeleton with applyTo.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class TintEffect {
    private static final Color flashColor = new Color(1f, 0.271f, 0f, 1f);
    private static final Color normalColor = new Color(1f, 1f, 1f, 1f);
    private long flashStartTime;
    boolean isDisposing = false;

    private Color currentColor;

    public TintEffect() {
        currentColor = new Color();
        setColor(normalColor);
    }

    public void dispose() {
        if (isDisposing) return;
        isDisposing = true;
        currentColor = null;
        isDisposing = false;
    }

    public void updateFlash() {
        // The reset happens only when polled, so the flash lasts until the first call past 100 ms.
        if (PlatformService.currentTimeMillis() - this.flashStartTime > 100) {
            setColor(normalColor);
        }
    }

    public void applyTo(SpineAnimator animator) {
        animator.skeleton.setColor(currentColor);
    }

    public void startFlash() {
        setColor(flashColor);
        flashStartTime = PlatformService.currentTimeMillis();
    }

    private void setColor(Color color) {
        // Components are copied into the owned instance, so the shared static colors are never
        // changed.
        currentColor.set(color.r, color.g, color.b, color.a);
    }
}
