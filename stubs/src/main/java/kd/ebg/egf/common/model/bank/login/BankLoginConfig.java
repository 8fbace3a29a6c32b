// Stand-in for the host platform: one bank login parameter a bank version asks for.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import lombok.Data;

@Data
public class BankLoginConfig {

    private String key;

    private String name;

    private String description;

    private String defaultValue;

    /** The values the parameter may take, null when it is free text. */
    private List<String> options;

    private boolean readOnly;

    private boolean nullable;

    /** Whether more than one of the options may be chosen. */
    private boolean multiSelect;

    public BankLoginConfig set2Nullable() {
        this.nullable = true;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }
}
