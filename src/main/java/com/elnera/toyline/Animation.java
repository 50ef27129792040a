package com.elnera.toyline;

/** Easing curves for the board's animations. */
public class Animation {
	/**
	 * Moves from b by c over the duration d, overshooting the end a little before settling on it.
	 */
	public static double easeOutBack(double t, double b, double c, double d) {
		double s = 1.70158;
		t = t / d - 1;
		return c * (t * t * ((s + 1) * t + s) + 1) + b;
	}
}
