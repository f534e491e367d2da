/*
 * Common checked base that CommandException, ProtocolException and ResponseException extend; it
 * adds nothing to SQLException, and its eight constructors forward reason, SQLState, vendor code
 * and cause as given. Catching it takes all three subclasses, but not ConnectionException or
 * TransientException, which extend other SQLException branches.
 */
package com.tortetec.nvtkit;

import java.sql.SQLException;

public class DatabaseException extends SQLException {

    private static final long serialVersionUID = -4144386502923131579L;

    public DatabaseException() {
        super();
    }

    public DatabaseException(String reason) {
        super(reason);
    }

    public DatabaseException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public DatabaseException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public DatabaseException(Throwable cause) {
        super(cause);
    }

    public DatabaseException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public DatabaseException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public DatabaseException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
