package com.privenex.common.constants;

/**
 * A command on the selected files.
 */
public enum EFileCommand {
	NONE, COPY, MOVE, RENAME, INFO, SHARE, DELETE, ZIPEXTRACT, SET_FAVORITE, NEW_FOLDER
}
