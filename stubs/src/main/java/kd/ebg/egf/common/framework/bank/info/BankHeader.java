// Stand-in for the host platform: the header of a request to a bank service.
package kd.ebg.egf.common.framework.bank.info;

import lombok.Data;

@Data
public class BankHeader {

    private String subBizType;
}
