/*
 * Lets the player type a name for the high-score table by moving a cursor over a letter grid with
 * keys or taps. Screens under 176 wide use the 28 Latin entries and show a sprite instead of a
 * grid. Wider screens draw the 35 Cyrillic entries as 5 rows of 7 cells. In both lists the
 * second-to-last entry deletes a letter and the last confirms, storing the name in the session and
 * navigating to state 27. drawGrid records the grid geometry that onTouch uses to turn a tap into
 * a cell.
 */
package com.dalritra.crystals;

public final class NameEntryScreen extends Screen {
	public String playerName;
	private int alphabetSize;
	private int gridX;
	private int gridY;
	private int cellWidth;
	private int cellHeight;
	private int cursor = 0;
	private Label alphabetLabel = app.resources.loadLabel("abc");
	private String[] alphabet = null;
	private String[] latinLetters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "<", "ok" };
	private String[] cyrillicLetters = { "А", "Б", "В", "Г", "Д", "Е", "Ё", "Ж",
			"З", "И", "Й", "К", "Л", "М", "Н", "О", "П", "Р", "С", "Т", "У",
			"Ф", "Х", "Ц", "Ч", "Ш", "Щ", "Ь", "Ы", "Ъ", "Э", "Ю", "Я", "<", "#" };

	/**
	 * Acts on the cell under the cursor: the last cell confirms, the one before removes the final
	 * character (nothing on an empty name), and any other appends its letter.
	 */
	private void applySelection() {
		if (cursor == alphabetSize - 1) {
			if (playerName.length() == 0) {
				playerName = "???";
			}
			app.playerName = playerName;
			app.navigate(27);
		}
		if (cursor == alphabetSize - 2) {
			int length = playerName.length();
			if (length > 0) {
				playerName = playerName.substring(0, length - 1);
			}
		}
		if (cursor < alphabetSize - 2) {
			playerName += alphabet[cursor];
		}
	}

	private void drawGrid(Graphics screen) {
		// Seven columns share the width with a gap of 1; for width 240, cellW is 33, the stride 34
		// and gridOffsetX (240 - 238) / 2 = 1. The grid sits above the bottom edge by that same
		// offset plus 40.
		int cellW = width / 7 - 1;
		int cellH = screen.screenHeight / 24 + 20;
		int gridOffsetX = (width - (cellW + 1) * 7) / 2;
		int gridOffsetY = height - (cellH + 1) * 5 - gridOffsetX - 40;
		gridX = gridOffsetX;
		gridY = gridOffsetY;
		cellWidth = cellW + 1;
		cellHeight = cellH + 1;
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 7; col++) {
				int x = (cellW + 1) * col + gridOffsetX;
				int y = (cellH + 1) * row + gridOffsetY;
				// Three nested fills of shrinking size leave black, grey and white edges around
				// the face, which is yellow for the cursor cell.
				screen.setColor(0);
				screen.fillRect(x, y, cellW, cellH);
				screen.setColor(0x999999);
				screen.fillRect(x, y, cellW - 1, cellH - 1);
				screen.setColor(0xFFFFFF);
				screen.fillRect(x, y, cellW - 2, cellH - 2);
				screen.setColor(0xCCCCCC);
				if (row * 7 + col == cursor) {
					screen.setColor(0xFFFF00);
				}
				screen.fillRect(x + 1, y + 1, cellW - 3, cellH - 3);
				screen.setColor(0);

				String s = alphabet[row * 7 + col];
				int textX = x + (cellW - screen.measureTextWidth(s)) / 2;
				screen.drawText(s, textX, y + 10);
			}
		}
	}

	@Override
	public final void onKey(int key) {
		// Left and right wrap through the whole list. Up stays put on the top row (cursor 3
		// becomes -4, then 3 again), while down wraps to the top: with 35 entries, 30 becomes 37 %
		// 35 = 2.
		switch (key) {
		case 0:
			cursor--;
			if (cursor < 0) {
				cursor += alphabetSize;
			}
			break;
		case 1:
			cursor++;
			cursor %= alphabetSize;
			break;
		case 2:
			cursor -= 7;
			if (cursor < 0) {
				cursor += 7;
			}
			break;
		case 3:
			cursor += 7;
			cursor %= alphabetSize;
			break;
		case 4:
			applySelection();
			break;
		default:
			break;
		}
		dirty = true;
		System.gc();
	}

	@Override
	public final void onTouch(int x, int y) {
		// Narrow screens draw no grid, so cellWidth stays 0 and only keys choose a letter.
		if (cellWidth != 0 && y >= gridY) {
			// The stored cell sizes include the gap, so any point in a cell or its gap maps to
			// that cell. Java division rounds toward zero, so a tap just left of the grid still
			// lands in column 0.
			int col = (x - gridX) / cellWidth;
			if (col >= 0 && col <= 6) {
				int row = (y - gridY) / cellHeight;
				if (row >= 0 && row <= 4) {
					cursor = col + row * 7;
					applySelection();
					dirty = true;
					System.gc();
				}
			}
		}
	}

	@Override
	public final void draw(Graphics screen) {
		dirty = false;
		drawBackground(screen);
		int y = 10;
		screen.setColor(0xFFFFFF);
		screen.drawText("Ваше имя: " + playerName + "_", 2, y);
		if (width < 176) {
			int labelX = (width - alphabetLabel.width) / 2;
			int labelY = height - alphabetLabel.height - height / 15;
			screen.drawSprite(alphabetLabel, labelX, labelY);
			screen.setColor(0xFF0000);
		} else {
			drawGrid(screen);
		}
		app.drawOverlay(screen);
	}

	@Override
	public final void reset() {
		dirty = true;
		cursor = 0;
		playerName = app.playerName;
		// The alphabet follows the same 176 threshold as draw, so the list length matches what is
		// on screen.
		if (width < 176) {
			alphabet = latinLetters;
		} else {
			alphabet = cyrillicLetters;
		}
		alphabetSize = alphabet.length;
		// A name kept from before puts the cursor on the confirm cell, so one press accepts it.
		if (playerName.length() != 0) {
			cursor = alphabetSize - 1;
		}
	}
}
