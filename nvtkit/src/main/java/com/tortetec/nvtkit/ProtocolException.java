/*
 * Gives a distinct checked type within the DatabaseException family, so callers can catch it alone
 * or together with CommandException and ResponseException through their shared parent. Because the
 * chain reaches SQLException, getSQLState, getErrorCode and getCause return what the chosen
 * constructor received; omitted values keep SQLException's defaults.
 */
package com.tortetec.nvtkit;

/**
 * Adds no fields; every constructor passes reason, sqlState, vendorCode and cause straight to
 * DatabaseException.
 */
public class ProtocolException extends DatabaseException {

    private static final long serialVersionUID = -1843832610477496053L;

    public ProtocolException() {
        super();
    }

    public ProtocolException(String reason) {
        super(reason);
    }

    public ProtocolException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public ProtocolException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }

    public ProtocolException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public ProtocolException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public ProtocolException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
