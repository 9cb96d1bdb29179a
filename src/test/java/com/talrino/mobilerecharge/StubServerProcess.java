package com.talrino.mobilerecharge;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the stand-in server (stubs/server, main class server.StubServer) once per JVM, as a process of
 * its own, on the IP the hosts file (-Djdk.net.hosts.file, default stubs/hosts) names; kills it at JVM exit.
 * Tests call start() in @BeforeClass, and get("/stub/otp?mob=…") to read the stand-in's debug routes.
 */
public class StubServerProcess {

    private static final String STARTED = "stub.server.started";

    public static synchronized void start() throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        String ip = ip(hosts);
        if (System.getProperty(STARTED) != null && listening(ip)) return;
        if (!listening(ip)) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            File log = new File("target/stub-server.log");
            ProcessBuilder pb = new ProcessBuilder(java, "-cp", "target/classes", "server.StubServer", hosts);
            pb.redirectErrorStream(true);
            pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
            final Process p = pb.start();
            // gone before this JVM ends: the next test class's JVM must not find it still listening and reuse it
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                p.destroy();
                try {
                    p.waitFor();
                } catch (InterruptedException e) {
                }
            }));
            long end = System.currentTimeMillis() + 30000;
            while (!listening(ip)) {
                if (!p.isAlive() || System.currentTimeMillis() > end) {
                    p.destroy();
                    throw new IllegalStateException("stub server did not start, see " + log.getAbsolutePath());
                }
                Thread.sleep(100);
            }
        }
        System.setProperty(STARTED, ip);
    }

    /**
     * GET http://<ip>/<path> from the stand-in, e.g. get("/stub/otp?mob=9000000005") or get("/stub/reset"); a reset first
     * lets the requests an earlier test left out end (AppFlow.endEarlierTest).
     */
    public static String get(String path) throws Exception {
        start();
        if (path.equals("/stub/reset")) AppFlow.endEarlierTest();
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty(STARTED) + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String ip(String hosts) throws Exception {
        for (String line : Files.readAllLines(Paths.get(hosts))) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (w.length >= 2 && !w[1].equals("localhost")) return w[0];
        }
        throw new IllegalStateException("no host in " + hosts);
    }

    private static boolean listening(String ip) {
        for (int port : new int[] {443, 80, 8080}) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(ip, port), 500);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
