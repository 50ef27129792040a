package com.elnera.toyline;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts ToyLine on the desktop in a 480x800 window. Audio is off: the phone's menu_bg.m4a has no
 * desktop decoder.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("ToyLine");
		config.setWindowedMode(480, 800);
		config.disableAudio(true);
		new Lwjgl3Application(new ToyLine(), config);
	}
}
