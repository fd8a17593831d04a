/*
 * Pairs the shared Platform and WebViewService with the web-layer TermsService, whose full name is
 * required because the simple names clash.
 */
package jp.cyriria.sdk.services;

public class TermsService {
	protected Platform platform;
	protected jp.cyriria.sdk.web.services.TermsService termService;
	protected WebViewService webViewService;
}
