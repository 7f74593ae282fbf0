package io.welnetec.service;

/**
 * Tells whether the service is in maintenance; the caller hands in its flag.
 */
public interface MaintenanceService {
  boolean inMaintenance();
}
