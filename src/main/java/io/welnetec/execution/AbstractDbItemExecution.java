/*
 * Holds one relational item for an execution; because clear() is not overridden, a reset leaves
 * the item in place.
 */
package io.welnetec.execution;

import java.io.Serializable;

abstract class AbstractDbItemExecution<T extends Serializable, E> extends AbstractExecution<T>
		implements DbItemExecution<E> {
	
	private E dbItem;
	
	@Override public E getDbItem() {
		return dbItem;
	}
	
	@Override public void setDbItem(E dbItem) {
		this.dbItem = dbItem;
	}
}
