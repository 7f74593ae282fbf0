/*
 * Base for executions that count MongoDB documents, mirroring the relational count base. The
 * collection is fixed at construction, setMongoDbCount writes the count, and getMongoDbCount reads
 * it. clear() resets the count to -1, a value no real count takes, to mark that no count is held.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbCount;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractMongoDbCountExecution<
	T extends Serializable, E, T2 extends MongoDbCount<E> & ParametersDependency<T3>, T3 extends Parameters>
		extends AbstractExecution<T> implements MongoDbCountExecution<E, T2, T3> {

	private final T2 mongoDbCollection;
	private Long mongoDbCount;
	
	protected AbstractMongoDbCountExecution(T2 mongoDbCollection) {
		this.mongoDbCollection = mongoDbCollection;
	}
	
	@Override protected void clear() {
		super.clear();
		mongoDbCount = -1L;
	}
	
	@Override public long getMongoDbCount() {
		return mongoDbCount;
	}
	
	@Override public T2 getMongoDbCollection() {
		return mongoDbCollection;
	}
	
	@Override public void setMongoDbCount(long mongoDbCount) {
		this.mongoDbCount = mongoDbCount;
	}
}
