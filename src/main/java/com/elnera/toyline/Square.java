package com.elnera.toyline;

/**
 * One cell of the board: a toy of type 1 to 5, or the magic star (type 6), with its special mark
 * (_Special 1 freeze, 2 column, 4 row, 8 add time, 16 cross, 32 magic) and its fall animation: it
 * is drawn at row origY moved by destY rows.
 */
public class Square {
	private final int _type;
	private boolean _selected;
	private float _timeStatus;

	public int _Special;
	public int _UnFreeze;
	public boolean mustFall;
	public int origY;
	public int destY;

	public Square(int type, int special) {
		_type = type;
		_Special = special;
	}

	public int getType() {
		return _type;
	}

	public boolean is_Selected() {
		return _selected;
	}

	public void set_Selected(boolean selected) {
		_selected = selected;
	}

	public float getTimeStatus() {
		return _timeStatus;
	}

	public void setTimeStatus(float timeStatus) {
		_timeStatus = timeStatus;
	}
}
