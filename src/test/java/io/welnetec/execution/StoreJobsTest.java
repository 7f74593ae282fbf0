/*
 * Runs each store job once against the SQL and MongoDB stores and checks the result in the store
 * itself. Small executions built on the abstract execution classes cover one store each, while the
 * example item jobs cover both together, including the queued message, locking and the
 * not-modified answer. Items come from seed, which the assertions show reaches both stores, and
 * names() reads a list of either kind.
 */
package io.welnetec.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ItemExample.CountItems;
import example.ItemExample.DeleteItem;
import example.ItemExample.InsertItem;
import example.ItemExample.SelectItem;
import example.ItemExample.SelectList;
import example.ItemExample.UpdateItem;
import example.Items.ById;
import example.Items.Caller;
import example.Items.Item;
import example.Items.ItemCollection;
import example.Items.ItemListStatement;
import example.Items.ItemParameters;
import example.Items.ItemSort;
import example.Items.ItemStatement;
import example.Items.SortedByItem;
import io.welnetec.error.NotModifiedException;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bson.Document;
import org.junit.jupiter.api.Test;

/**
 * One test for each job that reads or writes the stores.
 */
class StoreJobsTest extends Stores {

  /**
   * Builds the row from the id and name keys of the body, with createdAt fixed at 1 and deleted
   * false.
   */
  static class DbInsert extends AbstractDbInsertItemExecution<String, Item, ItemStatement>
      implements Caller {
    DbInsert() {
      super(new ItemStatement());
    }

    public List<String> getJsonKeys() {
      return List.of("id", "name");
    }

    public void validateJsonValues() {}

    public void assignDbItems() {
      setDbItem(new Item(getJsonNode().get("id").asText(), getJsonNode().get("name").asText(), 1,
          false));
    }
  }

  static class DbSelect
      extends AbstractDbSelectItemExecution<String, Item, ItemStatement, ItemParameters>
      implements Caller, ById {
    DbSelect() {
      super(new ItemStatement());
    }

    /**
     * The id comes from the request parameters, so a request without an id makes the run fail.
     */
    public void assignDbParameters() {
      getDbParameters().id = getStringParameter("id");
    }
  }

  /**
   * Lists all items, since it assigns no filter parameters, with page, size and sort taken from
   * the request.
   */
  static class DbList
      extends AbstractDbSelectListExecution<String, Item, ItemListStatement, ItemParameters>
      implements Caller, SortedByItem, DbPaginatedExecution<Item, ItemListStatement>,
      DbSortedExecution<Item, ItemListStatement, ItemSort> {
    DbList() {
      super(new ItemListStatement());
    }

    public void assignDbParameters() {}
  }

  /**
   * Reads the current row by id, then writes it back with the name from the body.
   */
  static class DbUpdate extends AbstractDbUpdateItemExecution<String, Item, ItemStatement,
      ItemParameters, ItemStatement> implements Caller, ById, JsonExecution {
    DbUpdate() {
      super(new ItemStatement(), new ItemStatement());
    }

    public List<String> getJsonKeys() {
      return List.of("name");
    }

    public void validateJsonValues() {}

    public void assignDbParameters() {
      getDbParameters().id = getStringParameter("id");
    }

    public Class<Item> getDbElementClass() {
      return Item.class;
    }

    public void assignDbItems() {
      Item item = getDbItem();
      String name = getJsonNode().get("name").asText();
      // The update flag is true only when the body's name differs from the stored one.
      setDbUpdate(!name.equals(item.name()));
      // The id and createdAt are kept from the stored row; the name changes and deleted is reset
      // to false.
      setDbItem(new Item(item.id(), name, item.createdAt(), false));
    }
  }

  /**
   * Pages only the SQL list: the MongoDB side carries no pagination, so it returns every document
   * while the SQL page holds one.
   */
  static class SqlPagedLists extends AbstractSelectListExecution<String, Item, ItemListStatement,
      ItemParameters, Document, ItemCollection, ItemParameters, Item> implements Caller,
      SortedByItem, DbPaginatedExecution<Item, ItemListStatement> {
    SqlPagedLists() {
      super(new ItemListStatement(), new ItemCollection());
    }

    public void assignDbParameters() {}

    public void assignMongoDbParameters() {}
  }

  static class MongoInsert
      extends AbstractMongoDbInsertItemExecution<String, Document, ItemCollection>
      implements Caller {
    MongoInsert() {
      super(new ItemCollection());
    }

    public List<String> getJsonKeys() {
      return List.of("_id", "name");
    }

    public void validateJsonValues() {}

    public void assignMongoDbItems() {
      // The whole body, _id included, becomes the document as it is.
      setMongoDbItem(Document.parse(getJsonNode().toString()));
    }
  }

  static class MongoFind
      extends AbstractMongoDbFindItemExecution<String, Document, ItemCollection, ItemParameters>
      implements Caller, ById {
    MongoFind() {
      super(new ItemCollection());
    }

    public void assignMongoDbParameters() {
      getMongoDbParameters().id = getStringParameter("id");
    }
  }

