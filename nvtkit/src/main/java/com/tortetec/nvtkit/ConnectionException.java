/*
 * A checked exception that extends SQLNonTransientException rather than DatabaseException. A catch
 * for DatabaseException misses it, while one for SQLNonTransientException or SQLException catches
 * it. Under JDBC's classification, a non-transient error is expected to recur on retry unless its
 * cause is fixed. Each constructor forwards its arguments to the superclass unchanged.
 */
package com.tortetec.nvtkit;

import java.sql.SQLNonTransientException;

public class ConnectionException extends SQLNonTransientException {

    private static final long serialVersionUID = -5852318857474782892L;

    public ConnectionException() {
        super();
    }

    public ConnectionException(String reason) {
        super(reason);
    }

    public ConnectionException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public ConnectionException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public ConnectionException(Throwable cause) {
        super(cause);
    }

    public ConnectionException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public ConnectionException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public ConnectionException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
