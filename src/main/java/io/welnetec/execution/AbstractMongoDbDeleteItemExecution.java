/*
 * Adds nothing to the find item base except a bound that requires the collection to both find and
 * delete. This lets one collection object serve the inherited find step and the delete.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbDeleteItem;
import io.welnetec.mongodb.MongoDbFindItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractMongoDbDeleteItemExecution<
	T extends Serializable, E, T2 extends MongoDbFindItem<E> & MongoDbDeleteItem<E> & ParametersDependency<T3>,
	T3 extends Parameters> extends AbstractMongoDbFindItemExecution<T, E, T2, T3>
		implements MongoDbDeleteItemExecution<E, T2, T3> {

	protected AbstractMongoDbDeleteItemExecution(T2 mongoDbCollection) {
		super(mongoDbCollection);
	}
}
