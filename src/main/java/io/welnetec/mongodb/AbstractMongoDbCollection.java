package io.welnetec.mongodb;

import com.mongodb.client.ClientSession;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Sorts;

import io.welnetec.parameter.PaginationParametersDependency;
import io.welnetec.parameter.SortDirection;
import io.welnetec.parameter.SortParameters;
import io.welnetec.parameter.SortParametersDependency;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.CaseUtils;

/**
 * Runs every MongoDB operation on one collection through the sync driver. A caller's collection
 * extends it and hands in the filter and its parameters. Operations run in the client session
 * while it holds an open transaction; a session closed by an earlier run is not used.
 */
public abstract class AbstractMongoDbCollection<E> implements MongoDbCount<E>, MongoDbFindItem<E>,
    MongoDbFindList<E>, MongoDbInsertItem<E>, MongoDbUpdateItem<E>, MongoDbDeleteItem<E>,
    PaginationParametersDependency {
  private final MongoCollection<E> mongoCollection;
  private ClientSession clientSession;
  private int offset;
  private int limit;

  protected AbstractMongoDbCollection(MongoCollection<E> mongoCollection) {
    this.mongoCollection = mongoCollection;
  }

  public boolean hasClientSession() {
    return clientSession != null && clientSession.hasActiveTransaction();
  }

  @Override
  public void setClientSession(ClientSession clientSession) {
    this.clientSession = clientSession;
  }

  @Override
  public void setPagination(int offset, int limit) {
    this.offset = offset;
    this.limit = limit;
  }

  @Override
  public long count() {
    return hasClientSession() ? mongoCollection.countDocuments(clientSession, getMongoDbFilter())
        : mongoCollection.countDocuments(getMongoDbFilter());
  }

  private FindIterable<E> find() {
    return hasClientSession() ? mongoCollection.find(clientSession, getMongoDbFilter())
        : mongoCollection.find(getMongoDbFilter());
  }

  @Override
  public E findItem() {
    return find().first();
  }

  /**
   * Gives the page set by setPagination, all documents when none was set, sorted when this
   * collection is a SortParametersDependency whose property is set.
   */
  @Override
  public List<E> findList() {
    FindIterable<E> found = find().skip(offset).limit(limit);
    if (this instanceof SortParametersDependency<?> sorted
        && sorted.getSortParameters().getProperty() != null) {
      SortParameters<?> sort = sorted.getSortParameters();
      String field = CaseUtils.toCamelCase(((Enum<?>) sort.getProperty()).name(), false, '_');
      found = found.sort(sort.getDirection() == SortDirection.ASCENDING
          ? Sorts.ascending(field) : Sorts.descending(field));
    }
    return found.into(new ArrayList<>());
  }

  @Override
  public void insertItem(E item) {
    if (hasClientSession()) {
      mongoCollection.insertOne(clientSession, item);
    } else {
      mongoCollection.insertOne(item);
    }
  }

  @Override
  public void updateItem(E item) {
    if (hasClientSession()) {
      mongoCollection.replaceOne(clientSession, getMongoDbFilter(), item);
    } else {
      mongoCollection.replaceOne(getMongoDbFilter(), item);
    }
  }

  @Override
  public void deleteItem() {
    if (hasClientSession()) {
      mongoCollection.deleteOne(clientSession, getMongoDbFilter());
    } else {
      mongoCollection.deleteOne(getMongoDbFilter());
    }
  }
}
