/*
 * Supplies what the example's executions need about one kind of item: store settings from the
 * environment, the Item record and its MongoDB document form, the parameter and sort rules, and
 * the SQL and MongoDB accessors. Caller holds one static SQL pool and one static MongoDB client
 * shared by all executions, while each statement and collection owns its own ItemParameters, so an
 * execution sets the id in both. ItemStatement and ItemListStatement bind values to stored
 * procedures in the order of their parameter marks, and ItemCollection turns the id into a filter.
 */
package example;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.model.Filters;
import com.rabbitmq.client.ConnectionFactory;

import io.welnetec.amqp.AmqpConnectionFactoryDependency;
import io.welnetec.db.AbstractDbStatement;
import io.welnetec.db.DbAssigner;
import io.welnetec.db.DbConnectionPool;
import io.welnetec.db.DbConnectionPoolDependency;
import io.welnetec.db.DbInsertItem;
import io.welnetec.db.DbSelectCount;
import io.welnetec.db.DbSelectItem;
import io.welnetec.db.DbSelectList;
import io.welnetec.db.DbUpdateItem;
import io.welnetec.execution.OriginExecution;
import io.welnetec.execution.ParameterizedExecution;
import io.welnetec.execution.SortedExecution;
import io.welnetec.mongodb.AbstractMongoDbCollection;
import io.welnetec.mongodb.MongoDbConnectionDependency;
import io.welnetec.mongodb.MongoDbSortParametersDependency;
import io.welnetec.parameter.PaginationParametersDependency;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;
import io.welnetec.parameter.SortDirection;
import io.welnetec.parameter.SortParameters;
import io.welnetec.parameter.SortParametersDependency;

import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;

/**
 * The caller's side of the example: one item kept in the MariaDB table "item" (example/schema.sql),
 * the MongoDB collection "items" and the AMQP queue "items". Stores are found through the settings
 * DB_URL, DB_USER, DB_PASSWORD, MONGODB_URI, AMQP_HOST and AMQP_PORT, which default to this machine.
 */
public final class Items {

  private Items() {}

  /**
   * Read once, when the class is initialized; an environment variable overrides each fallback.
   */
  public static final String DB_URL = setting("DB_URL", "jdbc:mariadb://localhost:3306/welnetec");
  public static final String DB_USER = setting("DB_USER", "welnetec");
  public static final String DB_PASSWORD = setting("DB_PASSWORD", "welnetec");

  static String setting(String name, String fallback) {
    // Only an absent variable falls back; the environment map is read again on each call.
    return System.getenv().getOrDefault(name, fallback);
  }

  public static ConnectionFactory amqpConnectionFactory() {
    ConnectionFactory connectionFactory = new ConnectionFactory();
    connectionFactory.setHost(setting("AMQP_HOST", "localhost"));
    // A port that is not an integer throws NumberFormatException when a factory is built.
    connectionFactory.setPort(Integer.parseInt(setting("AMQP_PORT", "5672")));
    return connectionFactory;
  }

  public record Item(String id, String name, long createdAt, boolean deleted) {
    public Document toDocument() {
      // The id becomes "_id", which ItemCollection filters on; deleted is not written, so MongoDB
      // documents carry no deleted mark.
      return new Document("_id", id).append("name", name).append("createdAt", createdAt);
    }
  }

  public enum ItemSort {
    NAME, CREATED_AT
  }

  /**
   * The item a query is about: its id, or null for all items.
   */
  public static final class ItemParameters implements Parameters {
    private static final long serialVersionUID = 1L;
    /**
     * Public and mutable: the assign...Parameters hooks set it, and clear puts it back to null,
     * which means all items.
     */
    public String id;

    @Override
    public void clear() {
      id = null;
    }
  }

  /**
   * The stores and the origin every execution of the example uses.
   */
  public interface Caller extends OriginExecution<String>, DbConnectionPoolDependency,
      MongoDbConnectionDependency, AmqpConnectionFactoryDependency {
    /**
     * Interface fields are static, so one pool and one client are created when Caller is first
     * initialized and shared by every execution; main closes them at the end.
     */
    DbConnectionPool DB_CONNECTION_POOL = new DbConnectionPool(DB_URL, DB_USER, DB_PASSWORD);
    MongoClient MONGO_CLIENT = MongoClients.create(setting("MONGODB_URI", "mongodb://localhost:27017"));

    @Override
    default String assignOrigin() {
      // Every execution of the example reports the origin "example".
      return "example";
    }

    @Override
    default DbConnectionPool getDbConnectionPool() {
      return DB_CONNECTION_POOL;
    }

    @Override
    default MongoClient getMongoDbConnection() {
      return MONGO_CLIENT;
    }

    @Override
    default ConnectionFactory getAmqpConnectionFactory() {
      // Unlike the pool and the client, a new factory is built on each call.
      return amqpConnectionFactory();
    }
  }

  /**
   * An execution that takes the parameter "id", a UUID.
   */
  public interface ById extends ParameterizedExecution {
    @Override
    default List<String> getParameterKeys() {
      return List.of("id");
    }

    @Override
    default void validateParameterValues() {
      validateUuidParameter("id", false);
    }
  }

