/*
 * Pairs the shared Platform with the web-layer UserFriendService and has no behavior of its own.
 */
package jp.cyriria.sdk.services;

import jp.cyriria.sdk.web.services.UserFriendService;

public class FriendService {
	protected Platform platform;
	protected UserFriendService userfriendService;
}
