/*
 * Checks the menu's items through Play: continue falls back to a new game, the records and about
 * screens return to the menu, and a generated score goes through name entry into the table.
 * Records is also checked directly for ranks and insertion at the top, middle and bottom.
 */
package com.dalritra.crystals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public final class MenuTest {
	private Play play = new Play();
	private Session app = Session.getInstance();

	private void toMenu() throws IOException {
		play.start();
		play.commands("wait 41");
		// Session is one shared instance, so the name is cleared here rather than left from an
		// earlier test.
		app.playerName = "";
	}

	@Test
	public void continueWithNothingSavedOrNoMoveStartsANewGame() throws IOException {
		toMenu();
		play.commands("key fire");
		assertTrue(app.engine.scene instanceof BoardScreen);
		assertEquals(0, app.score);

		BoardTest.plain(app.gemBoard);
		app.score = 500;
		// The plain board has no move, so continue starts a new game: the score goes back to 0 and
		// the new board has a move.
		play.commands("key back; key fire");
		assertEquals(0, app.score);
		assertTrue(app.moveFinder.hasMove(app.gemBoard));
	}

	@Test
	public void recordsShowAndReturnToTheMenu() throws IOException {
		toMenu();
		// Three downs from Продолжить reach Рекорды.
		play.commands("key down; key down; key down; key fire");
		assertTrue(app.engine.scene instanceof HiScoresScene);
		play.commands("wait 1; key fire");
		assertTrue(app.engine.scene instanceof MenuScene);
	}

	@Test
	public void aboutScrollsAndATapReturnsToTheMenu() throws IOException {
		toMenu();
		// Two ups wrap past Выход to Об игре; the later down and up scroll the text.
		play.commands("key up; key up; key fire; wait 3; key down; key up");
		assertTrue(app.engine.scene instanceof TextScreen);
		play.commands("tap 100 100");
		assertTrue(app.engine.scene instanceof MenuScene);
	}

	@Test
	public void aRandomScoreLeadsToNameEntryAndTheRecord() throws IOException {
		toMenu();
		// State 96, entered directly, sets a score from 5000 to 30000 and opens name entry.
		app.engine.dispatchKey(96);
		assertTrue(app.score >= 5000 && app.score <= 30000);
		assertTrue(app.engine.scene instanceof NameEntryScreen);
		// «А» by key, «Б» by a tap on the second cell, then a tap on the last cell confirms
		play.commands("wait 1; key fire; tap 67 248; tap 292 408");
		assertTrue(app.engine.scene instanceof HiScoresScene);
		assertEquals("АБ", app.playerName);
		assertEquals("АБ", app.records.names[0]);
		assertEquals(app.score, app.records.scores[0]);
	}

	@Test
	public void theNameScreenDeletesAndNamesAnEmptyEntry() throws IOException {
		toMenu();
		app.engine.dispatchKey(96);
		play.commands("key fire; key left; key left; key fire");
		assertEquals("", ((NameEntryScreen) app.engine.scene).playerName);
		play.commands("key fire; key right; key fire");
		// An empty name is recorded as ???.
		assertEquals("???", app.records.names[0]);
	}

	@Test
	@Config(qualifiers = "w160dp-h240dp")
	public void theNarrowNameScreenTakesKeysAndIgnoresTaps() throws IOException {
		toMenu();
		app.engine.dispatchKey(96);
		play.commands("wait 1; tap 80 200; key fire");
		assertEquals("A", ((NameEntryScreen) app.engine.scene).playerName);
	}

	@Test
	public void recordsRankAndInsertAtTopMiddleAndBottom() {
		Records records = new Records();
		for (int i = 0; i < 20; i++) {
			records.insert("n" + i, 2000 - 100 * i);
		}
		assertEquals(0, records.rankOf(5000));
		// 1050 falls below 1100 at place 9 and above 1000 at place 10, so it ranks 10; 100 ties
		// the last score and a tie goes below, giving 20.
		assertEquals(10, records.rankOf(1050));
		assertEquals(20, records.rankOf(100));
		assertEquals(20, new Records().rankOf(0));

		records.insert("top", 5000);
		assertEquals("top", records.names[0]);
		assertEquals("n0", records.names[1]);
		records.insert("mid", 1050);
		// After top, the scores down to 1100 fill places 0 to 10, so 1050 takes place 11 and
		// pushes 1000 to 12.
		assertEquals("mid", records.names[11]);
		assertEquals(1000, records.scores[12]);
		records.insert("low", 350);
		// 350 falls between 400 and 300, so it takes the last place and 300 drops out.
		assertEquals(400, records.scores[18]);
		assertEquals("low", records.names[19]);
		assertEquals(350, records.scores[19]);
	}
}
