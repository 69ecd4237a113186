/*
 * Shows FmFileItem rows in a list and keeps a sparse per-position selection used for highlighting
 * and selection mode. getView reuses the holder stored in a recycled view's tag, or inflates a new
 * row through buildHolder. bindHolder then hands field filling to a binder chosen once in the
 * constructor from the device's tablet and portrait state, and marks the row container selected
 * from the selection map. All selection methods share mSelectPosition, which is created lazily on
 * the first set or toggle and emptied whenever no entry remains true. Menu clicks go through
 * mMenuClickListener, which reads the FmFileItem from the clicked view's tag and forwards it to
 * the adapter listener.
 */
package com.privenex.service.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

import java.util.List;

public class FileListAdapter extends ArrayAdapter<FmFileItem> {

    /**
     * Row layout inflated by buildHolder for each new row view; buildHolder then looks up the
     * row's child views in it by id.
     */
    private final int mLayoutId;
    private final FmtFileAdapterListener mListener;
    private final EStorageType mStorageType;
    /**
     * Position-to-checked map shared by every selection method; null until the first
     * setSelectPosition call, and whenever it is non-empty at least one entry is true, because
     * setSelectPosition clears it as soon as none is.
     */
    private SparseBooleanArray mSelectPosition;
    private final FileListItemHolderBinder mBinder;
    /**
     * Holder of the row most recently built or bound; getView overwrites it on every call, so it
     * only describes the row of that call.
     */
    private FileListItemHolder mHolder;

    public FileListAdapter(Context context, int layoutResource, List<FmFileItem> objects, FmtFileAdapterListener listener, EStorageType storageType) {
        super(context, layoutResource, objects);
        this.mLayoutId = layoutResource;
        this.mListener = listener;
        this.mStorageType = storageType;
        // The binder is picked here from the tablet and portrait state at construction time.
        // mMenuClickListener is already assigned, because field initializers run before the
        // constructor body.
        mBinder = FileListItemHolderBinder.createBinder(context, mStorageType);
        mBinder.setOnFileItemClickListener(mMenuClickListener);
    }

    /**
     * Stored on the binder, whose bindFileDescription switches on it while filling each row.
     */
    public void setCurrentSortType(ESortType sortType) {
        mBinder.setSortType(sortType);
    }


    /**
     * 선택 된 아이템 상태를 토글한다.
     */
    public boolean setSelectPosition(int position) {

        if( mSelectPosition == null)
            mSelectPosition = new SparseBooleanArray();

        // Absent positions read as false, so the first call for a position selects it; e.g. an
        // unseen position 3 becomes true, and a second call makes it false.
        boolean changedState = !mSelectPosition.get(position, false);
        return setSelectPosition(position, changedState);
    }

    /**
     * 선택 된 아이템의 상태를 설정하고, 선택된 아이템이 없으면 선택을 모두 해제한다.
     */
    public boolean setSelectPosition(int position, boolean isChecked) {

        if( mSelectPosition == null)
            mSelectPosition = new SparseBooleanArray();

        // After the write, isSelectionMode decides the result; e.g. if only position 3 was true
        // and it is set false, no true entry remains, the map is cleared and false is returned,
        // ending selection mode.
        mSelectPosition.put(position, isChecked);

        // 선택된 아이템이 있다면 selection mode 를 유지한다.
        boolean isSelectionMode = isSelectionMode();

        // 선택된 아이템이 모두 없다면 selection mode 를 해제한다.
        if (!isSelectionMode) {
            mSelectPosition.clear();
        }

        return isSelectionMode;
    }

    /**
     * 선택 된 아이템의 카운트를 반환한다.
     *
     * @return 선택 된 아이템 갯수
     */
    public int getSelectionCount() {
        if (mSelectPosition == null)
            return 0;

        // Entries set to false stay in the map while other rows are selected, so only true values
        // are counted; e.g. {2:true, 5:false, 7:true} gives 2.
        int totalCount = mSelectPosition.size();
        int selectionCount = 0;
        for (int i = 0; i < totalCount; i++) {
            int key = mSelectPosition.keyAt(i);
            if( mSelectPosition.get(key, false) == true )
                ++selectionCount;
        }
        return selectionCount;
    }

    public boolean isSelectionMode() {
        if (mSelectPosition == null)
            return false;

        // Returns on the first true entry found; the map can hold false entries, so its size alone
        // cannot decide.
        int totalCount = mSelectPosition.size();
        for (int i = 0; i < totalCount; i++) {
            int key = mSelectPosition.keyAt(i);
            boolean selected = mSelectPosition.get(key, false);
            if( selected == true )
                return selected;
        }
        return false;
    }

    /**
     * 모든 아이템 선택 된 상태인지 리턴한다.
     */
    public boolean isAllSelected() {

        if (mSelectPosition == null)
            return false;

        // Every position of the adapter is inspected; a position missing from the map counts as unselected.
        int totalCount = getCount();

        // With an empty adapter the loop never runs, so the result is true as soon as the map
        // exists.
        for (int i = 0; i < totalCount; i++) {
            boolean selected = mSelectPosition.get(i, false);
            if( selected == false )
                return false;
        }

        return true;
    }

