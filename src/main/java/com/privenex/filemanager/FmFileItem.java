/*
 * Holds one listed file or folder (local, cloud or zip) as public fields that makers such as
 * FmFileUtil.makeFileItem and the zip tree fill directly. setName splits a name into name and
 * extension, sets the paths when a parent is given, and then derives the type code, so m_bIsFolder
 * must be set before it is called. Equality compares full path and service type, while the hash
 * uses only the full path, so equal items always hash alike. writeToParcel and CREATOR must handle
 * the same fields in the same order.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import com.privenex.filemanager.webstorage.define.WSDefine;

import java.io.File;

/**
 * One file or folder of a storage. m_strPath is the parent folder, m_strFullPath the item itself.
 */
public class FmFileItem implements Parcelable {
	public String m_strName = "";
	public String m_strExt = "";
	public String m_strPath = "";
	public String m_strFullPath = "";
	public String m_strAccountId = "";
	public String m_strFileId = "";
	public String contentSrc = "";
	public String md5;
	public int serviceType = WSDefine.ServiceType.WS_LOCAL;
	public long m_nSize;
	public long m_nUpdateTime;
	public long starredTime;
	public boolean m_bIsFolder;
	public boolean isDownload = true;
	public int m_nExtType = FmFileDefine.FT_ETC;
	public int m_nListIndex = -1;
	public FmStorageType mStorageType = FmStorageType.LOCAL;

	public FmFileItem() {
	}

	public boolean isFolder() {
		return m_bIsFolder;
	}

	public boolean isUpFolder() {
		return m_nExtType == FmFileDefine.FT_UPFOLDER;
	}

	public String getFileName() {
		return m_strName;
	}

	public String getFullFileName() {
		// A folder or a file with no extension shows its bare name, while "report" with "pdf"
		// gives "report.pdf".
		return m_bIsFolder || m_strExt.isEmpty() ? m_strName : m_strName + "." + m_strExt;
	}

	public String getAbsolutePath() {
		return m_strFullPath;
	}

	public String getPath() {
		return m_strPath;
	}

	public String getFileId() {
		return m_strFileId;
	}

	public long getSize() {
		return m_nSize;
	}

	public int getFileExtType() {
		return m_nExtType;
	}

	public void setExtType(String ext) {
		m_nExtType = m_bIsFolder ? FmFileDefine.FT_FOLDER : FmFileDefine.getExtType(ext);
	}

	public int getFileResID() {
		return FmFileUtil.getResID(m_nExtType);
	}

	public FmStorageType getStorageFileType() {
		return mStorageType;
	}

	/**
	 * Splits a full name into name and extension; a folder keeps its whole name.
	 */
	public void setName(String fullName, String parentPath) {
		int dot = fullName.lastIndexOf('.');
		// dot <= 0 keeps hidden names whole, so ".nomedia" gets no extension; "a.v2.docx" splits
		// at the last dot into "a.v2" and "docx".
		if (m_bIsFolder || dot <= 0) {
			m_strName = fullName;
			m_strExt = "";
		} else {
			m_strName = fullName.substring(0, dot);
			m_strExt = fullName.substring(dot + 1);
		}
		// With a null parent the paths keep their old values; the zip tree sets them itself after
		// this call.
		if (parentPath != null) {
			m_strPath = parentPath;
			m_strFullPath = new File(parentPath, fullName).getAbsolutePath();
		}
		setExtType(m_strExt);
	}

	public String getDateString(Context context) {
		return getDateString(context, false);
	}

	public String getDateString(Context context, boolean isRecentList) {
		// Zero or less means no known time (File.lastModified gives 0 then), and it is shown as an
		// empty string.
		if (m_nUpdateTime <= 0)
			return "";
		int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
		if (isRecentList)
			flags |= DateUtils.FORMAT_SHOW_TIME;
		return DateUtils.formatDateTime(context, m_nUpdateTime, flags);
	}

	public String getSizeString() {
		return Formatter.formatShortFileSize(com.privenex.CommonContext.getApplicationContext(), m_nSize);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FmFileItem && m_strFullPath.equals(((FmFileItem) o).m_strFullPath)
				&& serviceType == ((FmFileItem) o).serviceType;
	}

	@Override
	public int hashCode() {
		return m_strFullPath.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(new String[]{m_strName, m_strExt, m_strPath, m_strFullPath, m_strAccountId, m_strFileId, contentSrc, md5});
		out.writeInt(serviceType);
		out.writeLongArray(new long[]{m_nSize, m_nUpdateTime, starredTime});
		out.writeBooleanArray(new boolean[]{m_bIsFolder, isDownload});
		out.writeInt(m_nExtType);
		out.writeInt(m_nListIndex);
		// The storage type travels as its ordinal, so reordering FmStorageType changes what
		// CREATOR reads back.
		out.writeInt(mStorageType.ordinal());
	}

	public static final Creator<FmFileItem> CREATOR = new Creator<FmFileItem>() {
		@Override
		public FmFileItem createFromParcel(Parcel in) {
			FmFileItem item = new FmFileItem();
			// Reads in exactly the order writeToParcel wrote: the string array, the service type,
			// the long array, the boolean array, then three ints.
			String[] s = in.createStringArray();
			item.m_strName = s[0];
			item.m_strExt = s[1];
			item.m_strPath = s[2];
			item.m_strFullPath = s[3];
			item.m_strAccountId = s[4];
			item.m_strFileId = s[5];
			item.contentSrc = s[6];
			item.md5 = s[7];
			item.serviceType = in.readInt();
			long[] l = in.createLongArray();
			item.m_nSize = l[0];
			item.m_nUpdateTime = l[1];
			item.starredTime = l[2];
			boolean[] b = in.createBooleanArray();
			item.m_bIsFolder = b[0];
			item.isDownload = b[1];
			item.m_nExtType = in.readInt();
			item.m_nListIndex = in.readInt();
			item.mStorageType = FmStorageType.values()[in.readInt()];
			return item;
		}

		@Override
		public FmFileItem[] newArray(int size) {
			return new FmFileItem[size];
		}
	};

	/** The extension, as the file's type is shown. */
	public String getFileExtName() {
		return m_strExt;
	}
}
