package com.fenrevio.basementortools.tools.system;

import java.io.File;

public class ToolSystem {

    public static void execCommandTerminal(File file, String[] texto) {
        // DRAFT-BODY
    }

    public static int getMaxThreads() {
        // DRAFT-BODY
        return 0;
    }

    public static boolean isMac() {
        // DRAFT-BODY
        return false;
    }

    public static boolean isUnix() {
        // DRAFT-BODY
        return false;
    }

    public static boolean isWindows() {
        // DRAFT-BODY
        return false;
    }
}
