package com.elnera.toyline;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Runs ToyLine on libGDX's headless backend as the program does, frame by frame, with a fixed frame
 * time, touches at screen positions and saves under a home folder of the tests' own.
 */
class Driver {
	static final File HOME = new File("target/test-home").getAbsoluteFile();
	static final File SAVES = new File(HOME, "data/sys/toyline");

	/** The headless application; it renders nothing itself, so the tests drive every frame. */
	static class App extends HeadlessApplication {
		App() {
			super(new ApplicationAdapter() {
			}, config());
		}

		private static HeadlessApplicationConfiguration config() {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			return config;
		}

		void restart() {
			running = true;
		}

		boolean exited() {
			executeRunnables();
			return !running;
		}
	}

	static App app;

	final ToyLine game = new ToyLine();
	float delta = 1 / 60f;
	int x, y;
	private InputProcessor _processor;

	Driver(int width, int height) {
		if (app == null) {
			System.setProperty("user.home", HOME.getPath());
			app = new App();
		}
		app.restart();
		deleteSaves();
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}

			@Override
			public float getDeltaTime() {
				return delta;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public int getX() {
				return x;
			}

			@Override
			public int getY() {
				return y;
			}

			@Override
			public void setInputProcessor(InputProcessor processor) {
				_processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return _processor;
			}
		};
		Gdx.gl = Gdx.gl20 = TestGL.create();
		game.create();
	}

	static void deleteSaves() {
		File[] files = SAVES.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	static void save(String name, String xml) {
		Gdx.files.external("data/sys/toyline/" + name).writeString(xml, false);
	}

	static String saved(String name) {
		return Gdx.files.external("data/sys/toyline/" + name).readString();
	}

	/** Lets the current state finish loading and take input. */
	Driver settle() {
		game.getAssetManager().finishLoading();
		frames(1);
		return this;
	}

	Driver frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
		return this;
	}

	Driver run(double seconds) {
		return frames((int) Math.ceil(seconds / delta));
	}

	InputProcessor input() {
		return _processor;
	}

	/** A touch and release at one point, with a frame after each. */
	Driver touch(int px, int py) {
		x = px;
		y = py;
		_processor.touchDown(px, py, 0, 0);
		frames(1);
		_processor.touchUp(px, py, 0, 0);
		return frames(1);
	}

	/** Presses on the first board cell (column, row) and drags through the others. */
	Driver press(int... cells) {
		x = 34 + 68 * cells[0];
		y = 274 + 68 * cells[1];
		_processor.touchDown(x, y, 0, 0);
		for (int i = 2; i < cells.length; i += 2) {
			x = 34 + 68 * cells[i];
			y = 274 + 68 * cells[i + 1];
			_processor.touchDragged(x, y, 0);
		}
		return this;
	}

	Driver release() {
		_processor.touchUp(x, y, 0, 0);
		return frames(1);
	}

	Driver drag(int... cells) {
		return press(cells).release();
	}

	Driver key(int keycode) {
		_processor.keyDown(keycode);
		if (_processor != null) {
			_processor.keyUp(keycode);
		}
		return frames(1);
	}

	/** From the start (or a return) to the main menu's buttons. */
	Driver menu() {
		return settle().run(1.2);
	}

	/** From the main menu through Play to the game-mode screen. */
	Driver modes() {
		return menu().touch(240, 480).run(0.9);
	}

	/** From the start to a story game waiting for a chain. */
	Driver story() {
		modes().touch(240, 550).settle();
		return run(1.7);
	}

	State state() {
		return (State) get(game, "_currentState");
	}

	/** The current state's phase, e.g. "Active" or "Wait". */
	String phase() {
		return get(state(), "_state").toString();
	}

	Board board() {
		return (Board) get(state(), "_board");
	}

	/** Fills the board with toys of types 2 to 5 and puts plain toys of type 1 on the given cells. */
	Driver board(int... cells) {
		for (int row = 0; row < 7; row++) {
			for (int column = 0; column < 7; column++) {
				board().getSquares()[column][row] = new Square(2 + (row + column) % 4, 0);
			}
		}
		for (int i = 0; i < cells.length; i += 2) {
			board().getSquares()[cells[i]][cells[i + 1]] = new Square(1, 0);
		}
		return this;
	}

	/** The first n cells of a path that snakes along the rows from the top left. */
	static int[] snake(int n) {
		int[] cells = new int[2 * n];
		for (int k = 0; k < n; k++) {
			int row = k / 7;
			cells[2 * k] = row % 2 == 0 ? k % 7 : 6 - k % 7;
			cells[2 * k + 1] = row;
		}
		return cells;
	}

	/** Runs the clock out, half a second a frame, until play stops. */
	Driver timeUp() {
		delta = 0.5f;
		for (int i = 0; i < 400 && "Wait DisappearingGems FallingGems".contains(phase()); i++) {
			frames(1);
		}
		delta = 1 / 60f;
		return this;
	}

	int score() {
		return (Integer) get(state(), "_score");
	}

	static Object get(Object object, String name) {
		try {
			return field(object.getClass(), name).get(object);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object object, String name, Object value) {
		try {
			field(object.getClass(), name).set(object, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
