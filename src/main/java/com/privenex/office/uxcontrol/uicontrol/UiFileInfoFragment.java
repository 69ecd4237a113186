/*
 * Shows a dialog of file and document properties for one FmFileItem. newInstance stores the item
 * in the fragment arguments, and onCreate reads it back. onCreateDialog inflates the layout, wraps
 * it in a dialog built by DlgFactory, and looks up every view. onActivityCreated then calls
 * setDetails, which fills the views once from the item and from the fields set by the public
 * setters, so those setters must run before the fragment reaches onActivityCreated. On a
 * configuration change, refreshTitle reloads the label strings and the Unknown placeholders from
 * resources.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

import java.util.Locale;

/**
 * Holds document metadata in plain fields between the host's setter calls and setDetails. Only the
 * file item and the landscape flag go into the fragment arguments.
 */
public class UiFileInfoFragment extends DialogFragment implements UDM.USER_DEFINE_MESSAGE {

    public static final String TAG = "UiFileInfoFragment";

    /**
     * Read back from the arguments in onCreate. It stays null if there are no arguments, and then
     * setDetails fills every basic row with Unknown and returns early.
     */
    private FmFileItem mFileItem;
    /**
     * Root of the inflated layout, set in onCreateDialog. initializeControls searches it, so
     * inflation must come first.
     */
    private View       mView;

    private TextView   mNameViewTitle;
    private TextView   mNameView;
    private TextView   mTypeTitleView;
    private TextView   mTypeView;
    private TextView   mLocationTitleView;
    private TextView   mLocationView;
    private TextView   mSizeTitleView;
    private TextView   mSizeView;

    private TextView   mShareCreatedTitleView;
    private TextView   mShareCreateView;
    private TextView   mLastModifiedTitleView;
    private TextView   mLastModifiedView;

    /**
     * Each holder is the row that contains a title and a value view. setDetails toggles only
     * holder visibility, so rows it never touches keep whatever visibility the layout declares.
     */
    private View       mDocTitleHolder;
    private TextView   mDocTitleTitleView;
    private TextView   mDocTitleView;
    private View       mWriterHolder;
    private TextView   mWriterTitleView;
    private TextView   mWriterView;
    private View       mLastModifiedUserHolder;
    private TextView   mLastModifiedUserTitleView;
    private TextView   mLastModifiedUserView;
    private View       mPageNumberHolder;
    private TextView   mPageNumberTitleView;
    private TextView   mPageNumberView;
    private View       mWordNumberHolder;
    private TextView   mWordNumberTitleView;
    private TextView   mWordNumberView;
    private View       mCharacterNumberHolder;
    private TextView   mCharacterNumberTitleView;
    private TextView   mCharecterNumberView;
    private View       mCharacterNumberWithoutSpaceHolder;
    private TextView   mCharacterNumberWithoutSpaceTitleView;
    private TextView   mCharecterNumberWithoutSpaceView;

    private View       mLastModifiedHolder;
    private View       mShareCreatedHolder;

    /**
     * These counts default to 0. For text-type files they are shown as "0" unless the matching
     * setter was called first.
     */
    private int        mPageNumber;
    private int        mWordNumber;
    private int        mCharacterNumber;
    private int        mCharacterNumberWithoutSpace;
    /**
     * A null title, author or last modifier means unknown. The setters turn an empty string into
     * null, so these rows show an italic Unknown rather than an empty value.
     */
    private String     mTitle;
    private String     mAuthor;
    private String     mLastModifier;
    /**
     * These two flags choose what setDetails puts in the name, location, size and last-modified
     * rows: the not-saved text, or the item's real values.
     */
    private boolean    mbNewDocument;
    private boolean    mbRestoredDocument;
    /**
     * Assigned only in setDetails, and only for a document that is neither new nor restored.
     * refreshTitle checks whether it is null to decide whether the location row shows Unknown.
     */
    private String     mPath;
    private Locale     m_oLocaleType = null;

