/*
 * Base class that gives subclasses the shared Session singleton as the field game.
 */
package com.dalritra.crystals;

public class GameContext {
	protected Session game = Session.getInstance();
}
