/*
 * Builds service orders (OrdemServico). The build(data) and get() pair stores one order in a field
 * and returns it. The build(fechamento, opcoesManutencEquip) method instead creates a new open
 * order for a closing that left services pending. That new order copies cost center, company,
 * equipment, supplier, priority, manager, executing sector, requester and service type from the
 * closed order. Its forecast and scheduled dates are the latest executante end time from
 * getDataFinalizacaoOrdemServico, moved by the configured number of days, and
 * HelperCronogramaOrdemServico then builds its schedule.
 */
package com.fenrevio.basementorservice.helpers.impl.ordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.CronogramaOrdemServico;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.sql.Timestamp;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperOrdemServico implements AbstractHelper<OrdemServico> {

    @Autowired
    HelperCronogramaOrdemServico helperCronogramaOrdemServico;
    /**
     * Only build(data) sets this field; the two-argument build neither reads nor changes it.
     */
    OrdemServico ordemServico;

    @Override
    public OrdemServico get() {
        return ordemServico;
    }

    @Override
    public HelperOrdemServico build(OrdemServico data) {
        ordemServico = data;
        return this;
    }

    public OrdemServico build(FechamentoOrdemServico fechamento, OpcoesManutencEquip opcoesManutencEquip) {
        OrdemServico ordemServicoGerada = new OrdemServico();
        // Takes the latest executante end time and moves it by getDiasNovaOS days through
        // ToolDate.nextDays; the same Timestamp feeds both the forecast and the scheduled date.
        Timestamp data = ToolDate.toTimestamp(ToolDate.nextDays(getDataFinalizacaoOrdemServico(fechamento), opcoesManutencEquip.getDiasNovaOS().intValue()));

        ordemServicoGerada.setCentroCusto(fechamento.getOrdemServico().getCentroCusto());
        ordemServicoGerada.setDataCadastro(new Date());
        ordemServicoGerada.setDataEmissao(new Date());
        ordemServicoGerada.setDataPrevisao(data);
        ordemServicoGerada.setDataProgramada(data);
        ordemServicoGerada.setDescricaoServico("Ordem de servico gerada devido a existencia de servicos pendentes no fechamento da ordem de servi\u00e7o" +
                " c\u00f3digo " +  fechamento.getOrdemServico().getCodigo()+ "Cod.");
        ordemServicoGerada.setEmpresa(fechamento.getOrdemServico().getEmpresa());
        ordemServicoGerada.setEquipamento(fechamento.getOrdemServico().getEquipamento());
        ordemServicoGerada.setFornecedor(fechamento.getOrdemServico().getFornecedor());
        // Marks the new order as generated (SIM).
        ordemServicoGerada.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        ordemServicoGerada.setPrioridade(fechamento.getOrdemServico().getPrioridade());
        ordemServicoGerada.setResponsavel(fechamento.getOrdemServico().getResponsavel());
        ordemServicoGerada.setSetorExecutante(fechamento.getOrdemServico().getSetorExecutante());
        ordemServicoGerada.setSolicitante(fechamento.getOrdemServico().getSolicitante());
        ordemServicoGerada.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        ordemServicoGerada.setTipoServico(fechamento.getOrdemServico().getTipoServico());

        // Runs after every field is set, so the schedule helper receives the fully populated
        // order.
        CronogramaOrdemServico cronograma = helperCronogramaOrdemServico.build(ordemServicoGerada);
        ordemServicoGerada.setCronogramaOrdemServico(cronograma);

        return ordemServicoGerada;
    }

    // Retorna a maior data/hora final entre os executantes do fechamento
    public Timestamp getDataFinalizacaoOrdemServico(FechamentoOrdemServico fechamento) {
        // Seeds with the first executante, so the closing must have at least one. Because after()
        // is strict, equal maxima keep the earliest one found. Example: end times 10:00, 12:00 and
        // 11:00 return 12:00.
        Timestamp dataToReturn = fechamento.getExecutantes().get(0).getDataHoraFinal();
        for (Executante executante : fechamento.getExecutantes()) {
            if (executante.getDataHoraFinal().after(dataToReturn)) {
                dataToReturn = executante.getDataHoraFinal();
            }
        }
        return dataToReturn;
    }

}
