package io.welnetec.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Gives the mapper that reads and writes JSON; by default one shared mapper.
 */
public interface JsonMapper {
  ObjectMapper OBJECT_MAPPER = new ObjectMapper();

  default ObjectMapper getObjectMapper() {
    return OBJECT_MAPPER;
  }
}
