/*
 * The outer class has no state and namespaces two levels: a sensor configuration that holds a list
 * of processing items. Each item points back to its sensor through
 * equipColetadoDadosAtivoSensorIOTIdentificador, a plain field that nothing here fills from the
 * holding sensor.
 */
package com.fenrevio.touchvomodel.vo.equipcoletadadosativoiot.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOEquipColetaDadosAtivoIOT {

    @Getter
    @Setter
    public static class DTOEquipColetaDadosAtivoProcIOT {

        private Long identificador;
        private Long smartComponenteIdentificador;
        private Long equipColetadoDadosAtivoSensorIOTIdentificador;
        private Integer indice;
    }

    @Getter
    @Setter
    public static class DTOEquipColetaDadosAtivoSensorIOT {

        private Long identificador;
        private Double disponibilidadeTempoDiario;
        private Long equipamentoIdentificador;
        private Double expectativaTempoProdDiario;
        private String identificacaoSensor;
        /**
         * Null until set; check it before iterating.
         */
        private List<DTOEquipColetaDadosAtivoIOT.DTOEquipColetaDadosAtivoProcIOT> itensProcessamento;
        private Long tipoColetaDadosIdentificador;
        private Short tipoEventoColeta;
        private Double toleranciaAltSinal;
        private Long equipColetadoDadosAtivoIOTIdentificador;
    }
}
