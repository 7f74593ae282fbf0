package io.welnetec.amqp;

/**
 * The queue an execution publishes to.
 */
public interface AmqpQueue {
  String getQueueName();
}
