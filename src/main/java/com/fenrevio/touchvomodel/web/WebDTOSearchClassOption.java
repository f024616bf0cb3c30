package com.fenrevio.touchvomodel.web;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The options of a search screen: the search class and the fields it can filter on.
 */
@Getter
@Setter
public class WebDTOSearchClassOption {

    private Long identificador;
    private String descricao;
    private List<TempSearchClassField> searchFields = new ArrayList<>();

    public WebDTOSearchClassOption() {
    }

    /**
     * A restriction a field offers (the restriction's name and its description).
     */
    @Getter
    @Setter
    public static class TempRestriction {

        private String restriction;
        private String description;

        public TempRestriction(String restriction, String description) {
            this.restriction = restriction;
            this.description = description;
        }
    }

    /**
     * A field of the search screen with its restrictions and default values.
     */
    @Getter
    @Setter
    public static class TempSearchClassField implements Comparable<TempSearchClassField> {

        private Long id;
        private String text;
        private String field;
        private String fieldClass;
        private Integer indice;
        private Double percSize;
        private List<TempRestriction> retrictions = new ArrayList<>();
        private String value1;
        private String value2;

        public TempSearchClassField() {
        }

        /**
         * Search fields are shown in the order of their index; fields without one come last.
         */
        @Override
        public int compareTo(TempSearchClassField other) {
            return Comparator.nullsLast(Comparator.<Integer>naturalOrder()).compare(indice, other.indice);
        }
    }
}
