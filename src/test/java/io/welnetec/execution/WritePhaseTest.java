/*
 * Checks the write and read phases of the item executions against the real stores, which Stores
 * empties before each test. Subclasses of the example executions inject failures through the hook
 * interfaces, a connection pool that refuses commits, a proxied MongoDB client and session, or
 * Void stores on one side. Each test then reads SQL, MongoDB and the queue directly to see what
 * was committed. A hook that records its calls fixes the order of the select hooks and shows that
 * a failed validation stops the ones after it.
 */
package io.welnetec.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.MongoException;
import com.mongodb.client.ClientSession;
import com.mongodb.client.MongoClient;

import example.ItemExample.InsertItem;
import example.ItemExample.SelectItem;
import example.ItemExample.UpdateItem;
import example.Items;
import example.Items.ById;
import example.Items.Caller;
import example.Items.Item;
import example.Items.ItemCollection;
import example.Items.ItemParameters;
import example.Items.ItemStatement;
import io.welnetec.db.DbConnectionPool;
import io.welnetec.error.BadRequestException;
import io.welnetec.error.InconsistentStateException;
import io.welnetec.execution.dbvoid.DbVoid;
import io.welnetec.execution.mongodbvoid.MongoDbVoid;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bson.Document;
import org.junit.jupiter.api.Test;

/**
 * Commits and rollbacks of the write phase, the Void placeholders and the order of the hooks.
 */
class WritePhaseTest extends Stores {

  /**
   * An insert that fails inside the transaction after its post-write hook has seen the new row;
   * the test expects no trace of it in any store.
   */
  static class FailingInsert extends InsertItem
      implements DbPostWriteExecution, IntraTransactionExecution {
    long rowsInTransaction;

    public void getDbPostWriteDependencies(Connection connection) {
      // Counts through the execution's own connection, so the uncommitted row is included;
      // failedWriteRollsBackEveryStore expects 1.
      try (var resultSet = connection.createStatement().executeQuery("SELECT COUNT(*) FROM item")) {
        resultSet.next();
        rowsInTransaction = resultSet.getLong(1);
      } catch (SQLException sqlException) {
        throw new RuntimeException(sqlException);
      }
    }

    public void executeIntraTransactionDependencies() {
      // This throw is the failure that the transaction must undo.
      throw new IllegalStateException("refused inside the transaction");
    }
  }

  /**
   * An update that fails the same way; it is used to check that a failed update leaves the lock
   * held.
   */
  static class FailingUpdate extends UpdateItem implements IntraTransactionExecution {
    public void executeIntraTransactionDependencies() {
      throw new IllegalStateException("refused inside the transaction");
    }
  }

  /**
   * A select whose SQL side is DbVoid, so only the MongoDB find yields an item.
   */
  static class VoidSqlSelect extends AbstractSelectItemExecution<String, Void, DbVoid,
      DbVoid.Parameters, Document, ItemCollection, ItemParameters, Item> implements Caller, ById {
    VoidSqlSelect() {
      super(new DbVoid(), new ItemCollection());
    }

    public DbConnectionPool getDbConnectionPool() {
      // The select runs with this pool and still returns the MongoDB item, so the DbVoid side is
      // expected not to query through it.
      return new DbConnectionPool("jdbc:mariadb://localhost:1/none", "none", "none");
    }

    public void assignDbParameters() {}

    public void assignMongoDbParameters() {
      // The id request parameter is the only MongoDB filter value; the test passes the seeded
      // item's id.
      getMongoDbParameters().id = getStringParameter("id");
    }
  }

