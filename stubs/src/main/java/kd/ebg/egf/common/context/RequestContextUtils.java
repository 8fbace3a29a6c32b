// Stand-in for the host platform: access to the request context held for the current thread.
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.utils.string.StringUtils;

public class RequestContextUtils {

    private static final ThreadLocal<RequestContext> CONTEXT = ThreadLocal.withInitial(RequestContext::new);

    /**
     * The current thread's context; an empty one is created on first use.
     */
    public static RequestContext getRequestContext() {
        return CONTEXT.get();
    }

    public static void setRequestContext(RequestContext requestContext) {
        CONTEXT.set(requestContext);
    }

    /**
     * A bank login parameter, null when it is not set.
     */
    public static String getBankParameterValue(String key) {
        return getRequestContext().getBankParameters().get(key);
    }

    /**
     * The charset of the bank messages: login parameter "charset", GBK when it is empty.
     */
    public static String getCharset() {
        String charset = getBankParameterValue("charset");
        return StringUtils.isEmpty(charset) ? "GBK" : charset;
    }

    public static String getRunningParam(String key) {
        return getRequestContext().getRunningParams().get(key);
    }

    public static void setRunningParam(String key, String value) {
        getRequestContext().getRunningParams().put(key, value);
    }
}
