// Stand-in for the host platform: the base of a bank version's business settings.
package kd.ebg.note.common.framework.properties;

public abstract class BankPropertyConfig {
}
