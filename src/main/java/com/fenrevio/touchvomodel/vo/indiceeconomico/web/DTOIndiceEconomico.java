/*
 * Holds an economic index as a header with a starting-empty list of lines. Each line carries its
 * expression, value and target, along with stored difference and percentage figures.
 */
package com.fenrevio.touchvomodel.vo.indiceeconomico.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIndiceEconomico {

    private Long identificador;
    private List<DTOIndiceEconomico.DTOLinhasIndiceEconomico> linhas = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOLinhasIndiceEconomico {

        private Long identificador;
        private String descricao;
        private Double difMetaReal;
        private String expressao;
        private Integer indice;
        private Double informaValor;
        private Integer negrito;
        /**
         * difMetaReal and percMetaRealizado are not computed from valor and valorMeta, so they
         * change only when a setter is called.
         */
        private Double percMetaRealizado;
        private Integer sinal;
        private Double valor;
        private Double valorMeta;
        private Long indiceEconomicoIdentificador;
    }
}
