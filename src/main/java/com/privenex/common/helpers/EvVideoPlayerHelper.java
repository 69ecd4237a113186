/*
 * Plays a video embedded in a document, either in an overlay VideoView placed over the video's
 * rectangle or by handing the file to another app through a chooser. The constructor inflates the
 * video frame and binds its frame, button and VideoView. playVideo gets the path from the core
 * engine, keeps it in mstrVideoFilePath and then picks a mode from m_bInlineVideoPlay. Taps are
 * checked against the play-button rectangle from the object handler. removeVideoView hides the
 * overlay and clears the kept paths, so the next playVideo asks the engine again. mVideoStatus
 * records the playing, paused or stopped state for callers.
 */
package com.privenex.common.helpers;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.common.UDM;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

public class EvVideoPlayerHelper {

	private UxDocViewerBase mActivity = null;
	private EvObjectProc m_oObjectHandler = null;
	private boolean m_bInlineVideoPlay = true;		// Inline video play = true, send to other application play = false

	protected String mstrOpenFilePath = null;
	protected String mstrVideoFilePath = null;
	/**
	 * Path last given to setVideoPath. StartPlayVideo compares against it to avoid reloading the
	 * same source. removeVideoView does not clear it.
	 */
	private String mTempFilePath = null;
	protected String mstrCurrentVideoPath = null;

	private RelativeLayout m_VideoFrame = null;
	private ImageView mVideobtn = null;
	private VideoView mVideo = null;

	private VideoStatus mVideoStatus = VideoStatus.VIDEO_NOT_PLAYING;

	public enum VideoStatus {
		VIDEO_NOT_PLAYING,
		VIDEO_PLAYING,
		VIDEO_PAUSE
	}

	public EvVideoPlayerHelper(UxDocViewerBase activity, EvObjectProc objectHandler) {
		mActivity = activity;
		m_oObjectHandler = objectHandler;
		
		// Once inflated, the stub leaves the view hierarchy and this lookup returns null, so the
		// check lets a later helper reuse the frame that is already inflated.
		ViewStub stub = (ViewStub)mActivity.findViewById(R.id.stub_video_frame);
		
		if(stub != null)
			stub.inflate();
		
		m_VideoFrame = (RelativeLayout)mActivity.findViewById(R.id.videoframelayout);
		mVideobtn = (ImageView)mActivity.findViewById(R.id.slide_video_btn);
		mVideo = (VideoView)mActivity.findViewById(R.id.videoview);
		// Keeps the video surface above the document's own surface so playback shows over the
		// page.
		mVideo.setZOrderMediaOverlay(true);
	}

	public void setOpenFilePath(String path) {
		mstrOpenFilePath = path;
	}

	public void setObjectHandler(EvObjectProc objectHandler) {
		m_oObjectHandler = objectHandler;
	}

	public boolean playVideo(int x, int y, Rect rcVideoArea, String strPath) {

		// The engine is asked only when no path is kept. removeVideoView and a missed tap in
		// playInlineVideo reset it to null, which forces a fresh query.
		if (mstrVideoFilePath == null) {
			mstrVideoFilePath = getVideoFilePath();
		}

		CMLog.v("ssy79", "playVideo() - mstrVideoFilePath : [" + mstrVideoFilePath + "]");

		boolean bOpenFile = false;
		// A null path from the engine means nothing can be played: show a toast and return false.
		if (mstrVideoFilePath == null) {
			Toast.makeText(mActivity, mActivity.getString(R.string.string_filemanager_web_upload_fail_not_support),
					Toast.LENGTH_SHORT).show();
			return bOpenFile;
		}

		if (m_bInlineVideoPlay) {																//in app inline play
			bOpenFile = playInlineVideo(x, y, rcVideoArea, strPath);
		} else {																// send to other video app
			bOpenFile = playFullScreenVideo(x, y);
		}

		return bOpenFile;
	}

	/* getVideoFilePath
	 * get video path from the core engine.
	 */
	private String getVideoFilePath() {

		String videoPath = CoCoreFunctionInterface.getInstance().getVideoPath();
		if (videoPath == null){
			return null;
		}

		return videoPath;
	}

	public String getCurrentVideoFilePath() {
		return mstrCurrentVideoPath;
	}

