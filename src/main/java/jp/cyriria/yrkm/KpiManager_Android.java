/*
 * Tracks one static analytics session flag tied to an Activity. init stores the activity and
 * clears the flag, and it must come first: until then startSession, endSession and trackPurchase
 * only log errors. startSession and endSession toggle the flag and log an error when it is already
 * in the requested state. trackPurchase starts a session when none is active. Exceptions are
 * caught, printed and logged rather than thrown.
 */
package jp.cyriria.yrkm;

import android.app.Activity;

import jp.cyriria.yrkm.util.Debug;

public class KpiManager_Android {
	static final String m_itemPriceCurrency = "JPY";
	static Activity m_Activity = null;

	static final String FiveRocks_AppId = "YOUR_FIVEROCKS_APP_ID";
	static final String FiveRocks_AppKey = "YOUR_FIVEROCKS_APP_KEY";

	/**
	 * Boxed Boolean, unboxed by the == true / == false checks. It starts false and init resets it.
	 */
	private static Boolean m_bSession = false;

	// KPI 初期化
	public static void init(Activity activity) {
		try {
			if (activity != null) {
				m_Activity = activity;
				initSessionState();
			}
			else {
				Debug.err("KpiManager_Android:error.activity null");
			}
		}
		catch (Exception e){
			e.printStackTrace();
			Debug.err("KpiManager_Android:" + e.getMessage());
		}
	}

	// KPI  出力開始
	public static void startSession() {
		try {
			if ((m_Activity != null) && (getSessionState() == false)) {
				setSessionState(true);
			}
			else {
				Debug.err("KpiManager_Android:startSession error.");
			}
		}
		catch (Exception e){
			e.printStackTrace();
			Debug.err("KpiManager_Android" + e.getMessage());
		}
	}

	// KPI 終了
	public static void endSession() {
		try {
			if ((m_Activity != null) && (getSessionState() == true)) {
				setSessionState(false);
			}
			else {
				Debug.err("KpiManager_Android:endSession error.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Debug.err("KpiManager_Android" + e.getMessage());
		}
	}

	// KPI 課金成功時イベント発行  
	public static void trackPurchase(String productId, float price) {
		try {
			if (getSessionState() == false)  {
				startSession();
			}

			if ((m_Activity == null) || (getSessionState() == false)) {
				Debug.err("KpiManager_Android:trackPurchase error.");
			}
		}
		catch (Exception e){
			e.printStackTrace();
			Debug.err("KpiManager_Android" + e.getMessage());
		}
	}

	private static void initSessionState() {
		setSessionState(false);
	}

	private static void setSessionState(Boolean m_Val) {
		m_bSession = m_Val;
	}

	private static Boolean getSessionState() {
		return m_bSession;
	}

}
