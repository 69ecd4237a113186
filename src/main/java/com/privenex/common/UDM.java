package com.privenex.common;

/**
 * User-defined message codes shared by the document activities.
 */
public class UDM {
	public interface USER_DEFINE_MESSAGE {
	}
}
