package com.dalritra.crystals;

/**
 * The gems drop one cell a tick and the top row refills; then the flow goes on to nextState.
 */
public final class BoardScene extends Screen {
	public int nextState;

	@Override
	public final void update() {
		super.update();
		// dropGems is called once a tick until it returns false, and only then does the flow go
		// on.
		if (!app.gemBoard.dropGems(true)) {
			app.navigate(nextState);
		}
	}

	@Override
	public final void draw(Graphics screen) {
		app.boardView.drawBoard(screen, app.gemBoard);
		app.boardView.drawScore(screen);
	}
}
