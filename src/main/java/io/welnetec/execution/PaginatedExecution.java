package io.welnetec.execution;

import io.welnetec.validator.IntegerValidator;
import io.welnetec.validator.Nouns;

/**
 * Add the ability for web service requests to be paginated.
 *
 */
public interface PaginatedExecution extends ParameterizedExecution {

  /**
   * DEFAULT_SIZE applies when the request omits "size". MAXIMUM_SIZE bounds explicit sizes, and
   * only during validation.
   */
  int DEFAULT_SIZE = 20;
  int MAXIMUM_SIZE = 100;

  /**
   * Retrieve the zero based page index from the request.
   *
   * @return an int
   */
  default int getPage() {
    // A missing "page" means the first page, 0.
    return getParameters().containsKey("page") ? getIntParameter("page") : 0;
  }

  /**
   * Obtain the number of items to return from the request.
   *
   * @return an int
   */
  default int getSize() {
    // These getters do not check bounds. Run validatePaginationParameterKeys before relying on
    // their values.
    return getParameters().containsKey("size") ? getIntParameter("size") : DEFAULT_SIZE;
  }

  /**
   * Ensure that pagination parameters have valid values.
   */
  default void validatePaginationParameterKeys() {
    if (getParameters().containsKey("page")) {
      int page = getIntParameter("page");
      // Page must be at least 0. Size must be from 1 to MAXIMUM_SIZE.
      IntegerValidator.the(Nouns.ARGUMENT, "page", page).minimum(0).validate();
    }
    if (getParameters().containsKey("size")) {
      int size = getIntParameter("size");
      IntegerValidator.the(Nouns.ARGUMENT, "size", size).minimum(1).maximum(MAXIMUM_SIZE)
          .validate();
    }
  }

}
