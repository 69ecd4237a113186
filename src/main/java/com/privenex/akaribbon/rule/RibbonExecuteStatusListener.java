package com.privenex.akaribbon.rule;

public interface RibbonExecuteStatusListener {
	/** A menu of the command opened (true) or closed (false). */
	void OnChangeStatus(boolean on);
	void OnCommandFired();
}
