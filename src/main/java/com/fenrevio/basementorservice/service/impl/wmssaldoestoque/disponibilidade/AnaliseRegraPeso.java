/*
 * Measures and consumes an address's free weight for one grade-color. getQuantidadeAvaliacao turns
 * the remaining weight into how many units fit, and setQuantidadeAvaliacao books a unit count
 * against that weight. Both read and write the shared statistics object, so each booking lowers
 * what later evaluations on the same address see.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque.disponibilidade;

import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDispMult;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AnaliseRegraPeso implements InterfaceEstoqueDispMult.Source {

    private final WmsEstatisticasEndereco stats;
    private final GradeCor gradeCor;

    public AnaliseRegraPeso(WmsEstatisticasEndereco stats, GradeCor gradeCor) {
        this.stats = stats;
        this.gradeCor = gradeCor;
    }

    @Override
    public Double getQuantidadeAvaliacao() {
        // Each unit counts its own weight plus its packaging. For example, 2.5 + 0.5 gives 3, so
        // 50 of free weight yields 16.67 units, cut to 16 when the product is flagged as not
        // fractionable.
        double peso = gradeCor.getProdutoGrade().getProduto().getPesoUnitario() + gradeCor.getProdutoGrade().getProduto().getPesoEmbalagem();
        double pesoDisponivel;

        if (!ToolMethods.isWithData(peso)) {
            return 0.0;
        } else {
            pesoDisponivel = getPesoDisponivel();
        }
        double retorno = pesoDisponivel / peso;

        if (ToolMethods.isAffirmative(gradeCor.getProdutoGrade().getProduto().getQtdeNaoFracionada())) {
            retorno = (int) retorno;
        }

        return retorno;
    }

    @Override
    public void setQuantidadeAvaliacao(Double qtdProdutos) {
        double peso = qtdProdutos * (gradeCor.getProdutoGrade().getProduto().getPesoUnitario() + gradeCor.getProdutoGrade().getProduto().getPesoEmbalagem());
        setPesoDisponivel(peso);
    }

    private void setPesoDisponivel(double peso) {
        stats.setPesoUtilizado(stats.getPesoUtilizado() + peso);
        stats.setPesoDisponivel(stats.getPesoDisponivel() - peso);
    }

    private double getPesoDisponivel() {
        return stats.getPesoDisponivel();
    }

}
