package com.privenex.service.search.db;

/**
 * One key of the search history.
 */
public class POSearchItem {
	private final String mSearchKey;

	public POSearchItem(String searchKey) {
		mSearchKey = searchKey;
	}

	public String getSearchKey() {
		return mSearchKey;
	}
}
