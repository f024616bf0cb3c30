package com.fenrevio.basementortools.tools.zip;

import java.io.File;
import java.util.List;

public class ToolZipUtils {

    public static byte[] compress(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static File compress(String texto, List<File> list) {
        // DRAFT-BODY
        return null;
    }

    public static File compress(File file, File[] file2) {
        // DRAFT-BODY
        return null;
    }

    public static File compress(File file, List<File> list) {
        // DRAFT-BODY
        return null;
    }

    public static byte[] compress(List<File> list) {
        // DRAFT-BODY
        return null;
    }

    public static String decompress(byte[] byteValue) {
        // DRAFT-BODY
        return null;
    }

    public static void getFiles(File file) {
        // DRAFT-BODY
    }

    public static List<File> getFiles(File file, boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }

    public static boolean isCompressedFile(File file) {
        // DRAFT-BODY
        return false;
    }
}
