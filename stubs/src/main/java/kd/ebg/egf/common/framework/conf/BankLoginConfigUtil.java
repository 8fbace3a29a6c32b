// Stand-in for the host platform: builds the login parameter entries of a bank version.
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return getBankLoginConfig(key, name, null, null, defaultValue, false, false, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean readOnly, boolean nullable) {
        return getBankLoginConfig(key, name, null, null, defaultValue, readOnly, nullable, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String description, String defaultValue, boolean readOnly, boolean nullable) {
        return getBankLoginConfig(key, name, description, null, defaultValue, readOnly, nullable, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String description, List<String> options,
            String defaultValue, boolean readOnly, boolean nullable, boolean multiSelect) {
        BankLoginConfig config = new BankLoginConfig();
        config.setKey(key);
        config.setName(name);
        config.setDescription(description);
        config.setOptions(options);
        config.setDefaultValue(defaultValue);
        config.setReadOnly(readOnly);
        config.setNullable(nullable);
        config.setMultiSelect(multiSelect);
        return config;
    }
}
