package io.welnetec.service;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Locks a resource, named by its lock id, for one execution at a time within this process. Only
 * the execution that took a lock can release it.
 */
public interface LockingService {

  default boolean isLocked(UUID lockId) {
    return Locks.HELD.containsKey(lockId);
  }

  /**
   * Takes the lock for the execution; false when another execution holds it.
   */
  default boolean lock(UUID lockId, UUID executionId) {
    return Locks.HELD.putIfAbsent(lockId, executionId) == null;
  }

  /**
   * Releases the lock; false when the execution does not hold it.
   */
  default boolean unlock(UUID lockId, UUID executionId) {
    return Locks.HELD.remove(lockId, executionId);
  }
}

/**
 * The held locks of this process: lock id to the id of the execution that holds it.
 */
final class Locks {
  static final ConcurrentMap<UUID, UUID> HELD = new ConcurrentHashMap<>();

  private Locks() {}
}
