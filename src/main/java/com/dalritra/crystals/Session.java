package com.dalritra.crystals;

/**
 * The game's shared state; GameContext, Screen and SceneManager hold the one instance.
 */
public final class Session {
	private static Session instance = null;

	public GameFlow engine;
	public Graphics graphics;
	public CrystalsActivity resources;
	public Label logo;
	public GameRandom random;
	public GemBoard gemBoard;
	public BoardView boardView;
	public Records records;
	public GemBoard moveFinder;
	public int score = 0;
	public int turnScore = 0;
	public int lastColor = -1;
	public int multiplier = 1;
	public int popupScore = 0;
	public int pointerX = -1;
	public int pointerY = -1;
	public int screenWidth;
	public int screenHeight;
	public String playerName = "";
	public String passcode = "";
	public String activationCode = "";
	public boolean redraw = false;
	private StateSerializer store;

	public static Session getInstance() {
		// Every part shares this one instance, made on first use.
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public final void navigate(int state) {
		// The state number goes to the flow's dispatchKey. The tests also call it directly, as
		// with 31, which shows «НЕТ ХОДОВ».
		engine.dispatchKey(state);
	}

	public final void save() {
		store.save();
	}

	/**
	 * The play objects are made here and not in the constructor: each of them gets the instance
	 * from getInstance().
	 */
	public final void newGame() {
		random = new GameRandom();
		gemBoard = new GemBoard();
		boardView = new BoardView();
		records = new Records();
		moveFinder = new GemBoard();
		store = new StateSerializer();
		// Loading here brings back the saved name and records as the game starts; the restart test
		// relies on this.
		store.load();
	}

	/**
	 * Brings back the saved board and score; with nothing saved the score stays as it is.
	 */
	public final void loadSavedGame() {
		store.load();
	}

	public final void drawOverlay(Graphics g) {
		String caption = "Меню";
		g.setColor(0xFFFFFF);
		// Bottom right, on the same line as the board's code text.
		g.drawText(caption, screenWidth - g.measureTextWidth(caption) - 2,
				screenHeight - g.screenHeight / 24 - 4);
	}
}
