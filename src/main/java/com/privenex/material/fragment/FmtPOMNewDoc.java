package com.privenex.material.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.common.base.DialogFragmentBase;
import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.DocumentLauncher;
import com.privenex.service.launcher.DocumentLauncherUtil;

/**
 * The new-document panel: lists the document types a new document can have, and opens a new
 * document of the picked type in its editor.
 */
public class FmtPOMNewDoc extends DialogFragmentBase implements AdapterView.OnItemClickListener {
	public static final String TAG = "FmtPOMNewDoc";

	/**
	 * The extensions of the types, in the order of R.array.new_doc_types.
	 */
	private static final String[] EXTENSIONS = {".docx", ".xlsx", ".pptx", ".txt"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(inflater.getContext());
		list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.new_doc_types)));
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String extension = EXTENSIONS[position];
		Intent intent = new Intent(getActivity(), DocumentLauncherUtil.getActivityClassByExtension(extension));
		intent.putExtra("file_type", DocumentLauncherUtil.getFileTypeByExtension(extension));
		intent.putExtra("isNewDoc", true);
		new DocumentLauncher(getActivity()).launchDocumentInApp(intent);
		getActivity().finish();
	}
}