  /**
   * An insert whose MongoDB side is MongoDbVoid; both MongoDB callbacks throw AssertionError, so
   * the test fails if the execution reaches MongoDB at all.
   */
  static class VoidMongoInsert extends AbstractInsertItemExecution<String, Item, ItemStatement,
      Void, MongoDbVoid, Item> implements Caller {
    VoidMongoInsert() {
      super(new ItemStatement(), new MongoDbVoid());
    }

    public MongoClient getMongoDbConnection() {
      throw new AssertionError("no MongoDB session is started");
    }

    public List<String> getJsonKeys() {
      return List.of("name");
    }

    public void validateJsonValues() {}

    public void assignDbItems() {
      // The fixed id v1 lets the test read the row back; only the name comes from the JSON body.
      setDbItem(new Item("v1", getJsonNode().get("name").asText(), 1, false));
    }

    public void assignMongoDbItems() {
      throw new AssertionError("no MongoDB item is assigned");
    }
  }

  static class Hooked extends SelectItem implements DbPreSelectExecution, DbPostSelectExecution,
      MongoDbPreFindExecution, MongoDbPostFindExecution, ValidatedExecution,
      AuthenticatedItemsExecution, SanitizedItemsExecution {
    final List<String> calls = new ArrayList<>();

    public void getDbPreSelectDependencies(Connection connection) {
      // No item is loaded before the select, so this records dbPre:null.
      calls.add("dbPre:" + getDbItem());
    }

    public void getDbPostSelectDependencies(Connection connection) {
      calls.add("dbPost:" + getDbItem().name());
    }

    public void getMongoDbPreFindDependencies() {
      calls.add("mongoPre:" + getMongoDbItem());
    }

    public void getMongoDbPostFindDependencies() {
      calls.add("mongoPost:" + getMongoDbItem().getString("name"));
    }

    public void validate() {
      calls.add("validate");
      // Only an item named pen passes; the ink item in hooksRunInOrder is refused here.
      if (!getDbItem().name().equals("pen")) {
        throw new IllegalArgumentException("not a pen");
      }
    }

    public void authenticateItems() {
      calls.add("authenticate");
    }

    public void sanitizeItems() {
      calls.add("sanitize");
    }
  }

  @Test
  void failedWriteRollsBackEveryStore() throws Exception {
    FailingInsert insert = new FailingInsert();
    assertThrows(IllegalStateException.class, () -> insert.insert("{\"name\": \"pen\"}"));
    // The row was visible inside the transaction, so the zero counts below come from a rollback
    // and not from a write that never happened.
    assertEquals(1, insert.rowsInTransaction);
    assertEquals(0L, sql("SELECT COUNT(*) FROM item"));
    assertEquals(0, ITEMS.countDocuments());
    assertEquals(List.of(), queued());
  }

  @Test
  void failedUpdateRollsBackAndKeepsTheLock() throws Exception {
    Item pen = seed("pen", 1);
    UUID lockId = UUID.randomUUID();
    FailingUpdate update = new FailingUpdate();
    assertThrows(IllegalStateException.class, () -> update.update(
        Map.of("id", pen.id(), "lockId", lockId.toString()), "{\"name\": \"ink\"}"));
    assertEquals("pen", sql("SELECT name FROM item WHERE id = ?", pen.id()));
    assertEquals("pen", mongoName(pen.id()));
    // The lock taken with lockId survives the rollback.
    assertTrue(update.isLocked(lockId));
  }