  static class MongoList
      extends AbstractMongoDbFindListExecution<String, Document, ItemCollection, ItemParameters>
      implements Caller, SortedByItem, MongoDbPaginatedExecution<Document, ItemCollection>,
      MongoDbSortedExecution<Document, ItemCollection, ItemSort> {
    MongoList() {
      super(new ItemCollection());
    }

    public void assignMongoDbParameters() {}
  }

  /**
   * Sets no filter parameters; with one seeded item the test expects a count of 1.
   */
  static class MongoCount
      extends AbstractMongoDbCountExecution<String, Document, ItemCollection, ItemParameters>
      implements Caller {
    MongoCount() {
      super(new ItemCollection());
    }

    public void assignMongoDbParameters() {}
  }

  static class MongoUpdate
      extends AbstractMongoDbUpdateItemExecution<String, Document, ItemCollection, ItemParameters>
      implements Caller, ById, JsonExecution {
    MongoUpdate() {
      super(new ItemCollection());
    }

    public List<String> getJsonKeys() {
      return List.of("name");
    }

    public void validateJsonValues() {}

    public void assignMongoDbParameters() {
      getMongoDbParameters().id = getStringParameter("id");
    }

    public Class<Document> getMongoDbElementClass() {
      return Document.class;
    }

    public void assignMongoDbItems() {
      // The update flag is set on every run, whether or not the name changed.
      setMongoDbUpdate(true);
      // append replaces the existing name in the found document before it is written back.
      setMongoDbItem(getMongoDbItem().append("name", getJsonNode().get("name").asText()));
    }
  }

  static class MongoDelete extends AbstractMongoDbDeleteItemExecution<String, Document,
      ItemCollection, ItemParameters> implements Caller, ById {
    MongoDelete() {
      super(new ItemCollection());
    }

    public void assignMongoDbParameters() {
      getMongoDbParameters().id = getStringParameter("id");
    }
  }

  static List<String> names(List<?> items) {
    // SQL items give their name directly; anything else must be a Document with a name field.
    return items.stream().map(item -> item instanceof Item sql ? sql.name()
        : ((Document) item).getString("name")).toList();
  }

  @Test
  void insertsSqlItemFromJson() throws Exception {
    String id = UUID.randomUUID().toString();
    new DbInsert().execute("{\"id\": \"" + id + "\", \"name\": \"pen\"}");
    assertEquals("pen", sql("SELECT name FROM item WHERE id = ?", id));
  }

  @Test
  void selectsSqlItemByParameters() throws Exception {
    Item pen = seed("pen", 1);
    DbSelect select = new DbSelect();
    select.execute(Map.of("id", pen.id()));
    // The selected row equals the seeded item in every field.
    assertEquals(pen, select.getDbItem());
  }

  @Test
  void selectsSqlPageInRequestedOrder() throws Exception {
    seed("b", 1);
    seed("c", 2);
    seed("a", 3);
    DbList list = new DbList();
    // Seeded as b at 1, c at 2 and a at 3: by name descending with size 2 the first page is c, b.
    list.execute(Map.of("sort", "name:desc", "size", "2"));
    assertEquals(List.of("c", "b"), names(list.getDbList()));
    // By createdAt descending the order is a, c, b, and page 1 of size 2 skips two, leaving b.
    list.execute(Map.of("sort", "createdAt:desc", "page", "1", "size", "2"));
    assertEquals(List.of("b"), names(list.getDbList()));
  }

  @Test
  void countsSqlItems() throws Exception {
    seed("a", 1);
    seed("b", 2);
    assertEquals(2, new CountItems().count());
  }

  @Test
  void updatesSqlItemAndAnswersNotModifiedWithNothingToChange() throws Exception {
    Item pen = seed("pen", 1);
    new DbUpdate().execute(Map.of("id", pen.id()), "{\"name\": \"ink\"}");
    assertEquals("ink", sql("SELECT name FROM item WHERE id = ?", pen.id()));
    // The name is already ink, so the flag stays false and the second run is NotModified.
    assertThrows(NotModifiedException.class,
        () -> new DbUpdate().execute(Map.of("id", pen.id()), "{\"name\": \"ink\"}"));
  }

  @Test
  void insertsMongoDocumentFromJson() {
    new MongoInsert().execute("{\"_id\": \"a1\", \"name\": \"pen\"}");
    assertEquals("pen", mongoName("a1"));
  }

  @Test
  void findsMongoDocument() throws Exception {
    Item pen = seed("pen", 1);
    MongoFind find = new MongoFind();
    find.execute(Map.of("id", pen.id()));
    assertEquals(pen.toDocument(), find.getMongoDbItem());
  }

  @Test
  void findsMongoPageInRequestedOrder() throws Exception {
    seed("b", 1);
    seed("c", 2);
    seed("a", 3);
    MongoList list = new MongoList();
    // By name ascending the first page of two is a, b.
    list.execute(Map.of("sort", "name:asc", "page", "0", "size", "2"));
    assertEquals(List.of("a", "b"), names(list.getMongoDbList()));
    // Same order and page as the SQL case, so only b remains.
    list.execute(Map.of("sort", "createdAt:desc", "page", "1", "size", "2"));
    assertEquals(List.of("b"), names(list.getMongoDbList()));
  }

