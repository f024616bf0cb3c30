/*
 * STAND-IN FOR: the FTP server registered as ServidorFTP (endereco, caminhoBaseFtp, usuario, senha) that
 * com.fenrevio.basementortools.tools.ftp.ToolFTP uploads to; CompRepositorioExcecoes stores the list of
 * exceptions not to report there (/mentor/touch_comp_erp/exceptions.json under the base folder).
 *
 * It is NOT a production FTP server: a small RFC 959 server on 127.0.0.1, plain java.net sockets, one
 * thread per session, files kept in a local folder (the "root"). Paths are virtual ("/" is the root)
 * and can never leave the root.
 * Commands: USER PASS SYST FEAT OPTS PWD CWD CDUP MKD RMD TYPE MODE STRU PASV EPSV PORT LIST NLST RETR
 * STOR APPE DELE RNFR RNTO SIZE MDTM REST NOOP ABOR QUIT (others: 502). TYPE A converts line ends,
 * TYPE I is binary. Logins: the accounts of STUB_FTP_USERS ("user:pass,user2:pass2", default
 * "touch:touch"); "anonymous"/"ftp" with any password unless STUB_FTP_ANONYMOUS=0. A wrong password
 * answers 530.
 *
 * Usage: java FtpStandIn.java [port] [root]
 *   port: first argument, else STUB_FTP_PORT, else 18221
 *   root: second argument, else STUB_FTP_ROOT, else ${java.io.tmpdir}/stand-in-ftp/root
 * Point the client here with a ServidorFTP row whose endereco is "127.0.0.1:18221".
 * The Touch stand-in (stubs/touch-server) serves this same root over HTTP (GET /mentor/...), which is
 * how CompRepositorioExcecoes reads the list back (setting touch.servidor.arquivos).
 */

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FtpStandIn {

    static final int DEFAULT_PORT = 18221;
    static final int DATA_TIMEOUT_MS = 30000;
    static final int IDLE_TIMEOUT_MS = 300000;
    static final DateTimeFormatter LIST_RECENT = DateTimeFormatter.ofPattern("MMM dd HH:mm", Locale.ENGLISH);
    static final DateTimeFormatter LIST_OLD = DateTimeFormatter.ofPattern("MMM dd  yyyy", Locale.ENGLISH);
    static final DateTimeFormatter MDTM = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    final Path root;
    final Map<String, String> accounts = new LinkedHashMap<>();
    final boolean anonymous;
    final AtomicInteger sessions = new AtomicInteger();

    FtpStandIn(Path root, Map<String, String> accounts, boolean anonymous) {
        this.root = root;
        this.accounts.putAll(accounts);
        this.anonymous = anonymous;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(env("STUB_FTP_PORT", String.valueOf(DEFAULT_PORT)));
        String rootArg = args.length > 1 ? args[1] : env("STUB_FTP_ROOT", Paths.get(System.getProperty("java.io.tmpdir"), "stand-in-ftp", "root").toString());
        Path root = Paths.get(rootArg).toAbsolutePath().normalize();
        Files.createDirectories(root);
        Map<String, String> accounts = new LinkedHashMap<>();
        for (String pair : env("STUB_FTP_USERS", "touch:touch").split(",")) {
            int i = pair.indexOf(':');
            if (i > 0) {
                accounts.put(pair.substring(0, i).trim(), pair.substring(i + 1));
            }
        }
        boolean anonymous = !"0".equals(env("STUB_FTP_ANONYMOUS", "1"));
        FtpStandIn server = new FtpStandIn(root, accounts, anonymous);
        ServerSocket listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        log("FTP stand-in listening on 127.0.0.1:" + listener.getLocalPort() + ", root " + root
                + ", accounts " + accounts.keySet() + (anonymous ? " + anonymous" : ""));
        while (true) {
            Socket s = listener.accept();
            Thread t = new Thread(() -> server.serve(s), "ftp-session-" + server.sessions.incrementAndGet());
            t.setDaemon(true);
            t.start();
        }
    }

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isBlank() ? def : v.trim();
    }

    static synchronized void log(String line) {
        System.out.println(ZonedDateTime.now().toLocalTime().withNano(0) + " " + line);
        System.out.flush();
    }

    void serve(Socket control) {
        try (control) {
            control.setSoTimeout(IDLE_TIMEOUT_MS);
            new Session(control).run();
        } catch (IOException e) {
            log(Thread.currentThread().getName() + " closed: " + e.getMessage());
        }
    }

    /**
     * One control connection: its login, current folder, transfer type and pending data connection.
     */
    final class Session {
        final Socket control;
        final BufferedReader in;
        final Writer out;
        final String name = Thread.currentThread().getName();
        String user;
        boolean loggedIn;
        String cwd = "/";
        boolean binary = false;
        ServerSocket passive;
        InetSocketAddress active;
        long restart;
        String renameFrom;

        Session(Socket control) throws IOException {
            this.control = control;
            this.in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
            this.out = new BufferedWriter(new OutputStreamWriter(control.getOutputStream(), StandardCharsets.UTF_8));
        }

        void reply(String line) throws IOException {
            out.write(line + "\r\n");
            out.flush();
            log(name + " < " + line);
        }

        void run() throws IOException {
            reply("220 FTP stand-in ready");
            String line;
            try {
                while ((line = in.readLine()) != null) {
                    if (line.isBlank()) {
                        continue;
                    }
                    int sp = line.indexOf(' ');
                    String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase(Locale.ROOT);
                    String arg = sp < 0 ? "" : line.substring(sp + 1);
                    log(name + " > " + ("PASS".equals(cmd) ? "PASS ****" : line));
                    if (!handle(cmd, arg)) {
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                reply("421 Idle timeout, closing control connection");
            } finally {
                closePassive();
            }
        }

        /**
         * Runs one command; false when the session ends.
         */
        boolean handle(String cmd, String arg) throws IOException {
            switch (cmd) {
                case "USER":
                    user = arg.trim();
                    loggedIn = false;
                    if (user.isEmpty()) {
                        reply("501 User name required");
                    } else {
                        reply("331 Password required for " + user);
                    }
                    return true;
                case "PASS":
                    if (user == null) {
                        reply("503 Login with USER first");
                    } else if (isAnonymous(user) ? anonymous : arg.equals(accounts.get(user))) {
                        loggedIn = true;
                        reply("230 User " + user + " logged in");
                    } else {
                        loggedIn = false;
                        reply("530 Login incorrect");
                    }
                    return true;
                case "QUIT":
                    reply("221 Goodbye");
                    return false;
                case "SYST":
                    reply("215 UNIX Type: L8");
                    return true;
                case "FEAT":
                    out.write("211-Features:\r\n PASV\r\n EPSV\r\n SIZE\r\n MDTM\r\n REST STREAM\r\n UTF8\r\n211 End\r\n");
                    out.flush();
                    return true;
                case "NOOP":
                    reply("200 NOOP ok");
                    return true;
                case "OPTS":
                    reply(arg.toUpperCase(Locale.ROOT).startsWith("UTF8") ? "200 UTF8 always on" : "501 Option not understood");
                    return true;
                default:
                    break;
            }
            if (!loggedIn) {
                reply("530 Please login with USER and PASS");
                return true;
            }
            switch (cmd) {
                case "PWD":
                case "XPWD":
                    reply("257 \"" + cwd.replace("\"", "\"\"") + "\" is the current directory");
                    break;
                case "CWD":
                case "XCWD":
                    changeDir(arg);
                    break;
                case "CDUP":
                case "XCUP":
                    changeDir("..");
                    break;
                case "MKD":
                case "XMKD":
                    makeDir(arg);
                    break;
                case "RMD":
                case "XRMD":
                    removeDir(arg);
                    break;
                case "TYPE":
                    type(arg);
                    break;
                case "MODE":
                    // Only stream mode is accepted. RFC 959 also defines block (B) and compressed
                    // (C) modes; here both get 504.
                    reply("S".equalsIgnoreCase(arg.trim()) ? "200 Mode set to S" : "504 Only stream mode");
                    break;
                case "STRU":
                    // Only file structure is accepted. The record (R) and page (P) structures of
                    // RFC 959 get 504 here.
                    reply("F".equalsIgnoreCase(arg.trim()) ? "200 Structure set to F" : "504 Only file structure");
                    break;
                case "PASV":
                    openPassive(false);
                    break;
                case "EPSV":
                    openPassive(true);
                    break;
                case "PORT":
                    port(arg);
                    break;
                case "LIST":
                case "NLST":
                    list(arg, "NLST".equals(cmd));
                    break;
                case "RETR":
                    retrieve(arg);
                    break;
                case "STOR":
                    store(arg, false);
                    break;
                case "APPE":
                    store(arg, true);
                    break;
                case "DELE":
                    delete(arg);
                    break;
                case "RNFR":
                    renameFrom(arg);
                    break;
                case "RNTO":
                    renameTo(arg);
                    break;
                case "SIZE":
                    size(arg);
                    break;
                case "MDTM":
                    modified(arg);
                    break;
                case "REST":
                    try {
                        restart = Long.parseLong(arg.trim());
                        reply("350 Restarting at " + restart);
                    } catch (NumberFormatException e) {
                        reply("501 Invalid restart offset");
                    }
                    break;
                case "ABOR":
                    // Each transfer runs inside this same command loop, so commands are read only
                    // between transfers. An ABOR therefore never interrupts a transfer with 426
                    // the way RFC 959 describes. It only drops a listener opened by PASV or EPSV,
                    // and it still answers 226.
                    closePassive();
                    reply("226 No transfer to abort");
                    break;
                default:
                    reply("502 Command not implemented: " + cmd);
            }
            return true;
        }

        boolean isAnonymous(String u) {
            return "anonymous".equalsIgnoreCase(u) || "ftp".equalsIgnoreCase(u);
        }

        /**
         * The virtual absolute path of an argument, resolved against the current folder.
         */
        String virtual(String arg) {
            String a = arg == null ? "" : arg.trim().replace('\\', '/');
            String base = a.startsWith("/") ? "" : cwd;
            List<String> parts = new ArrayList<>();
            for (String p : (base + "/" + a).split("/")) {
                if (p.isEmpty() || ".".equals(p)) {
                    continue;
                }
                if ("..".equals(p)) {
                    if (!parts.isEmpty()) {
                        parts.remove(parts.size() - 1);
                    }
                    continue;
                }
                parts.add(p);
            }
            return "/" + String.join("/", parts);
        }

        Path real(String virtualPath) throws IOException {
            Path p = root.resolve(virtualPath.substring(1)).normalize();
            if (!p.startsWith(root)) {
                throw new IOException("outside root");
            }
            return p;
        }

        void changeDir(String arg) throws IOException {
            String v = virtual(arg);
            if (Files.isDirectory(real(v))) {
                cwd = v;
                reply("250 Directory changed to " + v);
            } else {
                reply("550 " + v + ": No such directory");
            }
        }

        void makeDir(String arg) throws IOException {
            String v = virtual(arg);
            Path p = real(v);
            if (Files.exists(p)) {
                reply("550 " + v + ": already exists");
            } else if (!Files.isDirectory(p.getParent())) {
                reply("550 " + v + ": parent directory does not exist");
            } else {
                Files.createDirectory(p);
                reply("257 \"" + v + "\" created");
            }
        }

        void removeDir(String arg) throws IOException {
            String v = virtual(arg);
            Path p = real(v);
            if (!Files.isDirectory(p) || p.equals(root)) {
                reply("550 " + v + ": No such directory");
                return;
            }
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(p)) {
                if (ds.iterator().hasNext()) {
                    reply("550 " + v + ": Directory not empty");
                    return;
                }
            }
            Files.delete(p);
            reply("250 Directory removed");
        }

        void type(String arg) throws IOException {
            String t = arg.trim().toUpperCase(Locale.ROOT);
            // Every TYPE L counts as binary, whatever byte size follows it. The format-control
            // parameter of TYPE A (N, T or C) is ignored. TYPE E, which is EBCDIC in RFC 959, gets
            // 504.
            if (t.startsWith("I") || t.startsWith("L")) {
                binary = true;
                reply("200 Type set to I");
            } else if (t.startsWith("A")) {
                binary = false;
                reply("200 Type set to A");
            } else {
                reply("504 Type not supported: " + arg);
            }
        }

        void openPassive(boolean extended) throws IOException {
            closePassive();
            active = null;
            passive = new ServerSocket();
            // The listener binds to loopback with a backlog of one, and the 227 reply always names
            // 127,0,0,1. A real server would advertise an address that other machines can reach.
            passive.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 1);
            passive.setSoTimeout(DATA_TIMEOUT_MS);
            int p = passive.getLocalPort();
            if (extended) {
                reply("229 Entering Extended Passive Mode (|||" + p + "|)");
            } else {
                reply("227 Entering Passive Mode (127,0,0,1," + (p / 256) + "," + (p % 256) + ")");
            }
        }

        void port(String arg) throws IOException {
            String[] n = arg.trim().split(",");
            if (n.length != 6) {
                reply("501 Syntax error in PORT");
                return;
            }
            try {
                InetAddress addr = InetAddress.getByName(n[0] + "." + n[1] + "." + n[2] + "." + n[3]);
                // Active-mode data connections may only go to a loopback address. RFC 959 lets
                // PORT name any host, which also allows transfers between two servers.
                if (!addr.isLoopbackAddress()) {
                    reply("504 Only loopback data connections");
                    return;
                }
                closePassive();
                active = new InetSocketAddress(addr, Integer.parseInt(n[4].trim()) * 256 + Integer.parseInt(n[5].trim()));
                reply("200 PORT command successful");
            } catch (NumberFormatException e) {
                reply("501 Syntax error in PORT");
            }
        }

        void closePassive() {
            if (passive != null) {
                try {
                    passive.close();
                } catch (IOException ignored) {
                    // nothing to release
                }
                passive = null;
            }
        }

        /**
         * The data connection prepared by PASV/EPSV/PORT; null (after replying 425) when none.
         */
        Socket openData() throws IOException {
            try {
                if (passive != null) {
                    Socket s = passive.accept();
                    closePassive();
                    return s;
                }
                if (active != null) {
                    Socket s = new Socket();
                    s.connect(active, DATA_TIMEOUT_MS);
                    active = null;
                    return s;
                }
            } catch (IOException e) {
                closePassive();
                reply("425 Can't open data connection: " + e.getMessage());
                return null;
            }
            reply("425 Use PASV or PORT first");
            return null;
        }

        void list(String arg, boolean namesOnly) throws IOException {
            String a = arg.trim();
            // Leading options such as "-la" are skipped, one word at a time, and never applied. A
            // path that itself starts with "-" is lost the same way.
            while (a.startsWith("-")) {
                int sp = a.indexOf(' ');
                a = sp < 0 ? "" : a.substring(sp + 1).trim();
            }
            String v = virtual(a);
            Path p = real(v);
            if (!Files.exists(p)) {
                reply("550 " + v + ": No such file or directory");
                return;
            }
            List<Path> entries = new ArrayList<>();
            if (Files.isDirectory(p)) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(p)) {
                    ds.forEach(entries::add);
                }
                entries.sort(null);
            } else {
                entries.add(p);
            }
            StringBuilder sb = new StringBuilder();
            for (Path e : entries) {
                sb.append(namesOnly ? e.getFileName().toString() : listLine(e)).append("\r\n");
            }
            Socket data = openData();
            if (data == null) {
                return;
            }
            reply("150 Opening ASCII mode data connection for file list");
            try (data; OutputStream os = data.getOutputStream()) {
                os.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            reply("226 Transfer complete");
        }

        /**
         * RFC 959 leaves the LIST format to the server. Here each entry is an ls-style line with
         * fixed permission bits, link count 1, owner and group "ftp", and 4096 as the size of
         * every folder. Dates use UTC, with the year instead of the time for entries older than
         * six months.
         */
        String listLine(Path p) throws IOException {
            boolean dir = Files.isDirectory(p);
            long size = dir ? 4096 : Files.size(p);
            ZonedDateTime t = Files.getLastModifiedTime(p).toInstant().atZone(ZoneOffset.UTC);
            String when = t.isAfter(ZonedDateTime.now(ZoneOffset.UTC).minusMonths(6)) ? LIST_RECENT.format(t) : LIST_OLD.format(t);
            return String.format(Locale.ROOT, "%s 1 ftp ftp %12d %s %s", dir ? "drwxr-xr-x" : "-rw-r--r--", size, when, p.getFileName());
        }

        void retrieve(String arg) throws IOException {
            String v = virtual(arg);
            Path p = real(v);
            if (!Files.isRegularFile(p)) {
                restart = 0;
                reply("550 " + v + ": No such file");
                return;
            }
            byte[] content = Files.readAllBytes(p);
            if (!binary) {
                content = toNetworkAscii(content);
            }
            int from = (int) Math.min(restart, content.length);
            restart = 0;
            Socket data = openData();
            if (data == null) {
                return;
            }
            reply("150 Opening " + (binary ? "BINARY" : "ASCII") + " mode data connection for " + v + " (" + (content.length - from) + " bytes)");
            try (data; OutputStream os = data.getOutputStream()) {
                os.write(content, from, content.length - from);
            }
            reply("226 Transfer complete");
        }

        void store(String arg, boolean append) throws IOException {
            if (arg.isBlank()) {
                reply("501 File name required");
                return;
            }
            String v = virtual(arg);
            Path p = real(v);
            if (Files.isDirectory(p) || p.getParent() == null || !Files.isDirectory(p.getParent())) {
                restart = 0;
                reply("553 " + v + ": cannot create file");
                return;
            }
            long offset = restart;
            restart = 0;
            Socket data = openData();
            if (data == null) {
                return;
            }
            reply("150 Opening " + (binary ? "BINARY" : "ASCII") + " mode data connection for " + v);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (data; InputStream is = data.getInputStream()) {
                is.transferTo(buffer);
            }
            byte[] content = binary ? buffer.toByteArray() : fromNetworkAscii(buffer.toByteArray());
            // Written to a temporary file first, so a reader never sees a half-written file.
            Path tmp = p.resolveSibling("." + p.getFileName() + ".part");
            if (append || offset > 0) {
                byte[] old = Files.exists(p) ? Files.readAllBytes(p) : new byte[0];
                int keep = append ? old.length : (int) Math.min(offset, old.length);
                ByteArrayOutputStream merged = new ByteArrayOutputStream();
                merged.write(old, 0, keep);
                merged.write(content);
                content = merged.toByteArray();
            }
            Files.write(tmp, content, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            log(name + " stored " + v + " (" + content.length + " bytes)");
            reply("226 Transfer complete");
        }

        void delete(String arg) throws IOException {
            String v = virtual(arg);
            Path p = real(v);
            if (!Files.isRegularFile(p)) {
                reply("550 " + v + ": No such file");
                return;
            }
            Files.delete(p);
            reply("250 File deleted");
        }

        void renameFrom(String arg) throws IOException {
            String v = virtual(arg);
            if (!Files.exists(real(v)) || "/".equals(v)) {
                renameFrom = null;
                reply("550 " + v + ": No such file or directory");
                return;
            }
            renameFrom = v;
            reply("350 Ready for RNTO");
        }

        void renameTo(String arg) throws IOException {
            if (renameFrom == null) {
                reply("503 RNFR first");
                return;
            }
            Path from = real(renameFrom);
            Path to = real(virtual(arg));
            renameFrom = null;
            if (to.getParent() == null || !Files.isDirectory(to.getParent())) {
                reply("553 Target folder does not exist");
                return;
            }
            Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
            reply("250 Rename successful");
        }

        void size(String arg) throws IOException {
            String v = virtual(arg);
            Path p = real(v);
            if (!Files.isRegularFile(p)) {
                reply("550 " + v + ": No such file");
                return;
            }
            long n = binary ? Files.size(p) : toNetworkAscii(Files.readAllBytes(p)).length;
            reply("213 " + n);
        }

        void modified(String arg) throws IOException {
            String v = virtual(arg);
            Path p = real(v);
            if (!Files.isRegularFile(p)) {
                reply("550 " + v + ": No such file");
                return;
            }
            FileTime t = Files.getLastModifiedTime(p);
            reply("213 " + MDTM.format(t.toInstant().atZone(ZoneOffset.UTC)));
        }
    }

    /**
     * TYPE A on the wire: every line ends with CR LF.
     */
    static byte[] toNetworkAscii(byte[] local) {
        ByteArrayOutputStream o = new ByteArrayOutputStream(local.length + 64);
        byte prev = 0;
        for (byte b : local) {
            if (b == '\n' && prev != '\r') {
                o.write('\r');
            }
            o.write(b);
            prev = b;
        }
        return o.toByteArray();
    }

    /**
     * TYPE A stored locally: CR LF becomes LF.
     */
    static byte[] fromNetworkAscii(byte[] wire) {
        ByteArrayOutputStream o = new ByteArrayOutputStream(wire.length);
        for (int i = 0; i < wire.length; i++) {
            if (wire[i] == '\r' && i + 1 < wire.length && wire[i + 1] == '\n') {
                continue;
            }
            o.write(wire[i]);
        }
        return o.toByteArray();
    }
}
