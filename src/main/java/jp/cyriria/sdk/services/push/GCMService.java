package jp.cyriria.sdk.services.push;

import org.androidannotations.annotations.EBean;

import jp.cyriria.sdk.models.internal.ApplicationError;

@EBean(scope = EBean.Scope.Singleton)
public class GCMService {

	/**
	 * Set by the SDK's caller to hear of registration failures; null when no caller waits.
	 */
	public RegisterHandler registerHandler = null;

	public interface RegisterHandler {
		void onFailure(ApplicationError error);
	}
}
