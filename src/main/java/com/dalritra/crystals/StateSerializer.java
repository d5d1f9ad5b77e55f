/*
 * Writes and reads the saved game in this order: a format tag of 26, the player name, score,
 * passcode, activation code, the 64 gem cells row by row, and the 20 high-score entries. onLoad
 * must read fields in exactly the order onSave writes them. Data with any other tag leaves the
 * session untouched.
 */
package com.dalritra.crystals;

public final class StateSerializer extends ScoreStore {
	@Override
	protected final void onLoad() {
		int version = readInt();
		if (version == 26) {
			game.playerName = readString();
			game.score = readInt();
			game.passcode = readString();
			game.activationCode = readString();
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++) {
					game.gemBoard.gems[x][y] = readInt();
				}
			}
			for (int i = 0; i < 20; i++) {
				game.records.scores[i] = readInt();
				game.records.names[i] = readString();
			}
		}
	}

	@Override
	protected final void onSave() {
		saveInt(26);
		saveString(game.playerName);
		saveInt(game.score);
		saveString(game.passcode);
		saveString(game.activationCode);
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				saveInt(game.gemBoard.gems[x][y]);
			}
		}
		for (int i = 0; i < 20; i++) {
			saveInt(game.records.scores[i]);
			saveString(game.records.names[i]);
		}
	}
}
