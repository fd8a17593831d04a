/*
 * An empty class marked as a process-wide singleton bean, held by PurchaseService.
 */
package jp.cyriria.sdk.services.purchase;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GooglePlay {
}
