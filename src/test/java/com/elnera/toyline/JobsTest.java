/*
 * Drives whole user journeys through ToyLine with Driver: start-up phases, sound switches, menus,
 * story and diamond play, saves, pause, help, rank, quitting, application resume and screen sizes.
 * Each test builds a fresh Driver and taps at screen points in the 480x800 layout unless it picks
 * another size. It then checks the current state, its phase, private fields read by reflection, or
 * the XML files written under the test home.
 */
package com.elnera.toyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** One test for each job, through ToyLine as the program starts it, at 480x800 unless said. */
public class JobsTest {
	@Test
	public void startShowsTheLoadingScreenThenTheMenuIntroAndTheMenu() {
		Driver d = new Driver(480, 800);
		assertTrue(d.state() instanceof StateMenu);
		assertEquals("Loading", d.phase());
		d.settle();
		assertEquals("LogoIn", d.phase());
		d.run(0.6);
		assertEquals("MenuIn", d.phase());
		d.run(0.6);
		assertEquals("Active", d.phase());
		// 480x800 is one of the accepted sizes, so the camera keeps it.
		assertEquals(480, d.game.getCamera().viewportWidth, 0);
		assertEquals(800, d.game.getCamera().viewportHeight, 0);
	}

	@Test
	public void soundAndMusicToggleInTheMenuAndOnTheGameHud() {
		Driver d = new Driver(480, 800).menu();
		// The taps at (402, 50) and (450, 50) turn music and sound off in the menu, and the taps
		// at y 206 in the game turn them back on, so the switches carry across states on ToyLine.
		d.touch(402, 50);
		assertFalse(d.game.getMusicSwitch());
		d.touch(450, 50);
		assertFalse(d.game.getSoundSwitch());
		d.touch(240, 480).run(0.9).touch(240, 550).settle().run(1.7);
		d.touch(450, 206);
		assertTrue(d.game.getSoundSwitch());
		d.touch(402, 206);
		assertTrue(d.game.getMusicSwitch());
	}

	@Test
	public void playOpensTheGameModesAndBackReturnsToTheMenu() {
		Driver d = new Driver(480, 800).modes();
		assertEquals("GameMode", d.phase());
		d.touch(240, 650).run(0.6);
		assertEquals("Active", d.phase());
	}

	@Test
	public void aStoryChainOfThreeClearsForThirtyAndTheColumnsRefill() {
		Driver d = new Driver(480, 800).story();
		assertTrue(d.state() instanceof StateGame);
		assertEquals("Wait", d.phase());
		// Puts three type-1 toys across the bottom row and keeps the toy just above the leftmost
		// one, to see it fall into the cleared cell.
		Square above = d.board(0, 6, 1, 6, 2, 6).board().getSquare(0, 5);
		d.drag(0, 6, 1, 6, 2, 6);
		// Three toys at 10 points each.
		assertEquals(30, d.score());
		assertEquals("DisappearingGems", d.phase());
		d.run(0.9);
		assertEquals("Wait", d.phase());
		assertSame(above, d.board().getSquare(0, 6));
		for (int column = 0; column < 3; column++) {
			assertNotNull(d.board().getSquare(column, 0));
		}
	}

	@Test
	public void passingTheTargetShowsTheStageThenTheNextStageAndSavesIt() {
		Driver d = new Driver(480, 800).story();
		// snake(14) covers row 0 left to right and row 1 right to left; 14 toys at 50 each make
		// 700, past stage 0's target of 200.
		d.board(Driver.snake(14)).drag(Driver.snake(14));
		assertEquals(700, d.score());
		d.timeUp();
		assertEquals("ShowStage", d.phase());
		d.run(2.6);
		assertEquals("InitialGems", d.phase());
		assertEquals(1, Driver.get(d.state(), "_global_stage_num"));
		assertTrue(Driver.saved("global_score.xml").contains("level=\"1\" tscore=\"700\" continue=\"1\""));
	}

