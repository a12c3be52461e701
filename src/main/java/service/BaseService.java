/*
 * Marks an interface of the SDK that an optional module implements as a service.
 */
package service;

public interface BaseService {
}
