/*
 * Builds an unsaved maintenance diagnosis from the maintenance plans attached to a service order.
 * It walks plans, then executing sectors, then planned service-procedures. Each planned
 * service-procedure becomes a service, each planned procedure becomes a procedure, and each
 * planned product becomes an item. Nothing is persisted here. Only the service-to-diagnosis link
 * is set, and ServiceDiagnosticoOSAtivoImpl.beforeSaveEntity sets the remaining parent links.
 */
package com.fenrevio.basementorservice.service.impl.diagnosticoosativo;

import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PreProcedimento;
import com.fenrevio.basementor.model.vo.PreProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.PreServicoProcedimento;
import com.fenrevio.basementor.model.vo.SetorExecutanteServicos;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.LinkedList;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoDiagnosticoOSPlano extends ServiceGenericImpl {

    final ServiceDiagnosticoOSAtivoImpl serviceDiagnosticoOSAtivoImpl;

    public SCompCriacaoDiagnosticoOSPlano(ServiceDiagnosticoOSAtivoImpl serviceDiagnosticoOSAtivoImpl) {
        this.serviceDiagnosticoOSAtivoImpl = serviceDiagnosticoOSAtivoImpl;
    }

    /**
     * Entries are never merged, so the same service planned in two sectors or two plans yields two
     * separate service entries. A worked case: one plan with two sectors, each holding one
     * service-procedure with two planned procedures of three products each, gives 2 services, 4
     * procedures and 12 items. An order with no plans gives a diagnosis with an empty service
     * list.
     */
    public DiagnosticoOSAtivo criarDiagnostico(OrdemServico os) throws ExceptionBase {
        DiagnosticoOSAtivo diagnostico = new DiagnosticoOSAtivo();
        diagnostico.setDataCadastro(new Date());
        diagnostico.setDataNecessidade(new Date());
        diagnostico.setOrdemServico(os);
        diagnostico.setResponsavel(os.getResponsavel());
        diagnostico.setServicos(new LinkedList<>());
        diagnostico.setObservacao(String.valueOf(os));

        for (PlanoManutencaoAtivo plano : os.getPlanosManutencaoAtivo()) {
            for (SetorExecutanteServicos setor : plano.getSetorExecutantesServicos()) {
                for (PreServicoProcedimento proc : setor.getPreServicoProcedimentos()) {
                    DiagnosticoOSAtivoServico serv = new DiagnosticoOSAtivoServico();
                    serv.setServico(proc.getServico());
                    diagnostico.getServicos().add(serv);
                    serv.setDiagnosticoOSAtivo(diagnostico);

                    for (PreProcedimento pre : proc.getPreProcedimento()) {
                        DiagnosticoOSAtivoServProc procD = new DiagnosticoOSAtivoServProc();
                        // A procedure's observation is the planned procedure's description,
                        // whereas the order-based builder uses the parametrization's procedure
                        // text.
                        procD.setObservacaoProcedimento(pre.getDescricao());
                        serv.getProcedimentos().add(procD);

                        for (PreProdutoPrevManutencao prod : pre.getPreProdutosPrevisaoManutencao()) {
                            DiagnosticoOSAtivoItens item = new DiagnosticoOSAtivoItens();
                            item.setGradeCor(prod.getGradeCor());
                            // The item quantity is the planned quantity from the plan. No link to
                            // the procedure or user is set here.
                            item.setQuantidade(prod.getQtdPrevista());
                            procD.getItens().add(item);
                        }
                    }
                }
            }
        }

        return diagnostico;
    }

}
