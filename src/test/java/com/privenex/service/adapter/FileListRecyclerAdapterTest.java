/*
 * Checks when the file list adapter shows its ad slot: isADVisible compares mTargetADPos with the
 * file rows in the given list, and header and footer rows do not count toward the target position.
 */
package com.privenex.service.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.HeaderSection;
import com.privenex.service.adapter.recyclerdata.FileFooterData;
import com.privenex.service.adapter.recyclerdata.FileHeaderData;
import com.privenex.service.adapter.recyclerdata.FileItemData;
import com.privenex.service.adapter.recyclerdata.IFileListRecyclerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListRecyclerAdapterTest {

	@Test
	public void theAdSlotCountsOnlyFileRows() {
		FileListRecyclerAdapter adapter = new FileListRecyclerAdapter(RuntimeEnvironment.getApplication(), EStorageType.SDCard, 5, 5);
		adapter.setADView(new View(RuntimeEnvironment.getApplication()));
		// The list holds four rows, two of them file rows. mTargetADPos is set straight on the
		// field before each check, and isADVisible reads it together with the list passed in.
		List<IFileListRecyclerData> rows = Arrays.asList(new FileHeaderData(new HeaderSection(0, "Files", 2)),
				new FileItemData(new FmFileItem()), new FileItemData(new FmFileItem()), new FileFooterData());
		// Position 2 fits within the two file rows, so the slot is reported visible.
		adapter.mTargetADPos = 2;
		assertTrue(adapter.isADVisible(rows));
		// two file rows leave no third slot, whatever the header and footer
		adapter.mTargetADPos = 3;
		assertFalse(adapter.isADVisible(rows));
	}
}
