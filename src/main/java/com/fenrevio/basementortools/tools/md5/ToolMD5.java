package com.fenrevio.basementortools.tools.md5;


public class ToolMD5 {

    public static String md5(String texto) {
        // DRAFT-BODY
        return null;
    }
}
