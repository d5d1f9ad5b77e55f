/*
 * Drives the game's screen flow: dispatchKey takes a numeric state, updates the shared Session
 * (board, score, records) and installs the matching screen. Each screen is created on first use
 * and reused afterwards. States that need no screen of their own set key and loop to the next
 * state inside dispatchKey. States 20, 28, 24 and 31 carry a swap through its animation, match
 * check, refill and move check. Screens shown here ask for the next state through app.navigate,
 * passing state numbers such as their nextState.
 */
package com.dalritra.crystals;

public final class GameFlow extends SceneManager {
	private LogoScene titleScreen = null;
	private MenuScene menuScreen = null;
	private boolean gameStarted = false;
	private TextScreen aboutScreen = null;
	private NameEntryScreen nameEntryScreen = null;
	private BoardScreen boardScreen = null;
	private MessageScreen messageScreen = null;
	private GameplayScene matchScreen = null;
	private MoveScreen moveScreen = null;
	private BoardScene dropScreen = null;
	private HiScoresScene resultScreen = null;

	/**
	 * Reuses one MessageScreen for short notices; nextState is where it leads afterwards, and
	 * duration is set to 100 on every call.
	 */
	private void showText(int nextState, String message) {
		if (messageScreen == null) {
			messageScreen = new MessageScreen();
		}
		messageScreen.nextState = nextState;
		messageScreen.duration = 100;
		messageScreen.message = message;
		setScreen(messageScreen);
	}

	/**
	 * Resets the screen before it becomes current, so its tick count and setup are fresh before
	 * the first update or draw. For example, MoveScreen copies the board in reset. Callers must
	 * therefore fill in public fields such as nextState before calling this.
	 */
	private void setScreen(Screen screen) {
		screen.reset();
		this.scene = screen;
	}

	/**
	 * Restarts the shared GameplayScene at phase 0 with a duration of 24 each time runs are found.
	 */
	private void showMatches() {
		if (matchScreen == null) {
			matchScreen = new GameplayScene();
		}
		matchScreen.phase = 0;
		matchScreen.duration = 24;
		setScreen(matchScreen);
	}

	/**
	 * Registers this manager as the session's engine before showing the logo screen.
	 */
	@Override protected final void onEnter() {
		app.engine = this;
		titleScreen = new LogoScene();
		setScreen(titleScreen);
	}

