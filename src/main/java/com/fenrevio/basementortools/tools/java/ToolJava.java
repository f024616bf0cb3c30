package com.fenrevio.basementortools.tools.java;


public class ToolJava {

    public static byte[] compileCode(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public static Class loadClass(String texto, byte[] byteValue) {
        // DRAFT-BODY
        return null;
    }
}
