package io.welnetec.amqp;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.MessageProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Publishes to its queue, declared durable if it does not exist yet.
 */
public interface AmqpPublish extends AmqpQueue {

  /**
   * Puts the message on the queue over the given channel; on a transactional channel it is held
   * until the channel commits.
   */
  default void publishMessage(Channel channel, String message) throws IOException {
    channel.queueDeclare(getQueueName(), true, false, false, null);
    channel.basicPublish("", getQueueName(), MessageProperties.PERSISTENT_TEXT_PLAIN,
        message.getBytes(StandardCharsets.UTF_8));
  }
}
