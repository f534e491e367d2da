/*
 * A checked exception type: through DatabaseException it is an SQLException, so a handler for
 * DatabaseException or SQLException also receives it. The eight constructors mirror SQLException's
 * set, with an optional reason, SQLState, vendor code and cause. The fixed serialVersionUID keeps
 * serialized instances readable across builds that leave the class unchanged.
 */
package com.tortetec.nvtkit;

/**
 * Adds no state of its own; each constructor passes its arguments unchanged to DatabaseException.
 */
public class CommandException extends DatabaseException {

    private static final long serialVersionUID = 8033405298774849169L;

    public CommandException() {
        super();
    }

    public CommandException(String reason) {
        super(reason);
    }

    public CommandException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public CommandException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }

    public CommandException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public CommandException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public CommandException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
