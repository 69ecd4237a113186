package com.privenex.common.service;

/**
 * The open document's starred time and paths as its storage service keeps them.
 */
public interface IPoServiceData {
	long getStarredDataTime();

	void setStarredDataTime(long time);

	String getFilePath(String path);

	int setStarredTime(long starredTime);
}
