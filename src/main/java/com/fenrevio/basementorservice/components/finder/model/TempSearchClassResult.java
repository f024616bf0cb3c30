package com.fenrevio.basementorservice.components.finder.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempSearchClassResult {

    private String fieldsData;
    private List<TempSearchClassResult.TempSearchClassResultHead> fieldsHead;
    private Integer indiceNrRegistros;
    private Integer indiceNrRegistrosAnterior;

    public TempSearchClassResult(Object value, String texto) {
        // DRAFT-BODY
    }

    public TempSearchClassResult(Long longValue, String texto) {
        // DRAFT-BODY
    }

    public TempSearchClassResult() {
    }

    @Getter
    @Setter
    public static class TempSearchClassResultData {

        private Object[] data;

        public TempSearchClassResultData() {
        }
    }

    @Getter
    @Setter
    public static class TempSearchClassResultHead {

        private String pathField;
        private String descricao;
        private String fieldClass;
        private Integer index;

        public TempSearchClassResultHead() {
        }
    }
}
