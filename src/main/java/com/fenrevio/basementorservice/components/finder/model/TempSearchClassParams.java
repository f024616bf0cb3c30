/*
 * Holds the parameters of a search request as plain mutable data: paging counters, an entity class
 * name, a search type, a free-text string, extra string parameters, and a list of criteria groups,
 * each pairing one junction with field restrictions that carry up to two string values.
 */
package com.fenrevio.basementorservice.components.finder.model;

import com.fenrevio.basementor.constants.enums.criteria.EnumConstBaseJunction;
import com.fenrevio.basementor.constants.enums.searchclass.EnumSearchType;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the fields, including the
 * nested lists.
 */
@Data
public class TempSearchClassParams {

    private Long identificador;
    private Integer indiceNrRegistros;
    private Integer registrosPorRequisicao;
    private Integer pagina;
    private String entityClass;
    private EnumSearchType tipoPesquisa;
    private String strSmartSearch;
    private Map<String, String> otherParams;
    private Short desabilitaFiltroFixo;

    /**
     * Starts as an empty list so criteria can be appended without a null check, though the
     * generated setter may still replace it with null.
     */
    private List<TempSearchClassCriteria> criteriaJunctions = new LinkedList<>();

    @Data
    public static class TempSearchClassCriteria {
        private EnumConstBaseJunction junction;
        /**
         * Starts empty, as the outer list does, so fields can be added to a new criteria group
         * directly.
         */
        private List<TempSearchClassField> searchFields = new LinkedList<>();
    }

    @Data
    public static class TempSearchClassField {
        private Long identificador;
        private String field;
        private String fieldClass;
        private EnumConstantsCriteria restrictionOption;
        private String value1;
        private String value2;
    }

}
