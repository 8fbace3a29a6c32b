// Stand-in for the host platform: its logger, written over java.util.logging.
package kd.ebg.egf.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EBGLogger {

    private static final EBGLogger INSTANCE = new EBGLogger(Logger.getLogger(EBGLogger.class.getName()));

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    /**
     * A logger named after the given class.
     */
    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(Logger.getLogger(clazz.getName()));
    }

    /**
     * Logs under the name of the logger's class.
     */
    public void info(String message) {
        logger.logp(Level.INFO, logger.getName(), null, message);
    }

    /**
     * Each "{}" in the format takes the next argument, in order.
     */
    public void info(String format, Object... args) {
        StringBuilder message = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            message.append(format, from, at).append(arg);
            from = at + 2;
        }
        info(message.append(format.substring(from)).toString());
    }
}
