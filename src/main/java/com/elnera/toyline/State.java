package com.elnera.toyline;

import com.badlogic.gdx.InputAdapter;

/**
 * Base of the program's screens. ToyLine loads, resumes, updates, renders and unloads the current
 * state; each state sets itself as the input processor once its resources are assigned.
 */
public abstract class State extends InputAdapter {
	protected ToyLine _parent;

	public State(ToyLine parent) {
		_parent = parent;
	}

	public void load() {
	}

	public void unload() {
	}

	public void assignResources() {
	}

	public void update(double deltaT) {
	}

	public void render() {
	}

	public void resume() {
	}

	public void pause() {
	}

	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return touchMoved(screenX, screenY);
	}
}
