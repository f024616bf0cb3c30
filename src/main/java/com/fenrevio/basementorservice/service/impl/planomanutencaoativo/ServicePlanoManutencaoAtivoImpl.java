/*
 * Spring service for maintenance plans tied to assets, with persistence delegated to
 * DaoPlanoManutencaoAtivoImpl through the generic base class. When readings arrive,
 * savePlanosManutencaoAtivos finds the plans linked to each reading's asset and control-point
 * type. It updates each matching asset's last value and accumulated value and compares the
 * accumulated value with the plan's limit and alert limit. For plans over the limit it can
 * generate service orders through AuxGeraOSPlanoManutencao, after which the reading helper adjusts
 * accumulated values. The warnings go into the WebDTOResult and the plans are saved last;
 * beforeSave sets back-references in the plan's nested children before persistence.
 */
package com.fenrevio.basementorservice.service.impl.planomanutencaoativo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PreProcedimento;
import com.fenrevio.basementor.model.vo.PreProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.PreServicoProcedimento;
import com.fenrevio.basementor.model.vo.SetorExecutanteServicos;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoManutencaoAtivoImpl;
import com.fenrevio.basementorservice.helpers.impl.coleta.HelperColeta;
import com.fenrevio.basementorservice.helpers.impl.ordemservico.HelperCronogramaOrdemServico;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.diagnosticoosativo.ServiceDiagnosticoOSAtivoImpl;
import com.fenrevio.basementorservice.service.impl.fechamentoordemservico.ServiceFechamentoOrdemServicoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The closing-order service is not a constructor dependency; it is fetched with getBean only when
 * orders are generated.
 */
@Service
public class ServicePlanoManutencaoAtivoImpl extends ServiceGenericEntityImpl<PlanoManutencaoAtivo, Long, DaoPlanoManutencaoAtivoImpl> {

    private final HelperColeta helperColeta;

    private final ServiceOrdemServicoImpl serviceOrdemServico;
    private final ServiceDiagnosticoOSAtivoImpl serviceDiagnosticoOSAtivoImpl;
    private final HelperCronogramaOrdemServico helperCronogramaOrdemServico;    

    public ServicePlanoManutencaoAtivoImpl(
            HelperColeta helperColeta, 
            ServiceOrdemServicoImpl serviceOrdemServico, 
            ServiceDiagnosticoOSAtivoImpl serviceDiagnosticoOSAtivoImpl, 
            HelperCronogramaOrdemServico helperCronogramaOrdemServico, 
            DaoPlanoManutencaoAtivoImpl genericDao
    ) {
        super(genericDao);
        this.helperColeta = helperColeta;
        this.serviceOrdemServico = serviceOrdemServico;
        this.serviceDiagnosticoOSAtivoImpl = serviceDiagnosticoOSAtivoImpl;
        this.helperCronogramaOrdemServico = helperCronogramaOrdemServico;
    }

    /**
     * Walks the tree under the plan, covering assets, executing sectors, their service procedures,
     * procedures and forecast products. Each child gets a reference to the level above it, so
     * every child points to its owner when the plan is saved. The same instance is returned.
     */
    @Override
    public PlanoManutencaoAtivo beforeSave(PlanoManutencaoAtivo vo) {
        for (AtivoDataUltimaManutencao ativoDataUltimaManutencao : vo.getAtivos()) {
            ativoDataUltimaManutencao.setPlanoManutencaoAtivo(vo);
        }

        for (SetorExecutanteServicos setorExecutante : vo.getSetorExecutantesServicos()) {
            setorExecutante.setPlanoManutencaoAtivo(vo);

            for (PreServicoProcedimento preServicoProcedimento : setorExecutante.getPreServicoProcedimentos()) {
                preServicoProcedimento.setSetorExecutanteServicos(setorExecutante);

                for (PreProcedimento preProcedimento : preServicoProcedimento.getPreProcedimento()) {
                    preProcedimento.setPreServicoProcedimento(preServicoProcedimento);

                    for (PreProdutoPrevManutencao preMan : preProcedimento.getPreProdutosPrevisaoManutencao()) {
                        preMan.setPreProcedimento(preProcedimento);
                    }
                }
            }
        }

        return vo;
    }

