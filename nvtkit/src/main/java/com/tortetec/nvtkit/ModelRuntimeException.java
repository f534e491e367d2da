package com.tortetec.nvtkit;

/**
 * The unchecked base of ParseException and TimeoutException. Its constructors take the shape of
 * DatabaseException's; the SQL state and vendor code are taken and not kept.
 */
public class ModelRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ModelRuntimeException() {
        super();
    }

    public ModelRuntimeException(String reason) {
        super(reason);
    }

    public ModelRuntimeException(String reason, String sqlState) {
        super(reason);
    }

    public ModelRuntimeException(String reason, String sqlState, int vendorCode) {
        super(reason);
    }

    public ModelRuntimeException(Throwable cause) {
        super(cause);
    }

    public ModelRuntimeException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public ModelRuntimeException(String reason, String sqlState, Throwable cause) {
        super(reason, cause);
    }

    public ModelRuntimeException(String reason, String sqlState, int vendorCode, Throwable cause) {
        super(reason, cause);
    }

}
