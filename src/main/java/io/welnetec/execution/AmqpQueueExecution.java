/*
 * Gives an execution access to its AMQP queue through getAmqpQueue.
 */
package io.welnetec.execution;

import io.welnetec.amqp.AmqpQueue;

public interface AmqpQueueExecution<T extends AmqpQueue> {
	T getAmqpQueue();
}
