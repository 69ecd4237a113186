package com.privenex.common;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.reader.team.R;
import com.privenex.util.EditorUtil;

/**
 * Computes a popup's top-left corner around an area set via setSelectedObjectArea; each area is
 * used by at most one getPosition call. getInstance is not synchronized.
 */
public class UxPopupPositionHelper {

    private final boolean USE_POPUPPOSITION = true;

    private static UxPopupPositionHelper m_oThis;

    private Rect mSelectObjectArea;
    private Rect mPopupArea;
    int mPopupVerticalSpacing;
    int mPopupHorizontalSpacing;

    AppCompatActivity mActivity;

    public UxPopupPositionHelper() {

    }

    public static UxPopupPositionHelper getInstance() {
        if(m_oThis == null) {
            m_oThis = new UxPopupPositionHelper();
        }

        return m_oThis;
    }

    public void setSelectedObjectArea(Rect rect){
        mSelectObjectArea = rect;
    }

    /**
     * Returns null when no area is pending or when the result lands at (0,0). The passed Rect is
     * moved in place, and the selected Rect is offset and then dropped.
     */
    public Point getPosition(AppCompatActivity activity, Rect popupRect){

        if(mSelectObjectArea == null) {
            return null;
        }

        mActivity = activity;

        Resources resource = mActivity.getResources();
        mPopupVerticalSpacing = resource.getDimensionPixelSize(R.dimen.popover_vertical_spacing);
        mPopupHorizontalSpacing = resource.getDimensionPixelSize(R.dimen.popover_popup_horizontal_spacing);

        mPopupArea = popupRect;


        // 팝업 위치 정하기
        initPopupLocation();

        // 포커스 된 영역을 재 활용 방지
        mSelectObjectArea = null;

        // A popup placed exactly at the origin is also reported as null.
        if((mPopupArea.left == 0)&&(mPopupArea.top == 0)){
            return null;
        } else {
            return new Point(mPopupArea.left, mPopupArea.top);
        }
    }

    /**
     * Popup window 위치를 결정한다
     */
    protected void initPopupLocation() {
        if (mSelectObjectArea == null) {
            return;
        }

        RelativeLayout layoutDocumentView = (RelativeLayout)mActivity.findViewById(R.id.holder_layout_word_document_view);
        Rect rectDocumentView = null;
        if (layoutDocumentView != null) {
            int[] location = new int[2];
            layoutDocumentView.getLocationOnScreen(location);
            rectDocumentView = new Rect(location[0], location[1], location[0] + layoutDocumentView.getWidth(), location[1] + layoutDocumentView.getHeight());
        } else {
            Window window = mActivity.getWindow();
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // Without the document view, the screen minus the action bar height at top and bottom
            // is used.
            rectDocumentView = new Rect(0, mActivity.getSupportActionBar().getHeight(), point.x, point.y - mActivity.getSupportActionBar().getHeight());
        }
        // Converts the selection from document-view coordinates to screen coordinates, mutating
        // the caller's Rect.
        mSelectObjectArea.offset(rectDocumentView.left, rectDocumentView.top);
        // Left is 0 and top is the action bar height, so the area's height is the display height
        // minus the action bar.
        Rect rectPopupArea = calcScreenArea(0, mActivity.getSupportActionBar().getHeight());
        Rect rectHotspot = mSelectObjectArea;

        // 팝업 높이에 3dp 여유를 더한다
        int wGap = mPopupArea.width();
        // Example: with a 200px popup and 3dp at density 3, hGap is 209.
        int hGap = mPopupArea.height()+(int) (EditorUtil.dipToPx(mActivity, 3));

        // 선택 영역이 좌우로 넓으면 위, 아래에 표시하고 아니면 옆에 표시
        if (rectHotspot.right >= rectPopupArea.width() - wGap && rectHotspot.left <= wGap) {
            // Prefer below when there is room, then above, else centre on screen.
            if (rectHotspot.bottom < rectPopupArea.height() - hGap) {
                initDownwardPopupLocation(rectHotspot, rectPopupArea);
            } else if (rectHotspot.top > hGap) {
                initUpwardPopupLocation(rectHotspot, rectPopupArea);
            } else {
                initPopupCenterLocation(rectHotspot, rectPopupArea);
            }
        } else {
            initPopupHorizontalLocation(rectHotspot, rectPopupArea);
        }
    }

    /**
     * Popup을 아래쪽으로 보여준다
     * @param rectHotspot Selected area rectangle
     * @param rectPopupArea Popup area rectangle
     */
    private void initDownwardPopupLocation(Rect rectHotspot, Rect rectPopupArea) {

        // 선택 영역 아래쪽에 위치
        mPopupArea.offsetTo(0, rectHotspot.bottom + mPopupVerticalSpacing);

        // offset down, 공간이 부족하다 위로 보내야 한다
        if(mPopupArea.bottom > rectPopupArea.bottom){
            // Overflows the bottom, so flip to just above the selection's bottom edge.
            mPopupArea.offsetTo(0, rectHotspot.bottom - mPopupArea.height() - mPopupVerticalSpacing);
        }
        initHorizontalPopupLocation(rectHotspot, rectPopupArea);
    }

