package app.io;

import java.io.Closeable;

import app.lang.ThrowableUtils;

/**
 * Utility holder for closing resources without losing the exception that is already in flight.
 */
public abstract class CloseUtils {

    // Closes the resource. Without a pending exception a failure while closing is rethrown;
    // with one, the failure is added to it as suppressed.
    public static final void closeQuietly(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            // nothing to close
        } else if (cause == null) {
            try {
                closeable.close();
            } catch (Throwable close) {
                // sneakyRethrow always throws, so this throw never runs; it lets checked close
                // failures escape unchanged without a throws clause.
                throw CloseUtils.<RuntimeException> sneakyRethrow(close);
            }
        } else {
            try {
                closeable.close();
            } catch (Throwable close) {
                // A close failure must not replace the pending exception, so it is attached to
                // that exception instead.
                ThrowableUtils.addSuppressed(cause, close);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        // The cast is unchecked and erased, so any Throwable, checked or not, leaves here as
        // itself.
        throw (T) t;
    }
}
