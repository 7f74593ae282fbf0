/*
 * Drives the example's jobs in order from main: two inserts, a select by id, a drain of the
 * "items" queue, a sorted page, a count, an update and a delete under a lock, and a request with
 * an unknown parameter. Each nested class hands fresh statement and collection objects to its base
 * execution and fills in the hooks it calls: which JSON keys and parameters are taken, how they
 * land in ItemParameters, and how the SQL item, the MongoDB document and the AMQP message are
 * built. All of them reach the stores through Caller, whose shared pool and client main closes
 * last.
 */
package example;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.GetResponse;

import example.Items.ById;
import example.Items.Caller;
import example.Items.Item;
import example.Items.ItemCollection;
import example.Items.ItemListStatement;
import example.Items.ItemParameters;
import example.Items.ItemSort;
import example.Items.ItemStatement;
import example.Items.SortedByItem;
import io.welnetec.amqp.AmqpPublish;
import io.welnetec.error.BadRequestException;
import io.welnetec.execution.AbstractDbSelectCountExecution;
import io.welnetec.execution.AbstractDeleteItemExecution;
import io.welnetec.execution.AbstractInsertItemExecution;
import io.welnetec.execution.AbstractSelectItemExecution;
import io.welnetec.execution.AbstractSelectListExecution;
import io.welnetec.execution.AbstractUpdateItemExecution;
import io.welnetec.execution.AmqpPublishItemExecution;
import io.welnetec.execution.DbPaginatedExecution;
import io.welnetec.execution.DbSortedExecution;
import io.welnetec.execution.JsonExecution;
import io.welnetec.execution.MongoDbPaginatedExecution;
import io.welnetec.execution.MongoDbSortedExecution;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bson.Document;

/**
 * Runs each job of the example once against MariaDB, MongoDB and RabbitMQ and prints what it gives.
 */
public final class ItemExample {

  /**
   * Inserts the item of a JSON body {"name": ...} into both stores and publishes it to "items".
   */
  public static class InsertItem extends AbstractInsertItemExecution<String, Item, ItemStatement,
      Document, ItemCollection, Item> implements Caller, AmqpPublishItemExecution<Item, AmqpPublish> {

    public InsertItem() {
      super(new ItemStatement(), new ItemCollection());
    }

    /**
     * Runs the whole insert and returns the item built in assignDbItems, whose id the caller needs
     * to address the item later.
     */
    public Item insert(String json) {
      execute(json);
      return getDbItem();
    }

    @Override
    public List<String> getJsonKeys() {
      return List.of("name");
    }

    @Override
    public void validateJsonValues() {
      if (!getJsonNode().path("name").isTextual()) {
        throw new IllegalArgumentException("The name is not a text.");
      }
    }

    @Override
    public void assignDbItems() {
      // A random UUID becomes the id and the execution's timestamp in milliseconds becomes the
      // creation time; a new item starts not deleted.
      setDbItem(new Item(UUID.randomUUID().toString(), getJsonNode().get("name").asText(),
          getTimestamp().getTime(), false));
    }

    @Override
    public void assignMongoDbItems() {
      // The MongoDB document is derived from the SQL item, so both stores hold the same id, name
      // and creation time.
      setMongoDbItem(getDbItem().toDocument());
    }

    @Override
    public void assignAmqpItems() {
      setAmqpItem(getDbItem());
    }

    @Override
    public AmqpPublish getAmqpQueue() {
      // This queue name is the one main later drains with basicGet.
      return () -> "items";
    }
  }

  /**
   * Selects the item of the parameter "id" from both stores.
   */
  public static class SelectItem extends AbstractSelectItemExecution<String, Item, ItemStatement,
      ItemParameters, Document, ItemCollection, ItemParameters, Item>
      implements Caller, ById {

    public SelectItem() {
      super(new ItemStatement(), new ItemCollection());
    }

    /**
     * Returns the execution itself rather than an item, so the caller can read both the SQL item
     * and the MongoDB document afterwards.
     */
    public SelectItem select(Map<String, String> parameters) {
      execute(parameters);
      return this;
    }

    @Override
    public void assignDbParameters() {
      // The same id goes into the statement's and the collection's parameters, because each owns
      // its own ItemParameters.
      getDbParameters().id = getStringParameter("id");
    }

    @Override
    public void assignMongoDbParameters() {
      getMongoDbParameters().id = getStringParameter("id");
    }
  }

  /**
   * Selects a page of items from both stores, sorted by the parameter "sort".
   */
  public static class SelectList extends AbstractSelectListExecution<String, Item, ItemListStatement,
      ItemParameters, Document, ItemCollection, ItemParameters, Item> implements Caller, SortedByItem,
      DbPaginatedExecution<Item, ItemListStatement>,
      DbSortedExecution<Item, ItemListStatement, ItemSort>,
      MongoDbPaginatedExecution<Document, ItemCollection>,
      MongoDbSortedExecution<Document, ItemCollection, ItemSort> {

    public SelectList() {
      super(new ItemListStatement(), new ItemCollection());
    }

    public SelectList select(Map<String, String> parameters) {
      execute(parameters);
      return this;
    }

    /**
     * Nothing to assign: a list takes no "id", so ItemParameters.id stays null and ItemCollection
     * filters on all items.
     */
    @Override
    public void assignDbParameters() {}

    @Override
    public void assignMongoDbParameters() {}
  }

  /**
   * Counts the items in SQL.
   */
  public static class CountItems
      extends AbstractDbSelectCountExecution<String, ItemStatement, ItemParameters>
      implements Caller {

    public CountItems() {
      super(new ItemStatement());
    }

    /**
     * Runs the count and returns what item_count gave in its first column.
     */
    public long count() {
      execute();
      return getDbCount();
    }

    @Override
    public void assignDbParameters() {}
  }