    public SparseBooleanArray getSelectedList() {
        // Returns the field itself rather than a copy: null before any selection, and cleared in
        // place by later selection calls.
        return mSelectPosition;
    }

    /**
     * 선택된 아이템들을 초기화한다.
     */
    public void clearSelection() {
        if (mSelectPosition != null)
            mSelectPosition.clear();
    }

    @Override
    public FmFileItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent, false);
    }


    public View getView(int position, View convertView, ViewGroup parent, boolean IsDividerHide) {
        // A recycled row already carries its holder in its tag; otherwise buildHolder inflates a
        // fresh view and fills a new holder.
        if (convertView == null) {
            mHolder = new FileListItemHolder();
            convertView = buildHolder( mHolder );
        } else {
            mHolder = (FileListItemHolder) convertView.getTag();
        }
        convertView.setTag(mHolder);
        // Binding runs on both paths, so a reused view shows the item now at this position.
        bindHolder( mHolder, position, IsDividerHide );

        return convertView;
    }


    protected View buildHolder( FileListItemHolder holder ) {
        View listItemView = null;

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // findViewById gives null for an id missing from this layout; bindFileDescription allows a
        // missing tvFileSize view.
        listItemView = inflater.inflate(mLayoutId, null);

        holder.mView = listItemView;
        holder.mRlListItemContainer = (RelativeLayout)listItemView.findViewById( R.id.listItemContainer );
        holder.mRlIconContainer = (RelativeLayout)listItemView.findViewById( R.id.rlIconContainer );
        holder.mIvIcon = (ImageView)listItemView.findViewById( R.id.ivIcon );
        holder.mIvStateIcon = (ImageView)listItemView.findViewById( R.id.ivStateIcon );
        holder.mRlFileInfo = (RelativeLayout)listItemView.findViewById( R.id.rlFileInfo );
        holder.mRlFileName = (RelativeLayout)listItemView.findViewById( R.id.rlFileName );
        holder.mTvFileName = (TextView)listItemView.findViewById( R.id.tvFileName );
        holder.mTvFileDescription = (TextView)listItemView.findViewById( R.id.tvFileDescription );
        holder.mTvFileSize = (TextView)listItemView.findViewById( R.id.tvFileSize );
        holder.mIvStarredDoc = (CheckBox)listItemView.findViewById( R.id.ivStarredDoc );
        holder.mDivider = listItemView.findViewById( R.id.divider );

        return listItemView;
    }

    protected void bindHolder( FileListItemHolder holder, int position, boolean IsDividerHide  ) {

        FmFileItem item = getItem(position);
        mBinder.bindHolder(holder, item, IsDividerHide);

        // 선택 된 리스트 아이템은 별도의 배경으로 표시하기 위해서
        if( mSelectPosition != null ) {
            boolean selected = mSelectPosition.get(position, false);
            holder.mRlListItemContainer.setSelected(selected);
        } else {
            holder.mRlListItemContainer.setSelected(false);
        }
    }

    /**
     * Created with the adapter and passed to the binder in the constructor; it expects the clicked
     * view's tag to hold that row's FmFileItem.
     */
    protected final View.OnClickListener mMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FmFileItem item = (FmFileItem)v.getTag();
            if( mListener != null )
                mListener.onClickFileMenu( v, item );

        }
    };

    /**
     * Fills a row holder from an FmFileItem; createBinder picks one subclass per device form and
     * orientation.
     */
    public static abstract class FileListItemHolderBinder {

        protected Context mContext;
        protected EStorageType mStorageType;
        protected ESortType mSortType;
        protected View.OnClickListener mFileMenuClickListener;

        public FileListItemHolderBinder( Context context, EStorageType storagType ) {
            this.mContext = context;
            this.mStorageType = storagType;
        }

        public void setSortType(final ESortType sortType) {
            this.mSortType = sortType;
        }

        public void setOnFileItemClickListener( View.OnClickListener listener ) {
            this.mFileMenuClickListener = listener;
        }

        public static FileListItemHolderBinder createBinder( Context context, EStorageType storagType  ) {

            FileListItemHolderBinder binder = null;
            boolean b_isTablet = DeviceUtil.isTablet( context );
            boolean b_isPortrait = DeviceUtil.isPortrait( context );

            // The four branches cover every combination of the two flags, so a binder is always
            // returned.
            if( b_isTablet && b_isPortrait )  binder = new TabletHolderBinder( context, storagType );
            else if( b_isTablet && !b_isPortrait )  binder = new TabletLandscapeHolderBinder( context, storagType );
            else if( !b_isTablet && b_isPortrait )  binder = new PhoneHolderBinder( context, storagType );
            else if( !b_isTablet && !b_isPortrait )  binder = new PhoneLandscapeHolderBinder( context, storagType );

            return binder;
        }

        void bindHolder( final FileListItemHolder holder, final FmFileItem item, boolean IsDividerHide ) {

            holder.mIvIcon.setImageResource(item.getFileResID());

            // 파일 동기화 상태아이콘
            if( !item.isDownload && !item.isFolder() ) {
                holder.mIvStateIcon.setVisibility(View.VISIBLE);
                holder.mIvStateIcon.setImageResource(R.drawable.cmd_list_doc_server);
            }
            else {
                holder.mIvStateIcon.setVisibility(View.GONE);
            }

            // 파일 명
            holder.mTvFileName.setText( item.getFullFileName() );

            // INVISIBLE keeps the divider's space in the layout, unlike GONE.
            if( IsDividerHide )
                holder.mDivider.setVisibility( View.INVISIBLE );
            else
                holder.mDivider.setVisibility( View.VISIBLE );

            // 별표 표시
            if( item.starredTime > 0 ) {
                holder.mIvStarredDoc.setVisibility(View.VISIBLE);
            } else {
                holder.mIvStarredDoc.setVisibility( View.GONE );
            }

            bindFileDescription( holder, item );
        }

        private void bindFileDescription( final FileListItemHolder holder, final FmFileItem item ) {

            // 파일 설명
            if( item.m_nExtType == FmFileDefine.FT_UPFOLDER ) {
                holder.mTvFileDescription.setVisibility( View.GONE );
            }
            else {
                holder.mTvFileDescription.setVisibility( View.VISIBLE );
                if( holder.mTvFileSize != null )
                    holder.mTvFileSize.setVisibility( View.VISIBLE );
            }

            // 파일 크기 설명
            if( holder.mTvFileSize != null ) {
                // Folders never show a size, even after the step above made it visible.
                if( item.isFolder() ) {
                    holder.mTvFileSize.setVisibility( View.GONE );
                }
                else {
                    holder.mTvFileSize.setVisibility( View.VISIBLE );
                }
            }

            // hide the description of cloud folders without an update time
            switch( mSortType ) {
                default:
                    if( item.getStorageFileType().isCloudType() && item.isFolder() && item.m_nUpdateTime == 0 ) {
                        holder.mTvFileDescription.setVisibility( View.GONE );
                    }
                    break;
            }


            // 파일 날짜정보
            String description = item.getDateString( CommonContext.getApplicationContext() );
            holder.mTvFileDescription.setText( description );

            // 파일 크기정보
            if( holder.mTvFileSize != null ) holder.mTvFileSize.setText( item.getSizeString() );
        }
    }

    /**
     * Adds nothing to the base binding, and the same holds for the other three device binders
     * below.
     */
    public static class PhoneHolderBinder extends FileListItemHolderBinder {

        public PhoneHolderBinder( Context context, EStorageType storageType  ) { super( context, storageType ); }

        @Override
        void bindHolder( final FileListItemHolder holder, final FmFileItem item, boolean IsDividerHide ) {
            super.bindHolder(holder, item, IsDividerHide);
        }
    }

    public static class PhoneLandscapeHolderBinder extends FileListItemHolderBinder {

        public PhoneLandscapeHolderBinder( Context context, EStorageType storageType  ) { super( context, storageType ); }

        @Override
        void bindHolder( final FileListItemHolder holder, final FmFileItem item, boolean IsDividerHide ) {
            super.bindHolder(holder, item, IsDividerHide);
        }
    }

    public static class TabletHolderBinder extends FileListItemHolderBinder {

        public TabletHolderBinder( Context context, EStorageType storageType  ) { super( context, storageType ); }

        @Override
        void bindHolder( final FileListItemHolder holder, final FmFileItem item, boolean IsDividerHide ) {
            super.bindHolder(holder, item, IsDividerHide);
        }
    }

    public static class TabletLandscapeHolderBinder extends FileListItemHolderBinder {

        public TabletLandscapeHolderBinder( Context context, EStorageType storageType  ) { super( context, storageType ); }

        @Override
        void bindHolder( final FileListItemHolder holder, final FmFileItem item, boolean IsDividerHide ) {
            super.bindHolder(holder, item, IsDividerHide);
        }
    }

    public interface FmtFileAdapterListener {
        void onClickFileMenu( View v, FmFileItem item );
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so reused rows skip the lookups
     * in buildHolder.
     */
    public class FileListItemHolder {

        View mView;
        RelativeLayout mRlListItemContainer;
        RelativeLayout mRlIconContainer;
        ImageView mIvIcon;
        ImageView mIvStateIcon;
        RelativeLayout mRlFileInfo;
        RelativeLayout mRlFileName;

        public TextView mTvFileName;
        public TextView mTvExFileInfo;  // Cloud File정보
        public CheckBox mIvStarredDoc;

        TextView mTvFileDescription;
        TextView mTvFileSize;

        public View mDivider;
    }

}
