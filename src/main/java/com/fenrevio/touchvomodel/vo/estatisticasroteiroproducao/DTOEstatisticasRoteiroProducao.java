/*
 * Holds three scalar fields and a list of FaseProdutiva rows in a mutable Lombok bean; the list
 * starts empty, and each row is a bean of ten nullable fields.
 */
package com.fenrevio.touchvomodel.vo.estatisticasroteiroproducao;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEstatisticasRoteiroProducao {

    private String aceitarSugestao;
    /**
     * The rows stay in the order they were inserted; the numeroOrdem on each row is not used here
     * to sort them.
     */
    private List<FaseProdutiva> fasesProdutivas = new ArrayList<>();
    private Long roteiroProducaoIdentificador;
    private String roteiroProducaoDescricao;

    public DTOEstatisticasRoteiroProducao() {
    }

    @Getter
    @Setter
    public static class FaseProdutiva {

        private Long faseProdutivaIdentificador;
        private Double quantidadePorHoraProducao;
        private Double quantidadeTotalEstimada;
        private Double quantidadeTotalProduzida;
        private String faseProdutivaDescricao;
        private Short numeroOrdem;
        /**
         * Stored as given, not derived from the estimated and produced quantities or times.
         */
        private Double percentualVariacao;
        private Double quantidadePorHoraEstimadaRoteiro;
        private Double tempoTotalProducao;
        private Double tempoTotalProducaoEstimado;

        public FaseProdutiva() {
        }
    }
}