  @Test
  void countsMongoDocuments() throws Exception {
    seed("a", 1);
    MongoCount count = new MongoCount();
    count.execute();
    assertEquals(1, count.getMongoDbCount());
  }

  @Test
  void updatesMongoDocument() throws Exception {
    Item pen = seed("pen", 1);
    new MongoUpdate().execute(Map.of("id", pen.id()), "{\"name\": \"ink\"}");
    assertEquals("ink", mongoName(pen.id()));
  }

  @Test
  void deletesMongoDocument() throws Exception {
    Item pen = seed("pen", 1);
    Item ink = seed("ink", 2);
    // Only the document with pen's id goes; ink stays.
    new MongoDelete().execute(Map.of("id", pen.id()));
    assertNull(mongoName(pen.id()));
    assertEquals("ink", mongoName(ink.id()));
  }

  @Test
  void insertsIntoBothStoresAndPublishes() throws Exception {
    // The body has only a name; the id and createdAt are read back from the returned item.
    Item pen = new InsertItem().insert("{\"name\": \"pen\"}");
    assertEquals("pen", sql("SELECT name FROM item WHERE id = ?", pen.id()));
    assertEquals("pen", mongoName(pen.id()));
    // The queued message is the item as JSON, with fields in the order id, name, createdAt,
    // deleted.
    assertEquals(List.of("{\"id\":\"" + pen.id() + "\",\"name\":\"pen\",\"createdAt\":"
        + pen.createdAt() + ",\"deleted\":false}"), queued());
  }

  @Test
  void selectsItemFromBothStores() throws Exception {
    Item pen = seed("pen", 1);
    // One select fills the item from both stores.
    SelectItem select = new SelectItem().select(Map.of("id", pen.id()));
    assertEquals(pen, select.getDbItem());
    assertEquals(pen.toDocument(), select.getMongoDbItem());
  }

  @Test
  void selectsListsFromBothStores() throws Exception {
    seed("b", 1);
    seed("a", 2);
    // Both lists follow the same name ascending sort.
    SelectList list = new SelectList().select(Map.of("sort", "name:asc"));
    assertEquals(List.of("a", "b"), names(list.getDbList()));
    assertEquals(List.of("a", "b"), names(list.getMongoDbList()));
    SqlPagedLists sqlPaged = new SqlPagedLists();
    // Size 1 with the default createdAt ascending sort keeps only b, created at 1, while the
    // MongoDB list holds both items.
    sqlPaged.execute(Map.of("size", "1"));
    assertEquals(List.of("b"), names(sqlPaged.getDbList()));
    assertEquals(2, sqlPaged.getMongoDbList().size());
  }

  @Test
  void updatesBothStoresUnderLock() throws Exception {
    Item pen = seed("pen", 1);
    UUID lockId = UUID.randomUUID();
    UpdateItem update = new UpdateItem();
    update.update(Map.of("id", pen.id(), "lockId", lockId.toString()), "{\"name\": \"ink\"}");
    assertEquals("ink", sql("SELECT name FROM item WHERE id = ?", pen.id()));
    assertEquals("ink", mongoName(pen.id()));
    // The lock is released after the successful update.
    assertFalse(update.isLocked(lockId));
    // A caller that sets no update flag when nothing changes is answered NotModified.
    Map<String, String> locked = Map.of("id", pen.id(), "lockId", lockId.toString());
    // With assignDbItems doing nothing, no SQL update flag is set, and the run is NotModified.
    UpdateItem noDbFlag = new UpdateItem() {
      @Override
      public void assignDbItems() {}
    };
    assertThrows(NotModifiedException.class, () -> noDbFlag.update(locked, "{\"name\": \"ink\"}"));
    // Here the name pen differs from the stored ink, yet with no MongoDB flag set the run is still
    // NotModified.
    UpdateItem noMongoDbFlag = new UpdateItem() {
      @Override
      public void assignMongoDbItems() {}
    };
    assertThrows(NotModifiedException.class,
        () -> noMongoDbFlag.update(locked, "{\"name\": \"pen\"}"));
    // Neither NotModified run left the lock held.
    assertFalse(update.isLocked(lockId));
  }

  @Test
  void deletesUnderLock() throws Exception {
    Item pen = seed("pen", 1);
    new DeleteItem().delete(Map.of("id", pen.id(), "lockId", UUID.randomUUID().toString()));
    // The SQL row is only marked deleted, while the MongoDB document is removed.
    assertTrue((Boolean) sql("SELECT deleted FROM item WHERE id = ?", pen.id()));
    assertNull(mongoName(pen.id()));
    // Without a SQL update flag the delete is answered NotModified.
    DeleteItem noDbFlag = new DeleteItem() {
      @Override
      public void assignDbItems() {}
    };
    assertThrows(NotModifiedException.class,
        () -> noDbFlag.delete(Map.of("id", pen.id(), "lockId", UUID.randomUUID().toString())));
  }
}
