package io.welnetec.execution;

/**
 * Sanitized items execution interface.
 */
public interface SanitizedItemsExecution {

   /**
    * Sanitize items.
    */
   void sanitizeItems();
}