    /**
     * The DAO takes the company before the search option, the reverse of this method's parameter
     * order.
     */
    public Timestamp getUltimaDataManutencao(PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo, Short opcaoPesquisa, Empresa empresa) {
        return getGenericDao().getUltimaDataManutencao(planoManutencaoAtivo, ativo, empresa, opcaoPesquisa);
    }

    /**
     * Runs one query per reading. A plan linked to several readings is listed once, since each
     * listed plan takes every reading of its assets.
     */
    public List<PlanoManutencaoAtivo> getPlanosVinculadosColeta(List<Coleta> coletas) {
        List<PlanoManutencaoAtivo> planos = new ArrayList<>();
        for (Coleta coleta : coletas) {
            for (PlanoManutencaoAtivo plano : this.getDao().findPlanoManutencaoAcumulativo(coleta.getAtivo(), coleta.getTipoPontoControle())) {
                // Duplicate detection uses PlanoManutencaoAtivo.equals, and plans keep the order
                // in which they were first found.
                if (!planos.contains(plano)) {
                    planos.add(plano);
                }
            }
        }
        return planos;
    }

    /**
     * Single-reading form that wraps the reading in a one-element list and delegates to the list
     * version.
     */
    public void savePlanosManutencaoAtivos(WebDTOResult result, Coleta coleta, Empresa empresa, OpcoesManutencEquip opcoesManutencEquip) {
        List<Coleta> coletas = new ArrayList<>();
        coletas.add(coleta);
        savePlanosManutencaoAtivos(result, coletas, empresa, opcoesManutencEquip);
    }

    public List<PlanoManutencaoAtivo> findPlanoManutencaoAcumulativo(Equipamento ativo, TipoPontoControle tipoPontoControle) {
        return getDao().findPlanoManutencaoAcumulativo(ativo, tipoPontoControle);
    }

