package io.welnetec.db;

/**
 * A select of items: its stored procedure, the binding of its parameters and its assigner.
 *
 * @param <E> the item type
 */
public interface DbSelection<E> extends DbSelect, DbAssignerDependency<E> {

  void applySelectionParameters();

  String getSelectionStoredProcedure();
}
