// Stand-in for the host platform: makes the connections to the bank machine at one address.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class ConnectionFactory {

    private final String ip;

    private final String charset;

    /** Bounds both connecting and each read, in milliseconds. */
    private final int timeoutMillis;

    public ConnectionFactory(String ip, String charset, int timeoutMillis) {
        this.ip = ip;
        this.charset = charset;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * A TCP connection to the port: what is written is sent, what the other side sends back is read.
     */
    public IConnection getSocketConnection(int port) {
        return new IConnection() {
            private Socket socket;

            @Override
            public void open() throws IOException {
                socket = new Socket();
                socket.connect(new InetSocketAddress(ip, port), timeoutMillis);
                socket.setSoTimeout(timeoutMillis);
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                return socket.getOutputStream();
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return socket.getInputStream();
            }

            @Override
            public void close() throws IOException {
                socket.close();
            }
        };
    }

    /**
     * An HTTP POST to the port: what is written is the request body, the reply body is read.
     */
    public IConnection getHttpConnection(int port) {
        return new IConnection() {
            private HttpURLConnection connection;

            @Override
            public void open() throws IOException {
                connection = (HttpURLConnection) new URL("http", ip, port, "/").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                connection.connect();
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                return connection.getOutputStream();
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return connection.getInputStream();
            }

            @Override
            public void close() {
                connection.disconnect();
            }
        };
    }
}
