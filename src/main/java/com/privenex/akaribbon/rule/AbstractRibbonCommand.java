/*
 * Base for ribbon commands that holds the status listener list; subclasses call the notify
 * methods.
 */
package com.privenex.akaribbon.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners told when the command's menu opens, closes or fires.
 */
public abstract class AbstractRibbonCommand implements RibbonCommand {
	private final List<RibbonExecuteStatusListener> mListeners = new ArrayList<>();

	@Override
	public void registerExecuteStatusListener(RibbonExecuteStatusListener listener) {
		// A listener registered twice is still told only once.
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	@Override
	public void unRegisterExecuteStatusListener(RibbonExecuteStatusListener listener) {
		mListeners.remove(listener);
	}

	public void notifyChangeStatus(boolean on) {
		// The loops run over a copy, so a listener may unregister itself while being told.
		for (RibbonExecuteStatusListener l : new ArrayList<>(mListeners))
			l.OnChangeStatus(on);
	}

	public void notifyCommandFired() {
		for (RibbonExecuteStatusListener l : new ArrayList<>(mListeners))
			l.OnCommandFired();
	}
}
