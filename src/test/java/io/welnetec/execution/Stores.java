/*
 * Gives the tests a shared base: before every test it clears the SQL table item, the MongoDB
 * collection items and the AMQP queue items, and its static helpers seed and read those stores.
 * Each sql call runs on its own new JDBC connection, apart from any connection the code under test
 * holds, and closes it before returning.
 */
package io.welnetec.execution;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.GetResponse;

import example.Items;
import example.Items.Caller;
import example.Items.Item;

import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;

/**
 * Empties the stores before each test and reads what they hold.
 */
abstract class Stores {
  /**
   * Bound once to database welnetec through the client that Caller holds, so the tests read the
   * same collection the executions write to.
   */
  static final MongoCollection<Document> ITEMS =
      Caller.MONGO_CLIENT.getDatabase("welnetec").getCollection("items");

  @BeforeEach
  void empty() throws Exception {
    sql("DELETE FROM item");
    ITEMS.deleteMany(Filters.empty());
    // Drains the queue by reading it and drops the messages, so each test starts with an empty
    // queue.
    queued();
  }

  /**
   * Runs one statement; gives the first column of its first row, or its update count.
   */
  static Object sql(String query, Object... values) throws Exception {
    try (var connection = DriverManager.getConnection(Items.DB_URL, Items.DB_USER,
        Items.DB_PASSWORD); PreparedStatement statement = connection.prepareStatement(query)) {
      for (int i = 0; i < values.length; i++) {
        // JDBC parameters are 1-based: values[0] binds the first ?.
        statement.setObject(i + 1, values[i]);
      }
      // execute gives false when there is no result set, as for DELETE FROM item, whose count of
      // deleted rows is then returned.
      if (!statement.execute()) {
        return statement.getUpdateCount();
      }
      ResultSet resultSet = statement.getResultSet();
      // Null when no row matches; further rows and columns are ignored.
      return resultSet.next() ? resultSet.getObject(1) : null;
    }
  }

  /**
   * Puts an item in SQL and MongoDB.
   */
  static Item seed(String name, long createdAt) throws Exception {
    Item item = new Item(UUID.randomUUID().toString(), name, createdAt, false);
    // The two inserts are separate and not in one transaction; if the MongoDB insert fails, the
    // SQL row stays.
    sql("CALL item_insert(?, ?, ?)", item.id(), name, createdAt);
    ITEMS.insertOne(item.toDocument());
    return item;
  }

  static String mongoName(String id) {
    Document document = ITEMS.find(Filters.eq("_id", id)).first();
    return document == null ? null : document.getString("name");
  }

  /**
   * Takes every message off the queue "items".
   */
  static List<String> queued() throws Exception {
    List<String> messages = new ArrayList<>();
    try (Connection connection = Items.amqpConnectionFactory().newConnection();
        Channel channel = connection.createChannel()) {
      // Declaring the queue first lets basicGet work before anything was published; RabbitMQ
      // refuses the declare if these flags differ from an existing queue of that name.
      channel.queueDeclare("items", true, false, false, null);
      GetResponse response;
      // With autoAck true, each message is removed as it is read; basicGet gives null once the
      // queue is empty, which ends the loop.
      while ((response = channel.basicGet("items", true)) != null) {
        messages.add(new String(response.getBody(), StandardCharsets.UTF_8));
      }
    }
    return messages;
  }
}
