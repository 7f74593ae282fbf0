package io.welnetec.model;

/**
 * Gives who made the request.
 *
 * @param <T> the origin type
 */
public interface OriginDependency<T> {
  T getOrigin();
}