  /**
   * An execution sorted by "sort", by default the oldest first, that takes no other parameter.
   */
  public interface SortedByItem extends SortedExecution<ItemSort> {
    @Override
    default List<String> getParameterKeys() {
      return List.of();
    }

    @Override
    default void validateParameterValues() {}

    @Override
    default SortDirection getDefaultSortDirection() {
      return SortDirection.ASCENDING;
    }

    @Override
    default ItemSort getDefaultSortProperty() {
      // With no "sort" given, items come oldest first: CREATED_AT ascending, which item_list
      // receives as "createdAt" and "asc".
      return ItemSort.CREATED_AT;
    }

    @Override
    default Class<ItemSort> getSortPropertyClass() {
      return ItemSort.class;
    }
  }

  abstract static class ItemReader extends AbstractDbStatement
      implements ParametersDependency<ItemParameters> {
    /**
     * Each statement instance owns its parameters, separate from the collection's.
     */
    private final ItemParameters parameters = new ItemParameters();

    @Override
    public ItemParameters getParameters() {
      return parameters;
    }

    public DbAssigner<Item> getDbAssigner() {
      // Reads the columns id, name, created_at and deleted by name, so every procedure using this
      // assigner must return them.
      return row -> new Item(row.getString("id"), row.getString("name"), row.getLong("created_at"),
          row.getBoolean("deleted"));
    }
  }

  /**
   * Inserts, selects, counts and updates items through the stored procedures.
   */
  public static class ItemStatement extends ItemReader implements DbInsertItem<Item>,
      DbUpdateItem<Item>, DbSelectItem<Item>, DbSelectCount {

    @Override
    public String getInsertStoredProcedure() {
      return "item_insert(?, ?, ?)";
    }

    @Override
    public void applyInsertParameters(Item item) {
      // Indices follow the three marks of item_insert: id, name, creation time.
      setParameter(1, item.id());
      setParameter(2, item.name());
      setParameter(3, item.createdAt());
    }

    @Override
    public String getUpdateStoredProcedure() {
      return "item_update(?, ?, ?)";
    }

    @Override
    public void applyUpdateParameters(Item item) {
      setParameter(1, item.id());
      setParameter(2, item.name());
      // The third value is the deleted mark; createdAt is not passed to item_update.
      setParameter(3, item.deleted());
    }

    @Override
    public String getSelectionStoredProcedure() {
      return "item_select(?)";
    }

    @Override
    public void applySelectionParameters() {
      setParameter(1, getParameters().id);
    }

    @Override
    public String getSelectCountStoredProcedure() {
      return "item_count()";
    }

    @Override
    public void applySelectCountParameters() {}
  }

  /**
   * Selects a page of items in the order asked.
   */
  public static class ItemListStatement extends ItemReader implements DbSelectList<Item>,
      PaginationParametersDependency, SortParametersDependency<ItemSort> {
    private final SortParameters<ItemSort> sortParameters = new SortParameters<>();
    private int offset;
    /**
     * Until setPagination is called the statement starts at offset 0 with no practical limit, so
     * an unpaginated call lists every row.
     */
    private int limit = Integer.MAX_VALUE;

    @Override
    public SortParameters<ItemSort> getSortParameters() {
      return sortParameters;
    }

    @Override
    public void setPagination(int offset, int limit) {
      this.offset = offset;
      this.limit = limit;
    }

    @Override
    public String getSelectionStoredProcedure() {
      return "item_list(?, ?, ?, ?)";
    }

    @Override
    public void applySelectionParameters() {
      // Any property other than NAME, that is CREATED_AT, binds "createdAt"; any direction other
      // than DESCENDING binds "asc".
      setParameter(1, sortParameters.getProperty() == ItemSort.NAME ? "name" : "createdAt");
      setParameter(2, sortParameters.getDirection() == SortDirection.DESCENDING ? "desc" : "asc");
      setParameter(3, offset);
      setParameter(4, limit);
    }
  }

  /**
   * The collection "items": the filter picks the item of the parameters' id, or all items.
   */
  public static class ItemCollection extends AbstractMongoDbCollection<Document> implements
      ParametersDependency<ItemParameters>, MongoDbSortParametersDependency<ItemSort>,
      SortParametersDependency<ItemSort> {
    private final ItemParameters parameters = new ItemParameters();
    private final SortParameters<ItemSort> sortParameters = new SortParameters<>();

    public ItemCollection() {
      // Constructing a collection touches Caller.MONGO_CLIENT, which initializes Caller and its
      // shared pool and client if not yet done.
      super(Caller.MONGO_CLIENT.getDatabase("welnetec").getCollection("items"));
    }

    @Override
    public ItemParameters getParameters() {
      return parameters;
    }

    @Override
    public SortParameters<ItemSort> getSortParameters() {
      return sortParameters;
    }

    @Override
    public Bson getMongoDbFilter() {
      // A null id, as after clear or in a list, matches every document; otherwise only the
      // document whose "_id" equals the id.
      return parameters.id == null ? Filters.empty() : Filters.eq("_id", parameters.id);
    }
  }
}
