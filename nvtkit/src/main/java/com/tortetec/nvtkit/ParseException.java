/*
 * A thin exception type whose eight constructors mirror SQLException's and pass reason, SQLState,
 * vendor code and cause unchanged to ModelRuntimeException. TimeoutException in this package has
 * the same parent and shape, so one catch of ModelRuntimeException handles both.
 */
package com.tortetec.nvtkit;

public class ParseException extends ModelRuntimeException {

    private static final long serialVersionUID = 5246680841170837229L;

    public ParseException() {
        super();
    }

    public ParseException(String reason) {
        super(reason);
    }

    public ParseException(String reason, String sqlState) {
        super(reason, sqlState);
    }

    public ParseException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }

    public ParseException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public ParseException(String reason, String sqlState, Throwable cause) {
        super(reason, sqlState, cause);
    }

    public ParseException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, sqlState, vendorCode, cause);
    }

}
