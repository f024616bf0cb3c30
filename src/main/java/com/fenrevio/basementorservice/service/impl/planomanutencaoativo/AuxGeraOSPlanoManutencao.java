/*
 * Turns maintenance plans whose limits were exceeded into saved service orders.
 * geraOsPlanoManutencao builds plan-asset entries with a CompPlanoManutencaoAtivo bean and has a
 * CompPlanoManutencaoOrdemServico bean generate orders from them. It then attaches a schedule and
 * the matching reading to each order and passes the list to saveOrdensServicoComFechamento. That
 * method saves each order first and its closing or diagnosis record afterwards, so the child
 * record points at the persisted order. The four collaborators are supplied by the caller and kept
 * in final fields, while the two component beans are looked up from the application context on
 * every call.
 */
package com.fenrevio.basementorservice.service.impl.planomanutencaoativo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstGerarDiagnosticoFechamento;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.OrdemServicoAlteracaoDataProgramacao;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivoAtivo;
import com.fenrevio.basementorservice.components.ordemservico.CompPlanoManutencaoOrdemServico;
import com.fenrevio.basementorservice.components.planomanutencao.CompPlanoManutencaoAtivo;
import com.fenrevio.basementorservice.helpers.impl.ordemservico.HelperCronogramaOrdemServico;
import com.fenrevio.basementorservice.service.impl.diagnosticoosativo.ServiceDiagnosticoOSAtivoImpl;
import com.fenrevio.basementorservice.service.impl.fechamentoordemservico.ServiceFechamentoOrdemServicoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private helper that holds no state besides its injected collaborators;
 * ServicePlanoManutencaoAtivoImpl creates a new instance for each generation run.
 */
class AuxGeraOSPlanoManutencao {
    
    private final ServiceOrdemServicoImpl serviceOrdemServico;
    private final ServiceFechamentoOrdemServicoImpl serviceFechamentoOrdemServico;
    private final ServiceDiagnosticoOSAtivoImpl serviceDiagnosticoOSAtivoImpl;
    private final HelperCronogramaOrdemServico helperCronogramaOrdemServico;

    public AuxGeraOSPlanoManutencao(
            ServiceOrdemServicoImpl serviceOrdemServico, 
            ServiceFechamentoOrdemServicoImpl serviceFechamentoOrdemServico, 
            ServiceDiagnosticoOSAtivoImpl serviceDiagnosticoOSAtivoImpl, 
            HelperCronogramaOrdemServico helperCronogramaOrdemServico
    ) {
        this.serviceOrdemServico = serviceOrdemServico;
        this.serviceFechamentoOrdemServico = serviceFechamentoOrdemServico;
        this.serviceDiagnosticoOSAtivoImpl = serviceDiagnosticoOSAtivoImpl;
        this.helperCronogramaOrdemServico = helperCronogramaOrdemServico;
    }

