package com.elnera.toyline;

/** The program's shared language settings, one instance for all screens. */
public class LanguagesManager {
	private static LanguagesManager _instance;

	public static LanguagesManager getInstance() {
		if (_instance == null) {
			_instance = new LanguagesManager();
		}
		return _instance;
	}
}
