/*
 * Holds a drawable with its size, defaulting to 10 by 10, and a text; fromDimensions sets the text
 * to a form such as 32x16.
 */
package com.dalritra.crystals;

import android.graphics.drawable.Drawable;

public final class Label {
	public Drawable image = null;
	public int width = 10;
	public int height = 10;
	public boolean focused = false;
	public String text = "";

	public Label(String text) {
		this.text = text;
	}

	public static Label fromDimensions(int width, int height) {
		return new Label(width + "x" + height);
	}

	public static Label fromText(String text) {
		return new Label(text);
	}
}
