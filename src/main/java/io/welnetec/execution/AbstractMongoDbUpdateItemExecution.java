/*
 * Base for executions that find one MongoDB document and then update it. Finding comes from the
 * find item base, whose collection must also support updates. A flag set through setMongoDbUpdate
 * and read by hasMongoDbUpdates records whether there are changes; it is false until set.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbFindItem;
import io.welnetec.mongodb.MongoDbUpdateItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractMongoDbUpdateItemExecution<
	T extends Serializable,
	E,
	T2 extends MongoDbFindItem<E> & MongoDbUpdateItem<E> & ParametersDependency<T3>,
	T3 extends Parameters> extends AbstractMongoDbFindItemExecution<T, E, T2, T3>
		implements MongoDbUpdateItemExecution<E, T2, T3> {
	
	private boolean mongoDbUpdate;
	
	protected AbstractMongoDbUpdateItemExecution(T2 mongoDbCollection) {
		super(mongoDbCollection);
	}
	
	@Override public boolean hasMongoDbUpdates() {
		return mongoDbUpdate;
	}
	
	@Override public void setMongoDbUpdate(boolean mongoDbUpdate) {
		this.mongoDbUpdate = mongoDbUpdate;
	}
}
