/*
 * Pairs the web-layer class of the same simple name with the shared Platform; the full name is
 * required because the simple names clash.
 */
package jp.cyriria.sdk.services;

public class AppProfilesService {
	protected jp.cyriria.sdk.web.services.AppProfilesService appProfilesService;
	protected Platform platform;
}
