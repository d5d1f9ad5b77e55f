package com.dalritra.crystals;

import android.content.Context;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One file in the app's private files, read by onLoad and written by onSave.
 */
public abstract class ScoreStore extends GameContext {
	private static final String FILE_NAME = "crystals.dat";
	private DataInputStream input;
	private DataOutputStream output;

	protected abstract void onLoad();

	protected abstract void onSave();

	/**
	 * With no file, nothing changes.
	 */
	public final void load() {
		try {
			// openFileInput throws FileNotFoundException, an IOException, when nothing has been
			// saved yet.
			input = new DataInputStream(game.resources.openFileInput(FILE_NAME));
			try {
				// onLoad runs inside the try, so the file is closed even when it throws.
				onLoad();
			} finally {
				input.close();
			}
		} catch (IOException e) {
			// no saved game yet
		}
	}

	public final void save() {
		try {
			// MODE_PRIVATE replaces the old file, so a write that fails midway leaves a short file
			// and not the old one.
			output = new DataOutputStream(game.resources.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			try {
				onSave();
			} finally {
				output.close();
			}
		} catch (IOException e) {
			// the game goes on unsaved
		}
	}

	/**
	 * A value past the end of the file reads as 0.
	 */
	protected final int readInt() {
		try {
			// EOFException is an IOException, so each read past the end gives 0.
			return input.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	protected final String readString() {
		try {
			return input.readUTF();
		} catch (IOException e) {
			return "";
		}
	}

	protected final void saveInt(int value) {
		try {
			output.writeInt(value);
		} catch (IOException e) {
			// a short file reads its missing values back as 0 and ""
		}
	}

	protected final void saveString(String value) {
		try {
			// writeUTF throws UTFDataFormatException for text over 65535 encoded bytes, and the
			// value is then left out.
			output.writeUTF(value);
		} catch (IOException e) {
			// a short file reads its missing values back as 0 and ""
		}
	}
}
