package com.dalritra.crystals;

/**
 * The board with its cursor: a gem is chosen, then a direction or a neighbour to swap it with.
 */
public final class BoardScreen extends Screen {
	public int startX;
	public int startY;
	public int deltaX;
	public int deltaY;
	public boolean bonusMode = false;
	public String codeText = "";
	private boolean selected = false;

	/**
	 * The cursor starts at (3,3), near the middle of the 8 by 8 board, with nothing chosen.
	 */
	public final void resetSelection() {
		startX = 3;
		startY = 3;
		selected = false;
	}

	/**
	 * Hands the swap of the gem at (startX, startY) by (dx, dy) to the flow; the choice is dropped
	 * first, so the board comes back with nothing chosen.
	 */
	private void swapToward(int dx, int dy) {
		deltaX = dx;
		deltaY = dy;
		selected = false;
		app.boardView.setPointer(startX, startY);
		app.navigate(20);
	}

	@Override
	public final void onKey(int key) {
		int dx = 0;
		int dy = 0;
		switch (key) {
		case 0:
			dx = -1;
			break;
		case 1:
			dx = 1;
			break;
		case 2:
			dy = -1;
			break;
		case 3:
			dy = 1;
			break;
		case 4:
			selected = !selected;
			break;
		default:
			break;
		}
		dirty = true;
		// Keys 0 to 3 move the cursor, or swap once a gem is chosen; key 4 only toggles the
		// choice.
		if (key < 4) {
			if (selected) {
				swapToward(dx, dy);
			} else if (GemBoard.isInBounds(startX, startY, dx, dy)) {
				startX += dx;
				startY += dy;
			}
		}
	}

	@Override
	public final void onTouch(int x, int y) {
		int col = app.boardView.columnAt(x);
		int row = app.boardView.rowAt(y);
		if (col < 0 || col > 7 || row < 0 || row > 7) {
			return;
		}
		dirty = true;
		int dx = col - startX;
		int dy = row - startY;
		// A tap next to the chosen gem swaps. Any other tap on the board, the chosen cell
		// included, chooses the tapped gem.
		if (selected && Math.abs(dx) + Math.abs(dy) == 1) {
			swapToward(dx, dy);
		} else {
			startX = col;
			startY = row;
			selected = true;
		}
	}

	@Override
	public final void onDrag(int x, int y) {
		// A drag acts only from a chosen gem, so dragging onto a neighbour swaps with it.
		if (selected) {
			onTouch(x, y);
		}
	}

	@Override
	public final void draw(Graphics screen) {
		// the frame of a chosen gem flashes, so the board is drawn every tick
		app.boardView.drawBoard(screen, app.gemBoard);
		app.boardView.drawFrame(screen, startX, startY, selected, ticks);
		app.boardView.drawScore(screen);
		screen.setColor(0xFFFFFF);
		screen.drawText(codeText, 2, height - screen.screenHeight / 24 - 4);
	}

	/**
	 * Each showing of the board begins a new move.
	 */
	@Override
	public final void reset() {
		super.reset();
		app.multiplier = 1;
	}
}
