/*
 * Creates a follow-up service order for the work a closing left pending. gerarOrdemServico picks
 * the services whose execution status is PENDENTE, has SCompCriacaoOSFechamento build a new
 * OrdemServico, and saves it. It then builds a new closing for that order holding copies of the
 * pending services. The copies carry all of each service's occurrence/cause entries but only its
 * pending procedures, and each new record gets the original's empresa and the current time as its
 * registration date.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fechamentoordemservico.status.EnumConstStatusServico;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OcorrenciaCausa;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorservice.service.impl.ordemservico.SCompCriacaoOSFechamento;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuxGerarOSServicosPendentes {


    final ServiceOrdemServicoImpl serviceOrdemServicoImpl;
    final SCompCriacaoOSFechamento scompCriacaoOSFechamento;

    public AuxGerarOSServicosPendentes(ServiceOrdemServicoImpl serviceOrdemServicoImpl, SCompCriacaoOSFechamento scompCriacaoOSFechamento) {
        this.serviceOrdemServicoImpl = serviceOrdemServicoImpl;
        this.scompCriacaoOSFechamento = scompCriacaoOSFechamento;
    }

    FechamentoOrdemServico gerarOrdemServico(FechamentoOrdemServico fechamento, OpcoesManutencEquip opcoesManutencEquip) {
        List<ServicoProcedimento> servicosPendentes = new ArrayList<>();
        // A service counts as pending only when executado is non-null and equals the PENDENTE
        // value; other statuses, null included, are left out.
        for (ServicoProcedimento servicoProcedimento : fechamento.getServicoProcedimentos()) {
            if (servicoProcedimento.getExecutado() != null && servicoProcedimento.getExecutado().equals(EnumConstStatusServico.PENDENTE.getValue())) {
                servicosPendentes.add(servicoProcedimento);
            }
        }
        // Null, not the closing, signals that nothing was pending and that no order was built or
        // saved.
        if (servicosPendentes.isEmpty()) return null;
        OrdemServico ordemServicoGerada = scompCriacaoOSFechamento.build(fechamento, opcoesManutencEquip);
        // The order is saved before the new closing is attached to it; the generated closing
        // itself is not saved here, only linked in memory to the saved order and to the original
        // closing.
        ordemServicoGerada = serviceOrdemServicoImpl.saveOrUpdate(ordemServicoGerada);
        FechamentoOrdemServico fechamentoGerado = buildFechamentoOS(ordemServicoGerada, fechamento, servicosPendentes);
        fechamento.setFechamentoGerado(fechamentoGerado);
        // The original closing is returned, now holding the generated one, not the generated
        // closing itself.
        return fechamento;
    }

    public FechamentoOrdemServico buildFechamentoOS(OrdemServico ordemServicoGerada,
                                                    FechamentoOrdemServico fechamento,
                                                    List<ServicoProcedimento> servicosPendentes) {
        FechamentoOrdemServico fechamentoGerado = new FechamentoOrdemServico();

        fechamentoGerado.setDataCadastro(new Date());
        fechamentoGerado.setEmpresa(fechamento.getEmpresa());
        fechamentoGerado.setOrdemServico(ordemServicoGerada);
        fechamentoGerado.setOsFechada(EnumConstantsMentorSimNao.NAO.getValue());
        fechamentoGerado.setServicoProcedimentos(getServicosProcedimentos(servicosPendentes, fechamentoGerado));
        // Links run both ways: the new closing points back to its origin, and the line below makes
        // the order point to the new closing.
        fechamentoGerado.setFechamentoOrigem(fechamento);

        ordemServicoGerada.setFechamentoOrdemServico(fechamentoGerado);

        return fechamentoGerado;
    }

    private List<ServicoProcedimento> getServicosProcedimentos(List<ServicoProcedimento> servicosPendentes, FechamentoOrdemServico fechamentoGerado) {
        List<ServicoProcedimento> servicoProcedimentoToReturn = new ArrayList<>();
        for (ServicoProcedimento servicoProcedimento : servicosPendentes) {
            // Each pending service is copied into a new record rather than moved, so the original
            // closing's services are left as they were.
            ServicoProcedimento servicoProcedimentoToAdd = new ServicoProcedimento();
            servicoProcedimentoToAdd.setDataCadastro(new Date());
            servicoProcedimentoToAdd.setEmpresa(servicoProcedimento.getEmpresa());
            servicoProcedimentoToAdd.setFechamentoOrdemServico(fechamentoGerado);
            servicoProcedimentoToAdd.setServico(servicoProcedimento.getServico());
            // Occurrence/cause entries and procedures are built with the new service as their
            // parent, so the copies belong to the new closing's tree.
            servicoProcedimentoToAdd.setOcorrenciaCausa(getOcorrenciasCausas(servicoProcedimento, servicoProcedimentoToAdd));
            servicoProcedimentoToAdd.setProcedimento(getProcedimentos(servicoProcedimento, servicoProcedimentoToAdd));
            servicoProcedimentoToReturn.add(servicoProcedimentoToAdd);
        }
        return servicoProcedimentoToReturn;
    }

    private static List<Procedimento> getProcedimentos(ServicoProcedimento servicoProcedimento, ServicoProcedimento servicoProcedimentoToAdd) {
        List<Procedimento> procedimentosToReturn = new ArrayList<>();
        // Example: a service whose procedures have executado values of PENDENTE, some other status
        // and null yields a list with only the first one copied; procedures with null executado
        // are skipped before the comparison.
        for (Procedimento procedimento : servicoProcedimento.getProcedimento()) {
            if (procedimento.getExecutado() != null) {
                if (ToolMethods.isEquals(procedimento.getExecutado(), Short.valueOf(EnumConstStatusServico.PENDENTE.getValue()))) {
                    Procedimento procedimentoToAdd = new Procedimento();
                    procedimentoToAdd.setDataCadastro(new Date());
                    procedimentoToAdd.setDescricao(procedimento.getDescricao());
                    procedimentoToAdd.setEmpresa(procedimento.getEmpresa());
                    procedimentoToAdd.setServicoProcedimento(servicoProcedimentoToAdd);
                    procedimentosToReturn.add(procedimentoToAdd);
                }
            }
        }
        return procedimentosToReturn;
    }

    private List<OcorrenciaCausa> getOcorrenciasCausas(ServicoProcedimento servicoProcedimento, ServicoProcedimento servicoProcedimentoToAdd) {
        List<OcorrenciaCausa> ocorrenciasCausasToReturn = new ArrayList<>();
        // Unlike procedures, every occurrence/cause entry is copied with no status filter, keeping
        // its causa and ocorrencia references.
        for (OcorrenciaCausa ocorrenciaCausa : servicoProcedimento.getOcorrenciaCausa()) {
            OcorrenciaCausa ocorrenciaCausaToAdd = new OcorrenciaCausa();
            ocorrenciaCausaToAdd.setCausa(ocorrenciaCausa.getCausa());
            ocorrenciaCausaToAdd.setDataCadastro(new Date());
            ocorrenciaCausaToAdd.setEmpresa(ocorrenciaCausa.getEmpresa());
            ocorrenciaCausaToAdd.setOcorrencia(ocorrenciaCausa.getOcorrencia());
            ocorrenciaCausaToAdd.setServicoProcedimento(servicoProcedimentoToAdd);
            ocorrenciasCausasToReturn.add(ocorrenciaCausaToAdd);
        }
        return ocorrenciasCausasToReturn;
    }
}
