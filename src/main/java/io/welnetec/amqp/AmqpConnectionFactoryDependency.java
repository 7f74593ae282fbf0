package io.welnetec.amqp;

import com.rabbitmq.client.ConnectionFactory;

/**
 * Gives the factory of the connections to the AMQP broker.
 */
public interface AmqpConnectionFactoryDependency {
  ConnectionFactory getAmqpConnectionFactory();
}
