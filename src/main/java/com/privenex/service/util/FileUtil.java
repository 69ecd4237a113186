package com.privenex.service.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.privenex.CommonContext;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.HeaderSection;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders a file list by the storage's sort type and splits it into sections.
 */
public class FileUtil {

	private static boolean byDate(ESortType sort) {
		return sort == ESortType.Date || sort == ESortType.AccessTime || sort == ESortType.StarredTime;
	}

	/**
	 * Folders first, then files, each by the sort type: name ascending, newest first, largest
	 * first, or by extension.
	 */
	public static void sortFileList(ArrayList<FmFileItem> list, ESortType sort) {
		Comparator<FmFileItem> order;
		switch (sort) {
			case Date:
			case AccessTime:
				order = (a, b) -> Long.compare(b.m_nUpdateTime, a.m_nUpdateTime);
				break;
			case StarredTime:
				order = (a, b) -> Long.compare(b.starredTime, a.starredTime);
				break;
			case Size:
				order = (a, b) -> Long.compare(b.m_nSize, a.m_nSize);
				break;
			case Type:
				order = (a, b) -> a.m_strExt.compareToIgnoreCase(b.m_strExt);
				break;
			default:
				order = (a, b) -> 0;
		}
		Comparator<FmFileItem> byName = (a, b) -> a.getFullFileName().compareToIgnoreCase(b.getFullFileName());
		Collections.sort(list, ((Comparator<FmFileItem>) (a, b) -> Boolean.compare(b.isFolder(), a.isFolder()))
				.thenComparing(order).thenComparing(byName));
	}

	/**
	 * Sections of a sorted list: folders and files, and with byDay a file section per day when the
	 * storage sorts by a time.
	 */
	public static HeaderSection[] getHeaderSections(ArrayList<FmFileItem> list, EStorageType type, boolean byDay) {
		Context context = CommonContext.getApplicationContext();
		boolean days = byDay && type != null && byDate(type.getCurrentSortType());
		ArrayList<HeaderSection> sections = new ArrayList<>();
		String title = null;
		int first = 0;
		for (int i = 0; i <= list.size(); i++) {
			String next = null;
			if (i < list.size()) {
				FmFileItem item = list.get(i);
				if (item.isUpFolder())
					continue;
				long time = type == EStorageType.Favorite ? item.starredTime : item.m_nUpdateTime;
				next = item.isFolder() ? context.getString(R.string.fm_header_folder)
						: days ? DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
						: context.getString(R.string.fm_header_file);
			}
			if (title != null && !title.equals(next)) {
				sections.add(new HeaderSection(first, title, i - first));
			}
			if (next != null && !next.equals(title)) {
				title = next;
				first = i;
			}
		}
		return sections.toArray(new HeaderSection[0]);
	}
}
