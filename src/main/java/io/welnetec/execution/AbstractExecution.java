/*
 * Runs one request as a fixed pipeline whose steps depend on which marker interfaces the concrete
 * subclass implements. The steps are: validate the raw arguments, refuse work in maintenance mode,
 * resolve and authenticate the origin, check parameters and JSON, take a lock, read from SQL and
 * MongoDB, validate and authenticate the items, write to SQL, MongoDB and AMQP in transactions,
 * release the lock, then sanitize the items. Each step is an interface hook on the subclass, and
 * per-run state lives in fields that clear() resets at the start of every run. Failures inside the
 * connection-owning blocks are held until resources are closed, then rethrown through
 * castThrowable.
 */
package io.welnetec.execution;

import com.fasterxml.jackson.databind.JsonNode;
import com.mongodb.MongoException;
import com.mongodb.client.ClientSession;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;

import io.welnetec.amqp.AmqpConnectionFactoryDependency;
import io.welnetec.db.DbConnectionPoolDependency;
import io.welnetec.error.BadRequestException;
import io.welnetec.error.ForbiddenException;
import io.welnetec.error.InconsistentStateException;
import io.welnetec.error.LockedException;
import io.welnetec.error.NotFoundException;
import io.welnetec.error.NotModifiedException;
import io.welnetec.error.ServiceUnavailableException;
import io.welnetec.error.UnauthorizedException;
import io.welnetec.execution.dbvoid.DbVoid;
import io.welnetec.execution.mongodbvoid.MongoDbVoid;
import io.welnetec.logging.LoggingMethods;
import io.welnetec.model.Permission;
import io.welnetec.model.TimestampDependency;
import io.welnetec.mongodb.MongoDbConnectionDependency;
import io.welnetec.sentence.Sentence;
import io.welnetec.sentence.Superlatives;
import io.welnetec.validator.MapValidator;
import io.welnetec.validator.Nouns;
import io.welnetec.validator.StringValidator;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.SerializationUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T must be Serializable because the origin is deep-copied with SerializationUtils.clone, both
 * when it is assigned and each time getOrigin is called.
 */
