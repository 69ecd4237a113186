// Stand-in for AStickyHeader's PinnedSectionListView (not served by any registry here): a plain
// ListView; section rows scroll with the list instead of pinning to the top.
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {
	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
