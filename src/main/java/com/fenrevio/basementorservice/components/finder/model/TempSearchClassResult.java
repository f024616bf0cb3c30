package com.fenrevio.basementorservice.components.finder.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * One page of an entity search: the search class it came from, the heads of the projected columns
 * and one data row per entity ([id, mask-formatted text, projected columns...]), with the record
 * index to ask for the next page and the index this page started at.
 */
@Data
public class TempSearchClassResult {

    private Long identificador;
    private String descricao;
    private Integer indiceNrRegistros;
    private Integer indiceNrRegistrosAnterior;
    private List<TempSearchClassResultHead> fieldsHead = new LinkedList<>();
    private List<TempSearchClassResultData> fieldsData = new LinkedList<>();

    public TempSearchClassResult() {
    }

    public TempSearchClassResult(Long identificador, String descricao) {
        this.identificador = identificador;
        this.descricao = descricao;
    }

    /**
     * One result row.
     */
    @Data
    public static class TempSearchClassResultData {

        private Object[] data;
    }

    /**
     * One projected column: the field path, its label and class, and its position among the
     * projected columns (row column index + 1).
     */
    @Data
    public static class TempSearchClassResultHead {

        private String pathField;
        private String descricao;
        private String fieldClass;
        private Integer index;
    }
}
