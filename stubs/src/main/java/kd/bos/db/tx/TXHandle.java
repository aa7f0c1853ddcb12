// Stand-in for the platform's TXHandle: a transaction over the H2 connection, committed on close
// unless marked for rollback. Nested handles join the outermost one.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;
import kd.bos.exception.KDException;

public class TXHandle implements AutoCloseable {

    private static int depth;
    private static boolean rollback;

    private boolean closed;

    TXHandle() {
        synchronized (DB.class) {
            try {
                if (depth++ == 0) {
                    DB.getConnection().setAutoCommit(false);
                    rollback = false;
                }
            } catch (SQLException e) {
                throw new KDException(e, "TX: " + e.getMessage());
            }
        }
    }

    /** Commits now when this is the outermost handle; otherwise the outermost one commits on close. */
    public void commit() {
        synchronized (DB.class) {
            try {
                if (depth == 1 && !rollback) {
                    DB.getConnection().commit();
                }
            } catch (SQLException e) {
                throw new KDException(e, "TX: " + e.getMessage());
            }
        }
    }

    public void markRollback() {
        synchronized (DB.class) {
            rollback = true;
        }
    }

    @Override
    public void close() {
        synchronized (DB.class) {
            if (closed) {
                return;
            }
            closed = true;
            if (--depth > 0) {
                return;
            }
            Connection connection = DB.getConnection();
            try {
                if (rollback) {
                    connection.rollback();
                } else {
                    connection.commit();
                }
                connection.setAutoCommit(true);
            } catch (SQLException e) {
                throw new KDException(e, "TX: " + e.getMessage());
            }
        }
    }
}
