/*
 * Tracks one asynchronous operation's progress in static fields, so only one operation is tracked
 * for the whole app at a time. setAsyncOperation starts a job and resets the counters, setProgress
 * updates them as items finish, and readers poll the getters. The stored Handler is where the
 * cloud upload and update code sends its messages.
 */
package com.privenex.filemanager.operator;

import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.office.uxcontrol.uiunit.UiEnum;

/**
 * The running asynchronous file operation: its command, current item, counts and bytes done.
 */
public class FmFileOperatorStatus {
	private static Handler sHandler;
	private static UiEnum.EUnitCommand sCommand;
	private static FmFileItem sItem;
	private static int sSuccessCount;
	private static int sTotalCount;
	private static long sProgressSize;

	public static void setHandler(Handler handler) {
		sHandler = handler;
	}

	public static void setAsyncOperation(UiEnum.EUnitCommand command, int totalCount) {
		sCommand = command;
		sTotalCount = totalCount;
		// Clears the success count, bytes and item left over from any earlier job.
		sSuccessCount = 0;
		sProgressSize = 0;
		sItem = null;
	}

	public static void setProgress(FmFileItem item, int successCount, long progressSize) {
		sItem = item;
		sSuccessCount = successCount;
		sProgressSize = progressSize;
	}

	public static UiEnum.EUnitCommand getAsyncOperationCommand() {
		return sCommand;
	}

	public static FmFileItem getAsyncOperationFileItem() {
		return sItem;
	}

	public static int getSuccessCount() {
		return sSuccessCount;
	}

	public static int getTotalCount() {
		return sTotalCount;
	}

	public static long getProgressSize() {
		return sProgressSize;
	}

	public static Handler getHandler() {
		return sHandler;
	}
}
