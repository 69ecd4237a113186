package com.privenex.filemanager.operator;

/**
 * The kind of transfer a progress report belongs to.
 */
public enum FmOperationApiType {
	Download, Upload
}
