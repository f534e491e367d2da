/*
 * A distinct checked type beside CommandException and ProtocolException under DatabaseException,
 * so a catch clause can single it out while a DatabaseException or SQLException handler still
 * receives it. The constructor chosen decides which of reason, SQLState, vendor code and cause are
 * set; for example, ResponseException("x", "S1") leaves the vendor code at SQLException's default
 * of 0.
 */
package com.tortetec.nvtkit;

/**
 * Adds no state of its own; every constructor forwards its arguments to DatabaseException as given.
 */
public class ResponseException extends DatabaseException {

    private static final long serialVersionUID = -64105250450891498L;

    public ResponseException() {
        super();
    }

    public ResponseException(String reason) {
        super(reason);
    }

    public ResponseException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public ResponseException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public ResponseException(Throwable cause) {
        super(cause);
    }

    public ResponseException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public ResponseException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public ResponseException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
