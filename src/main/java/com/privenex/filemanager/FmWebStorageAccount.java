/*
 * Keeps the app's cloud storage accounts in static state. Each account is stored in a
 * SharedPreferences file named after its service, keyed by account name, with a value of fields
 * joined by "^%". loadAccountList reads the file of every name in WebStorageAPI's WSNameList into
 * m_oAccountList through makeAccountList. setCurrentAccount and setPrevCurrentAccount then copy
 * one list entry into the current or previous-account fields, so the list must be loaded before
 * any index-based call. The addAccount variants write entries, some taking tokens from WebStorage.
 * The name/type methods map service names to WSDefine.ServiceType values, which
 * DefineWebStorageServiceType sets from positions in WSNameList.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.privenex.common.WsLog;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FmWebStorageAccount
{
	/**
	 * Stored values are split on this whole sequence, so empty fields between separators are
	 * kept in place.
	 */
	public static final String SUBSTITUTIVE_TOKEN = "^%";
	public static final String TAG = "FmWebStorageAccount";
	
	/**
	 * The setters set mode and connected to WebStorage and true; clearData and prevClearData reset
	 * them.
	 */
	public static FmOperationMode m_nCurrentMode = FmOperationMode.WebStorage;
	public static boolean m_bConnected = false;
	
	public static String	 m_strCurrentID = "";
	public static String	 m_strCurrentPW = "";
	/**
	 * -2 means no current account: cancelAccountOperation only closes a service when this is 0 or
	 * more, and clearData restores -2.
	 */
	public static int	 	 m_nCurrentServiceType = -2;
	public static int	 	 m_nCurrentItemIndex = 0;
	public static String	 m_strCurrentAccountToken1 = "";
	public static String	 m_strCurrentAccountToken2 = "";
	
	/**
	 * A second account snapshot, filled only by setPrevCurrentAccount and reset only by
	 * prevClearData; the current-account fields above are untouched by both.
	 */
	public static String	 m_strPrevCurrentID = "";
	public static String	 m_strPrevCurrentPW = "";
	public static int	 	 m_nPrevCurrentServiceType = 0;
	public static int	 	 m_nPrevCurrentItemIndex = 0;
	public static String	 m_strPrevCurrentAccountToken1 = "";
	public static String	 m_strPrevCurrentAccountToken2 = "";

	public static boolean	 m_isStorageTypeSelect = false;
	
	/**
	 * Null until loadAccountList or makeAccountList creates it, and set back to null by clearData,
	 * so the index-based getters need a load first or they dereference null.
	 */
	public static List<CloudListItem> m_oAccountList = null;
	
	public static int getAllAccountCount()
	{
		// A missing list counts as zero accounts rather than failing.
		if( m_oAccountList == null )
			return 0;
		return  m_oAccountList.size();
	}
	
	/**
	 * Resets only the current-account fields and drops the list; the previous-account snapshot
	 * survives.
	 */
	public static void clearData()
	{
		m_nCurrentMode = FmOperationMode.WebStorage;
		m_bConnected = false;
		
		m_strCurrentID = "";
		m_strCurrentPW = "";
		m_nCurrentServiceType = -2;
		m_nCurrentItemIndex = 0;
		m_strCurrentAccountToken1 = "";
		m_strCurrentAccountToken2 = "";
		
		if( m_oAccountList != null )
			m_oAccountList.clear();
		m_oAccountList = null;
	}
	/**
	 * Besides the previous-account fields, this also resets the mode and connected flag that the
	 * current account shares.
	 */
	public static void prevClearData() {
		m_nCurrentMode = FmOperationMode.WebStorage;
		m_bConnected = false;
		m_strPrevCurrentID = "";
		m_strPrevCurrentPW = "";
		m_nPrevCurrentServiceType = -2;
		m_nPrevCurrentItemIndex = 0;
		m_strPrevCurrentAccountToken1 = "";
		m_strPrevCurrentAccountToken2 = "";
	}

	/**
	 * Negative indices return silently; an index past the list end throws from List.get. The
	 * password field receives the same value as token 1.
	 */
	public static void setPrevCurrentAccount(Context context, int itemIndex)
	{
		if ( itemIndex < 0 )
			return;
		
		CloudListItem cloudListItem = m_oAccountList.get(itemIndex);
		if ( cloudListItem == null )
			return;
		
		m_strPrevCurrentID = cloudListItem.m_strName;
		m_strPrevCurrentPW = cloudListItem.m_strToken1;
		m_nCurrentMode = FmOperationMode.WebStorage;
		m_bConnected = true;
		m_nPrevCurrentServiceType = cloudListItem.m_nServiceType;
		m_nPrevCurrentItemIndex = itemIndex;
		m_strPrevCurrentAccountToken1 = cloudListItem.m_strToken1;
		m_strPrevCurrentAccountToken2 = cloudListItem.m_strToken2;
	}
	
	/**
	 * Same copy as setPrevCurrentAccount but into the current fields; m_strCurrentID gets the
	 * display name m_strName, not m_strID.
	 */
	public static void setCurrentAccount(Context context, int itemIndex)
	{
		if ( itemIndex < 0 )
			return;
		
		CloudListItem cloudListItem = m_oAccountList.get(itemIndex);
		if ( cloudListItem == null )
			return;
		
		m_strCurrentID = cloudListItem.m_strName;
		m_strCurrentPW = cloudListItem.m_strToken1;
		m_nCurrentMode = FmOperationMode.WebStorage;
		m_bConnected = true;
		m_nCurrentServiceType   = cloudListItem.m_nServiceType;
		m_nCurrentItemIndex = itemIndex;
		m_strCurrentAccountToken1 = cloudListItem.m_strToken1;
		m_strCurrentAccountToken2 = cloudListItem.m_strToken2;
	}

	public static void cancelAccountOperation(Context context)
	{
		// Closes the service only when a service type (0 or more) and a non-empty id are set; after
		// clearData (-2, "") only cancel runs.
		if ( context != null && m_nCurrentServiceType >= 0 && m_strCurrentID != null && m_strCurrentID.length() > 0)
			WebStorageAPI.getInstance().closeService(context, m_nCurrentServiceType, m_strCurrentID);
		else // 현재 계정 정보가 없으면 close 하지 않고 단순 cancel 만 한다
			WebStorageAPI.getInstance().cancel();
	}
	
	/**
	 * Only clears the flag; the current account fields keep their values.
	 */
	public static void cancelLogin()
	{
		m_bConnected = false;
	}
	
	
	/**
	 * get WebStorage Account List From preference
	 * @param context
	 */
	@SuppressWarnings("unchecked")
	public static void loadAccountList(Context context)
	{
		// Each service name doubles as the SharedPreferences file name read below.
		final ArrayList<String> serviceNames = WebStorageAPI.getInstance().WSNameList;

		// The existing list object is cleared in place; if it is null, makeAccountList or the
		// check at the end creates it.
		if (m_oAccountList != null)
			m_oAccountList.clear();

		if (serviceNames == null)
			return;

		CheckWsPreference(context);
		
		for ( String serviceName : serviceNames )
		{
			final SharedPreferences accounts = context.getSharedPreferences(serviceName, Context.MODE_PRIVATE);
			final Map<String, String> mapAccount = (Map<String, String>) accounts.getAll();
		
			Iterator<String> iter = mapAccount.keySet().iterator();
			while( iter.hasNext() )
			{
				final String accountName = iter.next();
				final String accountValue = accounts.getString(accountName, "");

				makeAccountList(serviceName, accountName, accountValue);
			}
		}

		// Guarantees a non-null, possibly empty, list after a load even when no stored entry was
		// added.
		if (m_oAccountList == null)
			m_oAccountList = new ArrayList<CloudListItem>();
	}
	
	/**
	 * Entries with fewer than four fields return before the add and never reach the list. Example:
	 * "alice^%t1^%t2^%Dropbox" gives name "alice", tokens "t1" and "t2", the position of "Dropbox"
	 * in WSNameList as type, and an empty id; a fifth field "^%a@x" would set the id to "a@x".
	 */
	private static void makeAccountList(String fileName, String accountName, String accountValue)
	{
		/*
		 * accountValue format : {account name}^%{token 1}^%{token 2}^%{serviceName}^%{id}
		 */
		final String[] fields = accountValue.split(Pattern.quote(SUBSTITUTIVE_TOKEN), -1);
		if (m_oAccountList == null)
			m_oAccountList = new ArrayList<CloudListItem>();
		CloudListItem cloudListItem = new CloudListItem();

		if (fields.length < 1)
			return;

		String temp = fields[0];
		temp = temp.trim();
		cloudListItem.m_strName = temp;

		if (fields.length < 2)
			return;

		temp = fields[1];
		temp = temp.trim();
		cloudListItem.m_strToken1 = temp;

		if (fields.length < 3)
			return;

		temp = fields[2];
		temp = temp.trim();

		cloudListItem.m_strToken2 = temp;

		if (fields.length < 4)
			return;

		// Matched case-insensitively by position in WSNameList; when nothing matches, the item
		// keeps its default WS_LOCAL type.
		String serviceName = fields[3].trim(); // m_nServiceType 찾기위한 용도
		if (WebStorageAPI.getInstance().WSNameList != null)
			for (int i = 0; i < WebStorageAPI.getInstance().WSNameList.size(); i++)
				if (serviceName.equalsIgnoreCase(WebStorageAPI.getInstance().WSNameList.get(i))) {
					cloudListItem.m_nServiceType = i;
					break;
				}

		if (fields.length > 4) {
			temp = fields[4];
			temp = temp.trim();
			cloudListItem.m_strID = temp;
		}

		m_oAccountList.add(cloudListItem);
	}
	
	/**
	 * Negative indices come back unchanged, e.g. -1 returns -1, without touching the list.
	 */
	public static int getAccountServerType(int nIndex)
	{
		if( nIndex < 0 )
			return nIndex;
		
		CloudListItem findItem = m_oAccountList.get(nIndex);
		return findItem.m_nServiceType;
	}
	
	/**
	 * Returns the display name field, the same value getID returns.
	 */
	public static String getAccountId(int nIndex)
	{
		CloudListItem findItem = m_oAccountList.get(nIndex);
		
		return findItem.m_strName;
	}
	
	public static String getAccountToken(int nIndex)
	{
		CloudListItem findItem = m_oAccountList.get(nIndex);
		
		return findItem.m_strToken1;
	}
	
	/**
	 * 중복 된 계정 확인
	 * @param context
	 * @param szServiceName
	 * @param szAccountName
	 */
	public static boolean isExist(Context context, String szServiceName, String szAccountName)
	{
		final SharedPreferences account = context.getSharedPreferences(szServiceName, Context.MODE_PRIVATE);
		@SuppressWarnings("unchecked")
		final Map<String, String> mapAccount = (Map<String, String>) account.getAll();
		
		Iterator<String> iter = mapAccount.keySet().iterator();
		while( iter.hasNext() )
		{
			String id = iter.next();
			if( szAccountName.equals(id) )
				return true;
		}
		return false;
	}
	
	public static boolean isExist(Context context, int nIndex, String szAccountName)
	{
		// The index is the position in WSNameList, the same numbering makeAccountList stores as
		// the service type.
		String szServiceName = WebStorageAPI.getInstance().WSNameList.get(nIndex);
		if (isExist(context, szServiceName, szAccountName) == true)
			return true;
		
		return false;
	}
	
	public static String getID(int index)
	{
		CloudListItem item = m_oAccountList.get(index);
		if( item == null )
			return null;
		
		return item.m_strName;
	}

	public static String getCurrentServiceName() {
		return getWebStorageNameByServiceType(m_nCurrentServiceType);
	}

	/**
	 * Compares against m_strCurrentID, which setCurrentAccount fills from the item's name, so
	 * account ids must equal stored names to match.
	 */
	public static boolean isCurrentAccount(Account account) {
		return account.getType() == m_nCurrentServiceType && account.getId().equals(m_strCurrentID);
	}
	
	
	/**
	 * AddAccount
	 * @param context
	 * @param szServiceName
	 * @param szAccountName
	 * @param szContent
	 */
	public static int addAccount(Context context, String szServiceName, String szAccountName, String szContent)
	{
		int nReturn = checkAvailableAccount(context, szServiceName, szAccountName, szContent, null, null);
		if( nReturn != 0)
			return nReturn;
		
		final SharedPreferences account = context.getSharedPreferences(szServiceName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = account.edit();
		
		editor.putString(szAccountName, szContent);
		editor.commit();
		
		return 0;
	}
	
	/**
	 * Takes the tokens WebStorage holds for this index and name. It returns -1 when there is no
	 * data or no service names. An existing key returns 0 without overwriting. Only four fields
	 * are written, so makeAccountList leaves m_strID empty for these entries.
	 */
	public static int addAccount(Context context, int nIndex, String szAccountName)
	{
		WebStorageData data = WebStorage.getInstance().getData(nIndex, szAccountName);
		
		if (data == null)
			return -1;
		
		ArrayList<String> serviceNameList = WebStorageAPI.getInstance().WSNameList;
		
		if (serviceNameList == null || serviceNameList.size() <= 0)
			return -1;
		
		String szServiceName = serviceNameList.get(nIndex);
		
		if (isExist(context, szServiceName, szAccountName) == true)
			return 0;
		
		final SharedPreferences account = context.getSharedPreferences(szServiceName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = account.edit();
		
		/*
		 * szContent format : {account name}^%{token 1}^%{token 2}^%{serviceName}
		 */
	 
		editor.putString(szAccountName, szAccountName + SUBSTITUTIVE_TOKEN + data.authToken1
											+ SUBSTITUTIVE_TOKEN + data.authToken2
											+ SUBSTITUTIVE_TOKEN + WebStorageAPI.getInstance().WSNameList.get(nIndex));
		
		editor.commit();
		
		return 0;
	}

	/**
	 * 같은 service name 의 account name group 저장 방식
	 * @param context
	 * @param nIndex
	 * @param szAccountName => group 계정명 정보 ("name<!!>id" 형식 가능)
	 * @param withId => id 사용 여부
	 */
	public static int addAccount(Context context, int nIndex, String szAccountName, Boolean withId)
	{
		if (withId ==false)
		{
			return addAccount(context, nIndex, szAccountName);
		}
		else
		{
			if (szAccountName ==null)
				return -1;
			
			WebStorage webStorage = WebStorage.getInstance();

			WebStorageData data = webStorage.getData(nIndex, "");
			
			ArrayList<String> serviceNameList = WebStorageAPI.getInstance().WSNameList;
			
			// Indices past the end of the name list, such as the local type, return -1 before any
			// lookup.
			if(nIndex > serviceNameList.size() -1) // local type 은 error 임
				return -1;
			String szServiceName = serviceNameList.get(nIndex);
			String szId;

			if ( szAccountName.contains("<!!>") ) {
				szId = szAccountName.substring(szAccountName.contains("<!!>")
						? szAccountName.indexOf("<!!>") + 4 : 0);
				szAccountName = szAccountName.substring(0,
						szAccountName.contains("<!!>") ? szAccountName
								.indexOf("<!!>") : szAccountName.length());
			}
			else
			{
				szId = szAccountName;
			}

			if(m_oAccountList != null)
			{
				String accountName;
				for ( int i = 0; i < m_oAccountList.size(); i++) {

					CloudListItem cloudListItem = m_oAccountList.get(i);
					// A null entry ends the duplicate scan early, so later entries are not
					// checked.
					if ( cloudListItem == null )
						break;
					
					// A duplicate needs both the same id and the same service type; this test
					// reads the loaded list, not the preference files.
					if (  cloudListItem.m_strID.equals( szId ) && cloudListItem.m_nServiceType == nIndex )
					{
						Toast.makeText(context, context.getResources().getString(R.string.string_accountlist_account_error_already_exist), Toast.LENGTH_LONG).show();
						return -8;
					}
					
					//"ID (Alias)" => split "ID"
					accountName = cloudListItem.m_strName;
					int index = -1;
					int end = -1;
					index = accountName.indexOf(" (");
					end = accountName.indexOf(")");
					if (index > -1 && end > -1 && index < end)
					{
						accountName = accountName.substring(0, index);
					}
					index = accountName.indexOf(" (");
					if (index > -1){
						accountName = accountName.substring(0, index);
					}
				}
			}
			final SharedPreferences account = context.getSharedPreferences(szServiceName, Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = account.edit();
			
			/*
			 * szContent format : {account name}^%{token 1}^%{token 2}^%{serviceName}^%{id}
			 */
			editor.putString(szAccountName, szAccountName + SUBSTITUTIVE_TOKEN
					+ data.authToken1 + SUBSTITUTIVE_TOKEN + data.authToken2
					+ SUBSTITUTIVE_TOKEN
					+ WebStorageAPI.getInstance().WSNameList.get(nIndex)
					+ SUBSTITUTIVE_TOKEN + szId);
			editor.commit();
			// createData copies the tokens under the real account name before the temporary ""
			// entry is removed, so the tokens survive the move.
			webStorage.createData(szAccountName, data.authToken1, data.authToken2, nIndex);
			webStorage.removeData(nIndex, ""); 
		}

		return 0;
	}
	
	/**
	 * Removes both the preference entry and the WebStorage data and returns true whatever the
	 * outcome.
	 */
	public static boolean deleteAccount(Context context, int nAccountType, String szAccountName)
	{
		WebStorage object = WebStorage.getInstance();
		object.getData(nAccountType, szAccountName);
		
		final String szServiceName = WebStorageAPI.getInstance().WSNameList.get(nAccountType);
		final SharedPreferences account = context.getSharedPreferences(szServiceName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = account.edit();
		editor.remove(szAccountName);
		editor.commit();

		object.removeData(nAccountType, szAccountName);

		return true;
	}
	
	/**
	 * Without an old name this checks a new entry: -8 if the name exists. With one it checks an
	 * edit: -20 when name and content are unchanged, and -8 when renaming onto an existing name.
	 * For example, old "a" to new "b" where "b" exists gives -8.
	 */
	private static int checkAvailableAccount(Context context, String szServiceName, String szAccountName, String szContent, String szOldAccountName, String szOldContent)
	{
		if (szAccountName.length() < 1)
			return -16;
		if (szContent.length() < 1)
			return -17;
		if (szOldAccountName != null && szOldAccountName.equals(szAccountName) && szOldContent.equals(szContent))
			return -20;
		if (szOldAccountName != null && !szOldAccountName.equals(szAccountName) && isExist(context, szServiceName, szAccountName))
			return -8;
		if (szOldAccountName == null && isExist(context, szServiceName, szAccountName))
			return -8;
		
		return 0;
	}

	/**
	 * Reloads the list first, so earlier index values may now point at different entries. Matches
	 * the stored name and service type, and returns -1 after logging every entry when nothing
	 * matches.
	 */
	public static int findAccountIndex(Context context, String id, int serviceType) {
		loadAccountList(context);
		int itemSize = FmWebStorageAccount.getAllAccountCount();
		
		int nItemIndex = -1;
		
		for ( int i = 0; i < itemSize; i++ )
		{
			if ( FmWebStorageAccount.getID(i).equals(id) &&
				 FmWebStorageAccount.getAccountServerType(i) == serviceType )
			{
				nItemIndex = i;
				break;
			}
		}
		
		if( nItemIndex == -1 )
		{
			WsLog.d(TAG, "accountCount:" + itemSize);
			WsLog.d(TAG, "accountID:" + id);
			WsLog.d(TAG, "serviceType:" + serviceType);
			for ( int i = 0; i < itemSize; i++ )
			{
				WsLog.d(TAG, "getID(" + i + ") :" + FmWebStorageAccount.getID(i));
				WsLog.d(TAG, "serviceType(" + i + ") :" + FmWebStorageAccount.getAccountServerType(i));
			}
		}
		
		return nItemIndex;
	}	

	/**
	 * Sets the matching WSDefine constant to the service's position in WSNameList; a name absent
	 * from that list sets -1, and an unknown name changes nothing.
	 */
	public static void DefineWebStorageServiceType(String service) {
		int index = WebStorageAPI.getInstance().WSNameList.indexOf(service);
		
		if(service.equals("Dropbox"))
		{
			WSDefine.ServiceType.WS_DROPBOX = index;
		}
		else if(service.equals("Box"))
		{
			WSDefine.ServiceType.WS_BOXNET = index;
		}
		else if(service.equals("SugarSync"))
		{
			WSDefine.ServiceType.WS_SUGARSYNC = index;
		}
		else if(service.equals("ucloud"))
		{
			WSDefine.ServiceType.WS_UCLOUD = index;
		}
		else if(service.equals("WebDAV"))
		{
			WSDefine.ServiceType.WS_WEBDAV = index;
		}
		else if (service.equals("OneDrive")) 
		{
			WSDefine.ServiceType.WS_ONEDRIVE = index;
		}
		else if (service.equals("百度云盘")) 
		{
			WSDefine.ServiceType.WS_FRONTIA = index;
		}
		else if (service.equals("微盘")) 
		{
			WSDefine.ServiceType.WS_VDISK = index;
		}
		else if (service.equals("Amazon Drive"))
		{
			WSDefine.ServiceType.WS_AMAZON_CLOUD = index;
		}
		WsLog.d(TAG, "index:" + index);
		WsLog.d(TAG, "wsName:" + service);
		
	}

	/**
	 * 원격 /로컬 Webstorage 종류를 서비스명으로 변환하여 반환
	 * @param wsType
	 * @return
	 */
	public static String getWebStorageNameByServiceType(int wsType) {
		String serviceName = "";
		if(wsType == WSDefine.ServiceType.WS_DROPBOX){
			serviceName = "Dropbox";
		}
		else if(wsType == WSDefine.ServiceType.WS_BOXNET){
			serviceName = "Box";
		}
		else if(wsType == WSDefine.ServiceType.WS_SUGARSYNC){
			serviceName = "SugarSync";
		}
		else if(wsType == WSDefine.ServiceType.WS_UCLOUD){
			serviceName = "ucloud";
		}
		else if(wsType == WSDefine.ServiceType.WS_WEBDAV){
			serviceName = "WebDAV";
		}
		else if (wsType == WSDefine.ServiceType.WS_ONEDRIVE) {
			serviceName = "OneDrive";
		}
		else if (wsType == WSDefine.ServiceType.WS_FRONTIA) {
			serviceName = "百度云盘";
		}
		else if (wsType == WSDefine.ServiceType.WS_VDISK) {
			serviceName = "微盘";
		}
		else if (wsType == WSDefine.ServiceType.WS_AMAZON_CLOUD) {
			serviceName = "Amazon Drive";
		}
		
		else if(wsType == WSDefine.ServiceType.WS_LOCAL){
			serviceName = "Device storage";
		}	
		WsLog.d(TAG, "wsType:" + wsType);
		WsLog.d(TAG, "serviceName:" + serviceName);
		return serviceName;
	}
	
	/**
	 * 서비스명을 Webstorage 종류로 변환하여 반환 (알 수 없는 이름은 로컬)
	 * @param serviceName
	 * @return
	 */
	public static int getServiceTypeByWebStorageName(String serviceName) {
		int wsType;
		// Names must match exactly and case-sensitively. Anything unmatched maps to local.
		if (serviceName.equals("Dropbox")) {
			wsType = WSDefine.ServiceType.WS_DROPBOX;
		} else if (serviceName.equals("Box")) {
			wsType = WSDefine.ServiceType.WS_BOXNET;
		} else if (serviceName.equals("SugarSync")) {
			wsType = WSDefine.ServiceType.WS_SUGARSYNC;
		} else if (serviceName.equals("ucloud")) {
			wsType = WSDefine.ServiceType.WS_UCLOUD;
		} else if (serviceName.equals("WebDAV")) {
			wsType = WSDefine.ServiceType.WS_WEBDAV;
		} else if (serviceName.equals("OneDrive")) {
			wsType = WSDefine.ServiceType.WS_ONEDRIVE;
		} else if (serviceName.equals("百度云盘")) {
			wsType = WSDefine.ServiceType.WS_FRONTIA;
		} else if (serviceName.equals("微盘")) {
			wsType = WSDefine.ServiceType.WS_VDISK;
		} else if (serviceName.equals("Amazon Drive")) {
			wsType = WSDefine.ServiceType.WS_AMAZON_CLOUD;
		} else {
			wsType = WSDefine.ServiceType.WS_LOCAL;
		}
		WsLog.d(TAG, "wsType:" + wsType);
		WsLog.d(TAG, "serviceName:" + serviceName);
		return wsType;
	}	
	
	/**
	 * Opens and reads the preference file of each of nine fixed service names and discards the
	 * results.
	 */
	private static void CheckWsPreference(Context context){
		List<String> serviceNames;
		serviceNames = new ArrayList<String>();
		serviceNames.add("Box");
		serviceNames.add("Dropbox");
		serviceNames.add("SugarSync");
		serviceNames.add("WebDAV");
		serviceNames.add("ucloud");
		serviceNames.add("OneDrive");
		serviceNames.add("百度云盘");
		serviceNames.add("微盘");
		serviceNames.add("Amazon Drive");
		for (String serviceName : serviceNames )
		{
			context.getSharedPreferences(serviceName, Context.MODE_PRIVATE).getAll();
		}
	}

	/**
	 * One parsed account row. Its fields start as empty strings, so parsing that stops early
	 * leaves "" rather than null.
	 */
	public static class CloudListItem
	{
		/**
		 * WS_LOCAL is the fallback when makeAccountList finds no matching service name.
		 */
		public int m_nServiceType = WSDefine.ServiceType.WS_LOCAL;
		public String m_strName = "";
		public String m_strToken1 = "";
		public String m_strToken2 = "";
		public String m_strID = "";
		public Bitmap m_bmIcon = null;

		public CloudListItem() { }

		public CloudListItem(final Bitmap bmIcon, final String strName)
		{
			m_bmIcon = bmIcon;
			m_strName = strName;
		}

		/**
		 * Equality looks only at service type and name; tokens, id and icon are ignored.
		 */
		public boolean equal(final CloudListItem item)
		{
			if (this.m_nServiceType != item.m_nServiceType) return false;
			if (!this.m_strName.equals(item.m_strName)) return false;
			
			return true;
		}
	}
}
