/*
 * Binds one file or folder entry into a swipeable row. bindView fills the icon, name, star and
 * server-state markers from the FmFileItem, then picks the swipe-menu icons and visibilities from
 * the item and the current EStorageType. It routes the row click and all four menu clicks to the
 * caller's single listener. Holders are recycled, so each visibility is set on every bind and
 * nothing leaks from a previous item. bindFileDescription runs last and fills the date and size
 * lines.
 */
package com.privenex.service.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmStorageType;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileItemData;

public class FileItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private ImageView mIvIcon;
    private ImageView mIvStateIcon;
    protected TextView mTvFileName;
    private TextView mTvFileDescription;
    private TextView mTvFileSize;
    private ImageView mIvStarredDoc;
    private View mDivider;

    private SwipeLayout mSwipeLayout;

    // Menu Field
    private ViewGroup mFileInfoMenu;
    private ViewGroup mFileShareMenu;
    private ViewGroup mFileDeleteMenu;
    private ViewGroup mFileFavoriteMenu;

    private ImageView mFavoriteIcon;
    private ImageView mDeleteIcon;


    public FileItemViewHolder(View fileItemView) {
        super(fileItemView);
        mContext = fileItemView.getContext();
        mIvIcon = fileItemView.findViewById(R.id.ivIcon);
        mIvStateIcon = fileItemView.findViewById(R.id.ivStateIcon);
        mTvFileName = fileItemView.findViewById(R.id.tvFileName);
        mTvFileDescription = fileItemView.findViewById(R.id.tvFileDescription);
        mTvFileSize = fileItemView.findViewById(R.id.tvFileSize);
        mIvStarredDoc = fileItemView.findViewById(R.id.ivStarredDoc);

        mDivider = fileItemView.findViewById(R.id.divider);

        mSwipeLayout = fileItemView.findViewById(R.id.swipeParent);

        mFileInfoMenu = fileItemView.findViewById(R.id.info_menu);
        mFileShareMenu = fileItemView.findViewById(R.id.share_menu);
        mFileDeleteMenu = fileItemView.findViewById(R.id.delete_menu);
        mFileFavoriteMenu = fileItemView.findViewById(R.id.favorite_menu);

        mFavoriteIcon = fileItemView.findViewById(R.id.favorite_icon);
        mDeleteIcon = fileItemView.findViewById(R.id.delete_icon);
    }

    public void bindView(FileItemData data, boolean canCreateNewFolder, EStorageType storageType, View.OnClickListener onClick) {
        FmFileItem fileItem = data.getFileItem();

        mIvIcon.setImageResource(fileItem.getFileResID());
        // The server marker appears only for files not yet downloaded; folders never show it.
        if (!fileItem.isDownload && !fileItem.isFolder()) {
            mIvStateIcon.setVisibility(View.VISIBLE);
            mIvStateIcon.setImageResource(R.drawable.cmd_list_doc_server);
        } else {
            mIvStateIcon.setVisibility(View.GONE);
        }
        mTvFileName.setText(fileItem.getFullFileName());

        mDivider.setVisibility(View.VISIBLE);
        // The inline star shows only for files whose starredTime is positive; a starred folder
        // gets no star here.
        if(!fileItem.isFolder() && fileItem.starredTime > 0) {
            mIvStarredDoc.setVisibility(View.VISIBLE);
        } else {
            mIvStarredDoc.setVisibility(View.GONE);
        }

        // The favorite menu icon shows the starred state with the _s drawable and the unstarred
        // state with the _n drawable, whether or not that menu is visible.
        int starredImageResId = fileItem.starredTime > 0 ? R.drawable.fb_ico_swipe_star_s : R.drawable.fb_ico_swipe_star_n;
        mFavoriteIcon.setImageResource(starredImageResId);
        // In the Recent list, deleting uses the list-removal icon; every other storage type uses
        // the plain delete icon.
        int deleteImageResId = (storageType == EStorageType.Recent) ? R.drawable.fb_ico_swipe_listdel : R.drawable.fb_ico_swipe_delete;
        mDeleteIcon.setImageResource(deleteImageResId);

        // Swipe
        mSwipeLayout.setClickToClose(true);
        // A tap is passed on only when the row is fully closed, so tapping an open or half-open
        // row does not also open the item.
        mSwipeLayout.setOnClickListener((View swipe) -> {
            if (mSwipeLayout.getOpenStatus() == SwipeLayout.Status.Close) {
                onClick.onClick(swipe);
            }
        });
        // Swiping is turned off for the up-folder entry and whenever the caller passes
        // canCreateNewFolder as false.
        mSwipeLayout.setRightSwipeEnabled(!fileItem.isUpFolder() && canCreateNewFolder);

        // setting menu's visibility
        // Favorite
        int favoriteVisibility = fileItem.getStorageFileType() == FmStorageType.WEBSTORAGE || fileItem.isFolder() ? View.GONE : View.VISIBLE;
        // Favorite is hidden for WEBSTORAGE items and for every folder.
        mFileFavoriteMenu.setVisibility(favoriteVisibility);
        // Share
        mFileShareMenu.setVisibility(fileItem.isFolder() ? View.GONE : View.VISIBLE);
        // Delete
        int deleteVisibility = storageType != EStorageType.Favorite && !fileItem.getStorageFileType().isCloudType() ? View.VISIBLE : View.GONE;
        // Delete is hidden on the Favorite list and for any cloud-type storage item.
        mFileDeleteMenu.setVisibility(deleteVisibility);

        // setting listener for menu
        mFileInfoMenu.setOnClickListener(onClick);
        // One listener serves the row and all four menus, so it must tell the actions apart by the
        // view it receives.
        mFileShareMenu.setOnClickListener(onClick);
        mFileDeleteMenu.setOnClickListener(onClick);
        mFileFavoriteMenu.setOnClickListener(onClick);

        bindFileDescription(fileItem, storageType);
    }

    private void bindFileDescription(FmFileItem fileItem, EStorageType type) {
        if(fileItem.m_nExtType == FmFileDefine.FT_UPFOLDER) {
            mTvFileDescription.setVisibility(View.GONE);
        } else {
            mTvFileDescription.setVisibility(View.VISIBLE);
            mTvFileSize.setVisibility(View.VISIBLE);
        }

        // This check decides the size line's visibility in all cases, overriding whatever the
        // first branch set.
        if(fileItem.isFolder()) {
            mTvFileSize.setVisibility(View.GONE);
        } else {
            mTvFileSize.setVisibility(View.VISIBLE);
        }

        // Checks run in order and later ones win. For example, a cloud folder with m_nUpdateTime 0
        // gets the description shown, then the size hidden, then the description hidden.
        if(fileItem.getStorageFileType().isCloudType() && fileItem.isFolder() && fileItem.m_nUpdateTime == 0) {
            mTvFileDescription.setVisibility(View.GONE);
        }

        // Text is set even on hidden lines; for the Recent list, getDateString receives true.
        mTvFileDescription.setText(fileItem.getDateString(mContext, type.equals(EStorageType.Recent)));
        mTvFileSize.setText(fileItem.getSizeString());
    }
}
