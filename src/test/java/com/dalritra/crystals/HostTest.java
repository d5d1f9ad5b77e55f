/*
 * Checks the host side through Play: the start from logo to menu, exit, and back from the board.
 * It also checks that the save file brings back the name, records, board and score, both across an
 * activity restart and through StateSerializer directly, and that a file of another layout leaves
 * the loaded state alone.
 */
package com.dalritra.crystals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class HostTest {
	private Play play = new Play();
	private Session app = Session.getInstance();

	@Test
	public void startShowsTheLogoThenTheMenu() throws IOException {
		play.start();
		assertTrue(app.engine.scene instanceof LogoScene);
		// The logo leaves at its 40th tick, so 41 waits reach the menu.
		play.commands("wait 41");
		assertTrue(app.engine.scene instanceof MenuScene);
	}

	@Test
	public void exitSavesAndFinishesTheActivity() throws IOException {
		play.start();
		// up from the first item wraps round to «Выход»
		play.commands("wait 41; key up; key fire");
		// The file exists because the game was saved before the activity finished.
		assertTrue(play.activity().isFinishing());
		assertTrue(new File(play.activity().getFilesDir(), "crystals.dat").exists());
	}

	@Test
	public void backReturnsToTheMenu() throws IOException {
		play.start();
		play.commands("wait 41; key down; key fire");
		assertTrue(app.engine.scene instanceof BoardScreen);
		play.commands("key back");
		assertTrue(app.engine.scene instanceof MenuScene);
	}

	@Test
	public void nameRecordsBoardAndScoreComeBackAfterARestart() throws IOException {
		play.start();
		play.commands("wait 41; key down; key fire");
		// withMove leaves a move on the board, so continue keeps this game.
		BoardTest.withMove(app.gemBoard);
		app.score = 700;
		app.playerName = "ЁЖ";
		app.records.insert("ЁЖ", 700);
		// the menu saves the game as it shows
		play.commands("key back");
		// With these cleared, the values checked next can only come from the file.
		app.playerName = "";
		app.score = 0;
		play.commands("restart; wait 41");
		assertEquals("ЁЖ", app.playerName);
		assertEquals("ЁЖ", app.records.names[0]);
		assertEquals(700, app.records.scores[0]);
		// Fire on Продолжить brings back the saved board and score.
		play.commands("key fire");
		assertEquals(700, app.score);
		GemBoard expected = new GemBoard();
		BoardTest.withMove(expected);
		assertArrayEquals(expected.gems, app.gemBoard.gems);
	}

	@Test
	public void stateSerializerReadsBackWhatItWroteAndNoOtherVersion() throws IOException {
		play.start();
		play.commands("wait 41");
		StateSerializer store = new StateSerializer();
		app.playerName = "ИВАН";
		app.score = 1234;
		app.gemBoard.gems[2][5] = 6;
		app.records.insert("ИВАН", 1234);
		store.save();
		app.playerName = "";
		app.score = 0;
		app.gemBoard.gems[2][5] = 1;
		app.records = new Records();
		store.load();
		assertEquals("ИВАН", app.playerName);
		assertEquals(1234, app.score);
		assertEquals(6, app.gemBoard.gems[2][5]);
		assertEquals("ИВАН", app.records.names[0]);

		// A file holding only the int 25 and a name is rejected by load, which keeps what is
		// already in memory.
		DataOutputStream out = new DataOutputStream(play.activity().openFileOutput("crystals.dat", 0));
		out.writeInt(25);
		out.writeUTF("ПЁТР");
		out.close();
		store.load();
		assertEquals("ИВАН", app.playerName);
		assertEquals(1234, app.score);
	}
}
