/*
 * Android Handler that turns sync and transfer messages into listener callbacks. Progress codes 18
 * and 120 pass obj as a text description and arg1 as the progress value. Code 39 first stores a
 * non-empty obj as the document's current path. Every other code is forwarded with no parameters.
 * With no listener set, nothing is forwarded, though code 39 still updates the path.
 */
package com.privenex.common.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class PoServiceProgressHandler extends Handler {

	Context m_oContext;

	PoDocInfoInterface m_oDocInfo;

	public interface OnServiceResultListener {
		abstract void onServiceResult(int nMsgWhat, Object... params);
	}

	OnServiceResultListener m_oOnServiceResultListener;

	public PoServiceProgressHandler(Context oContext, PoDocInfoInterface docInfo) {
		m_oContext = oContext;
		m_oDocInfo = docInfo;
	}

	public void setOnServiceResultListener(OnServiceResultListener eventListener) {
		m_oOnServiceResultListener = eventListener;
	}

	@Override
	public void handleMessage(Message oMsg) {
		int nMsgWhat = oMsg.what;

		switch (nMsgWhat) {
			case 18:
			case 120:
				String strInfo = null;
				if (oMsg.obj != null) {
					strInfo = (String) oMsg.obj;
				}
				// The listener receives these as params[0] and params[1], in the order
				// PoServiceExecutor reads them.
				int nProgress = oMsg.arg1;
				if (m_oOnServiceResultListener != null) {
					m_oOnServiceResultListener.onServiceResult(nMsgWhat, strInfo, nProgress);
				}
					break;

				case 39: {
					String strPath = (String)oMsg.obj;
					// TextUtils.isEmpty covers both null and "", so an empty result leaves the
					// current path unchanged.
					if (!TextUtils.isEmpty(strPath)){
						m_oDocInfo.setCurrentPath(strPath);
					}
					if (m_oOnServiceResultListener != null) {
						m_oOnServiceResultListener.onServiceResult(nMsgWhat);
					}
					break;
				}

			default: {
				if (m_oOnServiceResultListener != null) {
					m_oOnServiceResultListener.onServiceResult(nMsgWhat);
				}
				break;
			}
		}

	}
}
