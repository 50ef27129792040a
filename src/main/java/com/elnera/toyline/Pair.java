package com.elnera.toyline;

/** Two values kept together, such as a rank entry's name and points. */
public class Pair<A, B> {
	private final A _first;
	private final B _second;

	public Pair(A first, B second) {
		_first = first;
		_second = second;
	}

	public A getFirst() {
		return _first;
	}

	public B getSecond() {
		return _second;
	}
}
