/*
 * Patterns for $F{…} record fields, $T{…} table lists and $P{…} parameters; each needs a non-empty
 * name without a closing brace.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word;

public interface ConstantsRegexWord {

    public static String REGEX_FIELDS = "\\$F\\{[^}]+\\}";
    public static String REGEX_TABLES = "\\$T\\{[^}]+\\}";
    public static String REGEX_PARAMS = "\\$P\\{[^}]+\\}";

}
