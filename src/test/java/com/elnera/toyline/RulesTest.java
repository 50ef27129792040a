/*
 * Checks the scoring and board rules of StateGame through the same Driver. Each test sets up a
 * board of plain toys, drags chains and then reads private fields such as the selection list, the
 * score, the clock and the star array. Story tests start from story(), and diamond tests go
 * through the scene picker to scene 0, stage 0.
 */
package com.elnera.toyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The game rules that the jobs rest on, played through StateGame at 480x800. */
public class RulesTest {
	static int selected(Driver d) {
		return ((List<?>) Driver.get(d.state(), "_SolutionsArray")).size();
	}

	static int[][] stars(Driver d) {
		return (int[][]) Driver.get(d.state(), "_diamondFlag");
	}

	@Test
	public void aChainJoinsNeighboursDiagonalsTooOfOneTypeAndStepsBack() {
		Driver d = new Driver(480, 800).story();
		// Type-1 toys at (0,0), (1,1), (2,1) and (3,3); every other cell holds a type from 2 to 5.
		d.board(0, 0, 1, 1, 2, 1, 3, 3);
		d.press(0, 0, 1, 1);
		assertEquals(2, selected(d));
		// The new press at (1,1) keeps the two-toy chain; (3,3) is not adjacent and (2,2) holds
		// type 2, so neither joins.
		d.press(1, 1, 3, 3, 2, 2);
		assertEquals("a jump and another type are refused", 2, selected(d));
		d.press(1, 1, 2, 1);
		assertEquals(3, selected(d));
		d.press(2, 1, 1, 1);
		assertEquals("stepping back drops the last", 2, selected(d));
		d.release();
		// Two toys at 10 points each.
		assertEquals(20, d.score());
		assertEquals("DisappearingGems", d.phase());
		d.drag(1, 1);
		assertEquals("a touch on a cleared cell selects nothing", 0, selected(d));
		d.run(0.9).board(0, 0, 1, 1, 2, 1).drag(0, 0, 1, 1, 2, 1);
		assertEquals("the next chain still clears", 50, d.score());
	}

	@Test
	public void aChainThroughTheMagicStarTakesEveryToyOfItsColour() {
		Driver d = new Driver(480, 800).story();
		// Type 1 at (0,0), (4,4) and (6,6); (2,2) holds type 2.
		d.board(0, 0, 4, 4, 6, 6);
		d.board().getSquares()[1][1] = new Square(6, 32);
		d.drag(0, 0, 1, 1);
		assertNull(d.board().getSquare(4, 4));
		assertNull(d.board().getSquare(6, 6));
		assertNull(d.board().getSquare(1, 1));
		assertNotNull(d.board().getSquare(2, 2));
		// Four toys at 10 each: the two in the chain and the two other type-1 toys.
		assertEquals(40, d.score());
	}

	@Test
	public void longerChainsScoreMoreForEachToy() {
		Driver d = new Driver(480, 800).story();
		// Each entry is a toy count and its points per toy; for example, 18 toys at 100 each add
		// 1800.
		int[][] tiers = {{3, 10}, {6, 20}, {10, 30}, {14, 50}, {18, 100}};
		for (int[] tier : tiers) {
			int before = d.score();
			d.board(Driver.snake(tier[0])).drag(Driver.snake(tier[0])).run(0.9);
			assertEquals(tier[0] + " toys", tier[0] * tier[1], d.score() - before);
		}
	}

	@Test
	public void columnRowAndCrossSpecialsClearTheirLines() {
		// special, cells cleared, whether column 1 and row 3 are cleared
		int[][] specials = {{2, 7, 1, 0}, {4, 9, 0, 1}, {16, 13, 1, 1}};
		// Column: 7 cells; row: row 3 plus the two other chain cells, 9; cross: 7 + 7 less the
		// shared cell, 13.
		for (int[] special : specials) {
			Driver d = new Driver(480, 800).story();
			// A vertical chain of three in column 1 with the special in the middle; the empty
			// cells are counted right after the release.
			d.board(1, 2, 1, 3, 1, 4);
			d.board().getSquares()[1][3] = new Square(1, special[0]);
			d.drag(1, 2, 1, 3, 1, 4);
			int empty = 0;
			for (Square[] column : d.board().getSquares()) {
				for (Square square : column) {
					empty += square == null ? 1 : 0;
				}
			}
			assertEquals("special " + special[0], special[1], empty);
			assertEquals(special[2] == 1, d.board().getSquare(1, 0) == null);
			assertEquals(special[3] == 1, d.board().getSquare(6, 3) == null);
		}
	}

	@Test
	public void aFrozenToyThawsOnItsFirstClear() {
		Driver d = new Driver(480, 800).story();
		d.board(0, 6, 1, 6, 2, 6);
		Square frozen = new Square(1, 1);
		d.board().getSquares()[1][6] = frozen;
		d.drag(0, 6, 1, 6, 2, 6);
		// The frozen toy stays in place and loses its mark; only the other two toys score.
		assertEquals(frozen, d.board().getSquare(1, 6));
		assertEquals(0, frozen._Special);
		assertEquals(20, d.score());
		d.run(0.9);
		assertEquals(0, frozen._UnFreeze);
	}

