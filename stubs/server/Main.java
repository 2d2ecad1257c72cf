/*
 * Backend replacement, command line: java -cp target/classes:<deps> server.Main [--port 8443]
 * [--oss-port 8444] [--data DIR (default target/backend-data)] [--clock-offset-ms N] [--app-version V] [--app-required]
 * [--plugin-version TYPE=V] [--disable ACCOUNT]
 */
package server;

import java.io.File;

public final class Main {
    public static void main(String[] args) throws Exception {
        int port = 8443, ossPort = 8444;
        File data = new File("target/backend-data");
        java.util.List<java.util.function.Consumer<Backend>> settings = new java.util.ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : "";
            switch (a) {
                case "--port": port = Integer.parseInt(v); i++; break;
                case "--oss-port": ossPort = Integer.parseInt(v); i++; break;
                case "--data": data = new File(v); i++; break;
                case "--clock-offset-ms": settings.add(b -> b.setClockOffsetMs(Long.parseLong(v))); i++; break;
                case "--app-version": settings.add(b -> b.setAppVersion(v, b.appRequired)); i++; break;
                case "--app-required": settings.add(b -> b.setAppVersion(b.appVersion, true)); break;
                case "--plugin-version": settings.add(b -> b.setPluginVersion(v.split("=")[0], v.split("=")[1])); i++; break;
                case "--disable": settings.add(b -> b.setDisabled(v, true)); i++; break;
                default:
                    System.err.println("unknown option " + a);
                    System.exit(2);
            }
        }
        Backend b = Backend.start(port, data, ossPort);
        settings.forEach(s -> s.accept(b));
        b.log("ready: host setting " + b.host() + ", admin " + b.baseUrl() + "__stub/settings");
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }
}
