package com.fenrevio.basementortools.tools.textfile.writter;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import lombok.Getter;
import lombok.Setter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a text file line by line, each line made of registers joined by the register separator
 * (";" unless set), and writes it in UTF-8 with CRLF line breaks.
 */
@Getter
@Setter
public class ToolTextFileWritter {

    private String registerSeparator = ";";
    private String lineSeparator = "\r\n";
    private final List<Line> lines = new ArrayList<>();

    public ToolTextFileWritter() {
    }

    /**
     * Adds a new empty line at the end and returns it.
     */
    public Line newLine() {
        Line l = new Line();
        lines.add(l);
        return l;
    }

    /**
     * Writes every line to the file, replacing its content.
     */
    public void writeOnOutputStream(File file) throws ExceptionIO {
        try (OutputStream out = new FileOutputStream(file)) {
            for (Line l : lines) {
                out.write(l.toText(registerSeparator == null ? "" : registerSeparator).getBytes(StandardCharsets.UTF_8));
                out.write(lineSeparator.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * A line: its registers in order.
     */
    public static class Line {

        private final List<String> regs = new ArrayList<>();

        /**
         * Adds a register (null prints as an empty text) and returns the line.
         */
        public Line newReg(String value) {
            regs.add(value == null ? "" : value);
            return this;
        }

        private String toText(String separator) {
            return String.join(separator, regs);
        }
    }
}
