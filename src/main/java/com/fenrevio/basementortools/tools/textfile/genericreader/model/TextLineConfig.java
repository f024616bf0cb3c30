package com.fenrevio.basementortools.tools.textfile.genericreader.model;


public class TextLineConfig {

    public TextLineConfig() {
    }

    public TextLineConfig.Line newLine() {
        // DRAFT-BODY
        return null;
    }

    public static class Line {

        public void addReg(TextLineConfig.Reg reg) {
            // DRAFT-BODY
        }
    }

    public static class Reg {

        public Reg(String texto, Object value, Object value2) {
            // DRAFT-BODY
        }

        public Reg(String texto, int intValue, int intValue2) {
            // DRAFT-BODY
        }
    }
}
