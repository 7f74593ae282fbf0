package io.welnetec.parameter;

/**
 * Gives the query values of a reader or collection.
 *
 * @param <T> the parameters type
 */
public interface ParametersDependency<T extends Parameters> {
  T getParameters();
}
