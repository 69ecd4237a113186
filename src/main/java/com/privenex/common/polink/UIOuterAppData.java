/*
 * Carries an action code plus document, landing-page and URL values between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must write and read the seven fields in
 * the same order, or the values land in the wrong fields. The ACTION_ and PAGE_/EXTERNAL_TYPE_
 * constants are the values callers store in the action and landing page fields.
 */
package com.privenex.common.polink;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UIOuterAppData implements Parcelable{

	/**
	 * Android looks up this static field to rebuild instances from a parcel. It delegates to the
	 * Parcel constructor.
	 */
	public static final Creator<UIOuterAppData>	CREATOR				= new Creator<UIOuterAppData>() {
		@Override public UIOuterAppData[] newArray(int size) 					{return new UIOuterAppData[size];}
		@Override public UIOuterAppData createFromParcel(Parcel source) {return new UIOuterAppData(source);}
	};

	public static final String 	PAGE_SETTING 						= "setting";
	public static final String 	PAGE_ADFREE 						= "purchase.adfree";

	public static final String EXTERNAL_TYPE_DEEP_LINK			= "DEEP_LINK";
	public static final String EXTERNAL_TYPE_PAGE_OPEN		= "open";

	public static final int ACTION_NONE				= 0;
	public static final int ACTION_DOCUMENT_VIEW	= 1;
	public static final int ACTION_PAGE_VIEW		= 4;
	public static final int ACTION_OPEN_URL			= 5;

	private int mAction;
	private String mFileName;
	private String mDocumentPath;
	private String mDocDownloadUrl;
	private String mTypeID;
	@NonNull
	private String mLandingPage = "";
	@NonNull
	private String mOpenURL = "";

	public UIOuterAppData() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: action, file name, download URL, type id,
	 * document path, landing page, open URL.
	 */
	public UIOuterAppData(Parcel source) {
		this();
		mAction = source.readInt();
		mFileName = source.readString();
		mDocDownloadUrl = source.readString();
		mTypeID = source.readString();
		mDocumentPath = source.readString();
		mLandingPage = source.readString();
		mOpenURL = source.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here is the contract mirrored by the Parcel constructor; adding a field means
		// appending it in both places.
		dest.writeInt(mAction);
		dest.writeString(mFileName);
		dest.writeString(mDocDownloadUrl);
		dest.writeString(mTypeID);
		dest.writeString(mDocumentPath);
		dest.writeString(mLandingPage);
		dest.writeString(mOpenURL);
	}


	public void setAction(int action) 			{mAction = action;}
	public int getAction() 						{return mAction;}

	public void setFileName(String name) 		{mFileName = name;}
	public String getFileName() 				{return mFileName;}

	/**
	 * mDocDownloadUrl and mTypeID have no accessors here; they travel only through the parcel.
	 */
	public void setDocuemtPath(String path)     {mDocumentPath = path;}
	public String getDocumentPath() 			{return mDocumentPath;}

	public String getLandingPage() 				{return mLandingPage;}
	public void setLandingPage(String strPage) 	{mLandingPage = strPage;}

	public void setOpenUrl(String strPage) 		{mOpenURL = strPage;}
	public String getOpenUrl() 		{return mOpenURL;}
}
