package io.welnetec.model;

import java.util.Date;

/**
 * Gives the time a run started.
 */
public interface TimestampDependency {
  Date getTimestamp();
}
