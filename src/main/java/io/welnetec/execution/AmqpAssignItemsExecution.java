/*
 * Gives an execution one AMQP step, assignAmqpItems, which takes no arguments and returns nothing.
 */
package io.welnetec.execution;

public interface AmqpAssignItemsExecution {
	void assignAmqpItems();
}
