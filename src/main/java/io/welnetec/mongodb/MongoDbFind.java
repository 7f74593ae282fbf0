package io.welnetec.mongodb;

/**
 * Finds the documents the filter picks.
 */
public interface MongoDbFind<E> extends MongoDbCollection<E>, MongoDbFilterDependency {}