    /**
     * Popup을 위쪽으로 보여준다
     * @param rectHotspot Selected area rectangle
     * @param rectPopupArea Popup area rectangle
     */
    private void initUpwardPopupLocation(Rect rectHotspot, Rect rectPopupArea) {

        // Popup vertical spacing( boundary )을 고려 해서 top point 더 높게
        mPopupArea.offsetTo(0, rectHotspot.top - mPopupArea.height() - mPopupVerticalSpacing);

        // 팝업영역이 화면을 넘어가면, 아래쪽으로 위치시킨다.
        if( mPopupArea.top < rectPopupArea.top )
        {
            // Overflows the top, so flip to just below the selection's top edge.
            mPopupArea.offsetTo(0, rectHotspot.top + mPopupVerticalSpacing );
        }

        // popup의 가로 위치를 정한다
        initHorizontalPopupLocation(rectHotspot, rectPopupArea);
    }

    /**
     * 팝업을 선택 영역의 가로 중앙에 맞추고,
     * 화면을 벗어나면 화면 안쪽으로 보정한다
     * @param rectHotspot Selected area rectangle
     * @param rectPopupArea Popup area rectangle
     */
    private void initHorizontalPopupLocation(Rect rectHotspot, Rect rectPopupArea) {

        // 팝업 중앙이 screen을 벗어나면 offset을 이동시킨다
        int rWidth = (rectHotspot.centerX() + (mPopupArea.width()>>1) + mPopupHorizontalSpacing);
        // Example: centerX 1000, width 300, spacing 20, right 1080 gives rWidth 1170 and rGap -90,
        // so left becomes 850-90=760.
        int rGap = rectPopupArea.right - rWidth;

        // Centre the popup on the selection horizontally before edge correction.
        mPopupArea.offsetTo(rectHotspot.centerX() - (mPopupArea.width()>>1), mPopupArea.top);
        if(rGap < 0)
            mPopupArea.offsetTo(mPopupArea.left + rGap, mPopupArea.top);

        // border 부분에 걸리는 케이스 추가
        int lWidth = (rectHotspot.centerX() - (mPopupArea.width()>>1) - mPopupHorizontalSpacing);
        // lGap is derived from the selection centre, not the right-shifted position, so both
        // shifts can apply.
        int lGap = rectPopupArea.left - lWidth;

        if(lGap > 0)
            mPopupArea.offsetTo(mPopupArea.left + lGap, mPopupArea.top);
    }

    /**
     * 팝업을 선택 영역의 좌, 우 중
     * 화면 중앙 쪽에 보여준다
     * @param rectHotspot Selected area rectangle
     * @param rectPopupArea Popup area rectangle
     */
    private void initPopupHorizontalLocation(Rect rectHotspot, Rect rectPopupArea) {

        // Show right
        if (rectHotspot.centerX() < rectPopupArea.centerX()) {
            // Beside the selection toward screen centre, vertically centred using the height plus
            // 3dp.
            mPopupArea.offsetTo(rectHotspot.right + mPopupVerticalSpacing, rectHotspot.centerY() - (mPopupArea.height()+(int) (EditorUtil.dipToPx(mActivity, 3)))/2);
        }
        else
        {
            mPopupArea.offsetTo(rectHotspot.left - mPopupArea.width() - mPopupVerticalSpacing, rectHotspot.centerY() - (mPopupArea.height()+(int) (EditorUtil.dipToPx(mActivity, 3)))/2 );
        }

        // 화면 넘어갔을때 위치 재조정
        if(mPopupArea.bottom > rectPopupArea.bottom) {
            mPopupArea.offsetTo(mPopupArea.left, rectPopupArea.bottom - mPopupArea.height());
        }
    }

    /**
     * 그 외의 애매한경우에, 화면의 가운데에 위치
     * @param rectHotspot Selected area rectangle
     * @param rectPopupArea Popup area rectangle
     */
    private void initPopupCenterLocation(Rect rectHotspot, Rect rectPopupArea) {
        // Centres within the screen area, ignoring the selection.
        mPopupArea.offsetTo(rectPopupArea.centerX() - (mPopupArea.width()>>1), rectPopupArea.centerY() - (mPopupArea.height()>>1) );
    }

    /**
     * 화면의 크기를 구한다
     * @param nSpacingW
     * @param nSpacingH
     * @return 화면 Rectangle
     */
    private Rect calcScreenArea(int nSpacingW, int nSpacingH) {
        // nSpacingW and nSpacingH become left and top, while right and bottom stay the display
        // size.
        Point pt = new Point();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        display.getSize(pt);
        return new Rect(nSpacingW, nSpacingH, pt.x, pt.y);
    }
}
