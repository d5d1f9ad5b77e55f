/*
 * Drives whole games through Play's commands to check dealing, moves by key and by touch, the swap
 * back, cascades and the endings, and also calls the board's match and drop routines directly. The
 * static builders plain and withMove overwrite the live board after the menu has dealt one, and
 * the other tests reuse them.
 */
package com.dalritra.crystals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class BoardTest {
	private Play play = new Play();
	private Session app = Session.getInstance();

	/**
	 * No run of three, and no swap of neighbours makes one.
	 */
	static void plain(GemBoard board) {
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				// Colours step by 1 along a row and by 2 down a column, so no two neighbours
				// match; row 0 reads 0 to 6 and then 0 again at x 7.
				board.gems[x][y] = (x + 2 * y) % 7;
			}
		}
	}

	/**
	 * Swapping the cursor's start cell (3,3) with the gem above lines up three of colour 0.
	 */
	static void withMove(GemBoard board) {
		plain(board);
		// Afterwards (1,3), (2,3) and (3,2) hold 0, while (3,3) keeps (3 + 6) % 7 = 2.
		board.gems[1][3] = 0;
		board.gems[2][3] = 0;
		board.gems[3][2] = 0;
	}

	private void newGame(String menuKeys) throws IOException {
		play.start();
		// 41 ticks pass the 40-tick logo; menuKeys move down from Продолжить, so one down picks
		// Новая игра and two pick Бонус.
		play.commands("wait 41; " + menuKeys + "key fire");
		assertTrue(app.engine.scene instanceof BoardScreen);
	}

	private boolean full() {
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				if (app.gemBoard.gems[x][y] < 0 || app.gemBoard.gems[x][y] > 6) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void newGameDealsABoardWithNoRun() throws IOException {
		newGame("key down; ");
		assertEquals(0, app.score);
		assertTrue(full());
		assertFalse(app.gemBoard.markMatches());
	}

	@Test
	public void aMoveByKeysRemovesTheRunScoresAndRefills() throws IOException {
		newGame("key down; ");
		withMove(app.gemBoard);
		// a second move, at the bottom right, that the refill of row 3 leaves in place
		app.gemBoard.gems[5][7] = 1;
		app.gemBoard.gems[6][7] = 1;
		app.gemBoard.gems[7][6] = 1;
		// Fire selects (3,3) and up swaps it with (3,2), lining up 0, 0, 0 in row 3.
		play.commands("key fire; key up");
		assertTrue(app.engine.scene instanceof MoveScreen);
		play.commands("wait 5");
		assertTrue(app.engine.scene instanceof GameplayScene);
		// Three gems at multiplier 1 give 30.
		assertEquals(30, app.score);
		assertTrue(app.gemBoard.gems[1][3] < 0 && app.gemBoard.gems[3][3] < 0);
		play.commands("wait 200");
		assertTrue(app.engine.scene instanceof BoardScreen);
		assertTrue(full());
		assertTrue(app.score >= 30);
		assertFalse(((BoardScreen) app.engine.scene).codeText.isEmpty());
	}

	@Test
	public void aSwapThatMakesNoRunIsSwappedBack() throws IOException {
		newGame("key down; ");
		plain(app.gemBoard);
		play.commands("key fire; key up; wait 10");
		assertTrue(app.engine.scene instanceof BoardScreen);
		GemBoard expected = new GemBoard();
		plain(expected);
		assertArrayEquals(expected.gems, app.gemBoard.gems);
		assertEquals(0, app.score);
	}

	@Test
	public void aMoveByTouchSwapsWithTheNeighbourDraggedOnto() throws IOException {
		newGame("key down; ");
		withMove(app.gemBoard);
		// cells are 38 pixels and a gap; the board starts at (4, 67) on a 320 by 470 screen
		play.commands("drag 140 203 140 164; wait 5");
		assertTrue(app.engine.scene instanceof GameplayScene);
		assertEquals(30, app.score);
	}

	@Test
	public void aCascadeOfTheSameMoveCountsDouble() throws IOException {
		newGame("key down; ");
		plain(app.gemBoard);
		// swapping (6,7) and (7,7) lines up 4, 5, 6 of colour 0 in the bottom row; the gems of
		// colour 3 above them then drop beside the one at (3,7)
		app.gemBoard.gems[4][7] = 0;
		app.gemBoard.gems[5][7] = 0;
		app.gemBoard.gems[7][7] = 0;
		app.gemBoard.gems[6][7] = 1;
		app.gemBoard.gems[3][7] = 3;
		app.gemBoard.gems[4][6] = 3;
		app.gemBoard.gems[5][6] = 3;
		// A fixed seed makes the refill, and so the scores below, the same on every run.
		app.random.setSeed(1);
		// Three rights and four downs move the cursor from (3,3) to (6,7).
		play.commands("key right; key right; key right; key down; key down; key down; key down");
		// Fire selects (6,7) and right swaps it with (7,7).
		play.commands("key fire; key right; wait 5");
		assertEquals(30, app.score);
		play.commands("wait 30");
		assertTrue(app.engine.scene instanceof GameplayScene);
		// The cascade counts at multiplier 2, so the popup shows 60 and the total reaches 90.
		assertEquals(60, app.popupScore);
		assertEquals(90, app.score);
	}

	@Test
	public void noMovesLeftSavesAndLeadsToNameEntryOrTheMenu() throws IOException {
		newGame("key down; ");
		plain(app.gemBoard);
		app.score = 800;
		// State 31, entered directly, shows the message checked below; after the wait a score of
		// 800 leads to name entry.
		app.navigate(31);
		assertEquals("НЕТ ХОДОВ", ((MessageScreen) app.engine.scene).message);
		play.commands("wait 100");
		assertTrue(app.engine.scene instanceof NameEntryScreen);

		// Back, then down and fire in the menu, start a new game, and with that game's score the
		// same state leads to the menu.
		play.commands("key back; key down; key fire");
		plain(app.gemBoard);
		app.navigate(31);
		play.commands("wait 100");
		assertTrue(app.engine.scene instanceof MenuScene);
	}

	@Test
	public void aBonusGameEndsInTheMenuWithoutRecords() throws IOException {
		newGame("key down; key down; ");
		plain(app.gemBoard);
		app.score = 800;
		app.navigate(31);
		play.commands("wait 100");
		assertTrue(app.engine.scene instanceof MenuScene);
		// The bonus score does not enter the table, so the first place stays 0.
		assertEquals(0, app.records.scores[0]);
	}

	@Test
	public void hasMoveFindsASwapThatMakesARun() {
		GemBoard board = new GemBoard();
		plain(board);
		GemBoard finder = new GemBoard();
		assertFalse(finder.hasMove(board));
		withMove(board);
		assertTrue(finder.hasMove(board));
	}

	@Test
	public void removeMatchesScoresRunsAndColours() throws IOException {
		play.start();
		play.commands("wait 41");
		plain(app.gemBoard);
		for (int x = 0; x < 5; x++) {
			app.gemBoard.gems[x][0] = 2;
		}
		for (int y = 4; y < 7; y++) {
			app.gemBoard.gems[7][y] = 3;
		}
		// Five of colour 2 in row 0 and three of colour 3 in column 7 make eight gems; the parts
		// sum to 241, doubled by the multiplier to 482.
		app.multiplier = 2;
		assertTrue(app.gemBoard.removeMatches());
		// 80 for eight gems, 110 for two reds past three, 51 for the second colour
		assertEquals(482, app.turnScore);
		assertTrue(app.gemBoard.gems[4][0] < 0 && app.gemBoard.gems[7][6] < 0);
	}

	@Test
	public void dropGemsFillsAHole() {
		app.random = new GameRandom();
		GemBoard board = new GemBoard();
		plain(board);
		board.gems[2][5] = -1;
		while (board.dropGems(true)) {
		}
		// The gems above the hole each drop one cell: (2,5) gets the old (2,4), (2,1) gets the old
		// (2,0) of colour 2, and (2,0) gets a random colour, while (2,6) below keeps its gem.
		assertEquals((2 + 2 * 4) % 7, board.gems[2][5]);
		assertEquals(2, board.gems[2][1]);
		assertEquals((2 + 2 * 6) % 7, board.gems[2][6]);
		assertTrue(board.gems[2][0] >= 0 && board.gems[2][0] <= 6);
	}
}
