/*
 * Runs an embedded Apache FtpServer on loopback as the log server for tests. The constructor first
 * makes a throwaway PKCS12 key pair with the JDK's keytool. It then points this JVM's default
 * trust store at that pair and serves TLS from the same keystore, so a client in the same JVM
 * accepts the server. One user with write permission is rooted at a temporary home, and pub is the
 * directory where uploads to usr/local/tools/logs/pub end up. An ftplet answers 530 to credentials
 * sent on a plain control channel and to STOR over a plain data channel.
 */
package com.sybelio.iptv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The log server's FTP on 127.0.0.1, with explicit TLS (AUTH TLS): it takes no login and no file over a plain
 * connection. Its certificate, made for 127.0.0.1, is the one this JVM trusts.
 */
public final class LogFtpServer {
    /**
     * One password serves both the keystore and the trust store, because they are the same file.
     */
    private static final String SECRET = "logftp";

    public final File pub;
    public final int port;
    private final FtpServer server;

    public LogFtpServer(String user, String password) throws Exception {
        File dir = Files.createTempDirectory("logftp").toFile();
        File keystore = new File(dir, "server.p12");
        // The IP subject alternative name lets hostname checks pass for the loopback address, and
        // the certificate is valid for two days.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "ftp", "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", SECRET).inheritIO().start();
        // A non-zero exit means no keystore was written, so building goes no further.
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        // The default SSL context reads these properties when it is first created, so the server
        // must be built before this JVM makes its first TLS connection.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", SECRET);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        File home = new File(dir, "home");
        pub = new File(home, "usr/local/tools/logs/pub");
        pub.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keystore);
        ssl.setKeystorePassword(SECRET);
        ssl.setKeystoreType("PKCS12");
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the OS pick a free port, and the actual port is read back after start.
        listener.setPort(0);
        listener.setSslConfiguration(ssl.createSslConfiguration());
        // Explicit TLS: clients connect in plain text and then upgrade with AUTH TLS.
        listener.setImplicitSsl(false);
        factory.addListener("default", listener.createListener());
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getPath());
        account.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(account);
        factory.getFtplets().put("tls", new DefaultFtplet() {
            @Override
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
                String command = request.getCommand();
                // USER and PASS are refused until the control channel is secure, and STOR until
                // the data channel is secure as well, e.g. after PROT P.
                boolean plain = ("USER".equals(command) || "PASS".equals(command)) && !session.isSecure()
                        || "STOR".equals(command) && !session.getDataConnection().isSecure();
                if (plain) {
                    session.write(new DefaultFtpReply(FtpReply.REPLY_530_NOT_LOGGED_IN, "TLS first"));
                    // SKIP stops the command from running once the refusal has been written.
                    return FtpletResult.SKIP;
                }
                return super.beforeCommand(session, request);
            }
        });
        server = factory.createServer();
        server.start();
        port = factory.getListener("default").getPort();
    }

    public void stop() {
        server.stop();
    }
}
