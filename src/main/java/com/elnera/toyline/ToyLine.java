package com.elnera.toyline;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.HashMap;

/**
 * The application: it holds the batch, the y-down camera over the logical screen, the asset
 * manager, the sound and music switches and the game mode (1 continue, 2 new story, 3 to 5 the
 * diamond scenes 0 to 2), and runs the current state.
 */
public class ToyLine implements ApplicationListener {
	/** Target points of scene s, stage n. */
	public static final int[][] StageScore = {
		{200, 220, 240, 260, 280, 300, 320, 340, 360, 380, 400, 420, 440, 460, 480,
		 500, 520, 540, 560, 580, 600, 620, 640, 660, 680, 700, 720, 740, 760, 780},
		{250, 270, 290, 310, 330, 350, 370, 390, 410, 430, 450, 470, 490, 510, 530,
		 550, 570, 590, 610, 630, 650, 670, 690, 710, 730, 750, 770, 790, 810, 830},
		{300, 320, 340, 360, 380, 400, 420, 440, 460, 480, 500, 520, 540, 560, 580,
		 600, 620, 640, 660, 680, 700, 720, 740, 760, 780, 800, 820, 840, 860, 880}};
	/** Diamonds (stars) of scene i that open scene i+1. */
	public static final int[] SceneScore = {30, 45, 60};
	/** Special squares a stage may hold: 1 freeze, 2 column, 4 row, 8 add time, 16 cross, 32 magic. */
	public static final int[] StageSpecialStar = {
		0, 2, 4, 6, 8, 14, 16, 22, 1, 7,
		32, 38, 25, 30, 39, 56, 62, 31, 61, 59,
		55, 47, 62, 31, 61, 59, 55, 47, 62, 31};

	private SpriteBatch _batch;
	private OrthographicCamera _camera;
	private AssetManager _assetManager;
	private final HashMap<String, State> _states = new HashMap<String, State>();
	private State _currentState;
	private int _gameMode = 2;
	private boolean _musicSwitch = true;
	private boolean _soundSwitch = true;

	@Override
	public void create() {
		_assetManager = new AssetManager();
		// A region drawn without a size is drawn at its absolute size (see TextureRegion).
		_batch = new SpriteBatch() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.TextureRegion region, float x, float y) {
				draw(region, x, y, Math.abs(region.getRegionWidth()), Math.abs(region.getRegionHeight()));
			}
		};
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		if (w != 720 && !(w == 480 && h == 800) && w != 320) {
			w = 720;
			h = 1280;
		}
		_camera = new OrthographicCamera();
		_camera.setToOrtho(true, w, h);
		_batch.setProjectionMatrix(_camera.combined);

		_states.put("StateMenu", new StateMenu(this));
		_states.put("StateGame", new StateGame(this));
		_states.put("StateHelp", new StateHelp(this));
		_states.put("StateRank", new StateRank(this));
		changeState("StateMenu");
	}

	/** Unloads the current state, then loads and resumes the named one; "StateQuit" quits. */
	public void changeState(String name) {
		if (name.equals("StateQuit")) {
			Gdx.app.exit();
			return;
		}
		Gdx.input.setInputProcessor(null);
		if (_currentState != null) {
			_currentState.unload();
		}
		_currentState = _states.get(name);
		_currentState.load();
		_currentState.resume();
	}

	@Override
	public void render() {
		_currentState.update(Gdx.graphics.getDeltaTime());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_batch.begin();
		_currentState.render();
		_batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		_currentState.pause();
	}

	@Override
	public void resume() {
		_currentState.resume();
	}

	@Override
	public void dispose() {
		_batch.dispose();
		_assetManager.dispose();
	}

	public SpriteBatch getSpriteBatch() {
		return _batch;
	}

	public AssetManager getAssetManager() {
		return _assetManager;
	}

	public OrthographicCamera getCamera() {
		return _camera;
	}

	public int getGameMode() {
		return _gameMode;
	}

	public void setGameMode(int gameMode) {
		_gameMode = gameMode;
	}

	public boolean getMusicSwitch() {
		return _musicSwitch;
	}

	public void setMusicSwitch(boolean musicSwitch) {
		_musicSwitch = musicSwitch;
	}

	public boolean getSoundSwitch() {
		return _soundSwitch;
	}

	public void setSoundSwitch(boolean soundSwitch) {
		_soundSwitch = soundSwitch;
	}
}
