/*
 * Publishes the execution's AMQP item: publishAmqpItems takes the current item, serializes it to
 * JSON and passes the string with the channel to the queue's publishMessage. Any IOException from
 * publishMessage propagates to the caller.
 */
package io.welnetec.execution;

import com.rabbitmq.client.Channel;

import io.welnetec.amqp.AmqpPublish;
import io.welnetec.logging.LoggingMethods;

import java.io.IOException;

public interface AmqpPublishItemExecution<E, T extends AmqpPublish>
		extends AmqpAssignItemsExecution, AmqpItemExecution<E>, AmqpQueueExecution<T>,
		LoggingMethods {
	
	default void publishAmqpItems(Channel channel) throws IOException {
		E amqpItem = getAmqpItem();
		
		String amqpRecord = serializeAmqpItem(amqpItem);
		
		T amqpQueue = getAmqpQueue();
		amqpQueue.publishMessage(channel, amqpRecord);
	}
}
