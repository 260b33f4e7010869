// Stand-in for ftp4j's it.sauronsoftware.ftp4j.FTPDataTransferListener: the code only passes null for it.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
}
