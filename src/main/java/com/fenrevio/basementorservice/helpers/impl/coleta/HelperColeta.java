/*
 * Maintains the running accumulated value of meter readings (coletas) taken on assets.
 * calculaValorAcumulado derives one reading's total from the reading before it.
 * atualizaValorAcumulado resets the per-asset totals of maintenance plans that produced work
 * orders. Neither method reads the instance held by build.
 */
package com.fenrevio.basementorservice.helpers.impl.coleta;

import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperColeta implements AbstractHelper<Coleta> {

    private Coleta coleta;

    @Override
    public HelperColeta build(Coleta coleta) {
        this.coleta = coleta;
        return this;
    }

    @Override
    public Coleta get() {
        return coleta;
    }

    /**
     * A null reading, or one with no previous reading, is left unchanged.
     */
    public void calculaValorAcumulado(Coleta coleta) {
        if (coleta == null) {
            return;
        }
        Coleta coletaAnterior = coleta.getColetaAnterior();
        if (coletaAnterior == null) {
            return;
        }
        // Adds the increase since the previous reading to the previous total, using truncated int
        // values; e.g. previous value 100 with total 40 and current value 130 gives 130 - 100 + 40
        // = 70.
        coleta.setValorAcumulado(coleta.getValorColeta().intValue() - coletaAnterior.getValorColeta().intValue() + coletaAnterior.getValorAcumulado().intValue());
    }

    /**
     * Checks every combination of reading, plan, plan asset, work order and work-order plan, so
     * the cost is the product of all list sizes.
     */
    public void atualizaValorAcumulado(List<OrdemServico> osGeradas, List<PlanoManutencaoAtivo> planos, List<Coleta> coletas) {
        for (Coleta c : coletas) {
            for (PlanoManutencaoAtivo plano : planos) {
                for (AtivoDataUltimaManutencao ativo : plano.getAtivos()) {
                    for (OrdemServico os : osGeradas) {
                        for (PlanoManutencaoAtivo p : os.getPlanosManutencaoAtivo()) {
                            if (c.getAtivo().equals(os.getEquipamento()) && plano.equals(p)) {
                                // An asset that matches several readings keeps the number of the
                                // last matching reading, since each match overwrites it.
                                if (os.getEquipamento().equals(ativo.getAtivo()) && c.getTipoPontoControle().equals(p.getTipoPontoControle())) {
                                    ativo.setValorAcumulado(0);
                                    ativo.setNumeroColetaGerada(c.getNumeroColeta());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
