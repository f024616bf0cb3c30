package com.fenrevio.basementor.rules.totalizadoresitemgrade.model;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import lombok.Getter;
import lombok.Setter;

/**
 * Totals of one grade and production lot summed over the items of a document: quantity, net and
 * gross weight and volume.
 */
@Getter
@Setter
public class TotalItemGradeLoteFabricacao {

    private GradeCor gradeCor;
    private LoteFabricacao loteFabricacao;
    private Double quantidadeTotal;
    private Double pesoLiquido;
    private Double pesoBruto;
    private Double volumeTotal;

    public TotalItemGradeLoteFabricacao() {
    }

    public TotalItemGradeLoteFabricacao(GradeCor gradeCor, LoteFabricacao loteFabricacao) {
        this.gradeCor = gradeCor;
        this.loteFabricacao = loteFabricacao;
        this.quantidadeTotal = 0.0;
        this.pesoLiquido = 0.0;
        this.pesoBruto = 0.0;
        this.volumeTotal = 0.0;
    }
}
