package io.welnetec.execution;

import io.welnetec.model.Permission;
import io.welnetec.model.PermissionDependency;

import java.io.Serializable;
import java.util.List;

/**
 * Add the ability to read and write origin permissions for executions.
 *
 */
public interface AuthenticatedOriginPermissionExecution<T extends Serializable>
    extends OriginExecution<T>, PermissionDependency {
  /**
   * Similar to assignOrigin but for permissions.
   */
  List<Permission> assignOriginPermissions();

  /**
   * Populate the origin permissions.
   */
  void authenticateOriginPermissions();
}
