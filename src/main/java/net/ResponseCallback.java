/*
 * The answer to a request of the network layer; the same answer as a pay-server request.
 */
package net;

import paycore.ResultCallback;

public interface ResponseCallback<T> extends ResultCallback<T> {
}
