package com.fenrevio.basementortools.tools.vo;


public class ToolBaseMethodsVO {

    public static String toString(String texto, Object[] objectValue) {
        // DRAFT-BODY
        return null;
    }
}
