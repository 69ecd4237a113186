package com.privenex.common.constants;

/**
 * The sort orders of a file list. Each is a bit, so a storage's supported orders are a mask of them.
 */
public enum ESortType {
	Name(1),
	Date(2),
	Size(4),
	Type(8),
	AccessTime(64),
	StarredTime(128);

	private final int mValue;

	ESortType(int value) {
		mValue = value;
	}

	/**
	 * The order of a stored value; Name for a value that is no order.
	 */
	public static ESortType getESortType(int value) {
		for (ESortType type : values()) {
			if (type.mValue == value) return type;
		}
		return Name;
	}

	/**
	 * The value to store for an order; 0 for none.
	 */
	public static int getSortType(ESortType type) {
		return type == null ? 0 : type.mValue;
	}
}
