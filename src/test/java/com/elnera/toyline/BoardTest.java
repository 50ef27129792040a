/*
 * Checks Board on its own: one column traced through delete, fall and refill, the specials
 * newSquare draws for sample stages, and the easeOutBack curve.
 */
package com.elnera.toyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The board's drop, fall and refill, and the specials that each stage allows. */
public class BoardTest {
	@Test
	public void squaresAboveAGapFallIntoItAndNewOnesDropIntoTheTop() {
		Board board = new Board();
		board.generate(0);
		assertEquals(-7, board.getSquare(2, 0).origY);
		assertEquals(7, board.getSquare(2, 0).destY);
		board.endAnimation();
		Square top = board.getSquare(3, 0);
		Square middle = board.getSquare(3, 3);
		Square bottom = board.getSquare(3, 6);
		board.del(3, 4);
		board.del(3, 5);
		// Rows 4 and 5 of column 3 are now empty: row 6 sees no gap below it and rows 3 to 0 see
		// two, so each of them falls 2.
		board.calcFallMovements();
		assertEquals(0, top.origY);
		assertEquals(2, top.destY);
		assertTrue(top.mustFall);
		assertFalse(bottom.mustFall);
		board.applyFall();
		assertSame(top, board.getSquare(3, 2));
		assertSame(middle, board.getSquare(3, 5));
		assertSame(bottom, board.getSquare(3, 6));
		assertNull(board.getSquare(3, 1));
		board.fillSpaces(0);
		// Rows 0 and 1 are the empty top cells, so the new squares start at rows -2 and -1 and
		// both fall 2.
		assertEquals(-2, board.getSquare(3, 0).origY);
		assertEquals(2, board.getSquare(3, 1).destY);
		board.endAnimation();
		for (int y = 0; y < 7; y++) {
			assertEquals(y, board.getSquare(3, y).origY);
			assertEquals(0, board.getSquare(3, y).destY);
			assertFalse(board.getSquare(3, y).mustFall);
		}
	}

	@Test
	public void specialsAppearOnlyWhereTheStageAllowsThem() {
		Board board = new Board();
		int[] stages = {0, 1, 10, 16, 38};
		for (int stage : stages) {
			// The masks are 0, 2, 32, 62 and 1, since stage 38 wraps to entry 8.
			int mask = ToyLine.StageSpecialStar[stage % 30];
			int seen = 0;
			for (int round = 0; round < 20; round++) {
				board.generate(stage);
				board.calcFallMovements();
				// No cell is empty after generate, so fillSpaces adds nothing here.
				board.fillSpaces(stage);
				for (Square[] column : board.getSquares()) {
					for (Square square : column) {
						assertEquals(0, square._Special & ~mask);
						assertEquals(square._Special == 32, square.getType() == 6);
						seen |= square._Special;
					}
				}
			}
			assertEquals("stage " + stage, mask, seen);
		}
	}

	@Test
	public void easeOutBackOvershootsThenLandsOnTheEnd() {
		// With b 10, c 20 and d 1.6, t 1.2 gives t/d - 1 = -0.25 and a value of about 31.28, past
		// the end.
		assertEquals(10, Animation.easeOutBack(0, 10, 20, 1.6), 1e-9);
		assertEquals(30, Animation.easeOutBack(1.6, 10, 20, 1.6), 1e-9);
		assertTrue(Animation.easeOutBack(1.2, 10, 20, 1.6) > 30);
	}
}
