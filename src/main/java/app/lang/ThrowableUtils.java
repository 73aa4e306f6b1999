package app.lang;

/**
 * Utility holder for work on throwables.
 */
public abstract class ThrowableUtils {

    // Records the second throwable on the first, so that it is reported with it.
    public static final void addSuppressed(Throwable cause, Throwable suppressed) {
        // Throws NullPointerException on a null suppressed throwable and IllegalArgumentException
        // when both are the same object.
        cause.addSuppressed(suppressed);
    }
}
