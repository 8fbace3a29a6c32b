// Stand-in for the host platform: the context of the running bank version, held for the current thread.
package kd.ebg.egf.common.context;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EBContext {

    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String bankVersionID;

    private String bankName;

    /**
     * The current thread's context; an empty one is created on first use.
     */
    public static EBContext getContext() {
        return CONTEXT.get();
    }
}
