package com.fenrevio.basementortools.tools.textfile.genericreader.model;

import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of a fixed-width text file: its kinds of line, each made of registers (named fields) at
 * fixed positions, counted from 1, start and end included.
 */
@Getter
public class TextLineConfig {

    private final List<Line> lines = new ArrayList<>();

    public TextLineConfig() {
    }

    /**
     * Adds a kind of line and returns it. The file's first line is read with the first kind, the
     * second with the second and so on; lines past the last kind use the last one.
     */
    public Line newLine() {
        Line l = new Line();
        lines.add(l);
        return l;
    }

    /**
     * A kind of line: its registers.
     */
    @Getter
    public static class Line {

        private final List<Reg> regs = new ArrayList<>();

        public void addReg(Reg reg) {
            regs.add(reg);
        }
    }

    /**
     * A register: its name and its first and last positions (from 1, both included).
     */
    @Getter
    public static class Reg {

        private final String name;
        private final int start;
        private final int end;

        public Reg(String name, int start, int end) {
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }
}
