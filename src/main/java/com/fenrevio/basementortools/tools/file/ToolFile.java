package com.fenrevio.basementortools.tools.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ToolFile {

    public static File crateTempFile(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static File createAndWrite(String texto, String texto2, byte[] byteValue) {
        // DRAFT-BODY
        return null;
    }

    public static File createTempDir(Object value) {
        // DRAFT-BODY
        return null;
    }

    public static File createTempFile(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static File createTempFile(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static byte[] decodeHexAndDecompress(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String encodeHexAndCompress(File file) {
        // DRAFT-BODY
        return null;
    }

    public static byte[] getBytesFromFile(File file) {
        // DRAFT-BODY
        return null;
    }

    public static byte[] getBytesFromFile(InputStream inputStream) {
        // DRAFT-BODY
        return null;
    }

    public static String getConteudoArquivo(File file) {
        // DRAFT-BODY
        return null;
    }

    public static String getConteudoArquivo(FileInputStream fileInputStream, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String getConteudoArquivo(InputStream inputStream) {
        // DRAFT-BODY
        return null;
    }

    public static String getExtFileWithDot(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String getExtFileWithDot(File file) {
        // DRAFT-BODY
        return null;
    }

    public static String getExtFileWithoutDot(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String getExtFileWithoutDot(File file) {
        // DRAFT-BODY
        return null;
    }

    public static String getFileName(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static File getFileTMPDir() {
        // DRAFT-BODY
        return null;
    }

    public static double getSizeMb(File file) {
        // DRAFT-BODY
        return 0;
    }

    public static String getTMPDir() {
        // DRAFT-BODY
        return null;
    }

    public static String getUserDir() {
        // DRAFT-BODY
        return null;
    }

    public static String getValidFileName(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static boolean isImage(File file) {
        // DRAFT-BODY
        return false;
    }

    public static Object removeIlegalChars(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static File renameFileName(File file, String texto, boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }

    public static void writeBytesOnFile(File file, byte[] byteValue) {
        // DRAFT-BODY
    }

    public static void writeStringInFile(File file, String texto) {
        // DRAFT-BODY
    }
}