public abstract class AbstractExecution<T extends Serializable> implements
	  LoggingMethods, OriginExecution<T>, TimestampDependency {
  /**
   * Created with getClass(), so log lines carry the concrete subclass name rather than this base
   * class.
   */
  private final Logger logger = LoggerFactory.getLogger(getClass());
  private Map<String, String> parameters;
  private JsonNode jsonNode;
  /**
   * Stays null for AnonymousExecution runs; every other kind of run must leave it non-null, or
   * execute throws UnauthorizedException.
   */
  private T origin = null;
  private List<Permission> permissions;
  private Date timestamp;
  /**
   * Read from the "lockId" parameter of a LockedExecution and passed to isLocked, lock and unlock.
   */
  private UUID lockId;
  /**
   * A fresh random UUID for each locked run, passed to both lock and unlock so the lock holder can
   * be matched on release.
   */
  private UUID executionId;

  /**
   * Rethrows a non-null throwable and does nothing on null. Unchecked exceptions keep their own
   * type so callers can map them, for example to HTTP statuses. Because every switch branch
   * throws, a call with a non-null argument never returns.
   */
  private void castThrowable(Throwable throwable) {
    if (throwable != null) {
      switch (throwable) {
        case BadRequestException ex -> throw ex;
        case ForbiddenException ex -> throw ex;
        case InconsistentStateException ex -> throw ex;
        case LockedException ex -> throw ex;
        case NotFoundException ex -> throw ex;
        case NotModifiedException ex -> throw ex;
        case ServiceUnavailableException ex -> throw ex;
        case UnauthorizedException ex -> throw ex;
        case RuntimeException ex -> throw ex;
        // Checked failures such as SQLException, IOException or TimeoutException from the
        // connection blocks end up here and are wrapped in a RuntimeException that keeps the
        // original as its cause.
        default -> throw new RuntimeException(throwable);
      }
    }
  }

  /**
   * Resets every per-run field so nothing from a previous call leaks into this one. Parameters and
   * permissions become empty immutable collections rather than null, so their copying getters work
   * even for kinds of execution that never set them.
   */
  protected void clear() {
    parameters = Map.of();
    jsonNode = null;
    origin = null;
    permissions = List.of();
    // Marks the start of the current run. It is set before any hook runs, so all hooks of one run
    // see the same time.
    timestamp = new Date();
    lockId = null;
    executionId = null;
  }

  /**
   * Subclasses return true to skip the SQL transaction: no transactional connection is taken and
   * no insert, update or commit happens. assignDbItems and validateHasDbUpdates still run, and the
   * DbConnectionPoolDependency check for writes is skipped.
   */
  protected boolean disableDbWrite() {
    return false;
  }

  /**
   * Works like disableDbWrite for MongoDB: items and parameters are still assigned, but no session
   * is opened and no insert, update, delete or commit runs.
   */
  protected boolean disableMongoDbWrite() {
    return false;
  }

  public final UUID getExecutionId() {
    return executionId;
  }

  public final JsonNode getJsonNode() {
    // Returns a deep copy so hooks cannot change the parsed request body that later hooks read.
    return jsonNode != null ? jsonNode.deepCopy() : null;
  }

  public final UUID getLockId() {
    return lockId;
  }

  @Override
  public Logger getLogger() {
    return logger;
  }

  @Override
  public final T getOrigin() {
    // Each call returns a new serialized copy, so changes a caller makes to the result never reach
    // the stored origin.
    return SerializationUtils.clone(origin);
  }

  public final Map<String, String> getParameters() {
    // Map.copyOf throws on null, so this relies on the field having been set, which clear() does
    // at the start of each run.
    return Map.copyOf(parameters);
  }

  public final List<Permission> getPermissions() {
    return List.copyOf(permissions);
  }

  public final Date getTimestamp() {
    // Returns the stored Date itself, not a copy.
    return timestamp;
  }

  /**
   * Passes null for both arguments. It is only meaningful for executions that implement neither
   * ParameterizedExecution nor JsonExecution, because those validate their argument as required.
   */
  protected final void execute() {
    execute(null, null);
  }

  protected final void execute(Map<String, String> parameters) {
    execute(parameters, null);
  }

  protected final void execute(String json) {
    execute(null, json);
  }

  /**
   * Runs the whole pipeline in a fixed order. Each stage applies only when this object implements
   * the matching interface, and later stages read state that earlier stages stored in fields.
   */
  protected final void execute(Map<String, String> parameters, String json) {
    // Arguments are validated before the maintenance check and before clear(), so a bad argument
    // is rejected before any state changes. An empty map is allowed.
    if (this instanceof ParameterizedExecution) {
      MapValidator.the(Nouns.ARGUMENT, "parameters", parameters)
          .allowEmpty()
          .validate();
    }

    // Whitespace, padding and emoji are allowed in the raw body; its structure is checked later by
    // parseJson and the JSON validators.
    if (this instanceof JsonExecution) {
      StringValidator.the(Nouns.ARGUMENT, "json", json)
          .allowEmojis()
          .allowPadding()
          .allowWhiteSpace()
          .validate();
    }

    // In maintenance mode the SQL data sources are closed, when the class has a pool, and the call
    // fails with ServiceUnavailableException before any origin or lock work.
    if (this instanceof MaintainedExecution
        && ((MaintainedExecution) this).inMaintenance()) {
      if (this instanceof DbConnectionPoolDependency) {
        ((DbConnectionPoolDependency) this).getDbConnectionPool()
            .closeDataSources();
      }

      throw new ServiceUnavailableException(Sentence
          .the(io.welnetec.sentence.Nouns.SERVICE)
          .is(Superlatives.IN_MAINTENANCE_MODE)
          .period());
    }

    // Runs only after the maintenance check passes, so a refused call leaves the previous run's
    // fields as they were.
    clear();

    // Session origins are stored as returned, neither cloned nor logged. Other non-anonymous
    // executions get a serialized copy, so the hook's own object is not shared.
    if (this instanceof SessionExecution) {
      origin = assignOrigin();
    } else {
      if (!(this instanceof AnonymousExecution)) {
        logInterfaceMethod(OriginExecution.class, "assignOrigin()");
        origin = SerializationUtils.clone(assignOrigin());
      }
    }

    // Example: a SessionExecution whose assignOrigin returns null fails here with
    // UnauthorizedException, while an AnonymousExecution continues with a null origin.
    if (!(this instanceof AnonymousExecution) && origin == null) {
      throw new UnauthorizedException();
    }

    if (this instanceof AuthenticatedOriginTypeExecution) {
      logInterfaceMethod(AuthenticatedOriginTypeExecution.class,
          "authenticateOriginType()");
      ((AuthenticatedOriginTypeExecution) this).authenticateOriginType();
    }

    if (this instanceof AuthenticatedOriginPermissionExecution) {
      logInterfaceMethod(AuthenticatedOriginPermissionExecution.class,
          "assignOriginPermissions()");
      // Permissions are stored as an immutable copy before authenticateOriginPermissions runs, so
      // that hook can read them through getPermissions.
      permissions = List.copyOf(
          ((AuthenticatedOriginPermissionExecution) this)
              .assignOriginPermissions());
      logInterfaceMethod(AuthenticatedOriginPermissionExecution.class,
          "authenticateOriginPermissions()");
      ((AuthenticatedOriginPermissionExecution) this)
          .authenticateOriginPermissions();
    }

    // Validation hooks signal bad input with IllegalArgumentException or IllegalStateException,
    // which is turned into BadRequestException here and in the later validation stages.
    if (this instanceof ParameterizedExecution) {
      try {
        // Stored before the key and value hooks run so they can read the values through
        // getParameters.
        this.parameters = Map.copyOf(parameters);
        logInterfaceMethod(ParameterizedExecution.class,
            "validateParameterKeys()");
        ((ParameterizedExecution) this).validateParameterKeys();
        logInterfaceMethod(ParameterizedExecution.class,
            "validateParameterValues()");
        ((ParameterizedExecution) this).validateParameterValues();
      } catch (IllegalArgumentException | IllegalStateException
              illegalException) {
        throw new BadRequestException(illegalException);
      }
    }

    if (this instanceof JsonExecution) {
      try {
        logInterfaceMethod(JsonExecution.class, "parseJson(...)");
        // The parsed tree is stored before validateJsonFields and validateJsonValues run, because
        // those hooks read it back through getJsonNode.
        jsonNode = ((JsonExecution) this).parseJson(json);
        logInterfaceMethod(JsonExecution.class, "validateJsonFields()");
        ((JsonExecution) this).validateJsonFields();
        logInterfaceMethod(JsonExecution.class, "validateJsonValues()");
        ((JsonExecution) this).validateJsonValues();
      } catch (IllegalArgumentException | IllegalStateException
              illegalException) {
        throw new BadRequestException(illegalException);
      }
    }

    // Locking needs both the check and the lock call to pass. isLocked true means another run
    // holds the lock, and lock returning false means the lock was lost to a concurrent run. Both
    // cases give LockedException.
    if (this instanceof LockedExecution) {
      lockId = ((LockedExecution) this).getUuidParameter("lockId");
      executionId = UUID.randomUUID();

      if (((LockedExecution) this).isLocked(getLockId())) {
        throw new LockedException();
      }

      logInterfaceMethod(LockedExecution.class, "lock(...)");
      if (!((LockedExecution) this).lock(getLockId(), getExecutionId())) {
        throw new LockedException();
      }

      // After a successful lock the resource must report as locked; if it does not, the lock state
      // is contradictory and the call fails with IllegalStateException.
      if (!((LockedExecution) this).isLocked(getLockId())) {
        throw new IllegalStateException(Sentence
            .the(io.welnetec.sentence.Nouns.RESOURCE)
            .isNot(Superlatives.LOCKED)
            .period());
      }
    }

    Connection dbConnection = null;
    ClientSession mongoDbClientSession = null;
    ConnectionFactory amqpConnectionFactory = null;
    com.rabbitmq.client.Connection amqpConnection = null;
    Channel amqpChannel = null;
    // Holds the first failure from a block that owns connections, so cleanup can finish before it
    // is rethrown. Later cleanup errors are recorded only while this is still null.
    Throwable throwable = null;

    // The SQL read block runs when a pre-select or post-select hook exists, or when a select hook
    // has a real reader. A DbVoid reader means no select is needed.
    if (this instanceof DbPreSelectExecution
        || (this instanceof DbSelectExecution
            && !(((DbSelectExecution) this)
                .getDbReader() instanceof DbVoid))
        || this instanceof DbPostSelectExecution) {
      // A class that reads from SQL must supply a connection pool. Without one this is a
      // programming error, not a bad request.
      if (!(this instanceof DbConnectionPoolDependency)) {
        throw new IllegalStateException(Sentence
            .the(io.welnetec.sentence.Nouns.CLASS, getClass().getCanonicalName())
            .isNotAnInstanceOf(DbConnectionPoolDependency.class)
            .period());
      }

      // A read-only connection is enough for the select hooks. If getting it fails, any connection
      // already held is closed and the SQLException is rethrown wrapped before any hook runs.
      try {
        dbConnection = ((DbConnectionPoolDependency) this)
            .getDbConnectionPool().getReadOnly();
      } catch (SQLException sqlException) {
        throwable = sqlException;
        try {
          if (dbConnection != null && !dbConnection.isClosed()) {
            ((DbConnectionPoolDependency) this).getDbConnectionPool()
                .closeConnection(dbConnection);
          }
        } catch (SQLException closeException) {
        } finally {
          dbConnection = null;
        }
      }

      if (throwable != null) {
        castThrowable(throwable);
      }

      try {
        if (this instanceof DbPreSelectExecution) {
          try {
            logInterfaceMethod(DbPreSelectExecution.class,
                "getDbPreSelectDependencies(...)");
            ((DbPreSelectExecution) this)
                .getDbPreSelectDependencies(dbConnection);
            logInterfaceMethod(DbPreSelectExecution.class,
                "validateDbPreSelectDependencies()");
            ((DbPreSelectExecution) this)
                .validateDbPreSelectDependencies();
          } catch (IllegalArgumentException | IllegalStateException
                  illegalException) {
            throw new BadRequestException(illegalException);
          }
        }

        // Parameters are cleared and then assigned again so that values from an earlier run of the
        // same object are not used in this query.
        if (this instanceof DbSelectExecution
            && !(((DbSelectExecution) this)
                .getDbReader() instanceof DbVoid)) {
          logInterfaceMethod(DbSelectExecution.class,
              "getDbParameters().clear()");
          ((DbSelectExecution) this).getDbParameters().clear();
          logInterfaceMethod(DbSelectExecution.class,
              "assignDbParameters()");
          ((DbSelectExecution) this).assignDbParameters();
          logInterfaceMethod(DbSelectExecution.class,
              "selectDbItems(...)");
          ((DbSelectExecution) this).selectDbItems(dbConnection);
        }

        if (this instanceof DbPostSelectExecution) {
          try {
            logInterfaceMethod(DbPostSelectExecution.class,
                "getDbPostSelectDependencies(...)");
            ((DbPostSelectExecution) this)
                .getDbPostSelectDependencies(dbConnection);
            logInterfaceMethod(DbPostSelectExecution.class,
                "validateDbPostSelectDependencies()");
            ((DbPostSelectExecution) this)
                .validateDbPostSelectDependencies();
          } catch (IllegalArgumentException | IllegalStateException
                  illegalException) {
            throw new BadRequestException(illegalException);
          }
        }
      } catch (Exception exception) {
        throwable = exception;
      } finally {
        try {
          if (dbConnection != null && !dbConnection.isClosed()) {
            ((DbConnectionPoolDependency) this).getDbConnectionPool()
                .closeConnection(dbConnection);
          }
        } catch (SQLException sqlException) {
          // A failure while closing the connection is reported only when the hooks succeeded, so
          // it never hides the first error.
          if (throwable == null) {
            throwable = sqlException;
          }
        } finally {
          dbConnection = null;
        }
      }

      if (throwable != null) {
        castThrowable(throwable);
      }
    }

    // The MongoDB read stage holds no session or connection here. The find hooks use their own
    // collection, so failures from them propagate at once with nothing to clean up.
    if (this instanceof MongoDbPreFindExecution
        || (this instanceof MongoDbFindExecution
            && !(((MongoDbFindExecution) this)
                .getMongoDbCollection() instanceof MongoDbVoid))
        || this instanceof MongoDbPostFindExecution) {
      if (this instanceof MongoDbPreFindExecution) {
        try {
          logInterfaceMethod(MongoDbPreFindExecution.class,
              "getMongoDbPreFindDependencies()");
          ((MongoDbPreFindExecution) this)
              .getMongoDbPreFindDependencies();
          logInterfaceMethod(MongoDbPreFindExecution.class,
              "validateMongoDbPreFindDependencies()");
          ((MongoDbPreFindExecution) this)
              .validateMongoDbPreFindDependencies();
        } catch (IllegalArgumentException | IllegalStateException
                illegalException) {
          throw new BadRequestException(illegalException);
        }
      }

      if (this instanceof MongoDbFindExecution && !(((MongoDbFindExecution) this)
          .getMongoDbCollection() instanceof MongoDbVoid)) {
        logInterfaceMethod(MongoDbFindExecution.class,
            "getMongoDbParameters().clear()");
        ((MongoDbFindExecution) this).getMongoDbParameters().clear();
        logInterfaceMethod(MongoDbFindExecution.class,
            "assignMongoDbParameters()");
        ((MongoDbFindExecution) this).assignMongoDbParameters();
        logInterfaceMethod(MongoDbFindExecution.class, "findMongoDbItems()");
        ((MongoDbFindExecution) this).findMongoDbItems();
      }

      if (this instanceof MongoDbPostFindExecution) {
        try {
          logInterfaceMethod(MongoDbPostFindExecution.class,
              "getMongoDbPostFindDependencies()");
          ((MongoDbPostFindExecution) this)
              .getMongoDbPostFindDependencies();
          logInterfaceMethod(MongoDbPostFindExecution.class,
              "validateMongoDbPostFindDependencies()");
          ((MongoDbPostFindExecution) this)
              .validateMongoDbPostFindDependencies();
        } catch (IllegalArgumentException | IllegalStateException
                illegalException) {
          throw new BadRequestException(illegalException);
        }
      }
    }

    // Runs after both read stages, so cross-item checks can see everything that was loaded.
    if (this instanceof ValidatedExecution) {
      try {
        logInterfaceMethod(ValidatedExecution.class, "validate()");
        ((ValidatedExecution) this).validate();
      } catch (IllegalArgumentException | IllegalStateException
              illegalException) {
        throw new BadRequestException(illegalException);
      }
    }

    // Item-level authorization runs after the items are loaded and validated but before any write.
    if (this instanceof AuthenticatedItemsExecution) {
      logInterfaceMethod(AuthenticatedItemsExecution.class,
          "authenticateItems()");
      ((AuthenticatedItemsExecution) this).authenticateItems();
    }

    // These flags record which stores have already committed. If a later commit fails after one
    // has succeeded, the failure is InconsistentStateException instead of a plain error.
    var amqpCommitted = false;
    var mongoDbCommitted = false;
    var dbCommitted = false;

    // The write stage runs when there is a real SQL writer, a real MongoDB collection, or an AMQP
    // publisher. DbVoid and MongoDbVoid mark stores this execution does not write to.
    if ((this instanceof DbWriterExecution
        && !(((DbWriterExecution) this)
            .getDbWriter() instanceof DbVoid))
        || (this instanceof MongoDbWriteExecution
            && !(((MongoDbWriteExecution) this)
                .getMongoDbCollection() instanceof MongoDbVoid))
        || this instanceof AmqpPublishItemExecution) {
      // A store whose writes are disabled needs no dependency, but AMQP publishing always needs a
      // connection factory.
      if ((this instanceof DbWriterExecution
          && !(((DbWriterExecution) this)
              .getDbWriter() instanceof DbVoid))
          && !disableDbWrite()
          && !(this instanceof DbConnectionPoolDependency)) {
        throw new IllegalStateException(Sentence
            .the(io.welnetec.sentence.Nouns.CLASS, getClass().getCanonicalName())
            .isNotAnInstanceOf(DbConnectionPoolDependency.class)
            .period());
      }

      if ((this instanceof MongoDbWriteExecution
          && !(((MongoDbWriteExecution) this)
              .getMongoDbCollection() instanceof MongoDbVoid))
          && !disableMongoDbWrite()
          && !(this instanceof MongoDbConnectionDependency)) {
        throw new IllegalStateException(Sentence
            .the(io.welnetec.sentence.Nouns.CLASS, getClass().getCanonicalName())
            .isNotAnInstanceOf(MongoDbConnectionDependency.class)
            .period());
      }

      if (this instanceof AmqpPublishItemExecution
          && !(this instanceof AmqpConnectionFactoryDependency)) {
        throw new IllegalStateException(Sentence
            .the(io.welnetec.sentence.Nouns.CLASS, getClass().getCanonicalName())
            .isNotAnInstanceOf(AmqpConnectionFactoryDependency.class)
            .period());
      }

      try {
        if (this instanceof DbWriterExecution
            && !(((DbWriterExecution) this)
                .getDbWriter() instanceof DbVoid)) {
          // A DbWriterExecution with a real writer must also implement DbAssignItemsExecution,
          // because it is cast to that type here.
          logInterfaceMethod(DbAssignItemsExecution.class,
              "assignDbItems()");
          ((DbAssignItemsExecution) this).assignDbItems();
          if (this instanceof DbUpdateItemExecution) {
            logInterfaceMethod(DbUpdateItemExecution.class,
                "validateHasDbUpdates()");
            ((DbUpdateItemExecution) this).validateHasDbUpdates();
          }
        }

        if (this instanceof MongoDbWriteExecution
            && !(((MongoDbWriteExecution) this)
                .getMongoDbCollection() instanceof MongoDbVoid)) {
          if (this instanceof MongoDbAssignItemsExecution) {
            logInterfaceMethod(MongoDbAssignItemsExecution.class,
                "assignMongoDbItems()");
            ((MongoDbAssignItemsExecution) this).assignMongoDbItems();
          }

          // Only delete and update need filter parameters, and they are rebuilt from scratch, as
          // in the find stage. Update then checks that it has something to change.
          if (this instanceof MongoDbDeleteItemExecution
              || this instanceof MongoDbUpdateItemExecution) {
            logInterfaceMethod(MongoDbParameterizedExecution.class,
                "getMongoDbParameters().clear()");
            ((MongoDbParameterizedExecution) this).getMongoDbParameters()
                .clear();
            logInterfaceMethod(MongoDbParameterizedExecution.class,
                "assignMongoDbParameters()");
            ((MongoDbParameterizedExecution) this)
                .assignMongoDbParameters();
            if (this instanceof MongoDbUpdateItemExecution) {
              logInterfaceMethod(MongoDbUpdateItemExecution.class,
                  "validateHasMongoDbUpdates()");
              ((MongoDbUpdateItemExecution) this)
                  .validateHasMongoDbUpdates();
            }
          }
        }

        if (this instanceof AmqpPublishItemExecution) {
          logInterfaceMethod(AmqpPublishItemExecution.class,
              "assignAmqpItems()");
          ((AmqpPublishItemExecution) this).assignAmqpItems();
        }

        // Assignments for all stores are made before any connection is opened, so a bad-request
        // failure during assignment opens no transaction.
        if (this instanceof DbWriterExecution
            && !(((DbWriterExecution) this)
                .getDbWriter() instanceof DbVoid)
            && !disableDbWrite()) {
          // Opened inside the try so that a failure here is caught below. A null connection then
          // skips the rollback.
          dbConnection = ((DbConnectionPoolDependency) this)
              .getDbConnectionPool().getTransactional();

          if (this instanceof DbInsertItemExecution) {
            logInterfaceMethod(DbInsertItemExecution.class,
                "insertDbItems(...)");
            ((DbInsertItemExecution) this).insertDbItems(dbConnection);
          }

          if (this instanceof DbUpdateItemExecution) {
            logInterfaceMethod(DbUpdateItemExecution.class,
                "updateDbItems(...)");
            ((DbUpdateItemExecution) this).updateDbItems(dbConnection);
          }

          if (this instanceof DbPostWriteExecution) {
            logInterfaceMethod(DbPostWriteExecution.class,
                "getDbPostWriteDependencies(...)");
            ((DbPostWriteExecution) this)
                .getDbPostWriteDependencies(dbConnection);
            logInterfaceMethod(DbPostWriteExecution.class,
                "validateDbPostWriteDependencies()");
            ((DbPostWriteExecution) this)
                .validateDbPostWriteDependencies();
          }
        }

        if (this instanceof MongoDbWriteExecution
            && !(((MongoDbWriteExecution) this)
                .getMongoDbCollection() instanceof MongoDbVoid)
            && !disableMongoDbWrite()) {
          logInterfaceMethod(MongoDbConnectionDependency.class,
              "getMongoDbConnection().startSession()");
          // The transaction is started right after the session opens, so the insert, update and
          // delete hooks all write inside it.
          mongoDbClientSession = ((MongoDbConnectionDependency) this)
              .getMongoDbConnection().startSession();
          mongoDbClientSession.startTransaction();

          if (this instanceof MongoDbInsertItemExecution) {
            logInterfaceMethod(MongoDbInsertItemExecution.class,
                "insertMongoDbItems(...)");
            ((MongoDbInsertItemExecution) this)
                .insertMongoDbItems(mongoDbClientSession);
          }

          if (this instanceof MongoDbUpdateItemExecution) {
            logInterfaceMethod(MongoDbUpdateItemExecution.class,
                "updateMongoDbItems(...)");
            ((MongoDbUpdateItemExecution) this)
                .updateMongoDbItems(mongoDbClientSession);
          }

          if (this instanceof MongoDbDeleteItemExecution) {
            logInterfaceMethod(MongoDbDeleteItemExecution.class,
                "deleteMongoDbItems(...)");
            ((MongoDbDeleteItemExecution) this)
                .deleteMongoDbItems(mongoDbClientSession);
          }
        }

        // A fresh connection and channel are opened for each run. txSelect puts the channel in
        // transactional mode, so nothing published is delivered until txCommit.
        if (this instanceof AmqpPublishItemExecution) {
          amqpConnectionFactory = ((AmqpConnectionFactoryDependency) this)
              .getAmqpConnectionFactory();
          amqpConnection = amqpConnectionFactory.newConnection();
          amqpChannel = amqpConnection.createChannel();
          amqpChannel.txSelect();
          logInterfaceMethod(AmqpPublishItemExecution.class,
              "publishAmqpItems(...)");
          ((AmqpPublishItemExecution) this).publishAmqpItems(amqpChannel);
        }

        // Runs after all writes but before any commit, so a failure here rolls back every open
        // transaction.
        if (this instanceof IntraTransactionExecution) {
          logInterfaceMethod(IntraTransactionExecution.class,
              "executeIntraTransactionDependencies()");
          ((IntraTransactionExecution) this)
              .executeIntraTransactionDependencies();
        }

        // Commit order is AMQP, then MongoDB, then SQL. A failure in an earlier commit leaves the
        // later stores uncommitted, so they are rolled back in the catch below.
        if (this instanceof AmqpPublishItemExecution) {
          amqpChannel.txCommit();
          amqpCommitted = true;
        }

        if (this instanceof MongoDbWriteExecution
            && !(((MongoDbWriteExecution) this)
                .getMongoDbCollection() instanceof MongoDbVoid)
            && !disableMongoDbWrite()) {
          // Commits only if the transaction is still active, for example if a hook has not already
          // ended it.
          try {
            if (mongoDbClientSession.hasActiveTransaction()) {
              mongoDbClientSession.commitTransaction();
              mongoDbCommitted = true;
            }
          } catch (MongoException mongoException) {
            // Example: messages were published, then the MongoDB commit throws MongoException.
            // This becomes InconsistentStateException because the messages cannot be taken back.
            // Without a prior AMQP commit, the original exception is rethrown.
            if (amqpCommitted) {
              throw new InconsistentStateException(mongoException);
            }
            throw mongoException;
          }
        }

        if (this instanceof DbWriterExecution && !(((DbWriterExecution) this)
            .getDbWriter() instanceof DbVoid) && !disableDbWrite()) {
          try {
            ((DbConnectionPoolDependency) this).getDbConnectionPool()
                .commitTransaction(dbConnection);
            dbCommitted = true;
          } catch (SQLException sqlException) {
            // SQL commits last, so its failure is inconsistent if either AMQP or MongoDB has
            // already committed.
            if (amqpCommitted || mongoDbCommitted) {
              throw new InconsistentStateException(sqlException);
            }
            throw sqlException;
          }
        }
      } catch (Exception exception) {
        // Rolls back each store that has not committed. Rollback errors are ignored so that the
        // first failure stays the one reported.
        throwable = exception;

        // Rollback is skipped when the channel was never opened or was already committed.
        if (this instanceof AmqpPublishItemExecution && amqpChannel != null) {
          if (!amqpCommitted) {
            try {
              amqpChannel.txRollback();
            } catch (IOException ioException) {
            }
          }
        }

        // Aborts only if the session exists and still holds an active transaction.
        if (this instanceof MongoDbWriteExecution && !(((MongoDbWriteExecution) this)
            .getMongoDbCollection() instanceof MongoDbVoid)
            && !disableMongoDbWrite() && mongoDbClientSession != null) {
          if (!mongoDbCommitted) {
            try {
              if (mongoDbClientSession.hasActiveTransaction()) {
                mongoDbClientSession.abortTransaction();
              }
            } catch (Exception ex) {
            }
          }
        }

        if (this instanceof DbWriterExecution && !(((DbWriterExecution) this)
            .getDbWriter() instanceof DbVoid) && !disableDbWrite()
            && dbConnection != null) {
          if (!dbCommitted) {
            try {
              ((DbConnectionPoolDependency) this).getDbConnectionPool()
                  .rollbackTransaction(dbConnection);
            } catch (SQLException sqlException) {
            }
          }
        }
      } finally {
        // Closes resources in order: AMQP channel, AMQP connection, MongoDB session, SQL
        // connection. This happens on success and on failure, and close errors are recorded only
        // if nothing failed before.
        if (this instanceof AmqpPublishItemExecution) {
          if (amqpChannel != null) {
            try {
              if (amqpChannel.isOpen()) {
                amqpChannel.close();
              }
            } catch (IOException ioException) {
              if (throwable == null) {
                throwable = ioException;
              }
            } catch (TimeoutException timeoutException) {
              if (throwable == null) {
                throwable = timeoutException;
              }
            } finally {
              amqpChannel = null;
            }
          }

          if (amqpConnection != null) {
            try {
              if (amqpConnection.isOpen()) {
                amqpConnection.close();
              }
            } catch (IOException ioException) {
              if (throwable == null) {
                throwable = ioException;
              }
            } finally {
              amqpConnection = null;
            }
          }

          // Only the local reference is dropped; a factory has nothing to close.
          if (amqpConnectionFactory != null) {
            amqpConnectionFactory = null;
          }
        }

        if (this instanceof MongoDbWriteExecution
            && !(((MongoDbWriteExecution) this)
                .getMongoDbCollection() instanceof MongoDbVoid)
            && !disableMongoDbWrite()) {
          if (mongoDbClientSession != null) {
            try {
              mongoDbClientSession.close();
              mongoDbClientSession = null;
            } catch (MongoException mongoException) {
              if (throwable == null) {
                throwable = mongoException;
              }
            } finally {
              mongoDbClientSession = null;
            }
          }
        }

        if (this instanceof DbWriterExecution
            && !(((DbWriterExecution) this)
                .getDbWriter() instanceof DbVoid)
            && !disableDbWrite()) {
          if (dbConnection != null) {
            try {
              ((DbConnectionPoolDependency) this).getDbConnectionPool()
                  .closeConnection(dbConnection);
              dbConnection = null;
            } catch (SQLException sqlException) {
              if (throwable == null) {
                throwable = sqlException;
              }
            } finally {
              dbConnection = null;
            }
          }
        }
      }
    }

    // The lock is released only on success or NotModifiedException. After any other failure in the
    // write stage, the call returns with the lock still held.
    if (this instanceof LockedExecution) {
      if (throwable == null
          || throwable instanceof NotModifiedException) {
        logInterfaceMethod(LockedExecution.class, "unlock(...)");
        if (!((LockedExecution) this)
            .unlock(getLockId(), getExecutionId())) {
          // unlock returning false means the lock is not held by this executionId, so the run
          // fails even though its writes were committed.
          throw new IllegalStateException(Sentence
              .the(io.welnetec.sentence.Nouns.RESOURCE)
              .is(Superlatives.LOCKED)
              .period());
        }
      }
    }

    // Rethrown after unlocking so that a NotModifiedException still releases the lock before it
    // reaches the caller.
    if (throwable != null) {
      castThrowable(throwable);
    }

    // Reached only when nothing failed, because castThrowable always throws on a non-null
    // argument, so items are sanitized just before a successful return.
    if (this instanceof SanitizedItemsExecution) {
      logInterfaceMethod(SanitizedItemsExecution.class, "sanitizeItems()");
      ((SanitizedItemsExecution) this).sanitizeItems();
    }
  }
}
