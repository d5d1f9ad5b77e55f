/*
 * An Android Handler kept with its Graphics owner; handleMessage ignores every message it
 * receives.
 */
package com.dalritra.crystals;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
	private Graphics owner;

	UiHandler(Graphics owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
	}
}
