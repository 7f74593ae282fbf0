package io.welnetec.execution;

import io.welnetec.cast.PrecisionCast;
import io.welnetec.logging.LoggingMethods;
import io.welnetec.sentence.Nouns;
import io.welnetec.sentence.Sentence;
import io.welnetec.sentence.Superlatives;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Interface for an execution which accepts parameters.
 */
public interface ParameterizedExecution extends LoggingMethods {

   /**
    * Get a boolean parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return boolean parameter
    */
   default boolean getBooleanParameter(
         final String parameterKey)
   {
      // Validation rejects a missing or null value and anything other than exactly "true" or
      // "false". Without it, a typo such as "TRUE" would silently become false in the comparison
      // below.
      validateBooleanParameter(parameterKey, false);
      return StringUtils.equals(getParameters().get(parameterKey), "true");
   }

   /**
    * Get a byte parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return byte parameter
    */
   default byte getByteParameter(
         final String parameterKey)
   {
      // A missing or null value fails here with a message naming the key, before any numeric
      // conversion is attempted. The other numeric getters follow the same order.
      final String parameter = getStringParameter(parameterKey);
      return PrecisionCast.getByte(Nouns.ARGUMENT, parameterKey, parameter);
   }

   /**
    * Get a double parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return double parameter
    */
   default double getDoubleParameter(
         final String parameterKey)
   {
      final String parameter = getStringParameter(parameterKey);
      return PrecisionCast.getDouble(Nouns.ARGUMENT, parameterKey, parameter);
   }

   /**
    * Get a float parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return float parameter
    */
   default float getFloatParameter(
         final String parameterKey)
   {
      final String parameter = getStringParameter(parameterKey);
      return PrecisionCast.getFloat(Nouns.ARGUMENT, parameterKey, parameter);
   }

   /**
    * Get a integer parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return integer parameter
    */
   default int getIntParameter(
         final String parameterKey)
   {
      final String parameter = getStringParameter(parameterKey);
      return PrecisionCast.getInteger(Nouns.ARGUMENT, parameterKey, parameter);
   }

   /**
    * Get a long parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return long parameter
    */
   default long getLongParameter(
         final String parameterKey)
   {
      final String parameter = getStringParameter(parameterKey);
      return PrecisionCast.getLong(Nouns.ARGUMENT, parameterKey, parameter);
   }

   /**
    * Getter for <code>parameters</code>.
    *
    * @return parameters
    */
   Map<String, String> getParameters();

   /**
    * Getter for <code>parameterKeys</code>.
    *
    * @return parameter keys
    */
   List<String> getParameterKeys();

   /**
    * Get a short parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return short parameter
    */
   default short getShortParameter(
         final String parameterKey)
   {
      final String parameter = getStringParameter(parameterKey);
      return PrecisionCast.getShort(Nouns.ARGUMENT, parameterKey, parameter);
   }

   /**
    * Get a string parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return string parameter
    */
   default String getStringParameter(
         final String parameterKey)
   {
      return getStringParameter(parameterKey, false);
   }

   /**
    * Get a string parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    * @return string parameter
    */
   default String getStringParameter(
         final String parameterKey,
         final boolean nullable)
   {
      // Both an absent key and a key mapped to null yield null here. The containsKey check below
      // separates the two cases only to choose the error message.
      final String parameter = getParameters().get(parameterKey);
      // With nullable set, an absent key and a null-valued key both return null without error.
      if (parameter != null || nullable) {
         return parameter;
      }
      // An absent key is reported as not found; a present key with a null value falls through to
      // the "is null" error.
      if (!getParameters().containsKey(parameterKey)) {
         throw new IllegalArgumentException(
            Sentence.the(Nouns.ARGUMENT, parameterKey).wasNot(Superlatives.FOUND).period());
      }
      throw new IllegalArgumentException(
         Sentence.the(Nouns.ARGUMENT, parameterKey).is(Superlatives.NULL).period());
   }

   /**
    * Get a UUID parameter.
    *
    * @param parameterKey
    *           parameter key
    * @return UUID parameter
    */
   default UUID getUuidParameter(
         final String parameterKey)
   {
      final String parameter = getStringParameter(parameterKey);
      try {
         // UUID.fromString throws IllegalArgumentException for malformed text. It is rethrown with
         // a message naming the parameter key.
         return UUID.fromString(parameter);
      } catch (final IllegalArgumentException illegalArgumentException) {
         throw new IllegalArgumentException(
            Sentence.the(Nouns.ARGUMENT, parameterKey).isNot(Superlatives.A_UUID).period());
      }
   }