	@Test
	public void timeUpBelowTheTargetEndsTheGameAndEntersTheRank() {
		Driver d = new Driver(480, 800).story();
		// 30 points fall short of 200, so the game ends, the score enters the rank file and the
		// continue flag is cleared.
		d.board(0, 6, 1, 6, 2, 6).drag(0, 6, 1, 6, 2, 6).timeUp();
		assertEquals("GameOver", d.phase());
		assertTrue(Driver.saved("r_scores.xml").contains("points=\"30\""));
		assertTrue(Driver.saved("global_score.xml").contains("continue=\"0\""));
		d.run(0.7).touch(206, 623);
		assertTrue(d.state() instanceof StateRank);
	}

	@Test
	public void continueResumesTheSavedStageAndNewGameStartsOver() {
		Driver d = new Driver(480, 800);
		// Saved after the Driver's constructor, which deletes all saves, and before the mode
		// screen reads it.
		Driver.save("global_score.xml", "<scores><score level=\"3\" tscore=\"900\" continue=\"1\"/></scores>");
		d.modes().touch(240, 550).run(0.9);
		assertEquals("Continue", d.phase());
		d.touch(348, 650).settle();
		assertEquals(3, Driver.get(d.state(), "_global_stage_num"));
		assertEquals(900, d.score());
		assertEquals(2, d.game.getGameMode());
		// Pauses at (354, 206), then the tap at (171, 583) returns to the menu.
		d.run(1.7).touch(354, 206).run(0.4).touch(171, 583);
		assertTrue(d.state() instanceof StateMenu);
		d.menu().touch(240, 480).run(0.9).touch(240, 550).run(0.9).touch(132, 650).settle();
		assertEquals(0, Driver.get(d.state(), "_global_stage_num"));
		assertEquals(0, d.score());
	}

	@Test
	public void aDiamondStageFromTheScenePickerToTheScoreTableSavesItsStars() {
		Driver d = new Driver(480, 800).modes();
		d.touch(240, 450).run(0.4);
		assertEquals("Scene", d.phase());
		d.touch(240, 400).settle();
		// Mode 3 is diamond scene 0.
		assertEquals(3, d.game.getGameMode());
		assertEquals("SceneSelect", d.phase());
		d.touch(94, 194).run(0.4);
		assertEquals("SpecialShow", d.phase());
		d.touch(240, 667).run(1.7);
		assertEquals("Wait", d.phase());
		d.board(Driver.snake(14)).drag(Driver.snake(14)).timeUp();
		assertEquals("ShowingScoreTable", d.phase());
		// 700 is at least three times stage 0's 200, so it earns 3 stars, and the best score is
		// kept beside them.
		assertTrue(Driver.saved("diamond.xml").contains("<score points=\"3\" best=\"700\"/>"));
		d.run(2.6).touch(286, 623);
		assertEquals("NextStage", d.phase());
		assertEquals(1, Driver.get(d.state(), "_global_stage_num"));
	}

	@Test
	public void pauseStopsTheClockUntilResumed() {
		Driver d = new Driver(480, 800).story();
		d.touch(354, 206);
		assertEquals("Pause", d.phase());
		double left = (Double) Driver.get(d.state(), "_remainingTime");
		d.run(2);
		assertEquals(left, (Double) Driver.get(d.state(), "_remainingTime"), 0);
		d.touch(240, 583);
		assertEquals("Wait", d.phase());
		// The menu key pauses the game too, as the touch at (354, 206) did.
		d.key(Input.Keys.MENU);
		assertEquals("Pause", d.phase());
	}

	@Test
	public void helpOpensFromTheMenuAndItsBackButtonReturns() {
		Driver d = new Driver(480, 800).menu();
		d.touch(453, 740).settle();
		assertTrue(d.state() instanceof StateHelp);
		d.touch(60, 740);
		assertTrue(d.state() instanceof StateHelp);
		d.touch(240, 740);
		assertTrue(d.state() instanceof StateMenu);
	}

