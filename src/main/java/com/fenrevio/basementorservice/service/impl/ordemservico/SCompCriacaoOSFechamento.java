/*
 * Builds a follow-up service order, not yet saved, for a closing (fechamento) that still has
 * pending work. The new order is open and copies its cost center, company, equipment, supplier,
 * priority, responsible person, executing sector, requester and service type from the closed
 * order. Its forecast and scheduled dates come from the latest executante finish time, passed to
 * ToolDate.nextDays with the configured getDiasNovaOS. build calls getDataFinalizacaoOrdemServico
 * for that base date, then passes the filled order to the schedule helper and attaches the
 * CronogramaOrdemServico it returns.
 */
package com.fenrevio.basementorservice.service.impl.ordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.CronogramaOrdemServico;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementorservice.helpers.impl.ordemservico.HelperCronogramaOrdemServico;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.sql.Timestamp;
import java.util.Date;

import org.springframework.stereotype.Service;

/*
 Componente reponsavel por criar ordem de servico
 relativo ao fechamento da OS, caso a mesma tenha
 pendente de algum executante/servico.
 */
@Service
public class SCompCriacaoOSFechamento extends ServiceGenericImpl {

    /**
     * Injected through the constructor and used only by build, to create the schedule of the
     * generated order.
     */
    HelperCronogramaOrdemServico helperCronogramaOrdemServico;

    public SCompCriacaoOSFechamento(HelperCronogramaOrdemServico helperCronogramaOrdemServico) {
        this.helperCronogramaOrdemServico = helperCronogramaOrdemServico;
    }

    public OrdemServico build(FechamentoOrdemServico fechamento, OpcoesManutencEquip opcoesManutencEquip) {
        OrdemServico ordemServicoGerada = new OrdemServico();
        // opcoesManutencEquip and its getDiasNovaOS must be non-null, because intValue is called
        // on it; the same timestamp is reused for both previsão and programada.
        Timestamp data = ToolDate.toTimestamp(ToolDate.nextDays(getDataFinalizacaoOrdemServico(fechamento), opcoesManutencEquip.getDiasNovaOS().intValue()));
        ordemServicoGerada.setCentroCusto(fechamento.getOrdemServico().getCentroCusto());
        // Cadastro and emissão each get their own new Date(), so the two values can differ by a
        // few milliseconds.
        ordemServicoGerada.setDataCadastro(new Date());
        ordemServicoGerada.setDataEmissao(new Date());
        ordemServicoGerada.setDataPrevisao(data);
        ordemServicoGerada.setDataProgramada(data);
        ordemServicoGerada.setDescricaoServico("Ordem de servico gerada devido a existencia de servicos pendentes no fechamento da ordem de serviço código " + fechamento.getOrdemServico().getCodigo() + "Cod.");
        ordemServicoGerada.setEmpresa(fechamento.getOrdemServico().getEmpresa());
        ordemServicoGerada.setEquipamento(fechamento.getOrdemServico().getEquipamento());
        ordemServicoGerada.setFornecedor(fechamento.getOrdemServico().getFornecedor());
        ordemServicoGerada.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        ordemServicoGerada.setPrioridade(fechamento.getOrdemServico().getPrioridade());
        ordemServicoGerada.setResponsavel(fechamento.getOrdemServico().getResponsavel());
        ordemServicoGerada.setSetorExecutante(fechamento.getOrdemServico().getSetorExecutante());
        ordemServicoGerada.setSolicitante(fechamento.getOrdemServico().getSolicitante());
        ordemServicoGerada.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        ordemServicoGerada.setTipoServico(fechamento.getOrdemServico().getTipoServico());
        // The schedule is built only after every field above is set, and it is built from the
        // generated order itself; the helper is called with the order before it has been saved.
        CronogramaOrdemServico cronograma = helperCronogramaOrdemServico.build(ordemServicoGerada);
        ordemServicoGerada.setCronogramaOrdemServico(cronograma);
        return ordemServicoGerada;
    }

    /*
    Metodo que retorna a data da ultima finalizacao de tarefa na ordem de servico
     */
    public Timestamp getDataFinalizacaoOrdemServico(FechamentoOrdemServico fechamento) {
        // Seeded from the first executante, so the list must hold at least one entry: an empty
        // list makes get(0) throw IndexOutOfBoundsException. Any executante with a null
        // getDataHoraFinal throws NullPointerException at the after call below.
        Timestamp dataToReturn = fechamento.getExecutantes().get(0).getDataHoraFinal();
        for (Executante executante : fechamento.getExecutantes()) {
            // Keeps the maximum by strict comparison, so an equal instant leaves the current
            // value. Example: finishes at 08:00, 17:30 and 12:00 give 17:30.
            if (executante.getDataHoraFinal().after(dataToReturn)) {
                dataToReturn = executante.getDataHoraFinal();
            }
        }
        return dataToReturn;
    }

}
