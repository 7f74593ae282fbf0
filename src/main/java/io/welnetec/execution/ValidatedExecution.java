package io.welnetec.execution;

/**
 * Validated execution interface.
 */
public interface ValidatedExecution {

   /**
    * Validate the execution.
    */
   void validate();
}