	public final void dispatchKey(int key) {
		// a state that leads straight on to another one sets key and continues
		while (true) {
			switch (key) {
			case 0:
				// Saves first, then asks the activity to finish on its UI thread.
				app.save();
				app.graphics.activity.runOnUiThread(new FinishTask(app.graphics));
				break;
			case 1:
				if (titleScreen == null) {
					titleScreen = new LogoScene();
				}
				setScreen(titleScreen);
				break;
			case 2:
				app.newGame();
				gameStarted = true;
				// falls through to show the menu
			case 3:
				// Without a started game, state 3 leaves the current screen in place; onExit
				// relies on this as well.
				if (gameStarted) {
					if (menuScreen == null) {
						menuScreen = new MenuScene();
					}
					setScreen(menuScreen);
				}
				break;
			case 11:
				// Starts a fresh board, left with no runs by fillAndResolve, and a zero score.
				app.gemBoard.fillAndResolve();
				app.score = 0;
				if (boardScreen == null) {
					boardScreen = new BoardScreen();
				}
				boardScreen.resetSelection();
				boardScreen.bonusMode = false;
				setScreen(boardScreen);
				break;
			case 12:
				app.gemBoard.fillAndResolve();
				app.score = 0;
				app.loadSavedGame();
				// A loaded board with no possible swap is refilled and its score cleared. A score
				// of 0 after loading is then treated as no usable saved game and handed to state
				// 11, which fills the board again.
				if (!app.moveFinder.hasMove(app.gemBoard)) {
					app.gemBoard.fillAndResolve();
					app.score = 0;
				}
				if (app.score == 0) {
					key = 11;
					continue;
				} else {
					if (boardScreen == null) {
						boardScreen = new BoardScreen();
					}
					boardScreen.resetSelection();
					boardScreen.bonusMode = false;
					setScreen(boardScreen);
				}
				break;
			case 15:
				if (resultScreen == null) {
					resultScreen = new HiScoresScene();
				}
				setScreen(resultScreen);
				break;
			case 16:
				if (aboutScreen == null) {
					aboutScreen = new TextScreen();
				}
				aboutScreen.setText("2012 (c) Crystals:#" + "GAMESTUDIO.#");
				aboutScreen.nextState = 95;
				setScreen(aboutScreen);
				break;
			case 20:
				// Only swaps whose two cells both lie on the board are animated; otherwise the
				// board screen stays. The selection is read from boardScreen, so a board screen
				// must have been shown first.
				if (GemBoard.isInBounds(boardScreen.startX, boardScreen.startY,
						boardScreen.deltaX, boardScreen.deltaY)) {
					if (moveScreen == null) {
						moveScreen = new MoveScreen();
					}
					moveScreen.startX = boardScreen.startX;
					moveScreen.startY = boardScreen.startY;
					moveScreen.deltaX = boardScreen.deltaX;
					moveScreen.deltaY = boardScreen.deltaY;
					moveScreen.nextState = 28;
					setScreen(moveScreen);
				}
				break;
			case 23:
				app.gemBoard.fillAndResolve();
				app.score = 0;
				if (boardScreen == null) {
					boardScreen = new BoardScreen();
				}
				boardScreen.resetSelection();
				// Bonus mode changes what state 31 does when no moves remain: it returns to the
				// menu without saving, instead of saving and going on to high-score entry.
				boardScreen.bonusMode = true;
				setScreen(boardScreen);
				break;
			case 24:
				GemBoard board = app.gemBoard;
				boolean found = false;
				// Scans from the bottom row up for any cell below zero, which GemBoard uses to
				// mark an empty cell. While one exists, the drop screen runs again with nextState
				// 24; once the board is full, control passes to 31.
				search: for (int y = 7; y >= 0; --y) {
					for (int x = 0; x < 8; ++x) {
						if (board.gems[x][y] < 0) {
							found = true;
							break search;
						}
					}
				}
				if (found) {
					if (dropScreen == null) {
						dropScreen = new BoardScene();
					}
					dropScreen.nextState = 24;
					setScreen(dropScreen);
				} else {
					key = 31;
					continue;
				}
				break;
			case 26:
				// A rank below 20 earns a place in the 20-entry table; otherwise the score is
				// dropped and the menu is shown.
				if (app.records.rankOf(app.score) < 20) {
					if (nameEntryScreen == null) {
						nameEntryScreen = new NameEntryScreen();
					}
					setScreen(nameEntryScreen);
				} else {
					app.score = 0;
					key = 3;
					continue;
				}
				break;
			case 27:
				// Takes the name typed on nameEntryScreen, so this state must follow the name
				// entry opened by state 26.
				app.records.insert(nameEntryScreen.playerName, app.score);
				if (resultScreen == null) {
					resultScreen = new HiScoresScene();
				}
				setScreen(resultScreen);
				break;
			case 28:
				// If the swap made a run, the selection follows the gem to its new cell and the
				// runs are shown. Otherwise the same MoveScreen replays with nextState 29, and
				// because swapping the pair again restores it, the gems go back before the board
				// screen returns.
				if (app.gemBoard.markMatches()) {
					boardScreen.startX += boardScreen.deltaX;
					boardScreen.startY += boardScreen.deltaY;
					showMatches();
				} else {
					moveScreen.nextState = 29;
					setScreen(moveScreen);
				}
				break;
			case 29:
				if (boardScreen == null) {
					boardScreen = new BoardScreen();
				}
				setScreen(boardScreen);
				break;
			case 31:
				// encode the score as a string of letters
				String[] codeLetters = { "Z", "L", "S", "K", "D", "E", "O", "P", "B", "R" };
				// Java binds + tighter than ^, so the XOR applies to the whole of score * 100 +
				// score % 100.
				int code = (app.score * 100) + (app.score % 100) ^ 0x55AA55;
				String codeString = "";
				// Takes decimal digits from the lowest up and prepends each letter, so the string
				// reads most significant digit first. For example, a code of 120 gives digits 1,
				// 2, 0 and the string LSZ; a code of 0 or below gives an empty string.
				while (code > 0) {
					codeString = codeLetters[code % 10] + codeString;
					code /= 10;
				}
				boardScreen.codeText = codeString;
				// Runs made by the refill are shown first; only a settled board is checked for a
				// legal swap, and with none left a no-moves message leads on to state 3 or 26.
				if (app.gemBoard.markMatches()) {
					showMatches();
				} else if (app.moveFinder.hasMove(app.gemBoard)) {
					key = 29;
					continue;
				} else {
					if (boardScreen.bonusMode) {
						showText(3, "НЕТ ХОДОВ");
					} else {
						app.save();
						showText(26, "НЕТ ХОДОВ");
					}
				}
				break;
			case 95:
				key = 3;
				continue;
			case 96:
				// Sets a random score from nextInRange(5000, 30000) and asks for state 26, the
				// high-score entry path.
				app.score = app.random.nextInRange(5000, 30000);
				app.navigate(26);
			default:
				break;
			}
			return;
		}
	}

	@Override
	public final void onExit() {
		// Leaving this manager falls back to the menu state, which does nothing until a game has
		// been started.
		dispatchKey(3);
	}
}
