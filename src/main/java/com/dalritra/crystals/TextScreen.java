/*
 * Shows a block of text, wrapped to the screen width with '#' marking a line break, and scrolls it
 * with keys 2 and 3. Drawing passes through three states: the first frame shows a please-wait
 * message, the next splits the text into lines using the font measure, and later frames paint
 * lines from the scroll position. setText returns to the first state, so new text is wrapped
 * again. A tap calls onAction, which navigates to nextState unless an SMS is pending.
 */
package com.dalritra.crystals;

import java.util.Vector;

public final class TextScreen extends Screen {
	private String[] lines;
	private int state = 0;
	private int scroll = 0;
	private String text = "-";
	private boolean awaitingPurchase = false;
	private int countdown = 0;
	private int pauseTicks = 0;
	private int maxScroll = 0;
	public int nextState = 0;
	private long startTime = 1234567;

	/**
	 * Starts with default text, so the screen has something to show before setText is called.
	 */
	public TextScreen() {
		startTime = System.currentTimeMillis();
		setText("Crystals.##Другие игры смотрите на сайте:#" + "WAP.GAMESTUDIO.EXAMPLE");
	}

	/**
	 * While an SMS is pending, taps are ignored; otherwise a purchase starts the countdown or the
	 * screen moves on to nextState.
	 */
	private void onAction() {
		if (!app.graphics.smsPending) {
			if (awaitingPurchase) {
				if (pauseTicks == 0) {
					countdown = 6;
				}
			} else {
				app.navigate(nextState);
			}
		}
		dirty = true;
		System.gc();
	}

	@Override public final void update() {
		super.update();
		if (countdown > 0) {
			if (countdown == 6) {
				setText("Отправляется заказ по SMS.#"
						+ "Пожалуйста, подождите...");
			}
			if (countdown == 2) {
				app.graphics.smsPending = true;
			}
			if (countdown == 1) {
				if (!app.graphics.smsPending) {
					awaitingPurchase = false;
					if (app.graphics.smsSent) {
						app.activationCode = "BS5";
						app.save();
						setText("Игра активирована.#"
								+ "Спасибо за покупку!");
					} else {
						setText("Не получилось отправить SMS.#"
								+ "Пожалуйста, отправьте SMS самостоятельно.");
					}
					countdown--;
				}
			} else {
				countdown--;
			}
		}
	}

	@Override public final void onKey(int key) {
		switch (key) {
		case 2:
			if (scroll > 0) {
				scroll--;
			}
			break;
		case 3:
			// maxScroll is zero or negative when all lines fit, and then scrolling down does
			// nothing.
			if (scroll < maxScroll) {
				scroll++;
			}
			break;
		default:
			break;
		}
		dirty = true;
		System.gc();
	}

	@Override public final void onTouch(int x, int y) {
		if (awaitingPurchase && !app.graphics.smsPending) {
			if (y >= height * 3 / 4) {
				if (x < width / 2) {
					onAction();
				} else {
					app.navigate(nextState);
				}
			}
		} else {
			onAction();
		}
	}

	@Override public final void draw(Graphics graphics) {
		dirty = true;
		if (app.redraw) {
			dirty = true;
		}
		if (pauseTicks > 0) {
			graphics.setColor(0);
			int band = height * (20 - pauseTicks) / 20;
			graphics.fillRect(0, 0, width, band);
			graphics.fillRect(0, height - band, width, band);
			pauseTicks--;
		} else if (state == 0) {
			// The first frame after setText only shows the wait message; wrapping is left to the
			// next frame.
			drawBackground(graphics);
			graphics.setColor(0xFFFF);
			graphics.drawText("Пожалуйста,", width / 2, 20);
			graphics.drawText("подождите...", width / 2, 20
					+ graphics.screenHeight / 24 + 2);
			state = 1;
		} else {
			if (state == 1) {
				// Wrapping needs measureTextWidth from the Graphics, so it runs here in draw
				// rather than in setText.
				Vector<String> fragments = new Vector<String>();
				String remaining = text;
				while (remaining.length() > 0) {
					int end = 0;
					// Grows the line one character at a time until it is wider than width - 8 or
					// reaches '#'. On overflow it backs up to just after the last space, keeping
					// that space in the line, unless no space lies past the first character.
					while (end < remaining.length()) {
						String candidate = remaining.substring(0, end + 1);
						if (graphics.measureTextWidth(candidate) > width - 8) {
							int space = end;
							while (space > 1 && remaining.charAt(space - 1) != ' ') {
								space--;
							}
							if (space > 1) {
								end = space;
							}
							break;
						}
						if (remaining.charAt(end) == '#') {
							break;
						}
						end++;
					}
					String line = remaining.substring(0, end);
					remaining = remaining.substring(end);
					// Dropping one '#' after each line makes '##' an empty line: the default text
					// gives Crystals., then a blank line, then the next sentence.
					if (remaining.length() > 0
							&& remaining.charAt(0) == '#') {
						remaining = remaining.substring(1);
					}
					fragments.addElement(line);
				}
				lines = new String[fragments.size()];
				fragments.copyInto(lines);
				// Visible rows are (height - 4) divided by the row height screenHeight / 24 + 2.
				// For example, height and screenHeight of 320 give rows of 15 and 21 visible, so
				// 25 lines allow 4 scroll steps.
				maxScroll = lines.length
						- (height - 4)
						/ (graphics.screenHeight / 24 + 2);
				state = 2;
			}
			if (dirty) {
				dirty = false;
				drawBackground(graphics);
				graphics.setColor(0xFFFF);
				int j = scroll;
				int y = 2;
				// Fills rows from the top until past the bottom edge, blanking rows beyond the
				// last line.
				do {
					graphics.drawText(j < lines.length ? lines[j] : "", 4, y);
					y += graphics.screenHeight / 24 + 2;
					j++;
				} while (y < height);
				if (!awaitingPurchase) {
					app.drawOverlay(graphics);
				}
				if (awaitingPurchase && !app.graphics.smsPending) {
					int buttonY = height * 3 / 4;
					int buttonH = height / 8;
					app.graphics.setColor(0xFFFF);
					app.graphics.fillRect(5, buttonY, width / 2 - 10, buttonH);
					app.graphics.fillRect(width / 2 + 5, buttonY, width / 2 - 10, buttonH);
					app.graphics.setColor(0x00FF);
					app.graphics.fillRect(6, buttonY + 1, width / 2 - 12, buttonH - 2);
					app.graphics.fillRect(width / 2 + 6, buttonY + 1, width / 2 - 12, buttonH - 2);
					app.graphics.setColor(0xFFFFFF);
					int buyX = (width / 2 - app.graphics.measureTextWidth("КУПИТЬ")) / 2;
					app.graphics.drawText("КУПИТЬ", buyX, (buttonH - app.graphics.screenHeight / 24) / 2 + buttonY);
					app.graphics.setColor(0xFFFFFF);
					int exitX = width / 2 + (width / 2 - app.graphics.measureTextWidth("ВЫХОД")) / 2;
					app.graphics.drawText("ВЫХОД", exitX,
							buttonY + (buttonH - app.graphics.screenHeight / 24) / 2);
				}
			}
		}
	}

	/**
	 * Clears scroll and wrap state, so the next draws show the wait frame and then rewrap the new
	 * text.
	 */
	public final void setText(String text) {
		this.text = text;
		state = 0;
		scroll = 0;
		awaitingPurchase = false;
		dirty = true;
		pauseTicks = 0;
	}
}