	public boolean playFullScreenVideo(int x, int y) {
		if (mstrVideoFilePath == null || mstrVideoFilePath.length() <= 0) {
			return false;
		}

		Rect rcTest = new Rect();
		rcTest.set(m_oObjectHandler.getVideoPlayBtnRc());
		// Rect.contains includes left and top but excludes right and bottom. For a button at
		// (100,100,200,200), a tap at (150,150) launches and a tap at (200,150) returns false.
		if (!rcTest.contains(x, y)) {
			return false;
		}

		Intent send_intent = getVideoPlayIntent(mstrVideoFilePath);

		if (send_intent == null) {
			Toast.makeText(mActivity, mActivity.getString(R.string.po_msg_not_support_app), Toast.LENGTH_SHORT).show();
			return false;
		}

		try {
			// The chooser lets the user pick a viewer. A failing startActivity is caught and
			// reported by the same toast as a missing intent.
			Intent Final_Intent = Intent.createChooser(send_intent, mActivity.getString(R.string.po_menu_title_send));
			mActivity.startActivity(Final_Intent);

		} catch (Exception e) {
			Toast.makeText(mActivity, mActivity.getString(R.string.po_msg_not_support_app), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	public boolean playInlineVideo(int x, int y, Rect rcVideoArea, String strPath) {

		CMLog.e("ssy79", "playInlineVideo() - x : [" + x + "], y : [" + y + "]");

		if (mstrVideoFilePath == null || mstrVideoFilePath.length() <= 0) {
			return false;
		}

		// Guards the set call below, which needs a non-null rectangle.
		if (m_oObjectHandler.getVideoPlayBtnRc() == null) {
			return false;
		}

		Rect rcTest = new Rect();
		rcTest.set(m_oObjectHandler.getVideoPlayBtnRc());

		// A button whose centre is 0 on either axis counts as absent, so any tap plays. For
		// example, (0,0,0,0) has centre (0,0). Otherwise a tap outside the button drops the kept
		// path, so the engine is queried again next time.
		if (m_oObjectHandler.getVideoPlayBtnRc().centerX() != 0 && m_oObjectHandler.getVideoPlayBtnRc().centerY() != 0 &&
				!rcTest.contains(x, y)) {
			mstrVideoFilePath = null;
			return false;
		} else {

			mstrCurrentVideoPath = strPath;

			// rcVideoArea goes to the engine before it sizes and places the frame, so the frame
			// uses whatever the engine leaves in it.
			CoCoreFunctionInterface.getInstance().getVideoRect(rcVideoArea);
			setVideobtn(rcVideoArea);
			StartPlayVideo(rcVideoArea, mstrVideoFilePath);
		}

		return true;
	}

	private Intent getVideoPlayIntent(String strPath) {

		Intent intent;
		UDM.MimeInfo mimeInfo = FmFileUtil.getMimeInfo(mActivity, strPath);

		if(mimeInfo == null) {
			return null;
		}

		intent = new Intent(Intent.ACTION_VIEW);
		// Media types 2 and 3 get the content URI. Every other type gets the file URI.
		if(mimeInfo.mediaType == 3 || mimeInfo.mediaType == 2) {
			intent.setDataAndType(mimeInfo.contentUri, mimeInfo.mimeType);
		}else {
			intent.setDataAndType(mimeInfo.fileUri, mimeInfo.mimeType);
		}

		return intent;
	}

	private void setVideobtn(Rect rcVideo) {

		m_VideoFrame = (RelativeLayout)mActivity.findViewById(R.id.videoframelayout);
		mVideobtn = (ImageView)mActivity.findViewById(R.id.slide_video_btn);
		
		m_VideoFrame.setVisibility(View.VISIBLE);
		
		// Uses the same non-zero centre rule as the hit test, so the button appears only when a
		// real button rectangle exists.
		if (m_oObjectHandler.getVideoPlayBtnRc().centerX() != 0 && m_oObjectHandler.getVideoPlayBtnRc().centerY() != 0) {
			mVideobtn.setVisibility(View.VISIBLE);
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) m_VideoFrame.getLayoutParams();
		layoutParams.width = rcVideo.width();
		layoutParams.height = rcVideo.height();

		// Layout params set the size and setX/setY set the top-left position in pixels.
		// requestLayout applies the new size.
		m_VideoFrame.setX(rcVideo.left);
		m_VideoFrame.setY(rcVideo.top);
		
		m_VideoFrame.requestLayout();
	}

	private void StartPlayVideo(Rect rcVideo, String rcPath) {

		CMLog.e("ssy79", "StartPlayVideo() - rcPath : [" + rcPath + "]");

		mVideobtn.setVisibility(View.INVISIBLE);
		mVideo.setVisibility(View.VISIBLE);
		
		// The source is reloaded only when the path changes. Replaying the same path just calls
		// start on the loaded source.
		if (mTempFilePath == null || !mTempFilePath.equals(rcPath)) {
			mVideo.setVideoPath(rcPath);
			mTempFilePath = rcPath;
		}

		ViewGroup.LayoutParams p = mVideo.getLayoutParams();
		p.width = rcVideo.width();
		p.height = rcVideo.height();

		m_VideoFrame.requestLayout();

		// VideoView defers start until the source is prepared, so it is safe to call straight
		// after setVideoPath.
		mVideo.start();
		mVideoStatus = VideoStatus.VIDEO_PLAYING;

		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				// When playback completes, teardown is handed to the activity.
				mActivity.removeVideoView();
			}

		});

		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer arg0) {
				CMLog.e("ssy79", "EvVideoPlayerHelper - OnPreparedListener() - onPrepared()");
			}
		});

		/*
		 * Handle the errors
		 */
		mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				CMLog.e("ssy79", "EvVideoPlayerHelper - onError() - what : [" + what + "], extra : [" + extra + "]");
				// Returning false leaves the error to VideoView's default handling.
				return false;
			}

		});
	}

	public void removeVideoView() {

		if (mVideo == null) {
			return;
		}

		if (mVideo.isPlaying()) {
			mVideo.stopPlayback();
		}

		ViewGroup.LayoutParams p = mVideo.getLayoutParams();
		// The view is shrunk to one pixel, not removed. StartPlayVideo reuses the same VideoView
		// and sizes it again.
		p.width = 1;
		p.height = 1;

		// Detaching the listener stops a late completion event from running teardown a second
		// time.
		mVideo.setOnCompletionListener(null);

		m_VideoFrame.setVisibility(View.INVISIBLE);
		mVideobtn.setVisibility(View.INVISIBLE);
		mVideo.setVisibility(View.INVISIBLE);
		mstrCurrentVideoPath = null;
		// Clearing both paths makes the next playVideo query the engine. mTempFilePath stays, so
		// the same file is not reloaded.
		mstrVideoFilePath = null;

		mVideoStatus = VideoStatus.VIDEO_NOT_PLAYING;
	}

	public boolean resumeVideo(int x, int y) {

		// With no VideoView this returns true and does nothing.
		if (mVideo != null) {

			Rect rcTest = new Rect();
			rcTest.set(m_oObjectHandler.getVideoPlayBtnRc());

			// A tap outside a real button returns false and leaves the video paused.
			if (m_oObjectHandler.getVideoPlayBtnRc().centerX() != 0 && m_oObjectHandler.getVideoPlayBtnRc().centerY() != 0 &&
					!rcTest.contains(x, y)) {
				return false;
			}

			mVideobtn.setVisibility(View.INVISIBLE);
			mVideo.start();
			mVideoStatus = VideoStatus.VIDEO_PLAYING;
		}

		return true;
	}

	public boolean pauseVideoView(int x, int y) {

		if (mVideo == null) {
			return false;
		}

		// Pausing needs the video to be playing and pausable. In every other case the overlay is
		// torn down entirely.
		if (mVideo.isPlaying()) {
			if (mVideo.canPause()) {
				mVideo.pause();
				mVideobtn.setVisibility(View.VISIBLE);
				mVideoStatus = VideoStatus.VIDEO_PAUSE;
			} else {
				removeVideoView();
				mVideoStatus = VideoStatus.VIDEO_NOT_PLAYING;
			}
		} else {
			removeVideoView();
			mVideoStatus = VideoStatus.VIDEO_NOT_PLAYING;
		}

		return true;
	}

	public VideoStatus getPlayVideoStatus() {
		return mVideoStatus;
	}
}
