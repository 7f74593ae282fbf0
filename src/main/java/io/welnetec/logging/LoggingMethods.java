package io.welnetec.logging;

import org.slf4j.Logger;

/**
 * Gives a class its logger and logs, at debug, each interface method an execution runs.
 */
public interface LoggingMethods {
  Logger getLogger();

  default void logInterfaceMethod(Class<?> interfaceClass, String method) {
    getLogger().debug("{}.{}", interfaceClass.getSimpleName(), method);
  }
}
