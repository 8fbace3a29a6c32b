// Stand-in for the host platform: the bank account the host hands to a bank plug-in.
package kd.ebg.egf.common.model.bank;

import lombok.Data;

@Data
public class BankAcnt {

    private String accNo;

    private String accName;

    private String areaCode;

    private String city;

    private String province;

    private String cnaps;

    private String currency;

    private String bankName;
}
