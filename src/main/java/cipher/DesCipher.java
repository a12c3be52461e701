/*
 * Marks a service interface of the login module (LoginController); it declares no members.
 */
package cipher;

public interface DesCipher {
}
