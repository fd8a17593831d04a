/*
 * An empty class marked as a process-wide singleton bean, held by PushService.
 */
package jp.cyriria.sdk.services.push;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ADMService {
}
