/*
 * Creates a TextToSpeech engine along with the view and shuts it down in onDestroy. The play
 * button speaks whatever text returns at that moment, and the stop button silences it. In a
 * UxDocViewerBase the text comes from the core engine's selection, falling back to a select-all
 * that is released again; elsewhere it is the text_editor field's content.
 */
package com.privenex.office.uxcontrol.fragment.common;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;

/**
 * Reads aloud with the device's text to speech: the selected text, or else the current page (the
 * text editor's whole text).
 */
public class UiHomeSpeechFragment extends UiCommonBaseFragment {
	private TextToSpeech mTts;

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.string_ribbon_unit_name_text_to_speech);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The init callback ignores its status, and speech starts only on a tap.
		mTts = new TextToSpeech(inflater.getContext(), status -> { });
		LinearLayout box = new LinearLayout(inflater.getContext());
		Button play = new Button(inflater.getContext());
		play.setText(R.string.string_ribbon_panel_speech_play);
		// QUEUE_FLUSH drops anything still queued or being spoken, so a second tap restarts the
		// reading; "ribbon" is the utterance id.
		play.setOnClickListener(v -> mTts.speak(text(), TextToSpeech.QUEUE_FLUSH, null, "ribbon"));
		box.addView(play);
		Button stop = new Button(inflater.getContext());
		stop.setText(R.string.string_ribbon_panel_speech_stop);
		stop.setOnClickListener(v -> mTts.stop());
		box.addView(stop);
		return box;
	}

	private String text() {
		if (!(getActivity() instanceof UxDocViewerBase))
			return ((EditText) getActivity().findViewById(R.id.text_editor)).getText().toString();
		CoCoreFunctionInterface core = CoCoreFunctionInterface.getInstance();
		// A null selection string is taken to mean nothing is selected.
		if (core.getSelectedString() != null)
			return core.getSelectedString();
		// the page is selected only to be read; the user's lack of a selection is kept
		core.selectAll();
		String page = core.getSelectedString();
		core.releaseAllSelectedObject();
		return page;
	}

	@Override
	public void onDestroy() {
		// Releases the engine; mTts is set in onCreateView, so this relies on the view having been
		// created.
		mTts.shutdown();
		super.onDestroy();
	}
}
