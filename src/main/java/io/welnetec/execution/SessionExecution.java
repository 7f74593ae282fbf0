/*
 * Supplies an execution's origin from the session service, returning a copy made by serializing
 * and deserializing it rather than the session's own object.
 */
package io.welnetec.execution;

import io.welnetec.logging.LoggingMethods;
import io.welnetec.service.SessionService;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

public interface SessionExecution<T extends Serializable> extends LoggingMethods, OriginExecution<T> {

   @Override
   default T assignOrigin() {
      logInterfaceMethod(SessionExecution.class, "assignOrigin()");
      final T sessionOrigin = getSessionService().getOrigin();
      // A null session origin is returned as null without cloning; otherwise edits to the returned
      // copy do not reach the origin held by the session.
      return sessionOrigin != null ? SerializationUtils.clone(sessionOrigin) : null;
   }

   /**
    * Getter for <code>sessionService</code>.
    *
    * @return session service
    */
   SessionService<T> getSessionService();
}
