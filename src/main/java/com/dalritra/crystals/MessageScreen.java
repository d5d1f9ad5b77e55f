package com.dalritra.crystals;

/**
 * A message in the middle of a dark screen; after duration ticks, or on a key or a tap, the flow
 * goes on to nextState.
 */
public final class MessageScreen extends Screen {
	public int nextState;
	public int duration;
	public String message = "";

	@Override
	public final void update() {
		super.update();
		if (ticks == duration) {
			app.navigate(nextState);
		}
	}

	@Override
	public final void onKey(int key) {
		// Any key or tap skips the wait.
		app.navigate(nextState);
	}

	@Override
	public final void onTouch(int x, int y) {
		app.navigate(nextState);
	}

	@Override
	public final void draw(Graphics screen) {
		dirty = false;
		drawBackground(screen);
		screen.setColor(0xFFFF00);
		// Centres one text line, screenHeight / 24 high, both ways.
		screen.drawText(message, (width - screen.measureTextWidth(message)) / 2,
				(height - screen.screenHeight / 24) / 2);
	}
}
