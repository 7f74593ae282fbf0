/*
 * Finds a list of MongoDB documents into a list that the execution owns, following the relational
 * list base. findMongoDbItems lets subclasses that are also paginated or sorted executions apply
 * those settings, then asks the collection for its list. The list object is made once and is
 * emptied in place by clear() and setMongoDbList.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbFindList;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMongoDbFindListExecution<
	T extends Serializable,
	E,
	T2 extends MongoDbFindList<E> & ParametersDependency<T3>,
	T3 extends Parameters> extends AbstractExecution<T>
		implements MongoDbFindListExecution<E, T2, T3> {
	
	private final T2 mongoDbCollection;
	private final List<E> mongoDbList;
	
	protected AbstractMongoDbFindListExecution(T2 mongoDbCollection) {
		this.mongoDbCollection = mongoDbCollection;
		this.mongoDbList = new ArrayList<>();
	}
	
	@Override protected void clear() {
		super.clear();
		mongoDbList.clear();
	}
	
	@Override public T2 getMongoDbCollection() {
		return mongoDbCollection;
	}
	
	@Override public List<E> getMongoDbList() {
		return mongoDbList;
	}
	
	@Override public void findMongoDbItems() {
		// These settings are applied before findList, so whatever they set is in place when the
		// list is read.
		if (this instanceof MongoDbPaginatedExecution) {
			getLogger().debug("setMongoDbPagination()");
			((MongoDbPaginatedExecution) this).setMongoDbPagination();
		}
		if (this instanceof MongoDbSortedExecution) {
			getLogger().debug("setMongoDbSort()");
			((MongoDbSortedExecution) this).setMongoDbSort();
		}
		
		List<E> mongoDbList = getMongoDbCollection().findList();
		// Appends instead of replacing, so documents from an earlier call stay unless clear() ran
		// in between.
		this.mongoDbList.addAll(mongoDbList);
	}
	
	@Override public void setMongoDbList(List<E> mongoDbList) {
		this.mongoDbList.clear();
		this.mongoDbList.addAll(mongoDbList);
	}
}
