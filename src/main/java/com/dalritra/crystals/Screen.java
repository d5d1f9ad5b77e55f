/*
 * Base class for screens: it counts update ticks, keeps a dirty flag for redraws and captures the
 * session's screen size when constructed. Subclasses override the input and draw hooks. reset
 * restarts the tick count, and GameFlow calls it before each showing, so tick-based timing starts
 * from zero.
 */
package com.dalritra.crystals;

public class Screen {
	protected Graphics canvas;
	protected int ticks = 0;
	protected Session app = Session.getInstance();
	public boolean dirty = true;
	protected int width = app.screenWidth;
	protected int height = app.screenHeight;

	public void update() {
		ticks++;
	}

	public void onKey(int key) {
	}

	public void onTouch(int x, int y) {
	}

	public void draw(Graphics screen) {
		screen.setColor(0xFF00);
		screen.fillRect(0, 0, width, height);
		screen.setColor(0);
		screen.drawText("Gfx Mode", width / 2, height / 2);
	}

	public void reset() {
		dirty = true;
		ticks = 0;
	}

	public void onDrag(int x, int y) {
	}

	public final void drawBackground(Graphics screen) {
		screen.setColor(0);
		screen.fillRect(0, 0, width, height);
	}

	protected final void drawLogo(Graphics screen) {
		if (app.logo != null) {
			int x = (width - app.logo.width) / 2;
			// Centres the logo across and places it one sixteenth of the spare height down.
			int y = (height - app.logo.height) / 16;
			screen.drawSprite(app.logo, x, y);
		}
	}
}
