/*
 * Stand-in for a MongoDB server, used only for the tests and the example; not a database
 * to run anything on. Built on mongo-java-server (de.bwaldvogel, in-memory backend), with
 * what the MongoDB Java driver needs for sessions and transactions: it reports a
 * replica-set primary that has logical sessions, takes commitTransaction,
 * abortTransaction and endSessions, and keeps an undo log per transaction (lsid +
 * txnNumber) that abortTransaction plays back. Other clients see uncommitted writes.
 * Settings: MONGODB_HOST (default localhost), MONGODB_PORT (default 27017).
 */
import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.ServerVersion;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;
import java.util.*;

public class MongoDbStandIn extends MemoryBackend {
    static final Set<String> WRITES = Set.of("insert", "update", "delete", "findandmodify");
    /** transaction -> "db.collection" -> _id -> document before the transaction (null: absent) */
    final Map<List<Object>, Map<String, Map<Object, Document>>> undo = new HashMap<>();
    final String me;

    MongoDbStandIn(String me) {
        this.me = me;
    }

    public static void main(String[] args) {
        String host = env("MONGODB_HOST", "localhost");
        int port = Integer.parseInt(env("MONGODB_PORT", "27017"));
        MongoDbStandIn backend = new MongoDbStandIn(host + ":" + port);
        backend.version(ServerVersion.MONGO_5_0);
        new MongoServer(backend).bind(host, port);
        System.out.println("MongoDB stand-in listening on " + backend.me);
    }

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isBlank() ? def : v;
    }

    @Override
    public synchronized Document handleCommand(Channel channel, String db, String command, Document query) {
        String cmd = command.toLowerCase(Locale.ROOT);
        List<Object> txn = Arrays.asList(query.get("lsid"), query.get("txnNumber"));
        switch (cmd) {
            case "hello", "ismaster" -> {
                Document r = super.handleCommand(channel, db, "ismaster", query);
                r.put("isWritablePrimary", true);
                r.put("setName", "rs0");
                r.put("hosts", List.of(me));
                r.put("primary", me);
                r.put("me", me);
                r.put("logicalSessionTimeoutMinutes", 30);
                return r;
            }
            case "committransaction", "aborttransaction" -> {
                Map<String, Map<Object, Document>> log = undo.remove(txn);
                if (log != null && cmd.startsWith("abort")) {
                    log.forEach(this::rollBack);
                }
                return new Document("ok", 1.0);
            }
            case "endsessions" -> {
                return new Document("ok", 1.0);
            }
            default -> {
            }
        }
        if (!WRITES.contains(cmd) || !Boolean.FALSE.equals(query.get("autocommit"))) {
            return super.handleCommand(channel, db, command, query);
        }
        String name = String.valueOf(query.get(command));
        Map<Object, Document> before = snapshot(db, name);
        try {
            return super.handleCommand(channel, db, command, query);
        } finally { // also a write that failed half-way
            Map<Object, Document> after = snapshot(db, name);
            Map<Object, Document> log = undo.computeIfAbsent(txn, k -> new HashMap<>())
                    .computeIfAbsent(db + "." + name, k -> new HashMap<>());
            Set<Object> ids = new HashSet<>(before.keySet());
            ids.addAll(after.keySet());
            for (Object id : ids) {
                if (!Objects.equals(before.get(id), after.get(id))) {
                    log.putIfAbsent(id, before.get(id));
                }
            }
        }
    }

    MongoCollection<?> collection(String db, String name) {
        return resolveDatabase(db).resolveCollection(name, false);
    }

    Map<Object, Document> snapshot(String db, String name) {
        Map<Object, Document> docs = new HashMap<>();
        MongoCollection<?> c = collection(db, name);
        if (c != null) {
            c.queryAllAsStream().forEach(d -> docs.put(d.get("_id"), d.cloneDeeply()));
        }
        return docs;
    }

    void rollBack(String ns, Map<Object, Document> log) {
        int dot = ns.indexOf('.');
        MongoCollection<?> c = collection(ns.substring(0, dot), ns.substring(dot + 1));
        if (c == null) {
            return;
        }
        log.keySet().forEach(id -> c.deleteDocuments(new Document("_id", id), 1));
        log.values().stream().filter(Objects::nonNull).forEach(c::addDocument);
    }
}
