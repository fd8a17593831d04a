/*
 * An empty class marked as a process-wide singleton bean, held by Platform and AuthorizerService.
 */
package jp.cyriria.sdk.web.services;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class AuthService {
}
