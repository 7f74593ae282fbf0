/*
 * The order a sort takes on its chosen property.
 */
package io.welnetec.parameter;

public enum SortDirection {
  ASCENDING, DESCENDING
}
