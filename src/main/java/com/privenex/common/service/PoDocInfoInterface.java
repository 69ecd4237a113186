package com.privenex.common.service;

/**
 * What the storage service knows of the open document.
 */
public interface PoDocInfoInterface {
	void setFilePath(String path);

	String getFilePath();

	void setExcuteByOtherApp(boolean byOtherApp);

	boolean isExcuteByOtherApp();

	void setExternalDownloadDoc(boolean externalDownload);

	boolean isExternalDownlaodDoc();

	void setCurrentPath(String path);

	String getCurrentPath();

	/** The document's extension type; -1 when unknown. */
	default int getDocExtensionType() {
		return -1;
	}
}
