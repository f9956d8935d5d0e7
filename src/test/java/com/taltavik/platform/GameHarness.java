package com.taltavik.platform;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Random;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.gamemanager.ChoiceMenu;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.NinePatchFader;
import com.taltavik.newgameproject.desktop.DesktopPlatform;

/**
 * Runs the game as the desktop start does, without a display: libGDX's headless backend with a
 * mocked GL20 whose shaders compile, fresh preferences for each test run, and the game's own
 * GameApplication driven frame by frame on the test thread.
 */
public final class GameHarness {
	public static GameApplication game;
	private static final java.util.List<Runnable> posted = new java.util.ArrayList<Runnable>();

	private GameHarness() {
	}

	/**
	 * Starts the game once per test run: create() opens the splash. A later entry first settles
	 * what the last test left behind.
	 */
	public static synchronized GameApplication start() {
		if (game != null) {
			settle();
			return game;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/" + System.nanoTime() + "/";
		// The screen is the 800x480 the game is laid out for.
		final Graphics screen = spy(new MockGraphics());
		doReturn(800).when(screen).getWidth();
		doReturn(480).when(screen).getHeight();
		doReturn(800).when(screen).getBackBufferWidth();
		doReturn(480).when(screen).getBackBufferHeight();
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public Graphics getGraphics() {
				return screen;
			}

			// As on the desktop, posted work runs on the thread that renders, before each frame.
			@Override
			public void postRunnable(Runnable runnable) {
				synchronized (posted) {
					posted.add(runnable);
				}
			}
		};
		Gdx.graphics = screen;
		Gdx.gl = Gdx.gl20 = mockGL();
		game = new GameApplication(new DesktopPlatform());
		game.create();
		game.random = new Random(1);
		game.resize(800, 480);
		return game;
	}

	/** A mocked GL20 whose shaders compile and link. */
	public static GL20 mockGL() {
		// stubOnly: the mock keeps no record of the many GL calls, so frames stay fast.
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		doAnswer(call -> {
			int name = call.getArgument(1);
			((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(call -> {
			int name = call.getArgument(1);
			((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGetShaderInfoLog(anyInt())).thenReturn("");
		when(gl.glGetProgramInfoLog(anyInt())).thenReturn("");
		when(gl.glGetString(eq(GL20.GL_VERSION))).thenReturn("2.0");
		return gl;
	}

	/** Runs n fixed 16 ms steps and draws a frame after each, as render() does. */
	public static void step(int n) {
		for (int i = 0; i < n; i++) {
			runPosted();
			game.updateInput();
			game.renderFrame();
		}
	}

	/**
	 * Steps until the current view is of the given class, or fails once the given milliseconds
	 * have passed both in real time and in 16 ms steps (so a slower machine gets as many steps).
	 */
	public static <T extends GameState> T stepUntil(Class<T> view, long millis) {
		long end = System.currentTimeMillis() + millis;
		for (int steps = 0; !view.isInstance(GameManager.currentCanvas); steps++) {
			if (System.currentTimeMillis() > end && steps * 16 > millis)
				throw new AssertionError("expected " + view.getSimpleName() + " but the view is "
						+ (GameManager.currentCanvas == null ? null : GameManager.currentCanvas.getClass().getSimpleName()));
			step(1);
		}
		return view.cast(GameManager.currentCanvas);
	}

	/** Steps until the level that the gameplay view loads on the update thread is loaded (10 s at most). */
	public static void waitUntilLoaded() {
		finishLoading(10000);
	}

	/** Steps while the loading screen shows or the update thread runs, at most the given time. */
	public static void finishLoading(long millis) {
		long end = System.currentTimeMillis() + millis;
		while ((com.taltavik.newgameproject.GameplayView.currentScreen instanceof com.taltavik.newgameproject.screens.LoadingScreen
				|| game.repaintRunning) && System.currentTimeMillis() < end)
			step(1);
		if (!game.repaintRunning)
			endUpdateThreads();
	}

	private static void runPosted() {
		Runnable[] work;
		synchronized (posted) {
			work = posted.toArray(new Runnable[0]);
			posted.clear();
		}
		for (Runnable runnable : work)
			runnable.run();
	}

	/**
	 * Waits until the update threads (GameApplication names them count_time) have ended their last
	 * update, running the work they post: nothing may update or pack images beside them.
	 */
	private static void endUpdateThreads() {
		long end = System.currentTimeMillis() + 15000;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			while (thread.getName().matches("\\d+_\\d+") && thread.isAlive()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the update thread does not end");
				runPosted();
				try {
					thread.join(1);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
	}

	/**
	 * Each test meets the game as a start leaves it, whatever the last test left: no level still
	 * loading on the update thread, no posted work, no held key, touch input, debug off, episode 1,
	 * no boss rush and the same random numbers.
	 */
	private static void settle() {
		finishLoading(15000);
		if (game.repaintRunning)
			PlatformService.stopRepaintThread();
		endUpdateThreads();
		runPosted();
		while (game.pressedKeys.size() > 0)
			game.keyUp(game.pressedKeys.get(0));
		GameManager.isRunning = true;
		com.taltavik.debug.Debug.debugEnabled = false;
		com.taltavik.newgameproject.EpisodeSelectScreen.selectedEpisode = 1;
		com.taltavik.newgameproject.screens.BossRushOverScreen.resetBossRushProgress(0);
		game.random = new Random(1);
	}

	/**
	 * Opens an episode-1 level as its level select does (LevelInfo, a fresh player, view 500), lets
	 * it load and the player land (the placeholder maps start the player just above the ground).
	 */
	public static com.taltavik.newgameproject.GameplayView playLevel(int world, int stage, int sublevel) {
		start(); // episode 1, outside a boss rush, as on the level map
		com.taltavik.newgameproject.LevelInfo.loadLevel(world, stage, sublevel);
		com.taltavik.newgameproject.GameplayView.resetPlayerState();
		com.taltavik.newgameproject.GameMain.navigateTo(500);
		finishLoading(15000);
		step(40);
		return com.taltavik.newgameproject.GameplayView.getInstance();
	}

	/**
	 * Opens a level of episode 2 or 3 as its level select or the door before it does (the episode,
	 * LevelInfo, a fresh player, view 500) and lets it load; the next start() sets episode 1 again.
	 */
	public static void playStage(int episode, int stage, int sublevel) {
		start();
		com.taltavik.newgameproject.EpisodeSelectScreen.selectedEpisode = episode;
		com.taltavik.newgameproject.LevelInfo.loadStage(stage, sublevel, episode, null);
		com.taltavik.newgameproject.GameplayView.resetPlayerState();
		com.taltavik.newgameproject.GameMain.navigateTo(500);
		finishLoading(15000);
	}

	/** A tap: press and release at one point of the 800x480 screen, as a finger does. */
	public static void tap(float x, float y) {
		game.touchDown((int) x, (int) y, 0, 0);
		game.touchUp((int) x, (int) y, 0, 0);
	}

	/**
	 * Taps button i of the open dialog (the view's top child) once it has faded in, and steps until
	 * the answer reached the view. Fails when no dialog is open.
	 */
	public static void answerDialog(int i) throws ReflectiveOperationException {
		GameState dialog = GameManager.currentCanvas.getChildren().get(GameManager.currentCanvas.getChildren().size() - 1);
		step(20);
		Field items = ChoiceMenu.class.getDeclaredField("items");
		items.setAccessible(true);
		GameObject2 button = ((NinePatchFader[]) items.get(dialog))[i].entity;
		tap(button.getX(), button.getY());
		step(40);
	}
}
