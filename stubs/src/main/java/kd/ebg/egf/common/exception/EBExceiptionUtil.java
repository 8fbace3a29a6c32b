// Stand-in for the host platform: the factory of service exceptions.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    /**
     * The exception is returned, not thrown, so callers write "throw EBExceiptionUtil.serviceException(...)".
     */
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(message, cause);
    }

    /**
     * Keeps the cause's message as the message of the new exception.
     */
    public static EBServiceException serviceException(Throwable cause) {
        return new EBServiceException(cause.getMessage(), cause);
    }
}
