package io.welnetec.execution;

import io.welnetec.parameter.SortDirection;
import io.welnetec.sentence.Sentence;
import io.welnetec.sentence.Superlatives;
import io.welnetec.validator.IntegerValidator;
import io.welnetec.validator.Nouns;
import io.welnetec.validator.ObjectValidator;
import io.welnetec.validator.StringValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.CaseUtils;

/**
 * Sorted execution interface.
 */
public interface SortedExecution<T extends Enum<T>> extends ParameterizedExecution {

   /**
    * Getter for <code>defaultSortDirection</code>.
    *
    * @return default sort direction
    */
   SortDirection getDefaultSortDirection();

   /**
    * Getter for <code>defaultSortProperty</code>.
    *
    * @return default sort property
    */
   T getDefaultSortProperty();

   /**
    * Get a sort direction.
    *
    * @return sort direction
    */
   default SortDirection getSortDirection() {
      // Index 0 is the primary sort entry, or the default when no sort parameter is given.
      return getSortDirection(0);
   }

   /**
    * Get the sort direction of a sort parameter.
    *
    * @param parameterIndex
    *           parameter index
    * @return sort direction
    */
   default SortDirection getSortDirection(
         final int parameterIndex)
   {
      // The default direction must be set even when a sort parameter is present.
      ObjectValidator.the(Nouns.METHOD, "getDefaultSortDirection()", getDefaultSortDirection())
         .validate();
      if (getParameters().containsKey("sort")) {
         final String parameter = getSortEntry(parameterIndex);
         return getSortDirection(parameter);
      }
      // Without a sort parameter there is exactly one implicit entry, the default, at index 0.
      if (parameterIndex == 0) {
         return getDefaultSortDirection();
      }
      // Any other index is checked against the range 0..0 of that single default entry.
      IntegerValidator.the(Nouns.ARGUMENT, "index", parameterIndex)
         .minimum(0)
         .maximum(0)
         .validate();
      return null;
   }