    /**
     * Rejects a null item up front, because every later step relies on the item coming back from
     * the arguments. The item is put in as a Parcelable, so it is restored along with the
     * arguments when the fragment is re-created.
     */
    public static UiFileInfoFragment newInstance(FmFileItem fileitem, boolean bLandScape) {
        if( fileitem == null )
            throw new IllegalArgumentException("path should not be null");

        UiFileInfoFragment fragment = new UiFileInfoFragment();
        Bundle args = new Bundle();
        // This key must match the one getParcelable reads in onCreate.
        args.putParcelable("fileItem", fileitem);
        args.putBoolean("landscape", bLandScape);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null only if newInstance was bypassed. In that case mFileItem stays null
        // and the dialog shows the Unknown rows.
        Bundle arg = getArguments();
        if( arg != null )
            mFileItem = arg.getParcelable("fileItem");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The inflated view has no parent because the dialog built next provides its container.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        mView = inflater.inflate( R.layout.frame_activity_doc_file_info, null );

        // The inflated view is passed as the dialog's content. The title string is the same one
        // refreshTitle sets again after a configuration change.
        Dialog mDialog = DlgFactory.createDefaultDialogWithView(getActivity(), getString(R.string.file_info_doc_info), 0,
                        null, null, null, null, mView, true, null);

        // Views are looked up here, before onActivityCreated, so they already exist when
        // setDetails runs.
        initializeControls();
        return mDialog;
    }

    /**
     * findViewById returns null for an id missing from frame_activity_doc_file_info. setDetails,
     * and refreshTitle before its last checks, use these views without null checks, so every id
     * looked up here must exist in that layout.
     */
    private void initializeControls() {
        mNameViewTitle                      = (TextView) mView.findViewById( R.id.info_name_title );
        mNameView                           = (TextView) mView.findViewById( R.id.info_name );
        mTypeView                           = (TextView) mView.findViewById( R.id.info_type );
        mLocationView                       = (TextView) mView.findViewById( R.id.info_location );
        mSizeView                           = (TextView) mView.findViewById( R.id.info_size );

        mDocTitleHolder                     = mView.findViewById( R.id.info_doc_title_holder );
        mDocTitleView                       = (TextView) mView.findViewById( R.id.info_doc_title );
        mWriterHolder                       = mView.findViewById( R.id.info_writer_holder );
        mWriterView                         = (TextView) mView.findViewById( R.id.info_writer );
        mShareCreatedHolder                 = mView.findViewById( R.id.info_share_created_holder );
        mShareCreatedTitleView              = (TextView) mView.findViewById( R.id.info_share_created_title );
        mShareCreateView                    = (TextView) mView.findViewById( R.id.info_share_created );
        mLastModifiedHolder                 = mView.findViewById( R.id.info_last_modified_holder );
        mLastModifiedView                   = (TextView) mView.findViewById( R.id.info_last_modified );
        mLastModifiedUserHolder             = mView.findViewById( R.id.info_last_modified_user_holder );
        mLastModifiedUserView               = (TextView) mView.findViewById( R.id.info_last_modified_user );

        mPageNumberHolder                   = mView.findViewById( R.id.info_page_number_holder );
        mPageNumberView                     = (TextView) mView.findViewById( R.id.info_page_number );
        mWordNumberHolder                   = mView.findViewById( R.id.info_word_number_holder );
        mWordNumberView                     = (TextView) mView.findViewById( R.id.info_word_number );

        mTypeTitleView                      = (TextView) mView.findViewById( R.id.info_type_title );
        mLocationTitleView                  = (TextView) mView.findViewById( R.id.info_location_title );
        mSizeTitleView                      = (TextView) mView.findViewById( R.id.info_size_title );

        mDocTitleTitleView                  = (TextView) mView.findViewById( R.id.info_doc_title_title );
        mWriterTitleView                    = (TextView) mView.findViewById( R.id.info_writer_title );
        mLastModifiedTitleView              = (TextView) mView.findViewById( R.id.info_last_modified_title );
        mLastModifiedUserTitleView          = (TextView) mView.findViewById( R.id.info_last_modified_user_title );
        mPageNumberTitleView                = (TextView) mView.findViewById( R.id.info_page_number_title );
        mWordNumberTitleView                = (TextView) mView.findViewById( R.id.info_word_number_title );

        mCharacterNumberHolder              = mView.findViewById( R.id.info_character_number_holder );
        mCharacterNumberTitleView           = (TextView) mView.findViewById( R.id.info_character_number_title );
        mCharecterNumberView                = (TextView) mView.findViewById( R.id.info_character_number );

        mCharacterNumberWithoutSpaceHolder  = mView.findViewById( R.id.info_character_number_without_space_holder );
        mCharacterNumberWithoutSpaceTitleView   = (TextView) mView.findViewById( R.id.info_character_number_without_space_title );
        mCharecterNumberWithoutSpaceView        = (TextView) mView.findViewById( R.id.info_character_number_without_space );
    }

