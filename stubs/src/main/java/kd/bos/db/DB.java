// Stand-in for the platform's DB: one in-memory H2 database per JVM, its schema read from db/schema.sql
// on the class path. The two statements written in the platform's own SQL dialect are translated.
package kd.bos.db;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.h2.tools.RunScript;

import kd.bos.exception.KDException;

public class DB {

    private static Connection connection;

    private DB() {
    }

    /** The one connection; the first call creates the database and runs every db/schema.sql found. */
    public static synchronized Connection getConnection() {
        try {
            if (connection == null) {
                connection = DriverManager.getConnection("jdbc:h2:mem:sit;DB_CLOSE_DELAY=-1", "sa", "");
                for (URL url : Collections.list(DB.class.getClassLoader().getResources("db/schema.sql"))) {
                    try (InputStream in = url.openStream()) {
                        RunScript.execute(connection, new InputStreamReader(in, StandardCharsets.UTF_8));
                    }
                }
            }
            return connection;
        } catch (Exception e) {
            throw new KDException(e, "DB: " + e.getMessage());
        }
    }

    /** The platform's dialect statements in H2's words; other SQL passes as written. */
    static String translate(String sql) {
        String text = sql.trim();
        if (text.matches("(?is)EXEC\\s+p_DropIdx\\s+'([^']+)'\\s*,\\s*'([^']+)'")) {
            return text.replaceAll("(?is)EXEC\\s+p_DropIdx\\s+'([^']+)'.*", "DROP INDEX IF EXISTS $1");
        }
        if (text.matches("(?is)IF\\s+NOT\\s+EXISTS\\s*\\(\\s*SELECT\\s+1\\s+FROM\\s+KSQL_INDEXES\\s.*?\\)\\s*CREATE\\s.*")) {
            return text.replaceAll("(?is)IF\\s+NOT\\s+EXISTS\\s*\\(.*?\\)\\s*CREATE\\s+(UNIQUE\\s+)?INDEX\\s+",
                "CREATE $1INDEX IF NOT EXISTS ");
        }
        return sql;
    }

    private static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement statement = getConnection().prepareStatement(translate(sql));
        for (int i = 0; params != null && i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    /**
     * The route is ignored here and in the other statement methods: every call runs on the one H2
     * connection, where the platform sends the statement to the database the route names.
     */
    public static synchronized <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            return handler.handle(rs);
        } catch (Exception e) {
            throw new KDException(e, "DB: " + e.getMessage());
        }
    }

    public static synchronized boolean execute(DBRoute route, String sql, Object[] params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.execute();
        } catch (SQLException e) {
            throw new KDException(e, "DB: " + e.getMessage());
        }
    }

    public static synchronized int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        try (PreparedStatement statement = getConnection().prepareStatement(translate(sql))) {
            for (Object[] params : paramsList) {
                for (int i = 0; i < params.length; i++) {
                    statement.setObject(i + 1, params[i]);
                }
                statement.addBatch();
            }
            return statement.executeBatch();
        } catch (SQLException e) {
            throw new KDException(e, "DB: " + e.getMessage());
        }
    }
}
