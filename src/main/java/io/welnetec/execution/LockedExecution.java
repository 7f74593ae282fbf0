/*
 * Joins locking service methods with parameter access and exposes the lock and execution
 * identifiers.
 */
package io.welnetec.execution;

import io.welnetec.service.LockingService;

import java.util.UUID;

/**
 * Required methods for locked executions.
 *
 */
public interface LockedExecution extends LockingService, ParameterizedExecution {

  UUID getLockId();

  UUID getExecutionId();
}
