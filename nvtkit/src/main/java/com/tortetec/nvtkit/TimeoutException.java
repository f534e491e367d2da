/*
 * A thin exception type whose eight constructors forward reason, SQLState, vendor code and cause
 * unchanged to ModelRuntimeException, following SQLException's constructor set. A file that also
 * imports java.util.concurrent.TimeoutException must qualify one of the two names. ParseException
 * has the same parent and shape.
 */
package com.tortetec.nvtkit;

public class TimeoutException extends ModelRuntimeException {

    private static final long serialVersionUID = -4487171280562520262L;

    public TimeoutException() {
        super();
    }

    public TimeoutException(String reason) {
        super(reason);
    }

    public TimeoutException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public TimeoutException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public TimeoutException(Throwable cause) {
        super(cause);
    }

    public TimeoutException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public TimeoutException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public TimeoutException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