	/** The rank screen at 720, the only width that shows the level column. */
	static List<String> rankRows(String xml) {
		Driver d = new Driver(720, 1280);
		if (xml != null) {
			Driver.save("r_scores.xml", xml);
		}
		// The tap at (600, 1170) opens the rank screen in the 720x1280 layout.
		d.menu().touch(600, 1170).settle();
		List<String> drawn = new ArrayList<String>();
		// Swapping the rank screen's text font for one that records each string it draws, in draw
		// order, lets the test read the table after a single frame; the font is flipped to match
		// the y-down camera.
		Driver.set(d.state(), "_fontText", new BitmapFont(Gdx.files.internal("data/img_normal/normalFont.fnt"), true) {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
				drawn.add(str.toString());
				return super.draw(batch, str, x, y);
			}
		});
		d.frames(1);
		return drawn;
	}

	@Test
	public void rankShowsTimeLevelAndPointsOrNone() {
		assertEquals("[None]", rankRows(null).toString());
		String xml = "<scores><score name=\"12/01 10:00\" points=\"700\"/><score name=\"12/02 11:00\" points=\"200\"/>"
				+ "<score name=\"12/03 09:30\" points=\"199\"/></scores>";
		// Each row draws its name, its level and its points; the level is 3 for 700, 1 for 200 and
		// 0 for 199.
		assertEquals("[12/01 10:00, 3, 700, 12/02 11:00, 1, 200, 12/03 09:30, 0, 199]", rankRows(xml).toString());
	}

	@Test
	public void exitQuitsFromTheMenuTheBackKeyAndTheDialogs() {
		Driver d = new Driver(480, 800).menu();
		d.touch(240, 595);
		// exited runs pending runnables first, so an exit posted by the tap shows at once.
		assertTrue(Driver.app.exited());
		// A new Driver restarts the shared app, so each case starts out running.
		d = new Driver(480, 800).menu();
		d.key(Input.Keys.BACK);
		assertTrue(Driver.app.exited());
		d = new Driver(480, 800).story();
		assertFalse(Driver.app.exited());
		d.touch(354, 206).run(0.4).touch(309, 583);
		assertTrue(Driver.app.exited());
	}

	@Test
	public void resumingTheApplicationReloadsTheCurrentState() {
		Driver d = new Driver(480, 800).menu();
		// ToyLine.resume passes the call on to the current state, which starts loading again.
		d.game.pause();
		d.game.resume();
		assertEquals("Loading", d.phase());
		d.settle();
		assertEquals("LogoIn", d.phase());
		d.run(1.2).touch(240, 480).run(0.9).touch(240, 550).settle().run(1.7);
		d.game.pause();
		d.game.resume();
		assertEquals("Loading", d.phase());
		d.settle();
		assertEquals("InitialGems", d.phase());
	}

	@Test
	public void eachScreenSizeUsesItsOwnImagesAndAnyOtherIsLaidOutIn720() {
		String[] folders = {"img_720", "img", "img_320", "img_720"};
		int[][] sizes = {{720, 1280}, {480, 800}, {320, 480}, {600, 1000}};
		for (int i = 0; i < 4; i++) {
			Driver d = new Driver(sizes[i][0], sizes[i][1]).menu();
			assertTrue(folders[i], d.game.getAssetManager().isLoaded("data/" + folders[i] + "/btn_total.png"));
			// 600 is not an accepted width, so ToyLine lays it out in 720x1280; the other sizes
			// keep their own height.
			assertEquals(i == 3 ? 1280 : sizes[i][1], d.game.getCamera().viewportHeight, 0);
			// Play sits at 55% of the height, below its top edge.
			d.touch(sizes[i][0] / 2, sizes[i][1] * 58 / 100).run(0.9);
			assertEquals(folders[i], "GameMode", d.phase());
		}
	}
}
