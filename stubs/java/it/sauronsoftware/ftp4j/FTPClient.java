// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPClient: hands the work on to commons-net's FTPClient.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
    public static final int SECURITY_FTPES = 2;

    private org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private boolean passive = true;

    // FTPES: AUTH TLS after connecting, commands and data under TLS; the server's certificate and host name are
    // checked against the JVM's trusted certificates.
    public void setSecurity(int security) {
        if (security == SECURITY_FTPES) {
            FTPSClient ftps = new FTPSClient(false);
            ftps.setTrustManager(null);
            ftps.setEndpointCheckingEnabled(true);
            ftp = ftps;
        }
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    public String[] connect(String host, int port) throws IOException, FTPIllegalReplyException, FTPException {
        try {
            ftp.connect(host, port);
        } catch (MalformedServerReplyException e) {
            throw new FTPIllegalReplyException(e);
        }
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            FTPException refused = refused();
            ftp.disconnect();
            throw refused;
        }
        // The passive flag is read only at connect in this stub, so calling setPassive afterwards
        // waits for the next connect, unlike ftp4j, which applies it at each transfer.
        if (passive) {
            ftp.enterLocalPassiveMode();
        } else {
            ftp.enterLocalActiveMode();
        }
        return ftp.getReplyStrings();
    }

    public void login(String username, String password) throws IOException, FTPIllegalReplyException, FTPException {
        check(ftp.login(username, password));
        if (ftp instanceof FTPSClient) {
            ((FTPSClient) ftp).execPBSZ(0);
            ((FTPSClient) ftp).execPROT("P");
        }
        // Every transfer here uses binary type, unlike ftp4j, whose default automatic type picks
        // text mode for files with text extensions.
        check(ftp.setFileType(FTP.BINARY_FILE_TYPE));
    }

    public void disconnect(boolean sendQuitCommand) throws IOException, FTPIllegalReplyException, FTPException {
        try {
            if (sendQuitCommand) {
                check(ftp.logout());
            }
        } finally {
            ftp.disconnect();
        }
    }

    public String currentDirectory() throws IOException, FTPIllegalReplyException, FTPException {
        String path = ftp.printWorkingDirectory();
        check(path != null);
        return path;
    }

    public void changeDirectory(String path) throws IOException, FTPIllegalReplyException, FTPException {
        check(ftp.changeWorkingDirectory(path));
    }

    public void createDirectory(String directoryName) throws IOException, FTPIllegalReplyException, FTPException {
        check(ftp.makeDirectory(directoryName));
    }

    public String[] listNames() throws IOException, FTPIllegalReplyException, FTPException {
        String[] names = ftp.listNames();
        check(names != null);
        return names;
    }

    // Stored in the current remote directory under the file's own name.
    public void upload(File file) throws IOException, FTPIllegalReplyException, FTPException {
        InputStream in = new FileInputStream(file);
        try {
            check(ftp.storeFile(file.getName(), in));
        } finally {
            in.close();
        }
    }

    public void download(String remoteFileName, File localFile) throws IOException, FTPIllegalReplyException, FTPException {
        download(remoteFileName, localFile, 0, null);
    }

    // From restartAt on, appended to the local file.
    public void download(String remoteFileName, File localFile, long restartAt, FTPDataTransferListener listener)
            throws IOException, FTPIllegalReplyException, FTPException {
        // The listener is ignored in this stub, unlike ftp4j, which tells it when a transfer
        // starts, progresses and completes.
        ftp.setRestartOffset(restartAt);
        OutputStream out = new FileOutputStream(localFile, restartAt > 0);
        try {
            check(ftp.retrieveFile(remoteFileName, out));
        } finally {
            out.close();
        }
    }

    private void check(boolean done) throws FTPException {
        if (!done) {
            throw refused();
        }
    }

    private FTPException refused() {
        String reply = ftp.getReplyString();
        return new FTPException(reply == null ? "no reply" : reply.trim());
    }
}
