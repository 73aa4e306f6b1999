/*
 * Checks closeQuietly both ways, using a Closeable that always throws the same IOException. With a
 * pending exception the failure is attached to it as suppressed; without one, the failure itself
 * is rethrown.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

public class CloseUtilsTest {
    private final IOException closeFailure = new IOException("close");
    private final Closeable failing = () -> {
        throw closeFailure;
    };

    @Test
    public void keepsThePendingExceptionWithTheCloseFailureSuppressed() {
        RuntimeException pending = new RuntimeException("pending");
        CloseUtils.closeQuietly(failing, pending);
        assertArrayEquals(new Throwable[] { closeFailure }, pending.getSuppressed());
    }

    @Test
    public void rethrowsACloseFailureWithoutAPendingException() {
        // The AssertionError from fail is caught too, but it then fails assertSame, so a swallowed
        // failure still fails the test.
        try {
            CloseUtils.closeQuietly(failing, null);
            fail("close failure swallowed");
        } catch (Throwable t) {
            assertSame(closeFailure, t);
        }
    }
}
