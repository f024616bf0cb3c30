package com.fenrevio.basementortools.tools.formatter;

import com.fenrevio.basementortools.tools.string.ToolString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Rounding and text forms of numbers and documents (CNPJ, CPF, state registration).
 * <p>
 * Rounding modes are the int constants of {@link BigDecimal} (BigDecimal.ROUND_HALF_UP = 4,
 * ROUND_DOWN = 1, ...), the values the system's rounding options store.
 */
public class ToolFormatter {

    private static final Locale PT_BR = new Locale("pt", "BR");

    /**
     * Masks of the state registration of each state, '#' standing for a digit. A state with more
     * than one size has one mask per size.
     */
    private static final Map<String, String[]> MASKS_IE = new HashMap<>();

    static {
        MASKS_IE.put("AC", new String[]{"##.###.###/###-##"});
        MASKS_IE.put("AL", new String[]{"#########"});
        MASKS_IE.put("AP", new String[]{"#########"});
        MASKS_IE.put("AM", new String[]{"##.###.###-#"});
        MASKS_IE.put("BA", new String[]{"######-##", "#######-##"});
        MASKS_IE.put("CE", new String[]{"########-#"});
        MASKS_IE.put("DF", new String[]{"###########-##"});
        MASKS_IE.put("ES", new String[]{"#########"});
        MASKS_IE.put("GO", new String[]{"##.###.###-#"});
        MASKS_IE.put("MA", new String[]{"#########"});
        MASKS_IE.put("MT", new String[]{"##########-#"});
        MASKS_IE.put("MS", new String[]{"#########"});
        MASKS_IE.put("MG", new String[]{"###.###.###/####"});
        MASKS_IE.put("PA", new String[]{"##-######-#"});
        MASKS_IE.put("PB", new String[]{"########-#"});
        MASKS_IE.put("PR", new String[]{"########-##"});
        MASKS_IE.put("PE", new String[]{"#######-##", "##.#.###.#######-#"});
        MASKS_IE.put("PI", new String[]{"#########"});
        MASKS_IE.put("RJ", new String[]{"##.###.##-#"});
        MASKS_IE.put("RN", new String[]{"##.###.###-#", "##.#.###.###-#"});
        MASKS_IE.put("RS", new String[]{"###/#######"});
        MASKS_IE.put("RO", new String[]{"#############-#"});
        MASKS_IE.put("RR", new String[]{"########-#"});
        MASKS_IE.put("SC", new String[]{"###.###.###"});
        MASKS_IE.put("SP", new String[]{"###.###.###.###"});
        MASKS_IE.put("SE", new String[]{"########-#"});
        MASKS_IE.put("TO", new String[]{"###########"});
    }

    /**
     * Rounds the value to the decimals given with the BigDecimal rounding mode given; null stays
     * null.
     */
    public static Double arrredondarNumero(Number value, int decimals, Number roundingMode) {
        if (value == null) {
            return null;
        }
        double d = value.doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return d;
        }
        int mode = roundingMode == null ? BigDecimal.ROUND_HALF_UP : roundingMode.intValue();
        BigDecimal b = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
        return b.setScale(decimals, RoundingMode.valueOf(mode)).doubleValue();
    }

    /**
     * Rounds the value to the decimals given, half up (2.345 gives 2.35); null stays null.
     */
    public static Double arrredondarNumero(Number value, Integer decimals) {
        return arrredondarNumero(value, decimals == null ? 2 : decimals, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Rounds a number written with a dot or in the Brazilian form to the decimals given, half up;
     * null for a blank text.
     */
    public static Double arrredondarNumero(String value, int decimals) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String s = value.trim();
        if (s.contains(",")) {
            s = s.replace(".", "").replace(",", ".");
        }
        return arrredondarNumero(Double.valueOf(s), decimals);
    }

    /**
     * Pads the text with zeros on the right up to the length given.
     */
    public static String completaZerosDireita(String texto, int length) {
        return ToolString.completaZerosDireita(texto, length);
    }

    /**
     * Pads the text with zeros on the left up to the length given.
     */
    public static String completaZerosEsquerda(String texto, int length) {
        return ToolString.completaZerosEsquerda(texto, length);
    }

    /**
     * A CNPJ (14 digits) as 00.000.000/0000-00 or a CPF (11 digits) as 000.000.000-00. Any other
     * text is returned as it is; null stays null.
     */
    public static String formatCNPJCPF(String documento) {
        if (documento == null) {
            return null;
        }
        String d = ToolString.onlyNumbers(documento);
        if (d.length() == 14) {
            return applyMask(d, "##.###.###/####-##");
        }
        if (d.length() == 11) {
            return applyMask(d, "###.###.###-##");
        }
        return documento;
    }

    /**
     * The state registration in the form used by the state (UF sigla) given. A registration whose
     * size fits no mask of the state, or one with letters (ISENTO), is returned as it is.
     */
    public static String formatIE(String uf, String inscricao) {
        if (inscricao == null) {
            return null;
        }
        String d = ToolString.onlyNumbers(inscricao);
        if (d.isEmpty() || uf == null || d.length() != inscricao.replaceAll("[.\\-/ ]", "").length()) {
            return inscricao;
        }
        String[] masks = MASKS_IE.get(uf.trim().toUpperCase());
        if (masks != null) {
            for (String mask : masks) {
                if (mask.chars().filter(c -> c == '#').count() == d.length()) {
                    return applyMask(d, mask);
                }
            }
        }
        return inscricao;
    }

    /**
     * The number in the Brazilian form with the decimals given (1234.5 with 2 gives "1.234,50");
     * an empty text for null.
     */
    public static String formataNumero(Number value, int decimals) {
        if (value == null) {
            return "";
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat df = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(PT_BR));
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (value instanceof BigDecimal) {
            return df.format(value);
        }
        return df.format(new BigDecimal(value.toString()));
    }

    private static String applyMask(String digits, String mask) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char c : mask.toCharArray()) {
            if (c == '#') {
                if (i >= digits.length()) {
                    break;
                }
                sb.append(digits.charAt(i++));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
