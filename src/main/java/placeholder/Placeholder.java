/*
 * Declares an empty public class with no members.
 */
package placeholder;

public class Placeholder {
}
