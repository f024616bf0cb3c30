package com.fenrevio.basementortools.tools.system;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Facts about the operating system and running commands on it.
 */
public class ToolSystem {

    /**
     * Runs each command, in order, in the shell of the system (cmd on Windows, sh elsewhere) with
     * the folder given as working folder, and waits for it to end.
     *
     * @throws ExceptionIO when a command cannot start or ends with a code other than zero
     */
    public static void execCommandTerminal(File dir, String[] commands) throws ExceptionIO {
        if (commands == null) {
            return;
        }
        for (String command : commands) {
            ProcessBuilder pb = isWindows()
                    ? new ProcessBuilder("cmd", "/c", command)
                    : new ProcessBuilder("sh", "-c", command);
            pb.directory(dir);
            pb.redirectErrorStream(true);
            try {
                Process p = pb.start();
                String output = new String(p.getInputStream().readAllBytes());
                int code = p.waitFor();
                if (code != 0) {
                    throw new ExceptionIO(new IOException("Command ended with code " + code + ": " + command + "\n" + output));
                }
            } catch (IOException e) {
                throw new ExceptionIO(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new ExceptionIO(e);
            }
        }
    }

    /**
     * Number of tasks the machine runs at once: its processors.
     */
    public static int getMaxThreads() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Tells whether the system is macOS.
     */
    public static boolean isMac() {
        return os().contains("mac");
    }

    /**
     * Tells whether the system is Linux or another Unix.
     */
    public static boolean isUnix() {
        String os = os();
        return os.contains("nix") || os.contains("nux") || os.contains("aix") || os.contains("sunos") || os.contains("bsd");
    }

    /**
     * Tells whether the system is Windows.
     */
    public static boolean isWindows() {
        return os().contains("win");
    }

    private static String os() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    }
}
