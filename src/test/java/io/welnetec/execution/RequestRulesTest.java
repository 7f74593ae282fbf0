/*
 * Tests the rules a run checks besides its store work, through small executions built on the
 * example item classes. Maintenance refuses a run, the origin and its permissions decide whether
 * it may run, request parameters and JSON bodies must match their keys and types, and a lock held
 * by another execution stops an update. Inside execute a rejected request is expected as the
 * matching exception, while typed getters called afterwards throw IllegalArgumentException.
 */
package io.welnetec.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ItemExample.CountItems;
import example.ItemExample.InsertItem;
import example.ItemExample.UpdateItem;
import example.Items;
import example.Items.Caller;
import example.Items.Item;
import example.Items.ItemParameters;
import example.Items.ItemSort;
import example.Items.ItemStatement;
import example.Items.SortedByItem;
import io.welnetec.db.DbConnectionPool;
import io.welnetec.db.DbConnectionPoolDependency;
import io.welnetec.error.BadRequestException;
import io.welnetec.error.ForbiddenException;
import io.welnetec.error.LockedException;
import io.welnetec.error.NotModifiedException;
import io.welnetec.error.ServiceUnavailableException;
import io.welnetec.error.UnauthorizedException;
import io.welnetec.execution.AnonymousExecution.AnonymousOrigin;
import io.welnetec.model.Permission;
import io.welnetec.parameter.SortDirection;
import io.welnetec.service.SessionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Maintenance, origins, request parameters, JSON keys and locks.
 */
class RequestRulesTest extends Stores {

  /**
   * Reports maintenance on every run, so each count is refused.
   */
  static class Maintained extends CountItems implements MaintainedExecution {
    public boolean inMaintenance() {
      return true;
    }
  }

  /**
   * Gives a null origin, which the test expects to end the run as unauthorized.
   */
  static class NoOrigin extends CountItems {
    public String assignOrigin() {
      return null;
    }
  }

  /**
   * Runs with no origin at all; the test expects it to succeed and getOrigin to stay null.
   */
  static class Anonymous
      extends AbstractDbSelectCountExecution<AnonymousOrigin, ItemStatement, ItemParameters>
      implements AnonymousExecution, DbConnectionPoolDependency {
    Anonymous() {
      super(new ItemStatement());
    }

    public void assignDbParameters() {}

    public DbConnectionPool getDbConnectionPool() {
      return Caller.DB_CONNECTION_POOL;
    }
  }

  static class Session extends CountItems implements SessionExecution<String> {
    public String assignOrigin() {
      // Uses the interface's default origin, which the test shows is read from getSessionService.
      return SessionExecution.super.assignOrigin();
    }

    public SessionService<String> getSessionService() {
      return () -> "session user";
    }
  }

  /**
   * Records the order of the type check and the permission assignment, and refuses a run whose
   * permission list is empty.
   */
  static class Permitted extends CountItems implements AuthenticatedOriginTypeExecution<String>,
      AuthenticatedOriginPermissionExecution<String> {
    final List<String> calls = new ArrayList<>();
    final List<Permission> permissions = new ArrayList<>();

    public void authenticateOriginType() {
      calls.add("type");
    }

    public List<Permission> assignOriginPermissions() {
      calls.add("permissions");
      return permissions;
    }

    public void authenticateOriginPermissions() {
      if (getPermissions().isEmpty()) {
        throw new ForbiddenException();
      }
    }
  }

  /**
   * Accepts the four keys n, x, b and u; only n gets its value checked, as an integer.
   */
  static class Params extends AbstractExecution<String> implements Caller, ParameterizedExecution {
    public List<String> getParameterKeys() {
      return List.of("n", "x", "b", "u");
    }

    public void validateParameterValues() {
      validateIntegerParameter("n", true);
    }
  }

  /**
   * Takes sort, page and size from the request through its sorting and pagination interfaces.
   */
  static class Listing extends AbstractExecution<String>
      implements Caller, SortedByItem, PaginatedExecution {}

  @Test
  void maintenanceRefusesAndClosesDataSources() throws Exception {
    new CountItems().count();
    assertThrows(ServiceUnavailableException.class, () -> new Maintained().count());
    // One process-list entry for the items database user is expected after the refused run.
    assertEquals(1L, sql("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = ?",
        Items.DB_USER));
    // A later ordinary run still works and counts nothing, since no item was seeded.
    assertEquals(0, new CountItems().count());
  }

  @Test
  void originDecidesWhoMayRun() throws Exception {
    assertThrows(UnauthorizedException.class, () -> new NoOrigin().count());
    Anonymous anonymous = new Anonymous();
    anonymous.execute();
    assertNull(anonymous.getOrigin());
    Session session = new Session();
    session.count();
    assertEquals("session user", session.getOrigin());
    Permitted permitted = new Permitted();
    // The permission list is still empty, so the run is forbidden.
    assertThrows(ForbiddenException.class, permitted::count);
    permitted.permissions.add(new Permission() {});
    permitted.count();
    assertEquals(permitted.permissions, permitted.getPermissions());
    // The forbidden run had already checked the type and assigned permissions, so both runs record
    // the pair in the same order, type first.
    assertEquals(List.of("type", "permissions", "type", "permissions"), permitted.calls);
  }

