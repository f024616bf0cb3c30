package com.fenrevio.basementortools.tools.ftp;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uploads files to an FTP server (RFC 959, passive mode, binary transfer), on plain sockets.
 */
public class ToolFTP {

    private static final int DEFAULT_PORT = 21;
    private static final int TIMEOUT_MS = 60000;
    private static final Pattern PASV = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)");

    /**
     * Stores the content of the stream as the file given, in the folder base path + path of the
     * server (the folders are created when missing), replacing a file of the same name.
     *
     * @param endereco    the server: "host" or "host:port"
     * @param caminhoBase base folder of the server (may be blank)
     * @param path        folder under the base (may be blank)
     * @param fileName    name of the file on the server
     * @param data        content of the file
     * @param usuario     login (anonymous when blank)
     * @param senha       password
     * @throws ExceptionIO when the server cannot be reached or refuses a command
     */
    public static void useFTP(String endereco, String caminhoBase, String path, String fileName, InputStream data, String usuario, String senha) throws ExceptionIO {
        String host = endereco == null ? "" : endereco.trim();
        int port = DEFAULT_PORT;
        int idx = host.lastIndexOf(':');
        if (idx > 0 && host.indexOf(':') == idx) {
            port = Integer.parseInt(host.substring(idx + 1).trim());
            host = host.substring(0, idx).trim();
        }
        try (Socket control = new Socket()) {
            control.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            control.setSoTimeout(TIMEOUT_MS);
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(control.getOutputStream(), StandardCharsets.UTF_8);
            expect(reply(in), 2);
            String user = usuario == null || usuario.trim().isEmpty() ? "anonymous" : usuario.trim();
            String r = command(in, out, "USER " + user);
            if (r.startsWith("3")) {
                expect(command(in, out, "PASS " + (senha == null ? "" : senha)), 2);
            } else {
                expect(r, 2);
            }
            expect(command(in, out, "TYPE I"), 2);
            String fullPath = join(caminhoBase, path);
            if (fullPath.startsWith("/")) {
                expect(command(in, out, "CWD /"), 2);
            }
            for (String dir : fullPath.split("/")) {
                if (dir.isEmpty()) {
                    continue;
                }
                String cwd = command(in, out, "CWD " + dir);
                if (!cwd.startsWith("2")) {
                    expect(command(in, out, "MKD " + dir), 2);
                    expect(command(in, out, "CWD " + dir), 2);
                }
            }
            String pasv = command(in, out, "PASV");
            expect(pasv, 2);
            Matcher m = PASV.matcher(pasv);
            if (!m.find()) {
                throw new IOException("Unexpected PASV reply: " + pasv);
            }
            int dataPort = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
            try (Socket dataSocket = new Socket()) {
                dataSocket.connect(new InetSocketAddress(host, dataPort), TIMEOUT_MS);
                expect(command(in, out, "STOR " + fileName), 1);
                try (OutputStream os = dataSocket.getOutputStream()) {
                    data.transferTo(os);
                }
            }
            expect(reply(in), 2);
            command(in, out, "QUIT");
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    private static String join(String base, String path) {
        String b = base == null ? "" : base.trim().replace('\\', '/');
        String p = path == null ? "" : path.trim().replace('\\', '/');
        if (b.isEmpty()) {
            return p;
        }
        return p.isEmpty() ? b : b + "/" + p;
    }

    private static String command(BufferedReader in, Writer out, String cmd) throws IOException {
        out.write(cmd + "\r\n");
        out.flush();
        return reply(in);
    }

    /**
     * Reads one reply, multi-line replies ("123-...", ending with "123 ...") included; returns
     * its last line.
     */
    private static String reply(BufferedReader in) throws IOException {
        String line = in.readLine();
        if (line == null) {
            throw new IOException("Connection closed by the FTP server");
        }
        if (line.length() > 3 && line.charAt(3) == '-') {
            String code = line.substring(0, 3);
            while ((line = in.readLine()) != null && !(line.startsWith(code) && line.length() > 3 && line.charAt(3) == ' ')) {
                // continuation lines
            }
            if (line == null) {
                throw new IOException("Connection closed by the FTP server");
            }
        }
        return line;
    }

    private static void expect(String reply, int firstDigit) throws IOException {
        if (reply == null || reply.isEmpty() || reply.charAt(0) != (char) ('0' + firstDigit)) {
            throw new IOException("FTP server answered: " + reply);
        }
    }
}
