/*
 * Animates a swap of two neighbouring gems over five ticks. It draws a copy of the board with both
 * cells set to -500 and -501, then slides the two real tiles toward each other on top. At tick 5,
 * or at once on key 4, it swaps them on the session's board and navigates to nextState. Callers
 * must set the cells before reset runs.
 */
package com.dalritra.crystals;

public final class MoveScreen extends Screen {
	public int startX;
	public int startY;
	public int deltaX;
	public int deltaY;
	public int nextState;
	private GemBoard board = new GemBoard();

	@Override public final void update() {
		super.update();
		if (ticks == 5) {
			app.gemBoard.swap(startX, startY, startX + deltaX, startY + deltaY);
			app.navigate(nextState);
		}
	}

	@Override public final void onKey(int key) {
		switch (key) {
		case 4:
			app.gemBoard.swap(startX, startY, startX + deltaX, startY + deltaY);
			app.navigate(nextState);
			break;
		default:
			break;
		}
		dirty = true;
		System.gc();
	}

	@Override public final void draw(Graphics graphics) {
		app.boardView.drawBoard(graphics, board);
		// The offset grows by a fifth of the cell stride each tick; for cellWidth 39 at tick 2 it
		// is 40 * 2 / 5 = 16.
		int scale = (app.boardView.cellWidth + 1) * ticks / 5;
		app.boardView.drawTile(graphics, app.gemBoard, startX, startY, deltaX * scale, deltaY * scale);
		app.boardView.drawTile(graphics, app.gemBoard, startX + deltaX, startY + deltaY, -deltaX
				* scale, -deltaY * scale);
	}

	@Override public final void reset() {
		super.reset();
		board.copyFrom(app.gemBoard);
		board.gems[startX][startY] = -500;
		board.gems[startX + deltaX][startY + deltaY] = -501;
	}
}