   /**
    * Validate a boolean parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateBooleanParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      // The match is exact and case-sensitive, so "True" or " true" is rejected. A null value
      // reaches this point only when nullable is set, and it is accepted.
      if (parameter != null && !StringUtils.equalsAny(parameter, "true", "false")) {
         throw new IllegalArgumentException(
            Sentence.the(Nouns.ARGUMENT, parameterKey).isNot(Superlatives.A_BOOLEAN).period());
      }
   }

   /**
    * Validate a byte parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateByteParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      // The conversion is called only so that a bad value raises its exception; the result is
      // discarded. Null reaches this point only when nullable is set, so it is skipped.
      if (parameter != null) {
         PrecisionCast.getByte(Nouns.ARGUMENT, parameterKey, parameter);
      }
   }

   /**
    * Validate a double parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateDoubleParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      if (parameter != null) {
         PrecisionCast.getDouble(Nouns.ARGUMENT, parameterKey, parameter);
      }
   }

   /**
    * Validate a float parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateFloatParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      if (parameter != null) {
         PrecisionCast.getFloat(Nouns.ARGUMENT, parameterKey, parameter);
      }
   }

   /**
    * Validate a integer parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateIntegerParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      if (parameter != null) {
         PrecisionCast.getInteger(Nouns.ARGUMENT, parameterKey, parameter);
      }
   }

   /**
    * Validate a long parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateLongParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      if (parameter != null) {
         PrecisionCast.getLong(Nouns.ARGUMENT, parameterKey, parameter);
      }
   }

   /**
    * Validate parameter keys.
    */
   default void validateParameterKeys() {
      // This check comes first because every later step dereferences the map.
      if (getParameters() == null) {
         throw new IllegalStateException(
            Sentence.the(Nouns.PROPERTY, "parameters").is(Superlatives.NULL).period());
      }
      if (this instanceof PaginatedExecution) {
         logInterfaceMethod(PaginatedExecution.class, "validatePaginationParameterKeys()");
         ((PaginatedExecution) this).validatePaginationParameterKeys();
      }
      if (this instanceof SortedExecution) {
         logInterfaceMethod(SortedExecution.class, "validateSortParameters()");
         ((SortedExecution) this).validateSortParameters();
      }
      // Each supplied key must be declared by getParameterKeys or be a reserved key of an
      // implemented interface: "lockId" for LockedExecution, "page" and "size" for
      // PaginatedExecution, "sort" for SortedExecution. Only keys are checked here, not values,
      // and an empty map passes.
      for (final var parameter : getParameters().keySet()) {
         if (!getParameterKeys().contains(parameter)
            && !(this instanceof LockedExecution && StringUtils.equals(parameter, "lockId"))
            && !(this instanceof PaginatedExecution
               && StringUtils.equalsAny(parameter, "page", "size"))
            && !(this instanceof SortedExecution && StringUtils.equals(parameter, "sort")))
         {
            throw new IllegalArgumentException(Sentence.the(Nouns.ARGUMENT, parameter)
               .isNot(Superlatives.VALID)
               .period());
         }
      }
   }

   /**
    * Validate parameter values.
    */
   void validateParameterValues();

   /**
    * Validate a short parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateShortParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      if (parameter != null) {
         PrecisionCast.getShort(Nouns.ARGUMENT, parameterKey, parameter);
      }
   }

   /**
    * Validate a UUID parameter.
    *
    * @param parameterKey
    *           parameter key
    * @param nullable
    *           nullable flag
    */
   default void validateUuidParameter(
         final String parameterKey,
         final boolean nullable)
   {
      final String parameter = getStringParameter(parameterKey, nullable);
      if (parameter != null) {
         try {
            UUID.fromString(parameter);
         } catch (final IllegalArgumentException illegalArgumentException) {
            throw new IllegalArgumentException(
               Sentence.the(Nouns.ARGUMENT, parameterKey).isNot(Superlatives.A_UUID).period());
         }
      }
   }
}
