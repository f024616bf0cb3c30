package com.fenrevio.basementortools.tools.textfile.genericreader.model;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A line read by the fixed-width reader: its text and its registers.
 */
@Getter
@Setter
public class TextLineGenericReader {

    private String text;
    private Reader reader;
    private List<TextLineRegGenericReader> regs = new ArrayList<>();

    /**
     * The register of the name given.
     */
    public Optional<TextLineRegGenericReader> getReg(String name) {
        return regs.stream().filter(r -> r.getName() != null && r.getName().equals(name)).findFirst();
    }

    /**
     * How the registers of the file are read (shared by its lines).
     */
    @Getter
    @Setter
    public static class Reader {
        private char decSeparator = ',';
    }
}