  @Test
  void typedGettersParseExactly() {
    Params params = new Params();
    String uuid = UUID.randomUUID().toString();
    params.execute(Map.of("n", "300", "x", "1.5", "b", "true", "u", uuid));
    assertEquals(300, params.getIntParameter("n"));
    assertEquals(300L, params.getLongParameter("n"));
    assertEquals((short) 300, params.getShortParameter("n"));
    assertEquals(1.5, params.getDoubleParameter("x"));
    assertEquals(1.5f, params.getFloatParameter("x"));
    assertTrue(params.getBooleanParameter("b"));
    assertEquals(UUID.fromString(uuid), params.getUuidParameter("u"));
    // 300 fits a short but not a byte, whose range is -128 to 127, so getByteParameter throws.
    assertThrows(IllegalArgumentException.class, () -> params.getByteParameter("n"));
    assertThrows(IllegalArgumentException.class, () -> params.getIntParameter("x"));
    assertThrows(IllegalArgumentException.class, () -> params.getBooleanParameter("n"));
    assertThrows(IllegalArgumentException.class, () -> params.getUuidParameter("n"));
    // A missing key throws unless the second argument is true, which gives null instead.
    assertThrows(IllegalArgumentException.class, () -> params.getStringParameter("missing"));
    assertNull(params.getStringParameter("missing", true));
  }

  @Test
  void badParametersAndJsonAreBadRequests() throws Exception {
    Params params = new Params();
    // Inside execute the same failures surface as BadRequestException: an unknown key here, then
    // an n of 1e99 that is no integer.
    assertThrows(BadRequestException.class, () -> params.execute(Map.of("colour", "red")));
    assertThrows(BadRequestException.class, () -> params.execute(Map.of("n", "1e99")));
    InsertItem insert = new InsertItem();
    // The body is refused for an extra id key, then for being cut off, then for a name that is a
    // number.
    assertThrows(BadRequestException.class, () -> insert.insert("{\"name\": \"a\", \"id\": 1}"));
    assertThrows(BadRequestException.class, () -> insert.insert("{\"name\": "));
    assertThrows(BadRequestException.class, () -> insert.insert("{\"name\": 1}"));
    // None of the refused inserts left a row.
    assertEquals(0L, sql("SELECT COUNT(*) FROM item"));
  }

  @Test
  void sortEntriesParseInOrder() {
    Listing listing = new Listing();
    listing.execute(Map.of("sort", "name:asc,createdAt:desc"));
    // Entries keep the order given in the parameter, so the first is NAME ascending.
    assertEquals(List.of(Map.entry(ItemSort.NAME, SortDirection.ASCENDING),
        Map.entry(ItemSort.CREATED_AT, SortDirection.DESCENDING)),
        List.copyOf(listing.getSortParameters().entrySet()));
    assertEquals(ItemSort.NAME, listing.getSortProperty());
    // Index 1 picks the second entry, createdAt, which is descending.
    assertEquals(SortDirection.DESCENDING, listing.getSortDirection(1));
    assertEquals(2, listing.getSortParametersSize());
    listing.execute(Map.of());
    // Without a sort parameter the list falls back to createdAt ascending alone.
    assertEquals(Map.of(ItemSort.CREATED_AT, SortDirection.ASCENDING),
        listing.getSortParameters());
    // Each form is refused: an unknown or upper-case direction, an unknown property, a missing
    // direction or property, empty entries, and a space after the comma.
    for (String sort : List.of("name:up", "name:ASC", "colour:asc", "name", ":asc", ",",
        ",name:asc", "name:asc, createdAt:desc")) {
      assertThrows(BadRequestException.class, () -> listing.execute(Map.of("sort", sort)), sort);
    }
  }

  @Test
  void pageAndSizeKeepTheirBounds() {
    Listing listing = new Listing();
    listing.execute(Map.of());
    // Without parameters the page is 0 and the size is the default.
    assertEquals(0, listing.getPage());
    assertEquals(PaginatedExecution.DEFAULT_SIZE, listing.getSize());
    listing.execute(Map.of("page", "3", "size", "100"));
    assertEquals(3, listing.getPage());
    assertEquals(100, listing.getSize());
    // Page must be a number of 0 or more and size must lie between 1 and 100; each of these four
    // cases falls just outside.
    for (var page : List.of(Map.of("page", "-1"), Map.of("size", "0"), Map.of("size", "101"),
        Map.of("page", "first"))) {
      assertThrows(BadRequestException.class, () -> listing.execute(page), page.toString());
    }
  }

  @Test
  void heldLockAnswersLockedAndIsReleasedAfterSuccessOrNotModified() throws Exception {
    Item pen = seed("pen", 1);
    UUID lockId = UUID.randomUUID();
    UUID other = UUID.randomUUID();
    Map<String, String> parameters = Map.of("id", pen.id(), "lockId", lockId.toString());
    UpdateItem update = new UpdateItem();
    // Another execution id takes the lock first.
    assertTrue(update.lock(lockId, other));
    // The update is refused as locked and the row keeps its old name.
    assertThrows(LockedException.class, () -> update.update(parameters, "{\"name\": \"ink\"}"));
    assertEquals("pen", sql("SELECT name FROM item WHERE id = ?", pen.id()));
    assertTrue(update.unlock(lockId, other));
    update.update(parameters, "{\"name\": \"ink\"}");
    // A successful update releases its lock.
    assertFalse(update.isLocked(lockId));
    assertThrows(NotModifiedException.class,
        () -> update.update(parameters, "{\"name\": \"ink\"}"));
    // A NotModified run releases the lock too.
    assertFalse(update.isLocked(lockId));
  }
}
