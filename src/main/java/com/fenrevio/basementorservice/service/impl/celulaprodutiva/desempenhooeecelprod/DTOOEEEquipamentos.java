/*
 * Holds a four-level tree of data objects: the outer object lists equipment, each equipment lists
 * dated collections, each collection lists product records, and each record lists entries with a
 * type, a quantity and hour figures. Lombok's @Data generates accessors, equals, hashCode and
 * toString at every level.
 */
package com.fenrevio.basementorservice.service.impl.celulaprodutiva.desempenhooeecelprod;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class DTOOEEEquipamentos {
    private Long identificador;
    private String descricao;
    /**
     * Starts as an empty list, so the getter returns null only if a setter stores null.
     */
    private List<DTOOeeEquipamentos> equipamentos = new LinkedList<>();

    /**
     * This is a non-static inner class, so an instance must be created through an enclosing
     * object, as outer.new DTOOeeEquipamentos(); the other nested classes work the same way.
     */
    @Data
    public class DTOOeeEquipamentos {
        private Long idEquipamento;
        private String codEquipamento;
        private String descricao;
        private Long idSensor;
        private String siglaSensor;
        private Long idTipoColetaDados;
        private String coletaDados;
        /**
         * Both figures start at 0.0, not null, so an object that never has them set reads them as
         * zero.
         */
        private Double expectativaTempoProd = 0.0;
        private Double disponibilidadeDiaria = 0.0;
        private List<DTOOeeColetasDia> coletasDia = new LinkedList<>();

    }

    @Data
    public class DTOOeeColetasDia {
        private Date dataColeta;
        private List<DTOOeeProducoesProdutosDia> producoesProdutos = new LinkedList<>();

    }

    @Data
    public class DTOOeeProducoesProdutosDia {
        private Long identificador;
        private String codigoAuxiliar;
        private String produto;
        private String unidadeMedida;
        private List<DTOOeeApontamentos> apontamentos = new LinkedList<>();

    }

    @Data
    public class DTOOeeApontamentos {
        private Short tipoProducao;
        private Double quantidadeTotal;
        private Double horasProducao;
        private Double horasProducaoRoteiro;

    }
}
