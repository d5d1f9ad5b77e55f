/*
 * A Random that adds nextInRange, drawing an int between two inclusive bounds.
 */
package com.dalritra.crystals;

import java.util.Random;

public final class GameRandom extends Random {
	/**
	 * Both ends are included.
	 */
	public final int nextInRange(int min, int max) {
		return min + nextInt(max - min + 1);
	}
}