    /**
     * The returned list holds only the orders that saveOrdensServicoComFechamento persisted, so it
     * is empty when the options select neither the closing mode nor the diagnosis mode, even if
     * orders were generated.
     */
    public List<OrdemServico> geraOsPlanoManutencao(List<PlanoManutencaoAtivo> planos, List<Coleta> coletas, Empresa empresa, OpcoesManutencEquip opcoesManutencEquip) {

        List<OrdemServico> ordensServico = new ArrayList<>();
        CompPlanoManutencaoAtivo compPlanoManutencaoAtivo = ConfApplicationContext.getBean(CompPlanoManutencaoAtivo.class);
        CompPlanoManutencaoOrdemServico compPlanoManutencaoOrdemServico = ConfApplicationContext.getBean(CompPlanoManutencaoOrdemServico.class);
        List<PlanoManutencaoAtivoAtivo> planosBuilded = compPlanoManutencaoAtivo.buildPlanoManutencaoAtivoAtivo(planos, new ArrayList<>(), new ArrayList<>(), empresa, null, null, null, true, opcoesManutencEquip.getTipoDataUltimaManutencao(), EnumConstantsMentorSimNao.NAO.getValue());
        // Each generated item wraps an order together with its scheduling-change data; the loop
        // below keeps only the order.
        List<OrdemServicoAlteracaoDataProgramacao> ordensServicoAlteracaoDataProgramacao = compPlanoManutencaoOrdemServico.gerarOrdemServicoPorPlano(planosBuilded, opcoesManutencEquip.getTipoDataUltimaManutencao(), null, null, opcoesManutencEquip, null, null);
        for (OrdemServicoAlteracaoDataProgramacao osAlteracaoDataProgramacao : ordensServicoAlteracaoDataProgramacao) {
            ordensServico.add(osAlteracaoDataProgramacao.getOrdemServico());
        }

        // Schedules are built only after every order exists, one per order, from that order's own
        // data.
        for (OrdemServico os : ordensServico) {
            os.setCronogramaOrdemServico(helperCronogramaOrdemServico.build(os));
        }

        // Vincula a cada OS a coleta do mesmo ativo e ponto de controle do plano
        for (OrdemServico os : ordensServico) {
            for (PlanoManutencaoAtivo plano : os.getPlanosManutencaoAtivo()) {

                // There is no break on a match, so when several readings share the asset and
                // control-point type, or the order carries several plans, the last matching
                // reading in loop order is the one left on the order.
                for (Coleta coleta : coletas) {
                    if (
                        coleta.getAtivo().equals(os.getEquipamento())
                        && coleta.getTipoPontoControle().equals(plano.getTipoPontoControle())
                    ) {
                        os.setColeta(coleta);
                    }
                }
            }
        }
        return this.saveOrdensServicoComFechamento(ordensServico, opcoesManutencEquip);
    }

    /**
     * The mode comes from getGerarDiagnosticoFechamento: the closing mode saves each order with
     * its FechamentoOrdemServico, and the diagnosis mode saves each order with its
     * DiagnosticoOSAtivo. Any other option value saves nothing and returns an empty list.
     */
    public List<OrdemServico> saveOrdensServicoComFechamento(List<OrdemServico> ordensServico, OpcoesManutencEquip opcoesManutencEquip) {
        List<OrdemServico> ordensServicoToReturn = new ArrayList<>();
        if (
            TMethods.isEquals(
                    opcoesManutencEquip.getGerarDiagnosticoFechamento(),
                    Short.valueOf(EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_FECHAMENTO.getValue())
            )
        ) {
            for (OrdemServico ordemServico : ordensServico) {
                FechamentoOrdemServico fechamentoOrdemServicoToSave = ordemServico.getFechamentoOrdemServico();
                // Both sides of the link are cleared so the order is written without its closing
                // record. The closing is then pointed at the instance returned by
                // saveOrUpdateFlush, not at the original object, before its own save.
                ordemServico.setFechamentoOrdemServico(null);
                fechamentoOrdemServicoToSave.setOrdemServico(null);
                OrdemServico ordemServicoSaved = this.serviceOrdemServico.saveOrUpdateFlush(ordemServico);
                fechamentoOrdemServicoToSave.setOrdemServico(ordemServicoSaved);
                this.serviceFechamentoOrdemServico.saveOrUpdate(fechamentoOrdemServicoToSave);
                ordensServicoToReturn.add(ordemServicoSaved);
            }
        } else if (
                TMethods.isEquals(
                        opcoesManutencEquip.getGerarDiagnosticoFechamento(),
                        Short.valueOf(EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_DIAGNOSTICO.getValue())
                )
        ) {
            for (OrdemServico ordemServico : ordensServico) {
                DiagnosticoOSAtivo diag = ordemServico.getDiagnosticoOSAtivo();
                ordemServico.setDiagnosticoOSAtivo(null);
                // Same detach, save and relink sequence as the closing branch, applied to the
                // diagnosis record; the list receives the saved order instances.
                diag.setOrdemServico(null);
                OrdemServico ordemServicoSaved = this.serviceOrdemServico.saveOrUpdateFlush(ordemServico);
                diag.setOrdemServico(ordemServicoSaved);
                this.serviceDiagnosticoOSAtivoImpl.saveOrUpdate(diag);
                ordensServicoToReturn.add(ordemServicoSaved);
            } 
        }
        
        return ordensServicoToReturn;
    }    

    
}
