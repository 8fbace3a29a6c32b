// Stand-in for the host platform: the base of note services that talk to the bank's front machine.
package kd.ebg.note.business.notePayable.util;

import java.io.IOException;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;

public abstract class AbstractNoteImpl extends AbstractImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractNoteImpl.class);

    /**
     * One request and its reply over a new exchange connection: the request is sent, then the reply is read
     * until the bank side closes the connection.
     */
    public String doBussiness(String request) {
        IConnection connection = getExchangeConnection(getConnectionFactory());
        try {
            openConnection(connection);
            logger.info("request: {}", request);
            send(getOutputStream(connection), request);
            String response = recv(getInputStream(connection));
            logger.info("response: {}", response);
            return response;
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("Communication with the bank failed: " + e.getMessage(), e);
        } finally {
            closeConnectionQuietly(connection);
        }
    }
}
