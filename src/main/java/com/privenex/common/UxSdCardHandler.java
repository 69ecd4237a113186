package com.privenex.common;

/**
 * Receives the mount changes seen by UxSdCardListener: true when the card was removed, false when
 * it was mounted.
 */
public interface UxSdCardHandler {
	void onSdCardStatusChanged(boolean bRemoved);
}
