package io.welnetec.execution;

import io.welnetec.json.JsonDependency;

public interface JsonExecution extends JsonDependency {

  /**
   * Compares json parameter key against known good list.
   */
  default void validateJsonFields() {
    // Defaults to the strict check of the JSON node's keys.
    validateJsonNodeStrict();
  }

  /**
   * Compare json values against the json field validators.
   */
  void validateJsonValues();
}
