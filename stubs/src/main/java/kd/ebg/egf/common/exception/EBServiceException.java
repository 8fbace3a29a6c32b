// Stand-in for the host platform: the service exception raised by bank plug-ins.
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {

    public EBServiceException(String message) {
        super(message);
    }

    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
