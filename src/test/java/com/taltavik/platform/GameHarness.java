package com.taltavik.platform;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.desktop.DesktopPlatform;

/**
 * Runs the game as the desktop start does, without a display: libGDX's headless backend with a
 * mocked GL20 whose shaders compile, fresh preferences for each test run, and the game's own
 * GameApplication driven frame by frame on the test thread.
 */
public final class GameHarness {
	public static GameApplication game;

	private GameHarness() {
	}

	/** Starts the game once per test run: create() opens the splash. */
	public static synchronized GameApplication start() {
		if (game != null)
			return game;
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
		};
		Gdx.graphics = screen;
		GL20 gl = mock(GL20.class);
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
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		game = new GameApplication(new DesktopPlatform());
		game.create();
		game.resize(800, 480);
		return game;
	}

	/** Runs n fixed 16 ms steps and draws a frame after each, as render() does. */
	public static void step(int n) {
		for (int i = 0; i < n; i++) {
			game.updateInput();
			game.renderFrame();
		}
	}

	/** Steps until the current view is of the given class, or fails after the given milliseconds. */
	public static <T extends GameState> T stepUntil(Class<T> view, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!view.isInstance(GameManager.currentCanvas)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("expected " + view.getSimpleName() + " but the view is "
						+ (GameManager.currentCanvas == null ? null : GameManager.currentCanvas.getClass().getSimpleName()));
			step(1);
		}
		return view.cast(GameManager.currentCanvas);
	}
}
