/*
 * Opens a generated one-slide presentation in the slide editor, finds the video's play button by
 * tapping down the slide, then drives EvVideoPlayerHelper through play, pause, resume, full screen
 * and removal. It checks the frame layout's place and size, the extracted media file and the
 * reported status at each step. pptx() builds the package with Docs.zip from path and content
 * pairs. The @After hook empties FileProvider's static cache of roots through reflection, because
 * each test gets a different TemporaryFolder.
 */
package com.privenex.office.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.privenex.common.helpers.EvVideoPlayerHelper;
import com.privenex.common.helpers.EvVideoPlayerHelper.VideoStatus;
import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.features.Docs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InlineVideoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** One slide filled by a video whose media part is ppt/media/clip.mp4. */
	private File pptx() throws Exception {
		File file = new File(folder.getRoot(), "clip.pptx");
		// Paths and contents alternate. The slide is 8000000 by 6000000 EMU and the picture covers
		// all of it from offset 0, so a tap anywhere on the slide lands on the video. rId2 points
		// to ../media/clip.mp4 relative to ppt/slides, which is ppt/media/clip.mp4, whose bytes
		// are the text "frames" checked later.
		String[] parts = {
				"ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"8000000\" cy=\"6000000\"/></p:presentation>",
				"ppt/slides/slide1.xml", "<p:sld><p:cSld><p:pic><a:videoFile r:link=\"rId2\"/><a:off x=\"0\" y=\"0\"/><a:ext cx=\"8000000\" cy=\"6000000\"/></p:pic></p:cSld></p:sld>",
				"ppt/slides/_rels/slide1.xml.rels", "<Relationships><Relationship Id=\"rId2\" Target=\"../media/clip.mp4\"/></Relationships>",
				"ppt/media/clip.mp4", "frames"};
		return Docs.zip(file, parts);
	}

	/** FileProvider keeps the roots of the first test that used it; later tests have other folders. */
	@After
	public void forgetFileProviderRoots() throws Exception {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTappedVideoPlaysInPlacePausesResumesGoesFullScreenAndIsRemoved() throws Exception {
		// The editor takes the document path from the "key_filename" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UxSlideEditorActivity.class).putExtra("key_filename", pptx().getAbsolutePath());
		UxSlideEditorActivity editor = Robolectric.buildActivity(UxSlideEditorActivity.class, intent).setup().get();
		idle();
		// The helper shares the editor's object handler, and through it the play button rectangle
		// that the taps fill in.
		EvVideoPlayerHelper player = new EvVideoPlayerHelper(editor, editor.getObjectHandler());
		// Taps the horizontal centre every 8 pixels from the top, at most 75 times below y 600,
		// and stops once the handler reports a non-empty play button rectangle.
		for (int y = 0; y < 600 && editor.getObjectHandler().getVideoPlayBtnRc().isEmpty(); y += 8)
			editor.onSingleTap(editor.getResources().getDisplayMetrics().widthPixels / 2, y);
		Rect button = editor.getObjectHandler().getVideoPlayBtnRc();
		assertFalse(button.isEmpty());

		// A point 2 pixels above and to the left of the button lies outside it, so playVideo
		// returns false and nothing starts.
		assertFalse(player.playVideo(button.left - 2, button.top - 2, new Rect(), "clip.pptx"));
		Rect area = new Rect();
		// A hit on the button's centre returns true and writes the frame's bounds into area.
		assertTrue(player.playVideo(button.centerX(), button.centerY(), area, "clip.pptx"));
		View frame = editor.findViewById(R.id.videoframelayout);
		VideoView video = editor.findViewById(R.id.videoview);
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals(area.width(), frame.getLayoutParams().width);
		assertEquals(area.left, (int) frame.getX());
		// A tolerance of 1 pixel covers integer rounding of the centre.
		assertEquals(button.centerX(), area.centerX(), 1);
		String path = shadowOf(video).getVideoPath();
		// The video view plays a file whose bytes equal the media part, so the part was written
		// out to disk before playing.
		assertEquals("frames", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		assertEquals(VideoStatus.VIDEO_PLAYING, player.getPlayVideoStatus());
		assertEquals("clip.pptx", player.getCurrentVideoFilePath());

		// Pause and resume take the same point; resume returns true and the status goes back to
		// playing.
		player.pauseVideoView(button.centerX(), button.centerY());
		assertTrue(player.resumeVideo(button.centerX(), button.centerY()));
		assertEquals(VideoStatus.VIDEO_PLAYING, player.getPlayVideoStatus());

		assertTrue(player.playFullScreenVideo(button.centerX(), button.centerY()));
		// Full screen hands the video to another app through a chooser that wraps an ACTION_VIEW
		// intent of type video/mp4.
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());

		player.removeVideoView();
		// Removal hides the frame as INVISIBLE, not GONE, and resets the status.
		assertEquals(View.INVISIBLE, frame.getVisibility());
		assertEquals(VideoStatus.VIDEO_NOT_PLAYING, player.getPlayVideoStatus());
	}
}
