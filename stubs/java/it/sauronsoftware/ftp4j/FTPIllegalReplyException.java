// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPIllegalReplyException: the FTP server's reply could not be read.
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
    public FTPIllegalReplyException(Throwable cause) {
        super(cause);
    }
}
