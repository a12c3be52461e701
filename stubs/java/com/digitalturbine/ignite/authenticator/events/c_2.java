/*
 * Stand-in for a type of the Digital Turbine SDK (its name is obfuscated there): what gives the error
 * code of a failure, read by app.errors.ErrorReportUtil.
 */
package com.digitalturbine.ignite.authenticator.events;

public interface c_2 {
    /** The error code. */
    String a();
}
