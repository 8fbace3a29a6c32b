// Stand-in for the host platform: one connection to a bank machine (a TCP socket or an HTTP POST).
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IConnection {

    void open() throws IOException;

    OutputStream getOutputStream() throws IOException;

    InputStream getInputStream() throws IOException;

    void close() throws IOException;
}
