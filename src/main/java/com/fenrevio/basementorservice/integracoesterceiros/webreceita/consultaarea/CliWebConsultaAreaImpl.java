package com.fenrevio.basementorservice.integracoesterceiros.webreceita.consultaarea;


public class CliWebConsultaAreaImpl {

    public Double consultaArea(Long longValue, Double doubleValue, Long longValue2, Double doubleValue2, Double doubleValue3) {
        // DRAFT-BODY
        return null;
    }

    public Double consultaQuantidade(Long longValue, Double doubleValue, Long longValue2, Double doubleValue2, Double doubleValue3) {
        // DRAFT-BODY
        return null;
    }
}
