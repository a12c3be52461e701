/*
 * The callback path for U3D and JS games. Their engines take the command and its JSON payload the
 * same way as C games here.
 */
package app.callback2;

public class DefaultCallbackHelper extends GameAppCallbackHelper {
}
