/*
 * Holds the file manager's progress dialogs in static fields and routes show, hide, text and
 * progress calls to them. There are three dialogs: a normal one, an instant one that replaces the
 * normal one while instant mode is on, and a transfer dialog that shows accumulated progress.
 * Callers must register dialogs with the setters before the start, show and progress methods do
 * anything. Commands from the transfer dialog reach the registered listener together with the
 * stored drive object.
 */
package com.privenex.filemanager;

import com.com.infraware.office.link.appcompat.AppCompatProgressDialog;
import com.privenex.CommonContext;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;

/////////////////////////////////////////////////////////////////////
//[START] File Managing에서 사용하는 진행정도 UI 관리 클래스
/////////////////////////////////////////////////////////////////////

public class FmFileProgress {

    /**
     * The normal dialog. Show and text calls use it unless instant mode is on and an instant
     * dialog is set.
     */
    private static AppCompatProgressDialog    m_oProgressDialog        = null;
    private static UiListProgressDialog m_oTransferProgressDialog    = null;
    private static AppCompatProgressDialog    m_oInstantProgressDialog = null;

    /**
     * Set by setInstantProgress and cleared by stopProgress. Both this flag and a non-null instant
     * dialog are needed before calls go to the instant dialog.
     */
    private static boolean            m_bInstantProgressMode      = false;
    
    /**
     * Running transfer total. showTransferProgress resets it to 0 and setProgressIncreaseBy adds
     * to it. No bounds are applied.
     */
    private static int                m_nProgress                 = 0;

    private static int                m_nNormalProgressTitleID	  = 0;
    private static int 				  m_nNormalProgressMessageID  = 0;
    
    private static int                m_nTransperProgressMessageID = 0;    

    private static UiUnitView.OnCommandListener m_oTransferUIProgressDialogListener = null;
    private static Object            m_oDrive = null;

    // Forwards transfer dialog commands to the registered listener, passing the drive object
    private static UiUnitView.OnCommandListener m_oTransferProgressDialogListener = new UiUnitView.OnCommandListener()
    {
        // The varargs the dialog supplies are dropped. The listener receives whatever setDriveObj
        // stored last, which may be null.
        @Override
        public void onCommand(UiUnitView view, UiEnum.EUnitCommand command, Object... os)
        {
            if( m_oTransferUIProgressDialogListener != null )
                m_oTransferUIProgressDialogListener.onCommand(view, command, m_oDrive);
        }
    };
    
    public static void setProgress( AppCompatProgressDialog a_oDlg )
    {
        m_oProgressDialog = a_oDlg;
    }

    public static void startProgress()
    {
        // Instant mode takes precedence, so the normal dialog stays hidden while it is on.
        if( null != m_oInstantProgressDialog && true == m_bInstantProgressMode )
        {
            m_oInstantProgressDialog.show();            
            return;
        }
        
        if( null == m_oProgressDialog )
            return;

        m_oProgressDialog.show();
    }
    
    // transfer
    public static void setTransferProgress(UiListProgressDialog a_oDlg)
	{
		m_oTransferProgressDialog = a_oDlg;
		// The listener field is read only when a command arrives, so registerCommandListener may
		// come before or after this call.
		m_oTransferProgressDialog.registerCommandListener(m_oTransferProgressDialogListener);
	}
    
    public static void setTransferProgress(int a_nProgress)
	{
    	// Needs a prior setTransferProgress(dialog) call, since there is no null check. It sets
    	// the absolute value without touching m_nProgress: with m_nProgress at 30, calling this
    	// with 80 and then setProgressIncreaseBy(5) shows 35.
    	m_oTransferProgressDialog.setProgress(a_nProgress);
	}

    public static void setInstantProgress(AppCompatProgressDialog a_oDlg)
    {
        m_oInstantProgressDialog = a_oDlg;
        // Instant mode stays on until stopProgress clears it.
        m_bInstantProgressMode = true;
    }
    
    public static void startProgress(int a_nTitleID,int a_nMessageID)
    {   
        // Returns early whenever the normal dialog is missing, even in instant mode, and then the
        // IDs are not stored.
        if( null == m_oProgressDialog )
            return;
                
        m_nNormalProgressTitleID   = a_nTitleID;
        m_nNormalProgressMessageID = a_nMessageID;
        
        String strTitle = null;
        String strMessage = null;
        
        // A zero ID leaves the text null, and that null is passed on to the dialog's setTitle or
        // setMessage.
        if( 0 != m_nNormalProgressTitleID )
            strTitle = CommonContext.getApplicationContext().getText( m_nNormalProgressTitleID ).toString();
        
        if( 0 != m_nNormalProgressMessageID )
            strMessage = CommonContext.getApplicationContext().getText( m_nNormalProgressMessageID ).toString();
        
        setProgressText( strTitle, strMessage );
        
        if( null != m_oInstantProgressDialog && true == m_bInstantProgressMode )
        {
            m_oInstantProgressDialog.show();            
        }
        else
        {
            m_oProgressDialog.show();
        }        
    }
    
