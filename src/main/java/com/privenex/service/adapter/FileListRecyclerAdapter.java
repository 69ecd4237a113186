/*
 * Drives a swipeable RecyclerView over a mixed list of file, header, footer, advertisement and
 * search-result entries. getItemViewType maps each entry's ListDataType to a view-type constant,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder binds each row; for file
 * and search rows it routes menu and row clicks by view id to OnFileItemEventListener and
 * registers the row with the swipe item manager. updateFileList supplies the list by reference,
 * and onRemovedFileItem edits it in place, dropping an orphaned header or the whole list. The ad
 * methods count entries that are neither header nor footer, both to choose mTargetADPos and to
 * decide whether the loaded ad view counts as shown.
 */
package com.privenex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileAdvertisementData;
import com.privenex.service.adapter.recyclerdata.FileFooterData;
import com.privenex.service.adapter.recyclerdata.FileHeaderData;
import com.privenex.service.adapter.recyclerdata.FileItemData;
import com.privenex.service.adapter.recyclerdata.FileSearchData;
import com.privenex.service.adapter.recyclerdata.IFileListRecyclerData;
import com.privenex.service.adapter.viewholder.FileADItemViewHolder;
import com.privenex.service.adapter.viewholder.FileFooterViewHolder;
import com.privenex.service.adapter.viewholder.FileHeaderViewHolder;
import com.privenex.service.adapter.viewholder.FileItemViewHolder;
import com.privenex.service.adapter.viewholder.FileSearchItemViewHolder;

import java.util.List;
import java.util.Random;

public class FileListRecyclerAdapter extends RecyclerSwipeAdapter  {
    private static final String TAG = FileListRecyclerAdapter.class.getSimpleName();

    /**
     * getItemViewType only yields these five values; file and search rows share the list_item_file
     * layout but get different holders.
     */
    private static final int VIEW_TYPE_FILE_ITEM            = 0;
    private static final int VIEW_TYPE_FILE_HEADER          = 1;
    private static final int VIEW_TYPE_ADVERTISEMENT        = 2;
    private static final int VIEW_TYPE_FOOTER               = 3;
    private static final int VIEW_TYPE_SEARCH_FILE_ITEM     = 4;

    private Context mContext;
    private EStorageType mEStorageType;
    /**
     * Held by reference from updateFileList and changed in place by onRemovedFileItem; null until
     * the first update, a case that getItemCount and the two isExist checks handle.
     */
    private List<IFileListRecyclerData> mFileList;

    private OnFileItemEventListener mOnFileItemEventListener;

    private boolean mIsSwipeEnable;
    /**
     * Both limits stay -1 unless the four-argument constructor sets them; specifyTargetADPosition
     * uses AD_RANDOM_POS when it is positive, otherwise AD_MAX_POS.
     */
    private int AD_MAX_POS = -1;
    private int AD_RANDOM_POS = -1;

    /**
     * Count of non-header, non-footer entries the list must reach for the ad to count as visible;
     * -1 means no target.
     */
    public int mTargetADPos = -1;
    private View mLoadAdView;

    public FileListRecyclerAdapter(Context context, EStorageType eStorageType) {
        this.mContext = context;
        this.mEStorageType = eStorageType;
    }

    public FileListRecyclerAdapter(Context context, EStorageType eStorageType, int AD_MAX_POS, int AD_RANDOM_POS) {
        this.mContext = context;
        this.mEStorageType = eStorageType;
        this.AD_MAX_POS = AD_MAX_POS;
        this.AD_RANDOM_POS = AD_RANDOM_POS;
    }

    public void setStorageType(EStorageType eStorageType) {
        this.mEStorageType = eStorageType;
    }

