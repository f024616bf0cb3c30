/*
 * Builds a CronogramaOrdemServico from an OrdemServico by copying the order's cost centre,
 * scheduled date, company, status, service type, equipment and executing sector, and attaching one
 * plan entry for each PlanoManutencaoAtivo on the order. The helper keeps one current record in a
 * field. build(OrdemServico) replaces that record with the new one and returns it.
 * build(CronogramaOrdemServico) sets the record and get reads it back.
 */
package com.fenrevio.basementorservice.helpers.impl.ordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CronogramaOrdemServico;
import com.fenrevio.basementor.model.vo.CronogramaPlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperCronogramaOrdemServico implements AbstractHelper<CronogramaOrdemServico> {

    /**
     * Spring creates a single instance of a component by default, so every caller that receives
     * this bean shares this field.
     */
    CronogramaOrdemServico cronograma;

    @Override
    public CronogramaOrdemServico get() {
        return cronograma;
    }

    @Override
    public HelperCronogramaOrdemServico build(CronogramaOrdemServico data) {
        this.cronograma = data;
        return this;
    }

    public CronogramaOrdemServico build(OrdemServico os) {
        cronograma = new CronogramaOrdemServico();
        cronograma.setCentroCusto(os.getCentroCusto());
        // The registration date is the moment of building, not a value copied from the order.
        cronograma.setDataCadastro(new Date());
        cronograma.setDataProgramada(os.getDataProgramada());
        cronograma.setEmpresa(os.getEmpresa());
        cronograma.setStatus(os.getStatus());
        cronograma.setTipoServico(os.getTipoServico());
        cronograma.setEquipamento(os.getEquipamento());
        // Records built from a real order are always marked as not simulated.
        cronograma.setSimulado(EnumConstantsMentorSimNao.NAO.getValue());
        cronograma.setSetorExecutante(os.getSetorExecutante());
        cronograma.setOrdemServico(os);
        // The plan entries point back at the record created above, so the record must exist before
        // this call.
        cronograma.setPlanoManutencao(getPlanoManutencaoCronograma(os, cronograma));
        return cronograma;
    }

    private List<CronogramaPlanoManutencaoAtivo> getPlanoManutencaoCronograma(OrdemServico os, CronogramaOrdemServico crono) {
        List<CronogramaPlanoManutencaoAtivo> planos = new ArrayList<>();
        // An order with no plan list still yields an empty list, never null.
        if (os.getPlanosManutencaoAtivo() != null) {
            for (PlanoManutencaoAtivo p : os.getPlanosManutencaoAtivo()) {
                CronogramaPlanoManutencaoAtivo c = new CronogramaPlanoManutencaoAtivo();
                c.setCronograma(crono);
                c.setPlanoManutencaoAtivo(p);
                planos.add(c);
            }
        }
        return planos;
    }

}
