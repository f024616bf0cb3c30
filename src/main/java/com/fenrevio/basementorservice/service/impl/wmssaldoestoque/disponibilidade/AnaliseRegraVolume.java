/*
 * Volume counterpart of the weight rule: converts an address's free volume into a unit count for
 * one grade-color and books consumed units back into the shared statistics. Unlike the weight
 * rule, only the product's volume is used, with no packaging share.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque.disponibilidade;

import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDispMult;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AnaliseRegraVolume implements InterfaceEstoqueDispMult.Source {

    private final WmsEstatisticasEndereco stats;
    private final GradeCor gradeCor;

    public AnaliseRegraVolume(WmsEstatisticasEndereco stats, GradeCor gradeCor) {
        this.stats = stats;
        this.gradeCor = gradeCor;
    }

    @Override
    public Double getQuantidadeAvaliacao() {
        double volume = gradeCor.getProdutoGrade().getProduto().getVolume();
        double volumeDisponivel;

        if (!ToolMethods.isWithData(volume)) {
            return 0.0;
        } else {
            volumeDisponivel = getVolumeDisponivel();
        }
        // For example, 1.2 free over 0.25 per unit gives 4.8, truncated to 4 for non-fractionable
        // products; when the volume fails the data check, the method returns 0.0 before reaching
        // this division.
        double retorno = volumeDisponivel / volume;

        if (ToolMethods.isAffirmative(gradeCor.getProdutoGrade().getProduto().getQtdeNaoFracionada())) {
            retorno = (int) retorno;
        }

        return retorno;
    }

    @Override
    public void setQuantidadeAvaliacao(Double qtdProdutos) {
        double volume = qtdProdutos * gradeCor.getProdutoGrade().getProduto().getVolume();
        setVolumeDisponivel(volume);
    }

    private void setVolumeDisponivel(double volume) {
        // Used and free volume move by the same amount, so their sum stays constant across
        // bookings.
        stats.setVolumeUtilizado(stats.getVolumeUtilizado() + volume);
        stats.setVolumeDisponivel(stats.getVolumeDisponivel() - volume);
    }

    private double getVolumeDisponivel() {
        return stats.getVolumeDisponivel();
    }
}