	@Test
	public void anAddTimeToyAddsTenSeconds() {
		Driver d = new Driver(480, 800).story();
		Driver.set(d.state(), "_remainingTime", 50.0);
		d.board(0, 6, 1, 6, 2, 6);
		d.board().getSquares()[1][6] = new Square(1, 8);
		d.drag(0, 6, 1, 6, 2, 6).run(1);
		double left = (Double) Driver.get(d.state(), "_remainingTime");
		// 50 plus 10, less about one second of play.
		assertTrue("left " + left, left > 58 && left < 60);
	}

	@Test
	public void theStoryTargetMustBePassedAndAddsUpTheStagesWeightedByTier() {
		int tier0 = 0;
		for (int n : ToyLine.StageScore[0]) {
			tier0 += n;
		}
		// Stage 0's target is 200 and must be passed: 201 goes on and 200 ends the game. At stage
		// 30, scene 0's thirty targets add up to 14700 and stage 30 adds 2 × 250, so the line is
		// 15200.
		int[][] cases = {{0, 200, 0}, {0, 201, 1}, {30, tier0 + 2 * ToyLine.StageScore[1][0], 0},
				{30, tier0 + 2 * ToyLine.StageScore[1][0] + 1, 1}};
		for (int[] c : cases) {
			Driver d = new Driver(480, 800).story();
			Driver.set(d.state(), "_global_stage_num", c[0]);
			Driver.set(d.state(), "_score", c[1]);
			d.timeUp();
			assertEquals(c[0] + ": " + c[1], c[2] == 1 ? "ShowStage" : "GameOver", d.phase());
		}
	}

	@Test
	public void starsComeAtOneTwoAndThreeTimesTheStageScoreAndOpenTheNextStage() {
		Driver d = new Driver(480, 800).modes().touch(240, 450).run(0.4).touch(240, 400).settle();
		d.touch(94, 194).run(0.4).touch(240, 667).run(1.7);
		int stage = ToyLine.StageScore[0][0];
		for (int level = 1; level <= 3; level++) {
			// Each pair of chains leaves the score one short of level × 200 and then exactly on
			// it, so a star comes on reaching the mark.
			Driver.set(d.state(), "_score", level * stage - 31);
			d.board(0, 6, 1, 6, 2, 6).drag(0, 6, 1, 6, 2, 6).run(0.9);
			assertEquals(level - 1, stars(d)[0][0]);
			Driver.set(d.state(), "_score", level * stage - 30);
			d.board(0, 6, 1, 6, 2, 6).drag(0, 6, 1, 6, 2, 6).run(0.9);
			assertEquals(level, stars(d)[0][0]);
		}
		d.timeUp().run(2.6).touch(148, 623);
		assertEquals("SceneSelect", d.phase());
		// The taps at x 94, 166 and 238 pick the first three stages; after stage 0 only the second
		// one opens.
		d.touch(238, 194);
		assertEquals("stage 3 stays locked", "SceneSelect", d.phase());
		d.touch(166, 194);
		assertEquals("SpecialShow", d.phase());
		assertEquals(1, Driver.get(d.state(), "_global_stage_num"));
	}

	@Test
	public void aSceneOpensOnceThePreviousSceneHasItsDiamonds() {
		int need = ToyLine.SceneScore[0];
		for (int stars = need - 1; stars <= need; stars++) {
			StringBuilder xml = new StringBuilder("<scores>");
			for (int i = 0; i < 90; i++) {
				// Scene 0 gets 3 stars per stage until the total runs out: 29 is nine stages of 3
				// and one of 2, and 30 is ten stages of 3; the other 60 entries hold none.
				int points = i < 30 ? Math.max(0, Math.min(3, stars - 3 * i)) : 0;
				xml.append("<score points=\"" + points + "\" best=\"0\"/>");
			}
			Driver d = new Driver(480, 800);
			Driver.save("diamond.xml", xml.append("</scores>").toString());
			d.modes().touch(240, 450).run(0.4).touch(432, 400).touch(240, 400);
			assertEquals(stars + " stars", stars >= need, d.state() instanceof StateGame);
		}
	}

	@Test
	public void aNewScoreEntersTheRankAboveTheFirstLowerOne() {
		// A score goes in before the first lower entry; 20 has none lower and lands last.
		String[] expected = {"[150, 100, 50]", "[150, 50, 20]"};
		int[] scores = {100, 20};
		for (int i = 0; i < 2; i++) {
			Driver d = new Driver(480, 800).story();
			Driver.save("r_scores.xml", "<scores><score name=\"a\" points=\"150\"/><score name=\"b\" points=\"50\"/></scores>");
			// Both scores miss stage 0's 200, so timeUp ends the game and writes the rank.
			Driver.set(d.state(), "_score", scores[i]);
			d.timeUp();
			List<String> points = new ArrayList<String>();
			Matcher m = Pattern.compile("points=\"(\\d+)\"").matcher(Driver.saved("r_scores.xml"));
			while (m.find()) {
				points.add(m.group(1));
			}
			assertEquals(expected[i], points.toString());
		}
	}
}
