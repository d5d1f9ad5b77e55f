package com.dalritra.crystals;

/**
 * The 20 best scores with their names, best first.
 */
public final class Records {
	public int[] scores = new int[20];
	public String[] names = new String[20];

	public Records() {
		for (int i = 0; i < 20; i++) {
			names[i] = "";
		}
	}

	/**
	 * The place the score would take; 20 means it does not enter, and a tie goes below.
	 */
	public final int rankOf(int score) {
		int rank = 0;
		// Empty places hold 0, so in an empty table a score of 0 ranks 20 and a score of 1 ranks
		// 0.
		while (rank < 20 && scores[rank] >= score) {
			rank++;
		}
		return rank;
	}

	public final void insert(String name, int score) {
		int rank = rankOf(score);
		if (rank < 20) {
			// Shifts the entries from rank down by one; the last entry drops off.
			for (int i = 19; i > rank; i--) {
				scores[i] = scores[i - 1];
				names[i] = names[i - 1];
			}
			scores[rank] = score;
			names[rank] = name;
		}
	}
}