    /**
     * The result gets ATENCAO status when any limit or alert message was built, and also when no
     * plan was found. Plans are saved, with their updated asset values, only when at least one
     * plan was found.
     */
    public void savePlanosManutencaoAtivos(WebDTOResult result, List<Coleta> coletas, Empresa empresa, OpcoesManutencEquip opcoesManutencEquip) {
        String msgLimite = "";
        String msgLimiteAlerta = "";
        String msg = "";
        List<PlanoManutencaoAtivo> planosLimitesExcedidos = new ArrayList<>();
        List<PlanoManutencaoAtivo> planosReturn = new ArrayList<>();
        List<PlanoManutencaoAtivo> planos = getPlanosVinculadosColeta(coletas);
        for (PlanoManutencaoAtivo plano : planos) {
            planosReturn.add(plano);
            for (AtivoDataUltimaManutencao ativo : plano.getAtivos()) {
                for (Coleta coleta : coletas) {
                    if (coleta.getAtivo() != null
                            && coleta.getAtivo().equals(ativo.getAtivo())) {
                        // Each matching reading overwrites the last-maintenance value, so when
                        // several readings share an asset the last one in the list wins.
                        ativo.setValorUltimaManutencao(coleta.getValorColeta());
                        if (coleta.getColetaAnterior() != null) {
                            // The accumulated value grows by the difference between this reading
                            // and the previous one, truncated to int. For example, previous
                            // reading 1000, current 1250 and accumulated 300 give 1250 - 1000 +
                            // 300 = 550. Without a previous reading the accumulated value is left
                            // unchanged.
                            ativo.setValorAcumulado(coleta.getValorColeta().intValue() - coleta.getColetaAnterior().getValorColeta().intValue() + ativo.getValorAcumulado().intValue());
                        }
                        // The limit is tested first, so a value at or above both thresholds is
                        // reported only as exceeded. With limite 500 and limiteAlerta 450, a value
                        // of 550 goes to the limit message, 470 to the alert message and 400 to
                        // neither.
                        if (ativo.getValorAcumulado().intValue() >= plano.getLimite().intValue()) {
                            // One line is appended for every matching reading, but the plan enters
                            // the exceeded list at most once.
                            msgLimite += plano.getIdentificador() + "-" + plano.getDescricao() + " :" + coleta.getAtivo() + "-" + coleta.getAtivo().getNome()
                                    + "/" + coleta.getTipoPontoControle().getIdentificador() + "-" + coleta.getTipoPontoControle().getDescricao() + " \n ";
                            if (!planosLimitesExcedidos.contains(plano)) {
                                planosLimitesExcedidos.add(plano);
                            }
                        } else if (ativo.getValorAcumulado().intValue() >= plano.getLimiteAlerta().intValue()) {
                            msgLimiteAlerta += plano.getIdentificador() + "-" + plano.getDescricao() + " :" + coleta.getAtivo() + "-" + coleta.getAtivo().getNome()
                                    + "/" + coleta.getTipoPontoControle().getIdentificador() + "-" + coleta.getTipoPontoControle().getDescricao() + "\n";
                        }
                    }
                }
            }
        }
        if (!msgLimite.equals("")) {
            msg += "ATEN\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdO! Algumas coletas ultrapassaram o limite de Planos de Manuten\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo:\n" + msgLimite;
            // Orders are generated only when a limit was exceeded and the options ask for orders
            // to be created from readings.
            if (!planosLimitesExcedidos.isEmpty() && ToolMethods.isAffirmative(opcoesManutencEquip.getGerarOsPlanoPelaColeta())) {
                List<OrdemServico> osGeradas = geraOsPlanoManutencao(planosLimitesExcedidos, coletas, empresa, opcoesManutencEquip);
                if (!osGeradas.isEmpty()) {
                    // Runs only when at least one order was saved. It receives the saved orders,
                    // all linked plans and the readings, and it runs before the plans are saved at
                    // the end of this method.
                    helperColeta.atualizaValorAcumulado(osGeradas, planosReturn, coletas);
                    msg += "As Ordens de Servi\u00ef\u00bf\u00bdo com c\u00ef\u00bf\u00bddigo abaixo, foram geradas para suprir os planos excedidos: \n ";
                    for (OrdemServico ordemServico : osGeradas) {
                        msg += ordemServico.getCodigo() + " \n ";
                    }
                } else {
                    msg += "\n Nenhuma Ordem de Servi\u00ef\u00bf\u00bdo foi gerada para os Planos excedidos!";
                }
            }
        }

        if (!msgLimiteAlerta.equals("")) {
            msg += "ALERTA! Algumas coletas ultrapassaram o limite de alerta de Planos de Manuten\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo: \n " + msgLimiteAlerta;
        }

        // All limit and alert text goes into a single message entry with an empty key.
        if (!msg.equals("")) {
            result.addMessage("", msg);
            result.setStatus(EnumConstantsMentorStatus.ATENCAO);
        }

        // When no plan matched, nothing is saved and a separate warning entry is added.
        if (planos.isEmpty()) {
            result.addMessage("", "O(s) Ativo(s) informado(s) n\u00ef\u00bf\u00bdo possue(m) nenhum Plano de Manuten\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo!");
            result.setStatus(EnumConstantsMentorStatus.ATENCAO);
        } else {
            this.saveOrUpdate(planos);
        }
    }

    /**
     * Builds a new helper on every call. The closing service is looked up from the context here,
     * while the other three collaborators come from this service's injected fields.
     */
    private List<OrdemServico> geraOsPlanoManutencao(List<PlanoManutencaoAtivo> planosLimitesExcedidos, List<Coleta> coletas, Empresa empresa, OpcoesManutencEquip opcoesManutencEquip) {
        return new AuxGeraOSPlanoManutencao(
                this.serviceOrdemServico,
                this.getBean(ServiceFechamentoOrdemServicoImpl.class),
                this.serviceDiagnosticoOSAtivoImpl, 
                this.helperCronogramaOrdemServico
        ).geraOsPlanoManutencao(planosLimitesExcedidos, coletas, empresa, opcoesManutencEquip);
    }
    
}
