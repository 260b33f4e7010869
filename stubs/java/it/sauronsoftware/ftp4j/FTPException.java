// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPException: the FTP server refused a command.
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    public FTPException(String reply) {
        super(reply);
    }
}
