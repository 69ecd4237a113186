package com.privenex.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.common.constants.EStorageType;
import com.privenex.office.reader.team.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActNHomeTest {
	private File mRoot;

	@Before
	public void setUp() throws Exception {
		mRoot = Environment.getExternalStorageDirectory();
		new File(mRoot, "docs").mkdirs();
		new File(mRoot, "report.docx").createNewFile();
		new File(mRoot, "sheet.xlsx").createNewFile();
		new File(mRoot, "docs/inner.pdf").createNewFile();
		EStorageType.setLastAccessStorage(EStorageType.SDCard);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActNHome start() {
		ActNHome home = Robolectric.buildActivity(ActNHome.class).setup().get();
		idle();
		return home;
	}

	/** The rows' texts: file names, and headers in brackets. */
	private static List<String> rows(ActNHome home) {
		RecyclerView list = home.findViewById(R.id.lvList);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = row.findViewById(R.id.tvFileName);
			TextView header = row.findViewById(R.id.header);
			if (name != null) rows.add(name.getText().toString());
			else if (header != null) rows.add("[" + header.getText() + "]");
		}
		return rows;
	}

	@Test
	public void homeListsTheStorageWithSectionsAndFooter() {
		ActNHome home = start();
		List<String> rows = rows(home);
		assertEquals("[[Folders], docs, [Files], report.docx, sheet.xlsx]", rows.toString());
	}
}
