/*
 * Holds the collaborators for authorization: the context, the web AuthService and TermsService,
 * WebViewService and the shared Platform, with no behavior of its own.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import jp.cyriria.sdk.web.services.AuthService;

public class AuthorizerService {
	protected Context context;
	protected AuthService authService;
	protected WebViewService webViewService;
	protected Platform platform;
	protected jp.cyriria.sdk.web.services.TermsService termsService;
}
