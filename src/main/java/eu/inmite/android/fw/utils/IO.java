package eu.inmite.android.fw.utils;

import android.database.Cursor;

import eu.inmite.android.fw.DebugLog;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Contains helper methods for working with I/O.
 */
public class IO {

    /**
     * Safely close any IO stream, if close() method throws IOException, it's logged to DebugLog.w
     * Null streams are ignored. Streams are closed sequentially, one by one.
     */
    public static void close(Closeable... closeables) {
        // Null entries are skipped. A failing close is logged and the loop goes on with the
        // remaining items.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    DebugLog.w("IO.close() - Failed close stream", e);
                }
            }
        }
    }

    /**
     * Same rules as for streams, but for SQLException.
     */
    public static void close(Connection... connections) {
        for (Connection closeable : connections) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (SQLException e) {
                    DebugLog.w("IO.close() - Failed close connection", e);
                }
            }
        }
    }

    public static void close(Cursor... cs) {
        for (Cursor c : cs) {
            if (c != null) {
                try {
                    // Catches any Exception, not only a checked one, so one failing cursor does
                    // not stop the rest from closing.
                    c.close();
                } catch (Exception e) {
                    DebugLog.w("Failed to close Cursor", e);
                }
            }
        }
    }

}
