/*
 * Supplies the base statement stubs that every DbVoid insert, update and select interface builds
 * on. Connection handling, statement preparation and execution, transaction commit and rollback,
 * logger access and the connection checks all throw UnsupportedOperationException. The executor
 * therefore never holds a connection, and no call order between these methods matters.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbResultSet;
import io.welnetec.db.DbStatement;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

import java.sql.Connection;

import org.slf4j.Logger;

interface DbVoidStatement extends DbStatement {

	default void closeConnection() {
		throw new UnsupportedOperationException(the(METHOD, "closeConnection()").isNot(SUPPORTED).period());
	}


	default void closeStatement() {
		throw new UnsupportedOperationException(the(METHOD, "closeStatement()").isNot(SUPPORTED).period());
	}


	default void commitTransaction() {
		throw new UnsupportedOperationException(the(METHOD, "commitTransaction()").isNot(SUPPORTED).period());
	}


	default DbResultSet executeQuery() {
		throw new UnsupportedOperationException(the(METHOD, "executeQuery()").isNot(SUPPORTED).period());
	}


	default int executeUpdate() {
		throw new UnsupportedOperationException(the(METHOD, "executeUpdate()").isNot(SUPPORTED).period());
	}


	default Logger getLogger() {
		throw new UnsupportedOperationException(the(METHOD, "getLogger()").isNot(SUPPORTED).period());
	}


	/**
	 * Both isConnected and isNotConnected throw instead of answering, so a caller guarding work
	 * behind either check fails at the check itself.
	 */
	default boolean isConnected() {
		throw new UnsupportedOperationException(the(METHOD, "isConnected()").isNot(SUPPORTED).period());
	}


	default boolean isNotConnected() {
		throw new UnsupportedOperationException(the(METHOD, "isNotConnected()").isNot(SUPPORTED).period());
	}


	default void prepareStatement(String storedProcedure) {
		throw new UnsupportedOperationException(the(METHOD, "prepareStatement(...)").isNot(SUPPORTED).period());
	}


	default void rollbackTransaction() {
		throw new UnsupportedOperationException(the(METHOD, "rollbackTransaction()").isNot(SUPPORTED).period());
	}


	/**
	 * Throws without storing the given Connection, so it is neither kept nor closed here.
	 */
	default void setConnection(Connection connection) {
		throw new UnsupportedOperationException(the(METHOD, "setConnection(...)").isNot(SUPPORTED).period());
	}

}
