/*
 * Holds the context, the shared Platform and WebViewService, and the same-named web-layer
 * AgreementService under its full name.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

public class AgreementService {
	protected Context context;
	protected WebViewService webViewService;
	protected Platform platform;
	protected jp.cyriria.sdk.web.services.AgreementService agreementService;
}