    public void setOnFileItemEventListener(OnFileItemEventListener listener) {
        this.mOnFileItemEventListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_FILE_ITEM) {
            // create file item view holder
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_file, parent, false);
            FileItemViewHolder holder = new FileItemViewHolder(v);
            return holder;
        } else if(viewType == VIEW_TYPE_FILE_HEADER) {
            // create file header view holder
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_file_header, parent, false);
            FileHeaderViewHolder headerHolder = new FileHeaderViewHolder(v);
            return headerHolder;
        } else if(viewType == VIEW_TYPE_FOOTER) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_file_footer, parent, false);
            FileFooterViewHolder footerHolder = new FileFooterViewHolder(v);
            return footerHolder;
        } else if(viewType == VIEW_TYPE_SEARCH_FILE_ITEM) {
            // create file item view holder
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_file, parent, false);
            FileSearchItemViewHolder holder = new FileSearchItemViewHolder(v);
            return holder;
        } else if(viewType == VIEW_TYPE_ADVERTISEMENT) {
            // create adview view holder
            View v = LayoutInflater.from(mContext).inflate(R.layout.ad_list_item_parent, parent, false);
            FileADItemViewHolder adItemViewHolder = new FileADItemViewHolder(v);
            return adItemViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FileItemViewHolder) {
            ((FileItemViewHolder) holder).bindView((FileItemData) mFileList.get(position), mIsSwipeEnable, mEStorageType, (view) -> {
                switch (view.getId()) {
                    case R.id.share_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileShareMenuClicked(position);
                        }
                        break;
                    case R.id.favorite_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileFavoriteMenuClicked(position);
                        }
                        break;
                    case R.id.info_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileInfoMenuClicked(position);
                        }
                        break;
                    case R.id.delete_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileDeleteMenuClicked(position);
                        }
                        break;
                    case R.id.swipeParent:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileItemClicked(position);
                        }
                        break;
                }
            });
            // Registers the row with the swipe library's item manager, which tracks open and
            // closed swipe state by position.
            mItemManger.bindView(holder.itemView, position);
        }

        // Checked separately from the file-item branch above, then chained to header and ad;
        // footer rows get no binding here.
        if(holder instanceof FileSearchItemViewHolder) {
            ((FileSearchItemViewHolder) holder).bindView((FileSearchData) mFileList.get(position), mEStorageType, (view) -> {
                switch (view.getId()) {
                    case R.id.share_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileShareMenuClicked(position);
                        }
                        break;
                    case R.id.favorite_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileFavoriteMenuClicked(position);
                        }
                        break;
                    case R.id.info_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileInfoMenuClicked(position);
                        }
                        break;
                    case R.id.delete_menu:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileDeleteMenuClicked(position);
                        }
                        break;
                    case R.id.swipeParent:
                        if (null != mOnFileItemEventListener) {
                            mOnFileItemEventListener.onFileItemClicked(position);
                        }
                        break;
                }
            });
            mItemManger.bindView(holder.itemView, position);
        } else if(holder instanceof FileHeaderViewHolder) {
            ((FileHeaderViewHolder) holder).bindView((FileHeaderData) mFileList.get(position));
        } else if(holder instanceof FileADItemViewHolder) {
            ((FileADItemViewHolder) holder).bindView((FileAdvertisementData) mFileList.get(position));
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which matches the swipeParent case handled in
        // the click callbacks.
        return R.id.swipeParent;
    }

    public void onRemovedFileItem(int position) {
        // Set when the removed file is the only item under its header: a header sits just before
        // it, and after it comes another header, a footer or the end of the list.
        boolean isPrevHeaderAndNextHeaderOrFooter = false;

        int listItemCount = mFileList.size();

        if ((position > 0) && mFileList.get(position-1).getListDataType() == IFileListRecyclerData.ListDataType.HEADER) {
            if (position+1 >= listItemCount)
                isPrevHeaderAndNextHeaderOrFooter = true;
            else if (mFileList.get(position+1).getListDataType() == IFileListRecyclerData.ListDataType.HEADER)
                isPrevHeaderAndNextHeaderOrFooter = true;
            else if (mFileList.get(position+1).getListDataType() == IFileListRecyclerData.ListDataType.FOOTER)
                isPrevHeaderAndNextHeaderOrFooter = true;
        }

        // header, file 아이템, footer 만 남았을 경우 전체를 날립니다.
        if (((3 == listItemCount) && isPrevHeaderAndNextHeaderOrFooter) || ((2 == listItemCount) && !isPrevHeaderAndNextHeaderOrFooter)) {
            if (mFileList.get(listItemCount-1).getListDataType() == IFileListRecyclerData.ListDataType.FOOTER) {
                mFileList.clear();
                notifyItemRangeRemoved(0, listItemCount);
                return;
            }
        }

        if (isPrevHeaderAndNextHeaderOrFooter) {
            // The file goes before its header at position-1, because removing the header first
            // would shift the file down one index; e.g. [H, F1, H, F2, footer] with position 1
            // leaves [H, F2, footer] and reports positions 0 and 1 removed.
            mFileList.remove(position);
            mFileList.remove(position-1);
            notifyItemRangeRemoved(position-1, 2);
            notifyItemRangeChanged(position-1, listItemCount);
        } else {
            mFileList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listItemCount);
        }
    }

    @Override
    public int getItemCount() {
        if (null == mFileList) {
            return 0;
        } else {
            return mFileList.size();
        }
    }

    public boolean isExistAdItem() {
        if (null != mFileList) {
            for (IFileListRecyclerData data : mFileList) {
                if (data instanceof FileAdvertisementData) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isExistFooterItem() {
        if (null != mFileList) {
            for (IFileListRecyclerData data : mFileList) {
                if (data instanceof FileFooterData) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type without a case falls back to the file-item view type.
        IFileListRecyclerData.ListDataType dataType = mFileList.get(position).getListDataType();
        switch (dataType) {
            case FILE : return VIEW_TYPE_FILE_ITEM;
            case HEADER : return VIEW_TYPE_FILE_HEADER;
            case ADVERTISEMENT: return VIEW_TYPE_ADVERTISEMENT;
            case FOOTER: return VIEW_TYPE_FOOTER;
            case SEARCH_FILE: return VIEW_TYPE_SEARCH_FILE_ITEM;
        }
        return VIEW_TYPE_FILE_ITEM;
    }

    public void setIsSwipeEnable(boolean isSwipeEnable) {
        this.mIsSwipeEnable = isSwipeEnable;
        // Rebinds every row so each file row receives the new swipe flag.
        notifyDataSetChanged();
    }

    public void updateFileList(List<IFileListRecyclerData> fileList) {
        // The list is stored, not copied. Open swipe rows are closed because the item manager
        // tracks them by position, and those positions would now point at other entries.
        this.mFileList = fileList;
        // 파일 목록 갱신시 swipe 된 아이템을 close 한다.
        closeAllItems();
        notifyDataSetChanged();
    }

    public FmFileItem getFileItemAtIndex(int position) {
        // The entry at position must be a FileItemData; headers, footers and ads fail the cast.
        FileItemData data = (FileItemData) mFileList.get(position);
        return data.getFileItem();
    }

    public void setADView(View view) {
        mLoadAdView = view;
    }

    public boolean isADVisible(List<IFileListRecyclerData> modifiableFileList) {
        int headerFooterCount = 0;
        // A non-null argument is inspected instead of mFileList.
        int totalCount = (null == modifiableFileList) ? mFileList.size() : modifiableFileList.size();
        List<IFileListRecyclerData> targetList = (null == modifiableFileList) ? mFileList : modifiableFileList;

        for (IFileListRecyclerData data : targetList) {
            if (data instanceof FileHeaderData || data instanceof FileFooterData) {
                ++headerFooterCount;
            }
        }

        // Ad entries are counted too, since only headers and footers are excluded; e.g. 10 entries
        // with two headers and one footer give 7, enough for any target of 7 or less.
        int fileItemCount = (totalCount - headerFooterCount);

        if (null != mLoadAdView) {
            // True only when an ad view was set, a target exists, the counted entries reach it,
            // and the ad view is currently VISIBLE.
            if (fileItemCount >= mTargetADPos && mTargetADPos != -1) {
                if (mLoadAdView.getVisibility() == View.VISIBLE)
                    return true;
            }
        }

        return false;
    }

    public void specifyTargetADPosition(List<IFileListRecyclerData> modifiableFileList) {
        int totalCount = (null == modifiableFileList) ? mFileList.size() : modifiableFileList.size();

        // For zero or one entry the target is drawn from 0 to totalCount inclusive, so 0 or 1 for
        // a single entry, with headers and footers not excluded.
        if (totalCount <= 1) {
            Random rand = new Random();
            mTargetADPos = rand.nextInt(totalCount + 1);
            return;
        }

        int headerFooterCount = 0;

        List<IFileListRecyclerData> targetList = (null == modifiableFileList) ? mFileList : modifiableFileList;

        for (IFileListRecyclerData data : targetList) {
            if (data instanceof FileHeaderData || data instanceof FileFooterData) {
                ++headerFooterCount;
            }
        }

        int fileItemCount = (totalCount - headerFooterCount);

        // With a positive AD_RANDOM_POS the target is random in 1 to min(fileItemCount,
        // AD_RANDOM_POS); e.g. a limit of 5 gives 1 to 3 with 3 entries and 1 to 5 with 8.
        if (0 < AD_RANDOM_POS) {
            if (fileItemCount < AD_RANDOM_POS) {
                Random rand = new Random();
                mTargetADPos = rand.nextInt(fileItemCount) + 1;
            } else {
                Random rand = new Random();
                mTargetADPos = rand.nextInt(AD_RANDOM_POS) + 1;
            }
        } else {
            // Otherwise the target is min(fileItemCount, AD_MAX_POS); with the default -1 this
            // yields -1, which isADVisible treats as no target.
            if (fileItemCount < AD_MAX_POS) {
                mTargetADPos = fileItemCount;
            } else {
                mTargetADPos = AD_MAX_POS;
            }
        }
    }

    /**
     * Each callback receives the adapter position captured when the row was last bound.
     */
    public interface OnFileItemEventListener {
        void onFileShareMenuClicked(int position);
        void onFileFavoriteMenuClicked(int position);
        void onFileInfoMenuClicked(int position);
        void onFileDeleteMenuClicked(int position);
        void onFileItemClicked(int position);
    }
}
