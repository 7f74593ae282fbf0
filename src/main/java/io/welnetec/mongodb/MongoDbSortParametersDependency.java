package io.welnetec.mongodb;

/**
 * Marks a collection whose list is sorted by the properties S; the collection takes the sort as a
 * SortParametersDependency of S.
 *
 * @param <S> the sort properties
 */
public interface MongoDbSortParametersDependency<S> {}