   /**
    * Get the sort direction of a sort entry.
    *
    * @param sortEntry
    *           sort entry
    * @return sort direction
    */
   private SortDirection getSortDirection(
         final String sortEntry)
   {
      // An entry has the form property:direction and is split at the first colon. The index must
      // be above 0, so ":asc" (empty property) and "name" (no colon) are rejected. The direction
      // is exact and case-sensitive: "ASC" fails, and "a:b:asc" yields direction "b:asc", which
      // also fails.
      final int separatorIndex = sortEntry.indexOf(':');
      if (separatorIndex > 0) {
         final String direction = sortEntry.substring(separatorIndex + 1);
         if (direction.contentEquals("asc")) {
            return SortDirection.ASCENDING;
         }
         if (direction.contentEquals("desc")) {
            return SortDirection.DESCENDING;
         }
         // The error message carries the whole sort value, not just the failing entry.
         final String parameter = getStringParameter("sort");
         throw new IllegalArgumentException(
            Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
      }
      final String parameter = getStringParameter("sort");
      throw new IllegalArgumentException(
         Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
   }

   /**
    * Get the sort entry string elements.
    *
    * @return sort entry string elements
    */
   private List<String> getSortEntries() {
      final String parameter = getStringParameter("sort");
      if (!StringValidator.the(Nouns.ARGUMENT, "sort", parameter)
         .isValid())
      {
         throw new IllegalArgumentException(
            Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
      }
      // String.split drops trailing empty strings. "name:asc," gives one entry, while "," or ",,,"
      // give none and fail below. A leading comma leaves an empty entry, which fails later because
      // it has no colon.
      final var sortParameters = List.of(parameter.split(","));
      if (sortParameters.isEmpty()) {
         throw new IllegalArgumentException(
            Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
      }
      return sortParameters;
   }

   /**
    * Get an indexed sort entry.
    *
    * @param entryIndex
    *           entry index
    * @return sort entry
    */
   private String getSortEntry(
         final int entryIndex)
   {
      final List<String> sortEntries = getSortEntries();
      // Valid indexes run from 0 to the entry count minus one.
      IntegerValidator.the(Nouns.ARGUMENT, "index", entryIndex)
         .minimum(0)
         .maximum(sortEntries.size() - 1)
         .validate();
      return sortEntries.get(entryIndex);
   }

   /**
    * Get a map of sort properties and their directions.
    *
    * @return map of sort properties and their directions
    */
   default Map<T, SortDirection> getSortParameters() {
      ObjectValidator.the(Nouns.METHOD, "getDefaultSortProperty()", getDefaultSortProperty())
         .validate();
      ObjectValidator.the(Nouns.METHOD, "getDefaultSortDirection()", getDefaultSortDirection())
         .validate();
      if (getParameters().containsKey("sort")) {
         // Insertion order follows the request, so the first entry is the primary sort. A repeated
         // property keeps its first position but takes the last direction: "name:asc,name:desc"
         // yields {NAME=DESCENDING}.
         final Map<T, SortDirection> sortParameters = new LinkedHashMap<>();
         // These lists are built once for all entries rather than once per entry.
         final var sortProperties = getSortProperties();
         final var sortPropertyKeys = getSortPropertyKeys(sortProperties);
         final var sortEntries = getSortEntries();
         for (final var sortEntry : sortEntries) {
            try {
               final var sortProperty = getSortProperty(sortProperties, sortPropertyKeys, sortEntry);
               final var sortDirection = getSortDirection(sortEntry);
               sortParameters.put(sortProperty, sortDirection);
            } catch (final Exception exception) {
               final String parameter = getStringParameter("sort");
               throw new IllegalArgumentException(
                  Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
            }
         }
         return Collections.unmodifiableMap(sortParameters);
      }
      return Map.of(getDefaultSortProperty(), getDefaultSortDirection());
   }

   /**
    * Get the size of the sort parameters.
    *
    * @return sort parameters size
    */
   default int getSortParametersSize() {
      // This counts raw entries without parsing them. Without a sort parameter, the default counts
      // as one.
      if (getParameters().containsKey("sort")) {
         return getSortEntries().size();
      }
      return 1;
   }

   /**
    * Get the sort properties.
    *
    * @return sort properties
    */
   default List<T> getSortProperties() {
      // Constants come in declaration order. getSortPropertyKeys keeps that order, so keys and
      // constants share indexes.
      return List.of(getSortPropertyClass().getEnumConstants());
   }

   /**
    * Get a sort property.
    *
    * @return sort property
    */
   default T getSortProperty() {
      return getSortProperty(0);
   }

   /**
    * Get the sort property of a sort parameter.
    *
    * @param parameterIndex
    *           parameter index
    * @return sort property
    */
   default T getSortProperty(
         final int parameterIndex)
   {
      ObjectValidator.the(Nouns.METHOD, "getDefaultSortProperty()", getDefaultSortProperty())
         .validate();
      if (getParameters().containsKey("sort")) {
         final String parameter = getSortEntry(parameterIndex);
         return getSortProperty(parameter);
      }
      if (parameterIndex == 0) {
         return getDefaultSortProperty();
      }
      IntegerValidator.the(Nouns.ARGUMENT, "index", parameterIndex)
         .minimum(0)
         .maximum(0)
         .validate();
      return null;
   }

   /**
    * Get the sort property of a sort entry.
    *
    * @param sortEntry
    *           sort entry
    * @return sort property
    */
   private T getSortProperty(
         final String sortEntry)
   {
      final var sortProperties = getSortProperties();
      final var sortPropertyKeys = getSortPropertyKeys(sortProperties);
      return getSortProperty(sortProperties, sortPropertyKeys, sortEntry);
   }

   /**
    * Get the sort property of a sort entry.
    *
    * @param sortProperties
    *           sort properties
    * @param sortPropertyKeys
    *           sort property keys
    * @param sortEntry
    *           sort entry
    * @return sort property
    */
   private T getSortProperty(
         final List<T> sortProperties,
         final List<String> sortPropertyKeys,
         final String sortEntry)
   {
      final int separatorIndex = sortEntry.indexOf(':');
      if (separatorIndex > 0) {
         final String propertyKey = sortEntry.substring(0, separatorIndex);
         // The match is exact and case-sensitive. Index i is valid in sortProperties because both
         // lists are built in the same order.
         for (int i = 0; i < sortPropertyKeys.size(); i++) {
            final var sortPropertyKey = sortPropertyKeys.get(i);
            if (StringUtils.equals(sortPropertyKey, propertyKey)) {
               return sortProperties.get(i);
            }
         }
         final String parameter = getStringParameter("sort");
         throw new IllegalArgumentException(
            Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
      }
      final String parameter = getStringParameter("sort");
      throw new IllegalArgumentException(
         Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
   }

   /**
    * Getter for <code>sortPropertyClass</code>.
    *
    * @return sort property class
    */
   Class<T> getSortPropertyClass();

   /**
    * Get the sort property keys.
    *
    * @return sort property keys
    */
   default List<String> getSortPropertyKeys() {
      final var sortProperties = getSortProperties();
      return getSortPropertyKeys(sortProperties);
   }

   /**
    * Get the key of a sort property.
    *
    * @param sortProperty
    *           sort property
    * @return sort parameter property key
    */
   default String getSortPropertyKey(
         final T sortProperty)
   {
      ObjectValidator.the(Nouns.ARGUMENT, "sortProperty", sortProperty)
         .validate();
      // Constant names are split on underscores and camel-cased with a lowercase first letter, so
      // CREATED_AT becomes "createdAt". This is the form expected before the colon in a sort
      // entry.
      return CaseUtils.toCamelCase(sortProperty.name(), false, '_');
   }

   /**
    * Get the sort property keys.
    *
    * @param sortProperties
    *           sort properties
    * @return sort property keys
    */
   private List<String> getSortPropertyKeys(
         final List<T> sortProperties)
   {
      final List<String> sortPropertyKeys = new ArrayList<>();
      for (final T sortProperty : sortProperties) {
         final var sortPropertyKey = getSortPropertyKey(sortProperty);
         sortPropertyKeys.add(sortPropertyKey);
      }
      return List.copyOf(sortPropertyKeys);
   }

   /**
    * Validate sort parameters.
    */
   default void validateSortParameters() {
      // An absent sort parameter is valid, and the defaults apply. Entries are parsed the same way
      // as in getSortParameters, so both reject the same input.
      if (getParameters().containsKey("sort")) {
         final var sortProperties = getSortProperties();
         final var sortPropertyKeys = getSortPropertyKeys(sortProperties);
         final var sortEntries = getSortEntries();
         for (final String sortEntry : sortEntries) {
            try {
               getSortProperty(sortProperties, sortPropertyKeys, sortEntry);
               getSortDirection(sortEntry);
            } catch (final Exception exception) {
               final String parameter = getStringParameter("sort");
               throw new IllegalArgumentException(
                  Sentence.the(io.welnetec.sentence.Nouns.ARGUMENT, "sort", parameter).isNot(Superlatives.VALID).period());
            }
         }
      }
   }
}