  /**
   * Renames the item of the parameter "id" in both stores under the lock of "lockId"; a body with
   * the same name changes nothing.
   */
  public static class UpdateItem extends AbstractUpdateItemExecution<String, Item, ItemStatement,
      ItemParameters, ItemStatement, Document, ItemCollection, ItemParameters, Item>
      implements Caller, ById, JsonExecution {

    public UpdateItem() {
      super(new ItemStatement(), new ItemStatement(), new ItemCollection());
    }

    public Item update(Map<String, String> parameters, String json) {
      execute(parameters, json);
      return getDbItem();
    }

    @Override
    public List<String> getJsonKeys() {
      return List.of("name");
    }

    /**
     * Values go unchecked here; when "name" is absent, assignDbItems keeps the current name.
     */
    @Override
    public void validateJsonValues() {}

    @Override
    public void assignDbParameters() {
      getDbParameters().id = getStringParameter("id");
    }

    @Override
    public void assignMongoDbParameters() {
      getMongoDbParameters().id = getStringParameter("id");
    }

    @Override
    public Class<Item> getDbElementClass() {
      return Item.class;
    }

    @Override
    public Class<Document> getMongoDbElementClass() {
      return Document.class;
    }

    @Override
    public void assignDbItems() {
      Item item = getDbItem();
      // path gives a missing node when "name" is absent, and asText then falls back to the stored
      // name; for "renamed" against "first" the names differ, so the SQL update is flagged, while
      // "first" against "first" is not.
      String name = getJsonNode().path("name").asText(item.name());
      setDbUpdate(!name.equals(item.name()));
      // The rebuilt item always carries deleted false.
      setDbItem(new Item(item.id(), name, item.createdAt(), false));
    }

    @Override
    public void assignMongoDbItems() {
      // The MongoDB flag copies hasDbUpdates, so its decision follows the SQL one.
      setMongoDbUpdate(hasDbUpdates());
      setMongoDbItem(getDbItem().toDocument());
    }
  }

  /**
   * Deletes the item of the parameter "id" under the lock of "lockId": marked deleted in SQL,
   * removed from MongoDB.
   */
  public static class DeleteItem extends AbstractDeleteItemExecution<String, Item, ItemStatement,
      ItemParameters, ItemStatement, Document, ItemCollection, ItemParameters, Item>
      implements Caller, ById {

    public DeleteItem() {
      super(new ItemStatement(), new ItemStatement(), new ItemCollection());
    }

    public void delete(Map<String, String> parameters) {
      execute(parameters);
    }

    @Override
    public void assignDbParameters() {
      getDbParameters().id = getStringParameter("id");
    }

    @Override
    public void assignMongoDbParameters() {
      getMongoDbParameters().id = getStringParameter("id");
    }

    @Override
    public Class<Item> getDbElementClass() {
      return Item.class;
    }

    @Override
    public void assignDbItems() {
      Item item = getDbItem();
      // Deletion in SQL is a rewrite through item_update with deleted true; the update flag is
      // always set, since the deleted mark is a change even when the name is the same.
      setDbItem(new Item(item.id(), item.name(), item.createdAt(), true));
      setDbUpdate(true);
    }
  }

  public static void main(String[] arguments) throws Exception {
    Item item = new InsertItem().insert("{\"name\": \"first\"}");
    new InsertItem().insert("{\"name\": \"second\"}");
    System.out.println("inserted: " + item);
    Map<String, String> byId = Map.of("id", item.id());
    SelectItem selected = new SelectItem().select(byId);
    System.out.println("selected from SQL: " + selected.getDbItem());
    System.out.println("found in MongoDB: " + selected.getMongoDbItem().toJson());
    try (Connection connection = Items.amqpConnectionFactory().newConnection();
        Channel channel = connection.createChannel()) {
      GetResponse message;
      // With auto-acknowledge on, each basicGet removes one message, and a null response means the
      // queue is empty, which ends the loop.
      while ((message = channel.basicGet("items", true)) != null) {
        System.out.println("taken off the queue: "
            + new String(message.getBody(), StandardCharsets.UTF_8));
      }
    }
    // Asks for a sort and a page size through parameters; once the sort is NAME descending,
    // ItemListStatement binds "name" and "desc".
    SelectList page = new SelectList().select(Map.of("sort", "name:desc", "size", "10"));
    System.out.println("page from SQL: " + page.getDbList());
    System.out.println("page from MongoDB: " + page.getMongoDbList());
    System.out.println("count: " + new CountItems().count());
    // lockId is set to the item's id, and the same map serves both the update and the delete.
    Map<String, String> locked = Map.of("id", item.id(), "lockId", item.id());
    System.out.println("updated: " + new UpdateItem().update(locked, "{\"name\": \"renamed\"}"));
    new DeleteItem().delete(locked);
    System.out.println("deleted; count now: " + new CountItems().count());
    try {
      // "colour" is not among ById's parameter keys, and main expects this request to end in a
      // BadRequestException whose cause holds the reason.
      new SelectItem().select(Map.of("id", item.id(), "colour", "red"));
    } catch (BadRequestException badRequestException) {
      System.out.println("bad request: " + badRequestException.getCause().getMessage());
    }
    // The pool and client are static in Caller and shared by every execution, so they are closed
    // once, after the last one.
    Caller.MONGO_CLIENT.close();
    Caller.DB_CONNECTION_POOL.closeDataSources();
  }
}
