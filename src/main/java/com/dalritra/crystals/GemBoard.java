/*
 * Holds an 8 by 8 grid of gem colours indexed gems[x][y], with gems falling toward higher y. It
 * finds runs of three, clears them with scoring, drops gems into the gaps and tests whether any
 * swap can make a run. markMatches fills the private matched grid that removeMatches then clears,
 * so they work as a pair on the same board. Cleared cells hold a negative value unique to each
 * cell, so empty cells never match one another. hasMove runs on a spare board that first copies
 * the real one.
 */
package com.dalritra.crystals;

public final class GemBoard extends GameContext {
	public int[][] gems;
	private int[][] matched;
	private int[] colorCounts;
	/**
	 * Number of cells marked by the last markMatches call; a cell in both a row run and a column
	 * run counts once.
	 */
	public int removed;

	public GemBoard() {
		gems = new int[8][8];
		matched = new int[8][8];
		colorCounts = new int[7];
		removed = 0;
	}

	/**
	 * True only when the cell and its neighbour at (x + dx, y + dy) both lie in 0..7; for example,
	 * (7, 0, 1, 0) gives nx = 8 and returns false.
	 */
	public static boolean isInBounds(int x, int y, int dx, int dy) {
		int nx = x + dx;
		int ny = y + dy;
		if (x < 0 || x > 7) {
			return false;
		}
		if (y < 0 || y > 7) {
			return false;
		}
		if (nx < 0 || nx > 7) {
			return false;
		}
		if (ny < 0 || ny > 7) {
			return false;
		}
		return true;
	}

	public final void fillAndResolve() {
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				gems[x][y] = game.random.nextInRange(0, 6);
			}
		}
		// Each pass clears any runs, then drops and refills until nothing moves, repeating until
		// the fresh board has no run left.
		while (removeMatches()) {
			while (dropGems(true)) {
			}
		}
	}

	public final void swap(int x1, int y1, int x2, int y2) {
		int temp = gems[x1][y1];
		gems[x1][y1] = gems[x2][y2];
		gems[x2][y2] = temp;
	}

	/**
	 * True when some swap of two neighbours on the given board makes a run of three; this board
	 * is the spare that tries each swap.
	 */
	public final boolean hasMove(GemBoard board) {
		// Works on a copy, so the board passed in is unchanged; this board's matched grid and
		// removed count are overwritten.
		copyFrom(board);
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				// Checking the right and lower neighbour of every cell covers each adjacent pair
				// exactly once.
				if (x < 7 && swapMakesRun(x, y, x + 1, y)) {
					return true;
				}
				if (y < 7 && swapMakesRun(x, y, x, y + 1)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean swapMakesRun(int x1, int y1, int x2, int y2) {
		swap(x1, y1, x2, y2);
		boolean run = markMatches();
		// Swapping the same pair again restores the board.
		swap(x1, y1, x2, y2);
		return run;
	}

	public final void copyFrom(GemBoard other) {
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				gems[x][y] = other.gems[x][y];
				matched[x][y] = other.matched[x][y];
			}
		}
	}

	/**
	 * One bottom-up pass moves every gem sitting over a gap down one row, since the cell it leaves
	 * is visited next. It returns whether anything moved, so callers repeat until it returns
	 * false.
	 */
	public final boolean dropGems(boolean fill) {
		boolean moved = false;
		for (int y = 7; y >= 0; --y) {
			for (int x = 0; x < 8; ++x) {
				if (gems[x][y] < 0) {
					// An empty top-row cell has nothing above it: with fill it gets a new random
					// colour, otherwise it stays empty and does not count as movement.
					if (y == 0) {
						if (fill) {
							gems[x][y] = game.random.nextInRange(0, 6);
							moved = true;
						} else {
							continue;
						}
					} else if (gems[x][y - 1] >= 0) {
						gems[x][y] = gems[x][y - 1];
						// The vacated cell gets its own empty code, -(x + 1 + row * 8); for
						// example, column 2 of row 3 becomes -27.
						gems[x][y - 1] = -(x + 1 + (y - 1) * 8);
						moved = true;
					}
				}
			}
		}
		return moved;
	}

	public final boolean markMatches() {
		removed = 0;
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				matched[x][y] = 0;
			}
		}
		for (int y = 0; y < 8; y++) {
			// Windows start at x 0 to 5 so x + 2 stays inside the row; a run of four or five is
			// marked by overlapping windows.
			for (int x = 0; x < 6; x++) {
				int color = gems[x][y];
				if (gems[x + 1][y] == color && gems[x + 2][y] == color) {
					matched[x][y] = 1;
					matched[x + 1][y] = 1;
					matched[x + 2][y] = 1;
				}
			}
		}
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 6; y++) {
				int color = gems[x][y];
				if (gems[x][y + 1] == color && gems[x][y + 2] == color) {
					matched[x][y] = 1;
					matched[x][y + 1] = 1;
					matched[x][y + 2] = 1;
				}
			}
		}
		boolean found = false;
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				if (matched[x][y] > 0) {
					removed++;
					found = true;
				}
			}
		}
		return found;
	}

	public final boolean removeMatches() {
		boolean hadMatches = markMatches();
		for (int color = 0; color < 7; color++) {
			colorCounts[color] = 0;
		}
		game.turnScore = 0;
		game.lastColor = -1;
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				if (matched[x][y] > 0) {
					game.boardView.aimAt(x, y);
					int color = gems[x][y];
					if (color >= 0 && color <= 6) {
						colorCounts[color]++;
					}
					gems[x][y] = -(x + 1 + y * 8);
					game.turnScore += 10;
				}
			}
		}
		// Each cleared cell scores 10, each gem of one colour beyond three adds 55, and each
		// colour beyond the first adds 51, all times the multiplier. For example, four of one
		// colour and three of another give 70 + 55 + 51 = 176 before multiplying.
		int colorsUsed = 0;
		for (int color = 0; color < 7; color++) {
			if (colorCounts[color] > 3) {
				game.turnScore += (colorCounts[color] - 3) * 55;
			}
			if (colorCounts[color] > 0) {
				colorsUsed++;
			}
		}
		game.turnScore += (colorsUsed - 1) * 51;
		game.turnScore *= game.multiplier;
		return hadMatches;
	}
}