    /**
     * The fragment lifecycle calls onCreateDialog before this method, which guarantees
     * initializeControls has run. Setter values are read here, so later setter calls do not update
     * the dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDetails();
    }

    /**
     * Only the labels and Unknown placeholders are reloaded, for example after the locale changes.
     * Values that came from the file or the setters keep the text setDetails gave them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshTitle();
    }

    /**
     * Public, and it calls getDialog(), so it may be called only while the dialog exists. It
     * writes each label from resources, sets the dialog title again, then rewrites the Unknown
     * placeholders for values that are missing.
     */
    public void refreshTitle()
    {
        mTypeTitleView.setText(R.string.string_fileinfo_type);
        mLocationTitleView.setText(R.string.string_fileinfo_location);
        mSizeTitleView.setText(R.string.string_fileinfo_size);

        mDocTitleTitleView.setText(R.string.string_fileinfo_title);
        mWriterTitleView.setText(R.string.stirng_fileinfo_writer);
        mLastModifiedTitleView.setText(R.string.string_fileinfo_last_modified);
        mLastModifiedUserTitleView.setText(R.string.string_fileinfo_last_modified_user);
        mPageNumberTitleView.setText(R.string.string_fileinfo_page_number);
        mWordNumberTitleView.setText(R.string.string_fileinfo_word_number);

        mCharacterNumberTitleView.setText(R.string.string_fileinfo_character_number);

        mCharacterNumberWithoutSpaceTitleView.setText(R.string.string_fileinfo_character_number_without_space);

        mNameViewTitle.setText(R.string.name);
        mShareCreatedTitleView.setText(R.string.shareCreated);

        getDialog().setTitle(R.string.file_info_doc_info);
        
        // mPath is assigned only in setDetails for a saved document that is not restored. A new or
        // restored document keeps its not-saved location text; otherwise a null item or path shows
        // italic Unknown after every configuration change.
        if( mFileItem == null || (mPath == null && !mbNewDocument && !mbRestoredDocument) )
        {
            mLocationView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
        }

        // This writes the text even for file types where setDetails did not make the row visible.
        // Visibility is left as it is, so such rows stay as the layout declared them.
        if( mTitle == null && mDocTitleView != null )
        {
            mDocTitleView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
        }

        if( mAuthor == null && mWriterView != null )
        {
            mWriterView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
        }

        if( mLastModifier == null && mLastModifiedUserView != null )
        {
            mLastModifiedUserView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
        }        
    }
    
