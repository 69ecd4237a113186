/*
 * When the view is created, a list is filled with the engine's bookmark names. Picking a name
 * sends it to the engine and then asks the listener to close. setListener must be called before
 * the view is built, since onCreateView asks the listener for the view mode. The add bar sends the
 * typed name to the engine; on success it reloads the whole list and clears the field.
 */
package com.privenex.office.uxcontrol.uicontrol.word;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

/**
 * The document's bookmarks: picking one moves the document there and closes the list; in edit
 * mode a name can be given to the selected line as a new bookmark.
 */
public class UiWordBookmarkFragment extends Fragment {

	public interface UiWordBookmarkListener {
		void close();

		/** 0 edit, 1 read. */
		int getViewMode();

		int getDocTypd();
	}

	private UiWordBookmarkListener mListener;

	public void setListener(UiWordBookmarkListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_fragment_word_bookmark, container, false);
		CoCoreFunctionInterface engine = CoCoreFunctionInterface.getInstance();
		ListView list = view.findViewById(R.id.bookmark_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
		// The list is a snapshot and is reloaded only after an add made from this fragment.
		adapter.addAll(engine.getBookmarkList());
		list.setAdapter(adapter);
		list.setEmptyView(view.findViewById(R.id.bookmark_empty));
		list.setOnItemClickListener((parent, item, position, id) -> {
			engine.goBookmark(adapter.getItem(position));
			mListener.close();
		});

		View addBar = view.findViewById(R.id.bookmark_add_bar);
		// Mode 1 (read) hides the add bar; any other value shows it.
		addBar.setVisibility(mListener.getViewMode() == 1 ? View.GONE : View.VISIBLE);
		EditText name = view.findViewById(R.id.bookmark_name);
		view.findViewById(R.id.bookmark_add).setOnClickListener(v -> {
			// If the add fails, the typed name stays in the field and the list is unchanged.
			if (engine.addBookmark(name.getText().toString())) {
				adapter.clear();
				adapter.addAll(engine.getBookmarkList());
				name.setText("");
			}
		});
		return view;
	}
}
