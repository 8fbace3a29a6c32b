// Stand-in for the host platform: the description of a bank version.
package kd.ebg.note.common.framework.bank.meta;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class BankVersionMetaInfo {

    private String bankShortName;

    private String bankName;

    private String bankVersionID;

    private String bankVersionName;

    private String description;

    private List<String> keyNames;

    /** How many requests of this version may run at once. */
    private int concurrentCount;
}
