/*
 * Runs a screen whose ScreenAnim phase decides what happens each frame. States 0 and 2 advance the
 * animation, and state 1 hands control to updatePlaying. updatePlaying opens the fruit shop when
 * the level is ready, starts game over when no lives remain, and otherwise adds to the score and
 * opens the life shop. drawBackground and drawContent read the same phase state, so the map shows
 * behind the animation and the screen is cleared while playing.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.phases.ScreenAnim;
import com.taltavik.newgameproject.phases.ScreenAnimImageRotate;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;

public class PlayScreen extends GameScreen {
	float slideOffset;
	ScreenAnim phase;
	int score;
	Vector32 center;

    public static void init() {
    }

    public PlayScreen(int gameScreenID, GameState gameStateAtCompletion) {
        super(gameScreenID, gameStateAtCompletion);
        initialize();
    }

    /**
     * Blocks re-entry while disposal runs and is cleared once done.
     */
    boolean disposing21 = false;

    @Override
    public void dispose() {
        if (!disposing21) {
            disposing21 = true;
            // 'slideOffset' is a primitive float
            if (center != null)
                center.refresh();
            center = null;
            if (phase != null) {
                phase.release();
            }
            phase = null;
            super.dispose();
            disposing21 = false;
        }

    }

    @Override
    public void onAnimationEvent(int ID_GUIElement) {

    }
 @Override
    public void onSignal(int animID, float frame, String string) {

    }

    @Override
    public void initialize() {
        slideOffset = 0;
        center = new Vector32(300, 240);
        phase = new ScreenAnimImageRotate(0.15f, 2f);
    }

    // ========================
    // === UPDATE FUNCIONS ====
    // ========================
    @Override
    protected void update() {
        // A null phase, as after dispose, makes update do nothing; any state other than 0, 1 and 2
        // is ignored.
        if (phase != null) {
            switch (phase.getState()) {
                case 0:
                    phase.update();
                    break;
                case 1:
                    updatePlaying();
                    break;
                case 2:
                    phase.update();
                    break;
            }
        }
    }

    private void updatePlaying() {

        if (LevelInfo.levelReady) {
            GameplayView.getInstance().openFruitShop();
        } else if (Player.lives <= 0) {
            GameplayView.getInstance().onGameOver();
        } else {
            // Runs on each playing frame that is neither ready nor out of lives, so the score
            // grows by 16 per frame and openLifeShop is called again every frame.
            score += 16;
            GameplayView.getInstance().openLifeShop();

            // Eases slideOffset 5 percent of the way to 150 per frame, for example 0, 7.5, 14.6.
            slideOffset = MathUtils.lerp(slideOffset, 150, 0.05f);
        }
    }

    // ========================
    // === RENDER FUNCIONS ====
    // ========================
    @Override
    protected void drawBackground(PolygonSpriteBatch polyBatcher) {
        if (phase != null) {
            switch (phase.getState()) {
                case 1:
                    // State 1 clears the screen; every other state, including 3, renders the map
                    // under the animation.
                    Bitmap2.clearScreen();
                    break;
                default:
                    GameplayView.renderMap(polyBatcher);
                    break;
            }
        }
    }

    @Override
    protected void drawContent(PolygonSpriteBatch polyBatcher) {
        if (phase != null) {
            // Once the level is ready the animation is not drawn, and state 1 never draws it.
            if (!LevelInfo.levelReady) {
                switch (phase.getState()) {
                    case 0:
                    case 2:
                    case 3:
                        phase.render(polyBatcher);
                        break;
                }
            }
        }
    }

    // ====================
    // === EVENT CODES ====
    // ====================
    @Override
    public void onKeyDown(int button) {
    }

  

    @Override
    public void onKeyUp(int button) {
    }

   

    @Override
    public void onPress(int x, int y, int POINT_ID_x) {
    }

    @Override
    public void onDrag(int x, int y, int POINT_ID_x) {
    }

    @Override
    public void onRelease(int x, int y, int POINT_ID_x) {
    }

    @Override
    public void reset() {
        initialize();
        // The score is cleared here because initialize does not touch it.
        score = 0;

        phase.setState(0);
        // Pauses any sound still playing when the screen restarts.
        SoundManager.pauseAllSounds();
    }

    @Override
    public void leave() {
    }

    @Override
    public void onResume() {
    }

   

    @Override
    public void onBackKey(int button) {
    }

   

	@Override
	public void onMessage(String message) {
	}
}
