package com.fenrevio.basementortools.tools.textfile.genericreader.model;

import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The text of one register of a line read by the fixed-width reader.
 */
@Getter
@Setter
public class TextLineRegGenericReader {

    private String name;
    private String data;
    private TextLineGenericReader.Reader reader;

    /**
     * The register as a number. When it holds the decimal separator of the reader it is read as
     * written and rounded to the decimals given; without it the last digits are the decimals
     * ("001234" with 2 gives 12.34). Null for a blank register.
     */
    public Double asDouble(int decimals) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        String s = data.trim();
        char sep = reader == null ? ',' : reader.getDecSeparator();
        if (s.indexOf(sep) >= 0) {
            char other = sep == ',' ? '.' : ',';
            s = s.replace(String.valueOf(other), "").replace(sep, '.');
            return new BigDecimal(s).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
        }
        return new BigDecimal(s).movePointLeft(decimals).doubleValue();
    }

    /**
     * The register as a whole number; null for a blank register.
     */
    public Long asLong() {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        return Long.valueOf(data.trim());
    }
}
