package io.welnetec.execution;

import io.welnetec.service.MaintenanceService;

/**
 * Add maintenance capabilities to an execution.
 *
 */
public interface MaintainedExecution extends MaintenanceService {}
