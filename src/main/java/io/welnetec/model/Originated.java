package io.welnetec.model;

/**
 * Something that has an origin of type T.
 *
 * @param <T> the origin type
 */
public interface Originated<T> {}
