/*
 * Receives the engine's viewer callbacks and turns them into work for the hosting document
 * activity and its surface view. Most callbacks either post a Runnable or send a numbered Message
 * to the viewer's handler, so the UI work runs on that handler's thread. Draw callbacks set the
 * surface view's callback ID and redraw it. OnDrawBitmap is the hub: it picks a partial dirty
 * redraw or a full redraw, and it keeps page index, center page index and page count in fields so
 * messages go out only when they change. Bitmap getters give the engine buffers to paint into, and
 * the matching draw callbacks forward the results; replace mode, set through setReplaceMode,
 * changes how OnSearchMode reports results.
 */
package com.privenex.office.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.spellchecker.Words;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.util.EditorUtil;

import java.io.File;

public class ICoDocViewerCB
    implements UDM.USER_DEFINE_MESSAGE, E.EV_ERROR_CODE, E.EV_GUI_EVENT,
        E.EV_PROGRESS_TYPE, E.EV_RES_STRING_ID, E.EV_SEARCH_TYPE,  E.EV_UNREDO_ACTION, EvListener.ViewerListener
{
    private static final String LOG_CAT_TAG = "ICoDocViewerCB";

    public Context                      a_aEditor = null;
    protected EvViewerObjectProc     m_oObjectHandler = null;
    protected UxSurfaceView             m_oCoreView = null;
    protected UxDocViewerBase           m_oViewer = null;

    /**
     * Single page-thumbnail buffer the engine paints into between GetThumbnailBitmap and
     * OnDrawThumbnailBitmap; each new request recycles the earlier one first.
     */
    protected Bitmap                    m_oThumbnailBitmap = null;

    /**
     * One slot per chart index, filled by GetChartThumbnailBitmap and exposed whole by
     * getChartThumbnailBitmap, so chart indexes must lie in 0 to 40 or the array access throws.
     */
    protected Bitmap[]                  m_oThumbnailChart = new Bitmap[41];
    /**
     * Last page number reported through message -261; it starts at 1, so a first update to page 1
     * sends nothing.
     */
    private int                         m_nCurrentPageIndex = 1;
    /**
     * Page number from the latest updatePageDefaultIndex call; case 27 in OnDrawBitmap reuses it
     * for viewers other than PDF and slide activities.
     */
    private int                         m_nTmpPageIndex = 0;
    /**
     * Center page last reported through message -316; 0 means not yet known, so the next reading
     * is stored without sending.
     */
    private int                         m_nCurrentPageIndexByCenter = 0;
    private int                         m_nTempPageIndexByCenter = 0;

    /** 엔진을 바로 컨트롤하기 위한 변수*/
    private CoCoreFunctionInterface     m_oCoreInterface = null;

    /**
     * Only ever turns true, so message -270 goes out at most once per instance.
     */
    private boolean                     m_bBGLoadingComplete  = false;

    /**
     * While replace mode is on, OnSearchMode adds each nReplaceAllCount into m_nReplaceCount
     * instead of reporting per result; setReplaceMode resets both.
     */
    private boolean                     m_bReplaceMode = false;
    private int                         m_nReplaceCount = 0;

    /**
     * The context is cast to UxDocViewerBase, so any other context type throws ClassCastException
     * here. On Lollipop or later devices whose Build.BRAND equals the checked string, a sheet
     * editor activity sets mSkipClipRect, which makes OnDrawBitmap use initClipRect instead of the
     * engine's clip rect for partial redraws.
     */
    public ICoDocViewerCB(UxSurfaceView surface, EvViewerObjectProc objectHandler, Context activity)
    {
        m_oCoreView = surface;
        m_oObjectHandler = objectHandler;
        m_oViewer = (UxDocViewerBase) activity;
        boolean isL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        boolean isLGE = "lge".equals(Build.BRAND);
        if (isL && isLGE) {
            if (activity instanceof UxSheetEditorActivity) {
                mSkipClipRect = true;
            }
        }
    }


    /**
     * Delay in milliseconds for the delayed search messages -281 and -290.
     */
    protected final int DEFAULT_MSG_DELAY_TIME = 300;

    /**
     * Passes the init result to the viewer on the calling thread, unlike the load-fail, close and
     * total-load callbacks, which post to the handler.
     */
    @Override
    public void OnInitComplete(int a_nValue)
    {
        CoLog.d(LOG_CAT_TAG, "OnInitComplete : EEV_ERROR_CODE : [" + a_nValue + "]");
        m_oViewer.onInitComplete(a_nValue);
    }

    /*
     * (non-Javadoc)
     * @see com.privenex.office.evengine.EvListener.ViewerListener#OnOpenComplete()
     */
    @Override
    public void OnOpenComplete()
    {
    }

    @Override
    public void OnLoadComplete(boolean success)
    {
        CoLog.d(LOG_CAT_TAG, "OnLoadComplete");

        // The flag is set before onLoadComplete runs, so code reached from there already sees
        // loading as done; both steps run whatever success holds.
        m_oViewer.m_bLoadComplete = true;
        m_oViewer.onLoadComplete();
    }

    @Override
    public void OnLoadFail(final int errorCode)
    {
        CoLog.d(LOG_CAT_TAG, "OnLoadFail: EEV_ERROR_CODE = "+errorCode);
            // Posting moves onLoadFail onto the handler's thread; errorCode is final so the
            // Runnable can capture it.
            m_oViewer.m_oHandler.post(new Runnable() {
                @Override
                public void run() {
                    m_oViewer.onLoadFail(errorCode);
                }

            });

    }

    @Override
    public void OnCloseDoc() {
        CoLog.d(LOG_CAT_TAG, "OnCloseDoc");
        m_oViewer.m_oHandler.post(new Runnable() {
            @Override
            public void run() {
                m_oViewer.onClosedDocument();
            }
        });
    }

    @Override
    public void OnPageMove(final int nCurrentPage, final int nTotalPage, final int nErrorCode) {
        CoLog.d(LOG_CAT_TAG, "OnPageMove:nCurrentPage = " + nCurrentPage + ", nTotalPage = " + nTotalPage + ", nErrorCode" + nErrorCode);
        // OnPageMove is posted, while notifyWillPageMove and the redraw below run at once; when
        // this callback itself runs on the handler's thread, notifyWillPageMove is therefore
        // handled before OnPageMove.
        m_oViewer.m_oHandler.post(new Runnable() {
            @Override
            public void run() {
                m_oViewer.OnPageMove(nErrorCode);
            }
        });
        m_oViewer.notifyWillPageMove();

        // Same callback ID that OnSheetGoToCell sets before its full redraw.
        m_oCoreView.m_nCallBackID = 11;
        m_oCoreView.drawAllContents();
    }

    @Override
    public void OnSheetGoToCell(int result) {
        CoLog.d(LOG_CAT_TAG, "OnSheetGoToCell:result = " + result);
        // 이동 수행후 결과 처리.
        // 이동 실패했을 경우, 처리할 작업 없음.
        if (result == 0)
            return;

        // surface에 이동한 셀 영역 다시 그림
        m_oCoreView.m_nCallBackID = 11;
        m_oCoreView.drawAllContents();
    }

    @Override
    public void OnProgress(int type, int total)
    {
        // Each progress tick becomes message -294 with the total under key count; type is ignored
        // and nothing is sent without a handler.
        if( m_oViewer.m_oHandler != null )
            m_oViewer.m_oHandler.sendMessage( EditorUtil.createMessage(m_oViewer.m_oHandler, -294, "count", total));
    }

    @Override
    public void OnProgressStart(int type)
    {
        CoLog.d(LOG_CAT_TAG, "OnProgressStart: EV_PROGRESS_TYPE = "+type);

        // Only type 1 changes state, marking the engine busy; OnSearchMode clears the flag again
        // when a search result arrives. Type 3 and every other type only log.
        switch(type)
        {
            case 3:
                break;
            case 1:
                if( m_oViewer.m_oHandler != null )
                    m_oViewer.setEngineInProgress( true );
                break;
            default:
                break;
        }
    }

    @Override
    public void OnTerminate()
    {
        CoLog.d(LOG_CAT_TAG, "OnTerminate");

        CMLog.e("LC", "ICoDocViewerCB - OnTerminate()");

        // With a handler the viewer gets message -259 carrying the terminated string ID and error
        // code -1; without one, this shows a short toast and finishes the activity directly.
        if( m_oViewer.m_oHandler != null )
            m_oViewer.m_oHandler.sendMessage( EditorUtil.createMessage(m_oViewer.m_oHandler, -259, "ErrorStrId", R.string.string_err_onterminated, "ErrorCode", -1));
        else
        {
            Toast.makeText(m_oViewer, m_oViewer.getResources().getText(R.string.string_err_onterminated), Toast.LENGTH_SHORT).show();
            m_oViewer.finish();
        }
    }

    @Override
    public void OnSearchMode(int searchType, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
    {
        CoLog.d(LOG_CAT_TAG, "OnSearchMode:EEV_SEARCH_TYPE = " + searchType + ", nCurrentPage = " + nCurrentPage + ", nTotalPage = " + nTotalPage 
                + ", nReplaceAllCount = " + nReplaceAllCount);
        
        // Cleared first on every search result, whichever branch follows.
        m_oViewer.setEngineInProgress( false );

        // In replace mode each result adds the replacements it reports, and only search types 0
        // and 2 end the mode and send a result. Every other type returns here with replace mode
        // still on and nothing sent.
        if (m_bReplaceMode)
        {
            // Example: results reporting 3 and then 2 before a type 0 result give m_nReplaceCount
            // 5, sent as message -260 with Count 5; a total of 0 sends -266 instead.
            m_nReplaceCount += nReplaceAllCount;
            switch (searchType)
            {
            case 0:
                m_bReplaceMode = false;
                if (m_nReplaceCount > 0)
                    m_oViewer.m_oHandler.sendMessage( EditorUtil.createMessage(m_oViewer.m_oHandler, -260, "Count", m_nReplaceCount));
                else {
                    m_oViewer.m_oHandler.sendEmptyMessage(-266);
                }
                break;
            case 2:
                m_bReplaceMode = false;
                m_oViewer.m_oHandler.sendEmptyMessage(-264);
                break;
            }
            return;
        }

        /*!
         * 검색 결과에 따른 ERROR MESSAGE
         */
        switch (searchType)
        {
        // Outside replace mode, types 0, 2 and 49 clear the viewer's replace-all flag.
        case 0 :
            m_oViewer.m_bReplaceAll = false;
            m_oViewer.m_oHandler.sendMessage( EditorUtil.createMessage(m_oViewer.m_oHandler, -266, "Fail", ""));
            break;
        case 1 :
            if( m_oViewer.m_oHandler != null )
                m_oViewer.m_oHandler.sendMessageDelayed( EditorUtil.createMessage(m_oViewer.m_oHandler, -281, "Page move occurred", null), DEFAULT_MSG_DELAY_TIME);
            break;
        case 2:
            m_oViewer.m_bReplaceAll = false; 
            if( m_oViewer.m_oHandler != null )
                m_oViewer.m_oHandler.sendMessage( EditorUtil.createMessage(m_oViewer.m_oHandler, -264, "Cannot Search", ""));
            break;
        // Type 3 marks the engine busy again and schedules message -290 after 300 ms, but sends
        // nothing while a replace-all is running.
        case 3:
            if (!m_oViewer.m_bReplaceAll)
            {
                m_oViewer.setEngineInProgress(true);
                m_oViewer.m_oHandler.sendEmptyMessageDelayed(-290, DEFAULT_MSG_DELAY_TIME);
            }
            break;
        // These four search types all report through message -265.
        case 16:
        case 48:
        case 81:
        case 82:
            if( m_oViewer.m_oHandler != null )
                m_oViewer.m_oHandler.sendMessage( EditorUtil.createMessage(m_oViewer.m_oHandler, -265, "Last Word", ""));
            break;
        // Unlike replace mode, type 49 reports only the count from this single callback.
        case 49:
            m_oViewer.m_bReplaceAll = false;
            if( m_oViewer.m_oHandler != null )
            {
                m_oViewer.m_oHandler.sendMessage(EditorUtil.createMessage(m_oViewer.m_oHandler, -260, "Count", nReplaceAllCount));
            }
            break;
        // Type 50 and any unlisted type send nothing.
        case 50:
            break;
        case 51:
            m_oViewer.m_oHandler.sendEmptyMessage(-533);
            break;
        default:
            break;
        }
    }

    /**
     * Any earlier buffer is recycled before allocating, so at most one page-thumbnail buffer is
     * held; for w or h of zero or less it returns null and leaves the field null.
     */
    @Override
    public Bitmap GetThumbnailBitmap(int a_nPageNum, int w, int h, Bitmap.Config config)
    {
        CoLog.d(LOG_CAT_TAG, "GetThumbnailBitmap() - a_nPageNum : [" + a_nPageNum + "], w : [" + w + "], h : [" + h + "]");

        // 기존 비트맵 해제
        if (m_oThumbnailBitmap != null && !m_oThumbnailBitmap.isRecycled())
        {
            m_oThumbnailBitmap.recycle();
        }
        m_oThumbnailBitmap = null;

        // 비트맵 생성
        if (w > 0 && h > 0) {
            m_oThumbnailBitmap = Bitmap.createBitmap(w, h, config);

            return m_oThumbnailBitmap;
        }

        return null;
    }

    /**
     * Sends the result of Bitmap.createBitmap on the buffer to the handler as message -271, then
     * recycles the buffer and clears the field so the next GetThumbnailBitmap starts fresh;
     * GetThumbnailBitmap must have run first.
     */
    @Override
    public void OnDrawThumbnailBitmap(int a_nPageNum)
    {
        CoLog.d(LOG_CAT_TAG, "OnDrawThumbnailBitmap() - nPageNum : [" + a_nPageNum + "]");

        // 비트맵 체크
        if (m_oThumbnailBitmap.getWidth() <= 0 || m_oThumbnailBitmap.getHeight() <= 0) {
            return;
        }

        EditorUtil.sendThumbnailMessage(m_oViewer.m_oHandler, -271, a_nPageNum, Bitmap.createBitmap(m_oThumbnailBitmap) );

        m_oThumbnailBitmap.recycle();
        m_oThumbnailBitmap = null;
    }

    /**
     * Clears the surface view's block-frame and external-bitmap flags before asking it for a w by
     * h bitmap; any exception is turned into a null return.
     */
    @Override
    public Bitmap GetBitmap(int w, int h, Bitmap.Config config)
    {
        CoLog.d(LOG_CAT_TAG, "GetBitmap() - w : [" + w + "], h : [" + h + "]");

        try
        {
            m_oCoreView.setBlockFrameFlag(false);
            m_oCoreView.setExtBitmapFlag(false);
            return m_oCoreView.getBitmap(w, h, config);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns null for every call, so the engine gets no buffer from this path.
     */
    @Override
    public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h)
    {
        CoLog.d(LOG_CAT_TAG, "GetPageThumbnailBitmap() - nPageNum : [" + nPageNum + "], w : [" + w + "], h : [" + h + "]");

        return null;
    }

    @Override
    public void OnDrawGetPageThumbnail(int nPageNum)
    {
        CoLog.d(LOG_CAT_TAG, "OnDrawGetPageThumbnail() - nPageNum : [" + nPageNum + "]");
    }


    /**
     * A zero w or h returns null and leaves the slot untouched; otherwise a new bitmap replaces
     * the slot at index.
     */
    @Override
    public Bitmap GetChartThumbnailBitmap(int index, int w, int h, Bitmap.Config config)
    {
        CoLog.d(LOG_CAT_TAG, "GetChartThumbnailBitmap() - index : [" + index + "], w : [" + w + "], h : [" + h + "]");

        // 비트맵 생성
        if (w == 0 || h == 0)
            return null;

        m_oThumbnailChart[index] = Bitmap.createBitmap( w, h, config );

        return m_oThumbnailChart[index];
    }

    @Override
    public void OnDrawGetChartThumbnail(int index)
    {
        CoLog.d(LOG_CAT_TAG, "OnDrawGetChartThumbnail() - index : [" + index + "]");
    }

    /**
     * Returns the field itself, so callers see later slot replacements.
     */
    public Bitmap[] getChartThumbnailBitmap()
    {
        CoLog.d(LOG_CAT_TAG, "getChartThumbnailBitmap()");

        return m_oThumbnailChart;
    }

    /**
     * Builds message -269 with arg1 starting at 1 and arg2 at bOk; only bOk 1 can set arg1 to 0.
     * Even then, a missing or empty file at m_strSavePath, or no path in save mode 1 or 2, sets
     * arg1 back to 1 with arg2 -18. Example: bOk 1, no path and save mode 0 sends arg1 0, arg2 1.
     */
    @Override
    public void OnSaveDoc(int bOk)
    {
        CoLog.d(LOG_CAT_TAG, "OnSaveDoc() - bOk : [" + bOk + "]");

        Message msg = new Message();
        msg.what = -269;
        msg.arg1 = 1;
        msg.arg2 = bOk;

        if (bOk == 1)
        {
            CoLog.d(LOG_CAT_TAG, "kPoProcessSucess | kPoErrFileNotModified = ");

            msg.arg1 = 0;

            if( m_oViewer.m_strSavePath != null )
            {
                File file = new File ( m_oViewer.m_strSavePath );

                if ( file.exists() == false || file.length() == 0 )
                {
                    msg.arg1 = 1;
                    msg.arg2 = -18;  // 저장된 file이 없거나 size=0인 경우 error 반환
                    CoLog.d(LOG_CAT_TAG, "kPoProcessSucess | File is not exist = ");
                }
            } else if (m_oViewer.getSaveMode() == 1 || m_oViewer.getSaveMode() == 2) {
                msg.arg1 = 1;
                msg.arg2 = -18;   // 저장 경로가 없는 경우 error 반환
                CoLog.d(LOG_CAT_TAG, "kPoProcessSucess | File is not exist = ");
            }
        }

        m_oViewer.m_oHandler.sendMessage( msg );
    }

    @Override
    public void OnPrintMode(String szFileName)
    {

    }

    @Override
    public void OnPrintedCount(int nPrintedCnt)
    {

    }

    @Override
    public void OnFlickingEnd()
    {
        CoLog.d(LOG_CAT_TAG, "OnFlickingEnd()");
    }


    /**
     * Forwards the seek list, JSON text included, unchanged to the viewer when one exists.
     */
    @Override
    public void OnSeekListResult(int nCount, int nTotal, String strJsonFormatList, int nCurrentItem, int nCurrentContainerType)
    {
        CoLog.d(LOG_CAT_TAG, "OnSeekListResult()");
        if( m_oViewer != null )
            m_oViewer.OnSeekListResult( nCount, nTotal, strJsonFormatList, nCurrentItem, nCurrentContainerType );
    }


    /**
     * Set only by the constructor; when true, engine clip rects are ignored for partial redraws.
     */
    private boolean mSkipClipRect;
    /**
     * Content actions 1 to 4 take a partial path: clip, dirty redraw, clip reset, then return
     * before the page tracking and full redraw below, with action 4 also notifying the viewer of
     * pen drawing. Any other action resets the clip, acts on nCallId, then refreshes page count,
     * scrollbar timer and the whole surface.
     */
    @Override
    public void OnDrawBitmap(int nCallId, int a_bShowAutomap, int a_nContentAction, int a_nClipFlag, int [] a_rcClipRect)
    {
        CoLog.d(LOG_CAT_TAG, "OnDrawBitmap: a_nCallId = "+nCallId+", a_bShowAutomap = "+a_bShowAutomap);

        // Stored on the surface view first, whichever path runs.
        m_oCoreView.m_nCallBackID = nCallId;
        m_oCoreView.m_nUpdateActionType = a_nContentAction;

        boolean isUpdateScrollbar = false;
        if( a_nContentAction == 1 || a_nContentAction == 2 || a_nContentAction == 3 || a_nContentAction == 4 )
        {
            // The four clip values are read from the array only when a_nClipFlag is 1; the clip is
            // reset again right after the dirty draw, so later draws are not limited to this rect.
            if (a_nClipFlag == 1 && !mSkipClipRect)
                m_oCoreView.setClipRect(a_rcClipRect[0], a_rcClipRect[1], a_rcClipRect[2], a_rcClipRect[3]);
            else
                m_oCoreView.initClipRect();

            m_oCoreView.drawContentsDirty();
            m_oCoreView.initClipRect();

            if( a_nContentAction == 4 )
            {
                if( m_oViewer != null )
                    m_oViewer.onPenDraw();
            }
            return; // 아래의 drawAllContents를 막기 위해서
        }
        else
        {
            m_oCoreView.initClipRect();

            // GUI Event CallBack.
            switch(nCallId)
            {
                case 44:
                    // The core interface is fetched lazily by each case that needs it and kept in
                    // the field for later callbacks.
                    if( m_oCoreInterface == null )
                        m_oCoreInterface = CoCoreFunctionInterface.getInstance();

                    m_oCoreInterface.editPageRedrawBitmap();
                    CoLog.d(LOG_CAT_TAG, "OnDrawBitmap: eEV_GUI_CHANGESCREEN_EVENT");
                    break;
                case 14:
                    if( m_oViewer.isNotShowZoomRate() )
                        break;
                    EditorUtil.sendUserMessage( m_oViewer.m_oHandler, -315, "a", 0);
                    break;
                case 27:
                    if( m_oViewer.m_oHandler != null )
                    {
                        if( m_oCoreInterface == null )
                            m_oCoreInterface = CoCoreFunctionInterface.getInstance();
                        // Case 27 reuses the last tracked page, except PDF and slide viewers,
                        // which ask the engine for the current page.
                        int nPageNum = m_nTmpPageIndex;
                        if( m_oViewer instanceof UxPdfViewerActivity || m_oViewer instanceof UxSlideEditorActivity )
                            nPageNum = m_oCoreInterface.getCurrentPageNumber();

                        updatePageDefaultIndex(m_oViewer.m_oHandler, nPageNum);
                        updatePageIndexByCenter(m_oViewer.m_oHandler);
                    }
                    break;
                case 2:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 45:
                case 50:
                case 60:
                case 61:
                case 263:
                case 264:
                case 284:
                case 773:
                case 868:
                case 1025:
                    if( m_oViewer.m_oHandler != null )
                    {
                        if( m_oCoreInterface == null )
                            m_oCoreInterface = CoCoreFunctionInterface.getInstance();
                        // The sheet index is shifted by one so both branches give page numbers
                        // from 1, and updatePageDefaultIndex subtracts 1 for its message. Example:
                        // sheet index 2 gives nPageNum 3 and, if that changed, message -261 with
                        // nIndex 2.
                        int nPageNum = 1;
                        if( m_oViewer instanceof UxSheetEditorActivity )
                            nPageNum = m_oCoreInterface.getCurrentSheetIndex() + 1;
                        else
                            nPageNum = m_oCoreInterface.getCurrentPageNumber();
                        
                        updatePageDefaultIndex(m_oViewer.m_oHandler, nPageNum);
                        updatePageIndexByCenter(m_oViewer.m_oHandler);

                        // Background loading end is checked on each of these callbacks until it
                        // has been seen once.
                        if( !m_bBGLoadingComplete && m_oCoreInterface.isBGLoadingEnd() )
                        {
                            m_bBGLoadingComplete = true;
                            m_oViewer.m_oHandler.sendEmptyMessage(-270 );
                        }

                        if (nCallId == 61)
                            m_oViewer.m_oHandler.sendEmptyMessage(-317);

                    }
                    break;
                case 256:
                    m_oViewer.m_oHandler.sendEmptyMessage(-2);
                    break;
                case 257:
                    m_oViewer.m_oHandler.sendEmptyMessage(-1);
                    break;
                case 262:
                {
                    // The && pairs the width and height checks, so either a null view or both
                    // dimensions matching skips the request.
                    UxSurfaceView surfaceView = m_oViewer.m_oSurfaceView;
                    // 화면 크기와 비트맵 크기가 다를 때만 갱신 요청
                    if( surfaceView == null || surfaceView.getWidth() == surfaceView.m_oBitmap.getWidth()
                            && surfaceView.getHeight() == surfaceView.m_oBitmap.getHeight() )
                        break;
                    surfaceView.mHandler.sendEmptyMessage(-282);
                    break;
                }
                case 788:
                    CoLog.d(LOG_CAT_TAG, "OnDrawBitmap: eEV_GUI_SHEET_FOCUS_EVENT");
                    break;
                default:
                    break;
            }
        }

        if( m_oCoreInterface == null )
            m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        
        // The page count is compared with the engine on every full draw and -286 goes out only on
        // change; m_nPageCount starts at 0, so the first nonzero count is sent.
        if( m_oViewer != null && m_oViewer.m_oHandler != null && m_nPageCount != m_oCoreInterface.getPageCount() )
        {
            m_nPageCount = m_oCoreInterface.getPageCount();
            EditorUtil.sendUserMessage( m_oViewer.m_oHandler, -286, "nPageCount", m_nPageCount);
        }

        if( m_oViewer != null )
            m_oViewer.onUpdateBitMap();

        // Doc type 5 turns on scrollbar handling for callback 27; other types use 284 or 61.
        if(m_oViewer.getDocType() == 5)
        {
            if (nCallId == 27)
                isUpdateScrollbar = true;
        }
        else
        {
            if( nCallId == 284 || nCallId == 61 )
                isUpdateScrollbar = true;
        }

        // The timer starts only for an unclipped draw with content action 0, and only while a drag
        // is in progress or for callback 61.
        if(isUpdateScrollbar)
        {
            // Drawing 때 ScrollBar 관련 처리를 진행하는 부분입니다.
            if( a_nClipFlag==0 && a_nContentAction==0 && m_oViewer.getPageInfo() != null
                    && ( m_oViewer.getGestureDetector().isStatusDrag() || nCallId == 61 ) )
            {
                m_oViewer.getPageInfo().setScrollBarInfoTimer( 1 );
            }
        }

        // 드로잉
        m_oCoreView.drawAllContents();
    }

    @Override
    public void OnTextToSpeachString(String a_strSpeach_word)
    {
        m_oViewer.OnTextToSpeachString( a_strSpeach_word );
    }

    /**
     * Packs the engine's spell-check arguments into a Words object sent as obj of message -1320.
     * Fields are reused under other names, for example nStartPos goes into length and
     * nLanguageIndex into pageNumber, so the receiving handler must read them by this mapping.
     */
    @Override
    public void OnSpellCheck(String strWord, int nStartPos, int nSpellCheckAction, int nLanguageIndex, int nSpellCheckWindowState, int nPreviousLength, int nPreviousPosition, int nSpellSeriesState, int nNeedDraw )
    {
    	CoLog.d(LOG_CAT_TAG, "OnSpellCheck()");

        Words words = new Words();
        words.text = strWord;
        words.length = nStartPos;
        words.classType = nSpellCheckAction;
        words.pageNumber = nLanguageIndex;
        words.id = nSpellCheckWindowState;
        words.noteNumber = nPreviousLength;
        words.paragraphIndex = nPreviousPosition;
        words.columnIndex = nSpellSeriesState;
        // needDraw is true only when nNeedDraw is exactly 1.
        if( nNeedDraw == 1 )
            words.needDraw = true;
        else
            words.needDraw = false;

        // obtainMessage takes a pooled Message whose target is already this handler.
        Message msg = m_oViewer.m_oHandler.obtainMessage( -1320 );
        msg.obj = words;
        m_oViewer.m_oHandler.sendMessage( msg );
    }

    /*
     * (non-Javadoc)
     * @see com.privenex.office.evengine.EvListener.ViewerListener#OnTotalLoadComplete()
     */
    @Override
    public void OnTotalLoadComplete()
    {
        CoLog.d(LOG_CAT_TAG, "OnTotalLoadComplete");
        m_oViewer.m_oHandler.post( new Runnable(){
            @Override
            public void run()
            {
                m_oViewer.onTotalLoadComplete();
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see com.privenex.office.evengine.EvListener.ViewerListener#OnObjectPoints(com.privenex.office.evengine.EV.EDITOR_OBJECT_POINTARRAY)
     */
    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY editorObject)
    {
        CoLog.d(LOG_CAT_TAG, "OnObjectPoints");
        // Object points are dropped when no object handler was given to the constructor.
        if( m_oObjectHandler == null )
            return;

        m_oObjectHandler.setObjectInfo( editorObject );
    }

    /**
     * Stores the page number and sends -261 with the 0-based index only when it differs from the
     * last page sent. Example: pages 3, 3, 4 send nIndex 2 and then 3.
     */
    private void updatePageDefaultIndex(Handler handler, int nIndex)
    {
        CoLog.d(LOG_CAT_TAG, "updatePageDefaultIndex() - index : [" + nIndex + "]");

        m_nTmpPageIndex = nIndex;

        if( m_nTmpPageIndex != m_nCurrentPageIndex )
        {
            m_nCurrentPageIndex = m_nTmpPageIndex;
            EditorUtil.sendUserMessage( handler, -261, "nIndex", m_nCurrentPageIndex-1);
        }
    }

    /**
     * The first reading is only stored; after that each change sends -316 with the 0-based index.
     * Example: readings 5, 5, 6 store 5, send nothing, then send 5. If the engine reports 0, the
     * next reading is again treated as the first.
     */
    private void updatePageIndexByCenter(Handler handler)
    {
        CoLog.d(LOG_CAT_TAG, "updatePageIndexByCenter()");

        m_nTempPageIndexByCenter = m_oCoreInterface.getCurrentPageIndexByCenter();

        if (m_nCurrentPageIndexByCenter == 0)
            m_nCurrentPageIndexByCenter = m_nTempPageIndexByCenter;
            
        else if (m_nTempPageIndexByCenter != m_nCurrentPageIndexByCenter)
        {
            CoLog.d("", "__DEBUG__ t:"+m_nTempPageIndexByCenter+" cc:"+m_nCurrentPageIndexByCenter+"c:"+m_nCurrentPageIndex);
            m_nCurrentPageIndexByCenter = m_nTempPageIndexByCenter;
            EditorUtil.sendUserMessage( handler, -316, "nIndex", m_nCurrentPageIndexByCenter-1);
        }
    }

    /**
     * Sets the page that the next updatePageDefaultIndex call compares against, which decides
     * whether -261 is sent.
     */
    public void changeCurrentPageIndex(int value)
    {
        m_nCurrentPageIndex = value;
    }
    
    /**
     * The count is reset on both enable and disable, so each replace run starts from zero.
     */
    public void setReplaceMode(boolean enable)
    {
        m_bReplaceMode = enable;
        m_nReplaceCount = 0;
    }

    /**
     * Last page count sent with -286; 0 until the first full draw callback.
     */
    private int m_nPageCount;


	/**
	 * Maps the engine's string IDs to resource strings through the viewer; unknown IDs are logged
	 * as errors and return an empty string rather than null.
	 */
	@Override
	public String OnGetResID( int nStrID, int nReserved ) {
		String strRes;
		switch(nStrID)
		{
			case 19 :
				strRes = m_oViewer.getResources().getString(R.string.string_slide_add_picture);
				break;
				
			case 1 :
				strRes = m_oViewer.getResources().getString(R.string.string_slide_title_text);
				break;
				
			case 2 :
				strRes = m_oViewer.getResources().getString(R.string.string_slide_subtitle_text);
				break;
				
			case 3 :
				strRes = m_oViewer.getResources().getString(R.string.string_slide_textbox_text);
				break;
				
			case 4 :
				strRes = m_oViewer.getResources().getString(R.string.string_editor_insert_header_footer_text);
				break;
				
			case 307 :
				strRes = m_oViewer.getResources().getString(R.string.time_am);
				break;
			
			case 308 :
				strRes = m_oViewer.getResources().getString(R.string.time_pm);
				break;
			
			default:
				CMLog.e(LOG_CAT_TAG, "OnGetResID() - nStrID : ["+nStrID+"], String : empty string");
				return "";
		}
		CMLog.d(LOG_CAT_TAG, "OnGetResID() - nStrID : ["+nStrID+"], String : [" + strRes + "]");
		return strRes;
	}


}
