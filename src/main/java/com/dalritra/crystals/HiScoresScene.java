/*
 * Draws all twenty records under a centred title, names on the left and scores right-aligned; any
 * key or touch returns to state 3.
 */
package com.dalritra.crystals;

/**
 * The table of records, best first; a key or a tap returns to the menu.
 */
public final class HiScoresScene extends Screen {
	@Override
	public final void onKey(int key) {
		app.navigate(3);
	}

	@Override
	public final void onTouch(int x, int y) {
		app.navigate(3);
	}

	@Override
	public final void draw(Graphics screen) {
		dirty = false;
		drawBackground(screen);
		// Rows sit one text height plus two pixels apart, with the title in the first.
		int step = screen.screenHeight / 24 + 2;
		screen.setColor(0xFFFF00);
		screen.drawText("Рекорды", (width - screen.measureTextWidth("Рекорды")) / 2, 2);
		screen.setColor(0xFFFFFF);
		for (int i = 0; i < 20; i++) {
			int y = 2 + step * (i + 1);
			String score = String.valueOf(app.records.scores[i]);
			screen.drawText((i + 1) + ". " + app.records.names[i], 4, y);
			screen.drawText(score, width - screen.measureTextWidth(score) - 4, y);
		}
	}
}
