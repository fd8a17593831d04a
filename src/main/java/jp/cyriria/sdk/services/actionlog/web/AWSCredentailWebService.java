/*
 * An empty class marked as a process-wide singleton bean, held by ActionLogCoreService.
 */
package jp.cyriria.sdk.services.actionlog.web;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class AWSCredentailWebService {
}
