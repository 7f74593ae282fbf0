package io.welnetec.service;

/**
 * Gives the origin of the caller's session, or null when the session has none.
 *
 * @param <T> the origin type
 */
public interface SessionService<T> {
  T getOrigin();
}
