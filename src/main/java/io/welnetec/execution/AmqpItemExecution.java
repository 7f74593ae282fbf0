/*
 * Gives an execution an AMQP item and a way to serialize it to JSON.
 */
package io.welnetec.execution;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.welnetec.json.JsonMapper;

public interface AmqpItemExecution<E> extends JsonMapper {
	E getAmqpItem();
	
	/**
	 * Wraps Jackson's checked error in an unchecked one, so callers such as publishing need not
	 * declare it.
	 */
	default String serializeAmqpItem(E amqpItem) {
		try {
			return getObjectMapper().writeValueAsString(amqpItem);
		} catch (JsonProcessingException jsonProcessingException) {
			throw new RuntimeException(jsonProcessingException);
		}
	}
	
	void setAmqpItem(E amqpItem);
}
