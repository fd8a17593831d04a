/*
 * An empty class marked as a process-wide singleton AndroidAnnotations bean; Platform keeps a
 * field of this type.
 */
package jp.cyriria.sdk.services;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class IndicatorService {
}