    public static void showTransferProgress(int a_nMessageID)
	{   
        // Hides the normal dialog so only the transfer dialog is visible. The instant dialog is
        // not touched here.
        if( null != m_oProgressDialog &&
                true == m_oProgressDialog.isShowing() ){
            m_oProgressDialog.hide();
        }

        if( null == m_oTransferProgressDialog )
            return;
        
        m_nTransperProgressMessageID = a_nMessageID;
            
        // Resetting to 0 and then adding 0 pushes a fresh 0 to the dialog before it is shown.
        m_nProgress = 0;
    	
        setProgressIncreaseBy(0);
        
        m_oTransferProgressDialog.setTitle(m_nTransperProgressMessageID);
        m_oTransferProgressDialog.show(true);
	}
    
    public static void setWebTransferMode(boolean bDownload){
        if( null == m_oTransferProgressDialog )
            return;
        
        m_oTransferProgressDialog.setModeAsDownload(bDownload);
    }
    
    public static void setProgressIncreaseBy(int a_nPregress)
    {	       
        if( null == m_oTransferProgressDialog )
            return;
        
        // Calls add up: starting from 0, two calls with 25 give 50.
        m_nProgress += a_nPregress;
    	
    	m_oTransferProgressDialog.setProgress(m_nProgress);
	}
    
    public static void setProgressText(String a_strTitle,String a_strMessage)
    { 
        // In instant mode the text goes only to the instant dialog, and the normal dialog keeps
        // its old text.
        if( null != m_oInstantProgressDialog && true == m_bInstantProgressMode )
        {
            m_oInstantProgressDialog.setTitle(a_strTitle);
            m_oInstantProgressDialog.setMessage(a_strMessage);
            
            return;
        }

        if( null == m_oProgressDialog )
            return;
        
        m_oProgressDialog.setTitle(a_strTitle);
        m_oProgressDialog.setMessage(a_strMessage);
    }

	public static void addTransfer(FmFileItem source)
	{
		if(m_oTransferProgressDialog != null)
			m_oTransferProgressDialog.addFileItem(source);
	}

	public static void setCurrentProgressCount( int count, int size )
	{
		if(m_oTransferProgressDialog != null)
		{
			m_oTransferProgressDialog.setCurrentProgressCount(count, size);
		}
	}
	
    public static void setIndeterminateProgress(boolean a_bIndeterminateState)
    { 
        if( null == m_oTransferProgressDialog )
            return;
        
        m_oTransferProgressDialog.setIndeterminateProgress(a_bIndeterminateState);
    }
	
    public static void stopProgress()
    {
        // Turns instant mode off, so later calls use the normal dialog until setInstantProgress
        // runs again. The normal dialog is hidden in both cases.
        if( null != m_oInstantProgressDialog && true == m_bInstantProgressMode )
        {
            m_oInstantProgressDialog.hide();  
            
            m_bInstantProgressMode = false;
        }
        
        if( null != m_oProgressDialog )
        {
            m_oProgressDialog.hide();
        }
    }
    
    public static void stopTransferProgress()
    {
        // show(false) hides the dialog. m_nProgress is not reset until the next
        // showTransferProgress.
        if( null != m_oTransferProgressDialog )
        	m_oTransferProgressDialog.show(false);
    }

	public static void registerCommandListener(UiUnitView.OnCommandListener listener)
	{
		m_oTransferUIProgressDialogListener = listener;
	}
	
    public static void setDriveObj(Object a_oDrive)
    {
    	m_oDrive = a_oDrive;
    } 

    /**
     * Covers the instant and normal dialogs but not the transfer dialog, whereas
     * setCanceledOnTouchOutside also reaches the transfer dialog.
     */
    public static void setCancelEnable(boolean enable){
        if(m_oInstantProgressDialog != null)
            m_oInstantProgressDialog.setCancelable(enable);
        if(m_oProgressDialog != null)
            m_oProgressDialog.setCancelable(enable);
    }
    
    public static void setCanceledOnTouchOutside(boolean enable){
        if(m_oInstantProgressDialog != null)
            m_oInstantProgressDialog.setCanceledOnTouchOutside(enable);
        if(m_oProgressDialog != null)
            m_oProgressDialog.setCanceledOnTouchOutside(enable);
        if(m_oTransferProgressDialog != null)
            m_oTransferProgressDialog.setCanceledOnTouchOutside(enable);
    }
}
/////////////////////////////////////////////////////////////////////
//[END] File Managing에서 사용하는 진행정도 UI 관리 클래스
/////////////////////////////////////////////////////////////////////
