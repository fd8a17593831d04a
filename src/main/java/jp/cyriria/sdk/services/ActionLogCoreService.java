/*
 * Holds the action-log service's collaborators and one switch, useKinesis, which init fills from a
 * string resource.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import jp.cyriria.sdk.R;
import jp.cyriria.sdk.services.actionlog.web.AWSCredentailWebService;
import jp.cyriria.sdk.web.services.AWSIdentityService;

public class ActionLogCoreService {
	protected Context context;
	protected Platform platform;
	protected AWSIdentityService awsIdentityService;
	protected AWSCredentailWebService awsCredentailWebService;

	public boolean useKinesis;

	/**
	 * Reads context, so it must run only after context has been set, or it throws a
	 * NullPointerException.
	 */
	void init() {
		// parseBoolean is true only for "true" in any case; any other text, even empty, leaves
		// Kinesis off, as SdkServicesTest expects.
		useKinesis = Boolean.parseBoolean(context.getString(R.string.useKinesis));
	}
}
