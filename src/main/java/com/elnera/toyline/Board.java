package com.elnera.toyline;

import com.badlogic.gdx.math.MathUtils;

/**
 * The 7x7 board: Square[x][y], x the column from the left and y the row from the top. An emptied
 * cell is null until the squares above fall into it and new ones fill the top.
 */
public class Board {
	private final Square[][] _squares = new Square[7][7];

	public Square getSquare(int x, int y) {
		return _squares[x][y];
	}

	public Square[][] getSquares() {
		return _squares;
	}

	/** Fills the board for a stage and drops every square in from seven rows above. */
	public void generate(int stage) {
		for (int x = 0; x < 7; x++) {
			for (int y = 0; y < 7; y++) {
				_squares[x][y] = newSquare(stage, y - 7, 7);
			}
		}
	}

	public void del(int x, int y) {
		_squares[x][y] = null;
	}

	/** Marks each square with its row and the number of empty cells below it. */
	public void calcFallMovements() {
		for (int x = 0; x < 7; x++) {
			int gaps = 0;
			for (int y = 6; y >= 0; y--) {
				Square square = _squares[x][y];
				if (square == null) {
					gaps++;
				} else {
					square.origY = y;
					square.destY = gaps;
					square.mustFall = gaps > 0;
				}
			}
		}
	}

	/** Moves every square down by its destY, bottom first, leaving the gaps at the top. */
	public void applyFall() {
		for (int x = 0; x < 7; x++) {
			for (int y = 6; y >= 0; y--) {
				Square square = _squares[x][y];
				if (square != null && square.destY > 0) {
					_squares[x][y + square.destY] = square;
					_squares[x][y] = null;
				}
			}
		}
	}

	/** Drops new squares for the stage into the empty cells at the top of each column. */
	public void fillSpaces(int stage) {
		for (int x = 0; x < 7; x++) {
			int empty = 0;
			while (empty < 7 && _squares[x][empty] == null) {
				empty++;
			}
			for (int y = 0; y < empty; y++) {
				_squares[x][y] = newSquare(stage, y - empty, empty);
			}
		}
	}

	/** Leaves every square at rest on its row. */
	public void endAnimation() {
		for (int x = 0; x < 7; x++) {
			for (int y = 0; y < 7; y++) {
				if (_squares[x][y] != null) {
					_squares[x][y].origY = y;
					_squares[x][y].destY = 0;
					_squares[x][y].mustFall = false;
				}
			}
		}
	}

	/**
	 * A random toy; one in eight carries one of the specials that the stage allows, and the magic
	 * special is the star itself.
	 */
	private Square newSquare(int stage, int origY, int destY) {
		int mask = ToyLine.StageSpecialStar[stage % 30];
		int type = MathUtils.random(1, 5);
		int special = 0;
		if (mask != 0 && MathUtils.random(7) == 0) {
			int pick = MathUtils.random(Integer.bitCount(mask) - 1);
			for (int bit = 1; special == 0; bit <<= 1) {
				if ((mask & bit) != 0 && pick-- == 0) {
					special = bit;
				}
			}
			if (special == 32) {
				type = 6;
			}
		}
		Square square = new Square(type, special);
		square.origY = origY;
		square.destY = destY;
		square.mustFall = true;
		return square;
	}
}
