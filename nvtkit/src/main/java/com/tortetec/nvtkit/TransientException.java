/*
 * A checked exception under SQLTransientException, JDBC's branch for failures that may succeed
 * when retried with nothing changed, so retry logic keyed on that class picks it up. It does not
 * extend DatabaseException, so handlers for that type miss it. Each constructor forwards its
 * arguments unchanged.
 */
package com.tortetec.nvtkit;

import java.sql.SQLTransientException;

public class TransientException extends SQLTransientException {

    private static final long serialVersionUID = -2520155553543391200L;

    public TransientException() {
        super();
    }

    public TransientException(String reason) {
        super(reason);
    }

    public TransientException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public TransientException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public TransientException(Throwable cause) {
        super(cause);
    }

    public TransientException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public TransientException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public TransientException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