  @Test
  void failedCommitIsReportedAndInconsistentAfterOthersCommitted() throws Exception {
    DbConnectionPool refusingPool = new DbConnectionPool(Items.DB_URL, Items.DB_USER,
        Items.DB_PASSWORD) {
      public void commitTransaction(Connection connection) throws SQLException {
        throw new SQLException("commit refused");
      }
    };
    InsertItem insert = new InsertItem() {
      public DbConnectionPool getDbConnectionPool() {
        return refusingPool;
      }
    };
    // The SQL commit is refused after the other stores have committed, which gives
    // InconsistentStateException: the queue holds one message and MongoDB one document, while SQL
    // has no row.
    assertThrows(InconsistentStateException.class, () -> insert.insert("{\"name\": \"pen\"}"));
    assertEquals(1, queued().size());
    assertEquals(1, ITEMS.countDocuments());
    assertEquals(0L, sql("SELECT COUNT(*) FROM item"));
    StoreJobsTest.DbInsert sqlOnly = new StoreJobsTest.DbInsert() {
      public DbConnectionPool getDbConnectionPool() {
        return refusingPool;
      }
    };
    // With SQL as the only store, the test only requires a RuntimeException whose cause is the
    // refused commit.
    RuntimeException failure = assertThrows(RuntimeException.class,
        () -> sqlOnly.execute("{\"id\": \"s1\", \"name\": \"pen\"}"));
    assertEquals("commit refused", failure.getCause().getMessage());
    refusingPool.closeDataSources();
    // Even after the pool is closed, no row from either refused commit is in the table.
    assertEquals(0L, sql("SELECT COUNT(*) FROM item"));
    ClassLoader loader = getClass().getClassLoader();
    // Every call on this client, whatever its method, returns a new session proxy; the handler
    // ignores the method and its arguments.
    MongoClient refusingClient = (MongoClient) Proxy.newProxyInstance(loader,
        new Class<?>[] {MongoClient.class}, (client, startSession, none) -> {
          ClientSession session = Caller.MONGO_CLIENT.startSession();
          return Proxy.newProxyInstance(loader, new Class<?>[] {ClientSession.class},
              (proxy, method, arguments) -> {
                // Only commitTransaction is intercepted; every other call goes to a real session
                // on the shared client, so the update's writes do run in that session.
                if (method.getName().equals("commitTransaction")) {
                  throw new MongoException("commit refused");
                }
                return method.invoke(session, arguments);
              });
        });
    UpdateItem update = new UpdateItem() {
      public MongoClient getMongoDbConnection() {
        return refusingClient;
      }
    };
    Item pen = seed("pen", 1);
    // A refused MongoDB commit surfaces as the MongoException itself, and afterwards both stores
    // still name the item pen.
    assertThrows(MongoException.class, () -> update.update(
        Map.of("id", pen.id(), "lockId", UUID.randomUUID().toString()), "{\"name\": \"ink\"}"));
    assertEquals("pen", sql("SELECT name FROM item WHERE id = ?", pen.id()));
    assertEquals("pen", mongoName(pen.id()));
  }

  @Test
  void voidStoresAreSkipped() throws Exception {
    Item pen = seed("pen", 1);
    VoidSqlSelect select = new VoidSqlSelect();
    select.execute(Map.of("id", pen.id()));
    // No SQL item is read, yet the MongoDB side still returns the seeded document.
    assertNull(select.getDbItem());
    assertEquals(pen.toDocument(), select.getMongoDbItem());
    new VoidMongoInsert().execute("{\"name\": \"ink\"}");
    // The SQL half of the insert still ran, under id v1.
    assertEquals("ink", sql("SELECT name FROM item WHERE id = 'v1'"));
    // The count of 1 is the seeded pen alone.
    assertEquals(1, ITEMS.countDocuments());
  }

  @Test
  void hooksRunInOrder() throws Exception {
    Item pen = seed("pen", 1);
    Hooked hooked = new Hooked();
    hooked.select(Map.of("id", pen.id()));
    // The expected order: SQL hooks around the select, then MongoDB hooks around the find, then
    // validate, authenticate and sanitize.
    assertEquals(List.of("dbPre:null", "dbPost:pen", "mongoPre:null", "mongoPost:pen", "validate",
        "authenticate", "sanitize"), hooked.calls);
    Item ink = seed("ink", 2);
    hooked.calls.clear();
    // The IllegalArgumentException thrown by validate reaches the caller as BadRequestException.
    assertThrows(BadRequestException.class, () -> hooked.select(Map.of("id", ink.id())));
    // validate is the last recorded call, so authenticate and sanitize did not run after it
    // failed.
    assertEquals("validate", hooked.calls.get(hooked.calls.size() - 1));
  }
}
