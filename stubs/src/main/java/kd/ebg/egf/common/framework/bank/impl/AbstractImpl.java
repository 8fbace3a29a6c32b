// Stand-in for the host platform: the base of bank services, with real connections to the bank machine
// built from the login parameters of the request context (ip, exchangePort, frontProxy_Port, charset, timeout).
package kd.ebg.egf.common.framework.bank.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class AbstractImpl {

    /**
     * Connections to the bank machine at login parameter "ip"; "timeout" (minutes, 3 when empty) bounds connect and read.
     */
    public ConnectionFactory getConnectionFactory() {
        String timeout = RequestContextUtils.getBankParameterValue("timeout");
        int minutes = StringUtils.isEmpty(timeout) ? 3 : Integer.parseInt(timeout.trim());
        return new ConnectionFactory(RequestContextUtils.getBankParameterValue("ip"), RequestContextUtils.getCharset(), minutes * 60 * 1000);
    }

    /**
     * An HTTP POST to the front proxy, at login parameter "frontProxy_Port".
     */
    public IConnection getFrontProxyConnection(ConnectionFactory factory) {
        return factory.getHttpConnection(getPort("frontProxy_Port"));
    }

    /**
     * A TCP connection to the bank's front machine, at login parameter "exchangePort".
     */
    public IConnection getExchangeConnection(ConnectionFactory factory) {
        return factory.getSocketConnection(getPort("exchangePort"));
    }

    private int getPort(String key) {
        return Integer.parseInt(RequestContextUtils.getBankParameterValue(key).trim());
    }

    public void openConnection(IConnection connection) throws IOException {
        connection.open();
    }

    public OutputStream getOutputStream(IConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public InputStream getInputStream(IConnection connection) throws IOException {
        return connection.getInputStream();
    }

    /**
     * Writes the text in the request charset and flushes it.
     */
    public void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(RequestContextUtils.getCharset()));
        out.flush();
    }

    /**
     * Reads the whole reply, up to the end of the stream, and decodes it in the request charset.
     */
    public String recv(InputStream in) throws IOException {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            reply.write(buffer, 0, read);
        }
        return new String(reply.toByteArray(), RequestContextUtils.getCharset());
    }

    public void closeOutputStreamQuietly(OutputStream out) {
        try {
            out.close();
        } catch (IOException | RuntimeException e) {
            // already closed or broken: nothing left to release
        }
    }

    public void closeInputStreamQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException | RuntimeException e) {
            // already closed or broken: nothing left to release
        }
    }

    public void closeConnectionQuietly(IConnection connection) {
        try {
            connection.close();
        } catch (IOException | RuntimeException e) {
            // already closed or broken: nothing left to release
        }
    }
}
