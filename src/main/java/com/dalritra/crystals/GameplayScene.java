package com.dalritra.crystals;

/**
 * The matched gems of a move go: first their holes are marked in the gems' colours, then the
 * turn's score shows at the pointer.
 */
public final class GameplayScene extends Screen {
	public int phase;
	public int duration;
	private GemBoard board = new GemBoard();

	@Override
	public final void update() {
		super.update();
		// With duration 20, the markers show for ticks below 10 and the score shows from tick 10
		// on.
		if (ticks == duration / 2) {
			phase = 1;
		}
		if (ticks == duration) {
			app.navigate(24);
		}
	}

	@Override
	public final void draw(Graphics screen) {
		app.boardView.drawBoard(screen, app.gemBoard);
		if (phase == 0) {
			// the copy taken before the removal gives each marker its colour
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++) {
					if (app.gemBoard.gems[x][y] < 0) {
						app.boardView.drawMarker(screen, board, x, y, ticks);
					}
				}
			}
		} else {
			app.boardView.drawPopupScore(screen);
		}
		app.boardView.drawScore(screen);
	}

	/**
	 * The matches go as the screen shows; each later cascade of the same move counts more.
	 */
	@Override
	public final void reset() {
		super.reset();
		// The copy is taken first, since removeMatches leaves the matched cells negative.
		board.copyFrom(app.gemBoard);
		app.gemBoard.removeMatches();
		app.score += app.turnScore;
		app.popupScore = app.turnScore;
		// Raised after the removal, so this removal counted at the old multiplier; the cascade
		// test sees 30 and then 60.
		app.multiplier++;
	}
}
