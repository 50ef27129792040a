package com.elnera.toyline;

/** A board cell or screen point, with the direction, type, status and time of an effect. */
public class Coord {
	public int x, y, dir_x, dir_y, type, status;
	public double time;

	public Coord(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Coord(int x, int y, int dir_x, int dir_y, int type, int status, double time) {
		this(x, y);
		this.dir_x = dir_x;
		this.dir_y = dir_y;
		this.type = type;
		this.status = status;
		this.time = time;
	}
}
