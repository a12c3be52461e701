/*
 * Declares a final class with no fields or methods of its own.
 */
package reserved;

public final class UnusedHolder {
}
