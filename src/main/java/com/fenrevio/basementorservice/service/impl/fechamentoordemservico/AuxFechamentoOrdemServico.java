/*
 * Carries out the effects of closing a service order: updating asset consumption, creating Coleta
 * records, setting the order and its schedule to closed or open, and marking each service's
 * execution status. It carries no Spring annotation; its collaborating services and components are
 * passed in by whoever constructs it and are kept in final fields.
 * gerarDadosFechamentoOrdemServico is the entry point that puts these steps in order.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoordemservico;

import com.fenrevio.basementor.constants.enums.fechamentoordemservico.status.EnumConstStatusServico;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.FechamOrdemServicoColeta;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.coleta.CompColeta;
import com.fenrevio.basementorservice.components.consumo.CompConsumoAtivo;
import com.fenrevio.basementorservice.helpers.impl.fechamentoordemservico.HelperFechamentoOrdemServico;
import com.fenrevio.basementorservice.service.impl.coleta.ServiceColetaImpl;
import com.fenrevio.basementorservice.service.impl.cronogramaordemservico.ServiceCronogramaOrdemServicoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AuxFechamentoOrdemServico {

    final ServiceOrdemServicoImpl serviceOrdemServicoImpl;
    final ServiceCronogramaOrdemServicoImpl serviceCronogramaOrdemServicoImpl;
    final ServiceColetaImpl serviceColetaImpl;
    final CompColeta compColeta;
    final CompConsumoAtivo compConsumoAtivo;
    final HelperFechamentoOrdemServico helperFechamentoOrdemServico;

    public AuxFechamentoOrdemServico(
            ServiceOrdemServicoImpl serviceOrdemServicoImpl,
            ServiceCronogramaOrdemServicoImpl serviceCronogramaOrdemServicoImpl,
            ServiceColetaImpl serviceColetaImpl,
            CompColeta compColeta,
            CompConsumoAtivo compConsumoAtivo,
            HelperFechamentoOrdemServico helperFechamentoOrdemServico) {
        this.serviceOrdemServicoImpl = serviceOrdemServicoImpl;
        this.serviceCronogramaOrdemServicoImpl = serviceCronogramaOrdemServicoImpl;
        this.serviceColetaImpl = serviceColetaImpl;
        this.compColeta = compColeta;
        this.compConsumoAtivo = compConsumoAtivo;
        this.helperFechamentoOrdemServico = helperFechamentoOrdemServico;
    }

    /**
     * 0- Gerar / Atualizar Consumo
     * 1- Gerar Coletas
     * 2- Fechar OS
     */
    public void gerarDadosFechamentoOrdemServico(FechamentoOrdemServico vo, OpcoesManutencEquip opcoesManutencEquip) throws ExceptionValidacaoDados, ExceptionParamCtbRequisicao {
        // Consumption, collection and order status are touched only once a closing date is set;
        // the execution status update below runs either way. If consumption or collection throws,
        // the later steps, including the status update, are skipped.
        if (TMethods.isNotNull(vo.getDataFechamento())) {
            gerarAtualizarConsumo(vo, opcoesManutencEquip);
            gerarColeta(vo);
            fecharOs(vo);
        }
        atualizaStatusExecucao(vo);
    }

    public void gerarColeta(FechamentoOrdemServico fechamento) throws ExceptionValidacaoDados {
        // Each collection line gets its Coleta built from the closing and the line, saved, and the
        // saved instance written back into the line so it points at the persisted record.
        for (FechamOrdemServicoColeta f : fechamento.getFechamOrdemServicoColeta()) {
            Coleta c = compColeta.getColeta(fechamento, f);
            c = serviceColetaImpl.saveOrUpdate(c);
            f.setColeta(c);
        }
    }

    public void gerarAtualizarConsumo(FechamentoOrdemServico fechamento, OpcoesManutencEquip opcoesManutencEquip) throws ExceptionParamCtbRequisicao {
        // The component sets the closing's consumption itself: none when the closing has no parts.
        compConsumoAtivo.criarAtualizarConsumoAtivo(fechamento, opcoesManutencEquip);
    }

    private void atualizaStatusExecucao(FechamentoOrdemServico vo) {
        // The helper derives a status from the service's procedures; a null status leaves the
        // service's current executado value unchanged.
        for (ServicoProcedimento s : vo.getServicoProcedimentos()) {
            EnumConstStatusServico status = helperFechamentoOrdemServico.getStatusServico(s.getProcedimento());
            if (status != null) {
                s.setExecutado(status.getValue());
            }
        }
    }

    private void fecharOs(FechamentoOrdemServico vo) {
        // Example: an affirmative osFechada gives FECHADA, and any other value gives ABERTO.
        EnumConstStatusOrdemServico sta = ToolMethods.isAffirmative(vo.getOsFechada()) ? EnumConstStatusOrdemServico.FECHADA : EnumConstStatusOrdemServico.ABERTO;
        // The status is saved through the service and also set on the in-memory order, so the
        // closing passed in reflects the new status without a reload.
        serviceOrdemServicoImpl.atualizarStatus(sta, vo.getOrdemServico());
        vo.getOrdemServico().setStatus(sta.getValue());
        // Orders without a schedule skip this; when one exists it receives the same status, both
        // saved and set in memory.
        if (vo.getOrdemServico().getCronogramaOrdemServico() != null) {
            serviceCronogramaOrdemServicoImpl.atualizarStatus(sta, vo.getOrdemServico().getCronogramaOrdemServico());
            vo.getOrdemServico().getCronogramaOrdemServico().setStatus(sta.getValue());
        }
    }


}
