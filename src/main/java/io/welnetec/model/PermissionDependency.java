package io.welnetec.model;

import java.util.List;

/**
 * Gives the permissions of the origin.
 */
public interface PermissionDependency {
  List<Permission> getPermissions();
}
