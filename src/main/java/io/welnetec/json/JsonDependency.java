package io.welnetec.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import io.welnetec.sentence.Nouns;
import io.welnetec.sentence.Sentence;
import io.welnetec.sentence.Superlatives;

import java.util.List;

/**
 * Parses the request body and checks its keys against the keys the execution knows.
 */
public interface JsonDependency extends JsonMapper {

  /**
   * The parsed request body.
   */
  JsonNode getJsonNode();

  /**
   * The keys a request body may hold.
   */
  List<String> getJsonKeys();

  /**
   * Malformed JSON is a bad request: it throws an IllegalArgumentException.
   */
  default JsonNode parseJson(String json) {
    try {
      return getObjectMapper().readTree(json);
    } catch (JsonProcessingException jsonProcessingException) {
      throw new IllegalArgumentException(
          Sentence.the(Nouns.ARGUMENT, "json").isNot(Superlatives.VALID).period(),
          jsonProcessingException);
    }
  }

  /**
   * Every key of the parsed body must be one of getJsonKeys().
   */
  default void validateJsonNodeStrict() {
    getJsonNode().fieldNames().forEachRemaining(key -> {
      if (!getJsonKeys().contains(key)) {
        throw new IllegalArgumentException(
            Sentence.the(Nouns.ARGUMENT, key).isNot(Superlatives.VALID).period());
      }
    });
  }
}
