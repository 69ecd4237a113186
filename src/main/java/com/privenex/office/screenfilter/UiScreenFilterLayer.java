/*
 * Applies the chosen screen filter to the document view and fades its texture layer with the
 * brightness seek bar. setSeekBar registers this layer as the bar's listener, inflates the texture
 * ViewStub and copies the bundled paper images to the external cache. changeFilterImage either
 * asks the engine for a color filter, or restores the engine colors saved by saveOriginalData and
 * shows a paper texture. onValueChanged sets the texture's alpha from the bar value.
 */
package com.privenex.office.screenfilter;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class UiScreenFilterLayer implements FilterValueListener {


    // 필터 이름 [ {기본 필터 1} {기본  필터 2}]
    private final String[] FILTER_FILE_NAME = {"vi_pattern_paper01.png", "vi_pattern_paper02.png"};
    // asset 필터 파일 이름
    private final String[] FILTER_FILE_PATH = {"image/vi_pattern_paper01.png", "image/vi_pattern_paper02.png"};
    // 복사할 필터 파일 경로
    private final String FILTER_PATH = "po_android_filter";

    private View mLayer;
    private UiScreenBrightSeekBar mSeekBar;

    /**
     * Cache paths of the copied images, filled by prepareFilter at the same indexes as
     * FILTER_FILE_NAME.
     */
    private String[] mFilterFilePath = new String[2];

    /**
     * Engine colors as passed to filterModeOff: index 0 page background, 1 edge, 2 background. All
     * are 0 until saveOriginalData runs.
     */
    private int[] mOriginalData = new int[3];
    private Activity mActivity;

    UiScreenFilterLayer(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * Must run before changeFilterImage or onValueChanged, because mLayer is only set when the
     * stub inflates.
     */
    void setSeekBar(@NonNull UiScreenBrightSeekBar seekBar) {
        mSeekBar = seekBar;
        mSeekBar.setListener(this);
        inflateLayer();
        prepareFilter();
    }


    private void inflateLayer(){
        ViewStub stub = mActivity.findViewById(R.id.stub_texture);
        // The listener is set before inflate, so initLayer runs during inflation and can find the
        // inflated texture view.
        stub.setOnInflateListener((vs,view) -> {
            initLayer();
        });
        stub.inflate();
    }

    private void prepareFilter() {
        for (int i=0; i<FILTER_FILE_NAME.length; ++i) {
            // An existing cache file is kept, so each asset is copied only when its file is
            // missing.
            File cacheFile = new File(String.format("%s/%s", mActivity.getExternalCacheDir(), FILTER_FILE_NAME[i]));
            if (!cacheFile.exists()) {
                try {
                    InputStream inputStream = mActivity.getResources().getAssets().open(FILTER_FILE_PATH[i]);
                    FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                    int read;
                    byte[] bytes = new byte[1024];
                    // read returns -1 at end of stream, which ends the copy in 1024-byte chunks.
                    while((read = inputStream.read(bytes)) > 0){
                        fileOutputStream.write(bytes,0, read);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mFilterFilePath[i] = cacheFile.getPath();
        }
        File filterCacheFile = new File(mActivity.getExternalCacheDir(), FILTER_PATH);
        // The mkdirs result is not checked, and an already existing folder is fine.
        filterCacheFile.mkdirs();
    }

    void saveOriginalData() {
        EV.PROPERTIES loProperties = CoCoreFunctionInterface.getInstance().getProperties();
        mOriginalData[0] = loProperties.dwPageBgColor;
        mOriginalData[1] = loProperties.dwEdgeColor;
        mOriginalData[2] = loProperties.dwBgColor;
    }

    private void initLayer(){
        mLayer = mActivity.findViewById(R.id.texture_img);
        // Brought to front so it draws over its siblings, and hidden until a paper filter is
        // chosen.
        mLayer.bringToFront();
        mLayer.setVisibility(View.GONE);
    }

    /**
     * viewId is a filter view id. Color filters hide the texture. Paper filters
     * reset engine colors from the saved data, then show the texture. saveOriginalData must run
     * first. Unknown ids do nothing.
     */
    void changeFilterImage(@IdRes int viewId){
        CoCoreFunctionInterface coCoreFunctionInterface = CoCoreFunctionInterface.getInstance();
        switch (viewId) {
            case R.id.filter_none:
                mLayer.setVisibility(View.GONE);
                // Turning filters off restores the saved engine colors as well as hiding the
                // texture.
                coCoreFunctionInterface.filterModeOff(mOriginalData);
                break;

            case R.id.filter_beige:
                mLayer.setVisibility(View.GONE);
                coCoreFunctionInterface.setBeigeColorFilter();
                break;

            case R.id.filter_gray:
                mLayer.setVisibility(View.GONE);
                coCoreFunctionInterface.setGrayColorFilter();
                break;

            case R.id.filter_dark_gray:
                mLayer.setVisibility(View.GONE);
                coCoreFunctionInterface.setDarkGrayColorFilter();
                break;

            case R.id.filter_paper1:
                coCoreFunctionInterface.filterModeOff(mOriginalData);
                mLayer.setVisibility(View.VISIBLE);
                mLayer.setBackground(mActivity.getResources().getDrawable(R.drawable.filter_paper1));
                break;

            case R.id.filter_paper2:
                coCoreFunctionInterface.filterModeOff(mOriginalData);
                mLayer.setVisibility(View.VISIBLE);
                mLayer.setBackground(mActivity.getResources().getDrawable(R.drawable.filter_paper2));
                break;
        }
    }

    @Override
    public void onValueChanged(int value) {
        // Alpha is value/100, e.g. 50 -> 0.5.
        mLayer.setAlpha(value/100f);
    }

    /**
     * Nothing happens at drag end, because onValueChanged already updates the alpha on every
     * change.
     */
    @Override
    public void onStopSeeking(int value) {

    }
}