    /**
     * Returns a SpannableString with a single ITALIC StyleSpan covering the whole text, with flags
     * 0. For "report.docx" the span runs from 0 to 11. A null input becomes the Unknown string, so
     * callers can pass item values that may be null without checking them. An empty string gets a
     * span from 0 to 0.
     */
    private CharSequence setTextStyleItalic( CharSequence sInputText )
    {
        if( sInputText == null )
            sInputText = getActivity().getString(R.string.string_file_info_Unknown);    
        
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.ITALIC);
        SpannableString s = new SpannableString(sInputText);
        s.setSpan(styleSpan, 0, sInputText.length(), 0);
        return s;
    }
    
    /**
     * Works in three stages: a null item fills the basic rows with Unknown and stops; otherwise it
     * fills the name, type, location, size and date rows according to the new and restored flags;
     * finally it shows the metadata rows for the item's file type.
     */
    private void setDetails()
    {
        String sFullFileName;
        if( mFileItem == null )
        {
            // The name row is set as plain text here and in the other branches, while every other
            // value goes through the italic helper.
            mNameView.setText( getActivity().getString(R.string.string_file_info_Unknown) );            
            mTypeView.setText(setTextStyleItalic(getString(R.string.string_file_info_Unknown)));
            mLocationView.setText( setTextStyleItalic(getActivity().getString(R.string.string_file_info_Unknown)) );
            mSizeView.setText( setTextStyleItalic(getActivity().getString(R.string.string_file_info_Unknown)) );
            mLastModifiedView.setText( setTextStyleItalic(getActivity().getString(R.string.string_file_info_Unknown)) );                        
            return;
        }

        // The type row shows the extension name in every branch, new documents included.
        mTypeView.setText(setTextStyleItalic(mFileItem.getFileExtName()));        

        // A new document has nothing on disk, so name, location, size and last modified all show
        // the not-saved text. mPath stays null, but refreshTitle skips the Unknown location
        // because mbNewDocument is set.
        if( mbNewDocument )
        {
            mNameView.setText( getActivity().getString(R.string.string_file_info_not_save_file) );            
            mLocationView.setText( setTextStyleItalic(getActivity().getString(R.string.string_file_info_not_save_file)) );
            mSizeView.setText( setTextStyleItalic(getActivity().getString(R.string.string_file_info_not_save_file)) );
            mLastModifiedView.setText( setTextStyleItalic(getActivity().getString(R.string.string_file_info_not_save_file)) );
        }
        else
        {
            mFileItem.getFileExtType();
            sFullFileName = mFileItem.getFullFileName();
            mNameView.setText(sFullFileName);
            
            // A restored document shows its real name and size, but its location reads as not
            // saved. mPath stays null, and refreshTitle leaves this text alone because
            // mbRestoredDocument is set.
            if( mbRestoredDocument )
            {
                mLocationView.setText( setTextStyleItalic(getActivity().getString(R.string.string_file_info_not_save_file)) );
            }
            else
            {
                // If getPath returns null, the italic helper shows Unknown, and refreshTitle shows
                // it again after a configuration change.
                mPath = mFileItem.getPath();
                mLocationView.setText( setTextStyleItalic(mPath) );
            }
            
            mSizeView.setText( setTextStyleItalic(mFileItem.getSizeString()) );

            // The share-created row is hidden for every saved or restored document. In the
            // new-document branch it keeps the layout's visibility.
            mShareCreatedHolder.setVisibility(View.GONE);

            // A null date string hides the whole last-modified row instead of showing Unknown.
            // Otherwise the row is made visible with the formatted date.
            if( mFileItem.getDateString(getActivity()) == null ){
                mLastModifiedHolder.setVisibility(View.GONE);
            }else{
                mLastModifiedHolder.setVisibility(View.VISIBLE);
                mLastModifiedView.setText( setTextStyleItalic(mFileItem.getDateString(getActivity())));
            }
        }

        // Types that also show page, word and character counts
        if( mFileItem.getFileExtType() == FmFileDefine.FT_DOC ||
            mFileItem.getFileExtType() == FmFileDefine.FT_DOCX ||
            mFileItem.getFileExtType() == FmFileDefine.FT_ODT ||
            mFileItem.getFileExtType() == FmFileDefine.FT_HWP ||
            mFileItem.getFileExtType() == FmFileDefine.FT_TXT )
        {
            // This branch covers text-type files. Title, author and last modifier are always made
            // visible and show either the setter value or Unknown. These are the only types that
            // also show counts.
            if( mTitle == null )
            {
                mDocTitleHolder.setVisibility(View.VISIBLE);
                mDocTitleView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)));
            }
            else
            {
                mDocTitleHolder.setVisibility(View.VISIBLE);                
                mDocTitleView.setText(setTextStyleItalic(mTitle));
            }

            if( mAuthor == null )
            {
                mWriterHolder.setVisibility(View.VISIBLE);                
                mWriterView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
            }
            else
            {
                mWriterHolder.setVisibility(View.VISIBLE);                
                mWriterView.setText( setTextStyleItalic(mAuthor) );
            }

            if( mLastModifier == null )
            {
                mLastModifiedUserHolder.setVisibility(View.VISIBLE);                
                mLastModifiedUserView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
            }
            else
            {
                mLastModifiedUserHolder.setVisibility(View.VISIBLE);                
                mLastModifiedUserView.setText( setTextStyleItalic(mLastModifier) );
            }

            // The counts come only from the setters. If setWordNumber was never called, the word
            // row shows "0".
            mPageNumberHolder.setVisibility(View.VISIBLE);
            mPageNumberView.setText(setTextStyleItalic(Integer.toString(mPageNumber)));
            mWordNumberHolder.setVisibility(View.VISIBLE);
            mWordNumberView.setText(setTextStyleItalic(Integer.toString(mWordNumber)));
            mCharacterNumberHolder.setVisibility(View.VISIBLE);
            mCharecterNumberView.setText(setTextStyleItalic(Integer.toString(mCharacterNumber)));
            mCharacterNumberWithoutSpaceHolder.setVisibility(View.VISIBLE);
            mCharecterNumberWithoutSpaceView.setText(setTextStyleItalic(Integer.toString(mCharacterNumberWithoutSpace)));
        }
        else if( mFileItem.getFileExtType() == FmFileDefine.FT_XLS ||
            mFileItem.getFileExtType() == FmFileDefine.FT_XLSX ||
            mFileItem.getFileExtType() == FmFileDefine.FT_CSV ||
            mFileItem.getFileExtType() == FmFileDefine.FT_XLSX ||
            mFileItem.getFileExtType() == FmFileDefine.FT_PPT ||
            mFileItem.getFileExtType() == FmFileDefine.FT_PPTX ||
            mFileItem.getFileExtType() == FmFileDefine.FT_PPS ||
            mFileItem.getFileExtType() == FmFileDefine.FT_PPSX )
        {
            // This branch covers spreadsheets and presentations. It shows the same three metadata
            // rows but no counts, so the count rows keep the layout's visibility.
            if( mTitle == null )
            {
                mDocTitleHolder.setVisibility(View.VISIBLE);                
                mDocTitleView.setText(setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)));
            }
            else
            {
                mDocTitleHolder.setVisibility(View.VISIBLE);                
                mDocTitleView.setText(setTextStyleItalic(mTitle));
            }
            if( mAuthor == null )
            {
                mWriterHolder.setVisibility(View.VISIBLE);                
                mWriterView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
            }
            else
            {
                mWriterHolder.setVisibility(View.VISIBLE);                
                mWriterView.setText(setTextStyleItalic( mAuthor) );
            }

            if( mLastModifier == null )
            {
                mLastModifiedUserHolder.setVisibility(View.VISIBLE);                
                mLastModifiedUserView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
            }
            else
            {
                mLastModifiedUserHolder.setVisibility(View.VISIBLE);                
                mLastModifiedUserView.setText( setTextStyleItalic(mLastModifier) );
            }
        }
        else if( mFileItem.getFileExtType() == FmFileDefine.FT_PDF )
        {
            // For a PDF, the title and author come from the CoCoreFunctionInterface singleton, not
            // from the setters. The last-modifier row and the count rows are not touched. A file
            // type matched by none of these branches changes no metadata row.
            String title = null;
            
            title  = CoCoreFunctionInterface.getInstance().getPdfTitle();
            mWriterHolder.setVisibility(View.VISIBLE);
            // A null author from the core still ends up as Unknown through the italic helper's
            // null handling.
            mWriterView.setText( setTextStyleItalic(CoCoreFunctionInterface.getInstance().getPdfAuthor()) );
            
            if( title == null )
            {
                mDocTitleHolder.setVisibility(View.VISIBLE);
                mDocTitleView.setText( setTextStyleItalic(getResources().getString( R.string.string_file_info_Unknown)) );
            }
            else
            {
                mDocTitleHolder.setVisibility(View.VISIBLE);
                mDocTitleView.setText( setTextStyleItalic(title) );
            }
        }
    }
    
    /**
     * Like the other setters, this only stores the value. It has to run before onActivityCreated
     * for the dialog to show it.
     */
    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    public void setWordNumber(int wordNumber) {
        mWordNumber = wordNumber;
    }

    public void setCharacterNumber(int characterNumber) {
        mCharacterNumber = characterNumber;
    }

    public void setCharacterNumberWithoutSpace(int characterNumberWithoutSpace) {
        mCharacterNumberWithoutSpace = characterNumberWithoutSpace;
    }

    /**
     * Normalizes empty input to null, so "" is shown as Unknown. A single space has length 1 and
     * is kept, so it shows as a blank italic value.
     */
    public void setTitle(String sTitle) {
        if( sTitle == null || (sTitle != null &&  sTitle.length() == 0) )
            mTitle = null;
        else
            mTitle = sTitle;
    }

    /**
     * Follows the same rule as setTitle, so an empty author shows as Unknown.
     */
    public void setAuthor(String sAuthor) {
        if( sAuthor == null || (sAuthor != null && sAuthor.length() == 0) )
            mAuthor = null;
        else
            mAuthor = sAuthor;
    }

    /**
     * The stored value feeds the last-modified-user row, not the last-modified date row, which
     * comes from the file item.
     */
    public void setLastEditor(String sLastEditor) {
        if( sLastEditor == null || (sLastEditor != null && sLastEditor.length() == 0) )
            mLastModifier = null;
        else
            mLastModifier = sLastEditor;
    }
    
    /**
     * The Boolean parameter is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public void setNewDocument( Boolean bNewDocument ) {
        mbNewDocument = bNewDocument;
    }
    
    /**
     * When true, setDetails shows the real name and size but the not-saved location text.
     */
    public void setRestoredDocument( boolean value ) {
    	mbRestoredDocument = value;
    }

    private Bitmap getThumbnailTextFile(){
        String path = mFileItem.getPath() + "/" + mFileItem.getFileName() + ".txt";

        return null;
    }

}
