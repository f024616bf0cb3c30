/*
 * Generates open service orders from maintenance plans that are linked to assets, and returns them
 * wrapped in records of their scheduled date. gerarOrdemServicoPorPlano walks every plan, asset
 * and executing-sector combination and hands each one to ordemServicoAlteracaoDataProgramacao.
 * That method either merges the plan into an order already generated for the same asset and
 * sector, or builds a new order and its schedule. The schedule date depends on the plan's control
 * type: accumulative, periodic or on demand. Depending on the OpcoesManutencEquip setting, each
 * order then gets either a closing tree (services, procedures, forecast products and material
 * needs) or a diagnosis tree, both built from the sector's pre-defined service procedures. The
 * only state shared across calls is the list of generated records, which is passed down and
 * changed in place.
 */
package com.fenrevio.basementorservice.components.ordemservico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstGerarDiagnosticoFechamento;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.constants.enums.tipopontocontrole.EnumConstTipoPontoControle;
import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.AtivoTipoPontoControle;
import com.fenrevio.basementor.model.vo.CronogramaOrdemServico;
import com.fenrevio.basementor.model.vo.CronogramaPlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.OrdemServicoAlteracaoDataProgramacao;
import com.fenrevio.basementor.model.vo.OrdemServicoNecMateriais;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivoAtivo;
import com.fenrevio.basementor.model.vo.PreProcedimento;
import com.fenrevio.basementor.model.vo.PreProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.PreServicoProcedimento;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementor.model.vo.SetorExecutanteServicos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.helpers.impl.planomanutencaoativo.HelperPlanoManutencaoAtivo;
import com.fenrevio.basementorservice.service.impl.equipamento.ServiceEquipamentoImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton whose only instance state is the injected helper, so one instance can serve
 * concurrent generations as long as each call passes its own inputs.
 */
@Component
public class CompPlanoManutencaoOrdemServico {

    /**
     * Used only on the periodic path, to project the next maintenance date from the last one.
     */
    @Autowired
    HelperPlanoManutencaoAtivo helperPlanoManutencaoAtivo;

    /**
     * Nesting order is plan, then asset of that plan, then executing sector of the plan, so an
     * asset under a plan with three sectors is visited three times. Empty input gives an empty
     * list. The result holds one record per asset and sector pair that received a scheduled date;
     * later plans for the same pair are merged into that record rather than added.
     */
    public List<OrdemServicoAlteracaoDataProgramacao> gerarOrdemServicoPorPlano(List<PlanoManutencaoAtivoAtivo> planosManutencaoAtivoAtivo, Short opcaoPesquisa, Date dataInicial, Date dataFinal, OpcoesManutencEquip op, Pessoa solicitante, Pessoa responsavel) {
        // Accumulator shared with every nested call; it is both the lookup table for merging and
        // the returned result.
        List<OrdemServicoAlteracaoDataProgramacao> ordensServicoGeradas = new ArrayList<>();
        for (PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo : planosManutencaoAtivoAtivo) {
            for (AtivoTipoPontoControle ativo : planoManutencaoAtivoAtivo.getAtivoTipoPontoControle()) {
                for (SetorExecutanteServicos setorExec : planoManutencaoAtivoAtivo.getPlanoManutencaoAtivo().getSetorExecutantesServicos()) {
                    // The return value is ignored, because the method records its work by adding
                    // to ordensServicoGeradas or changing an entry already in it.
                    ordemServicoAlteracaoDataProgramacao(ativo, setorExec, ordensServicoGeradas, opcaoPesquisa, dataInicial, dataFinal, op, solicitante, responsavel);
                }
            }
        }
        return ordensServicoGeradas;

    }

    /**
     * Uses the collection timestamp of the asset's limit reading as the emission date, so the
     * order's emission date, its programmed date and the schedule date are all that same instant.
     * Requires getColetaLimite() to be non-null.
     */
    private void cronogramaPontoAcumulativo(OrdemServico os, AtivoTipoPontoControle ativoPontoControle, CronogramaOrdemServico cronograma) {
        os.setDataEmissao(ativoPontoControle.getColetaLimite().getDataHoraColeta());
        os.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
        cronograma.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
    }

    /**
     * Looks up the service bean from the static application context on every call. It then asks
     * for the last maintenance date of this asset under this plan, scoped to the plan's company
     * and the search option.
     */
    private void cronogramaPontoPeriodico(AtivoTipoPontoControle ativoPontoControle, Short opcaoPesquisa, OrdemServico os, CronogramaOrdemServico cronograma, Date dataInicial, Date dataFinal) {
        ServiceEquipamentoImpl serviceEquipamento = ConfApplicationContext.getBean(ServiceEquipamentoImpl.class);
        Timestamp dataUltimaManutencao = serviceEquipamento.getDataUltimaManutencao(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo(), ativoPontoControle.getAtivo(), ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getEmpresa(), opcaoPesquisa);
        // When the service finds a date, the helper projects it with the plan's periodicity within
        // the dataInicial to dataFinal window. That projected date becomes the emission date, the
        // programmed date and the schedule date.
        if (dataUltimaManutencao != null) {
            Date newDataUltimaManutencao = helperPlanoManutencaoAtivo.geraDataUltimaManutencaoComPeriodicidade(dataUltimaManutencao, dataInicial, dataFinal, ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getPeriodicidade());
            os.setDataEmissao(newDataUltimaManutencao);
            os.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
            cronograma.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
        } else {
            // Fallback: scan the last-maintenance dates recorded on the plan itself for this
            // asset. If the asset appears more than once, the last match overwrites the earlier
            // ones. If it never appears, all three dates stay unset, and the caller will then
            // leave the order out of the result list.
            for (AtivoDataUltimaManutencao ativoDataUltimaManutencao : ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getAtivos()) {
                if (ativoDataUltimaManutencao.getAtivo().equals(ativoPontoControle.getAtivo())) {
                    Date newDataUltimaManutencao = helperPlanoManutencaoAtivo.geraDataUltimaManutencaoComPeriodicidade(ativoDataUltimaManutencao.getDataUltimaManutencao(), dataInicial, dataFinal, ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getPeriodicidade());
                    os.setDataEmissao(newDataUltimaManutencao);
                    os.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
                    cronograma.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
                }
            }
        }
    }

    /**
     * On-demand plans are scheduled for the moment of generation.
     */
    private void cronogramaPontoDemanda(OrdemServico os, CronogramaOrdemServico cronograma) {
        os.setDataEmissao(new Date());
        os.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
        cronograma.setDataProgramada(ToolDate.toTimestamp(os.getDataEmissao()));
    }

    /**
     * Either merges the plan into an existing generated record for the same asset and executing
     * sector, or creates a new order, schedule and record. The returned record is the merged or
     * new one, although the caller only relies on the side effects on ordensServicoGeradas.
     */
    private OrdemServicoAlteracaoDataProgramacao ordemServicoAlteracaoDataProgramacao(AtivoTipoPontoControle ativoPontoControle, SetorExecutanteServicos setorExec, List<OrdemServicoAlteracaoDataProgramacao> ordensServicoGeradas, Short opcaoPesquisa, Date dataInicial, Date dataFinal, OpcoesManutencEquip op, Pessoa solicitante, Pessoa responsavel) {

        // Linear scan. Two plans merge only when both equipment and executing sector are equal
        // under equals; the plan's own identity plays no part in the match.
        for (OrdemServicoAlteracaoDataProgramacao os : ordensServicoGeradas) {
            if (
                    os.getOrdemServico().getEquipamento().equals(ativoPontoControle.getAtivo())
                            &&
                            os.getOrdemServico().getSetorExecutante().equals(setorExec.getSetorExecutante())
            ) {
                os.getOrdemServico().getPlanosManutencaoAtivo().add(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo());
                // Appends to the existing text. An order first created for plan 7 "A" and then
                // merged with plan 9 "B" ends up with "Ordem Serviço gerada por Plano de
                // Manutenção Id. 7 - A, 9 - B".
                os.getOrdemServico().setDescricaoServico(os.getOrdemServico().getDescricaoServico() + ", "
                        + ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getIdentificador() + " - "
                        + ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getDescricao());
                // Adds the merged plan's services to the closing or diagnosis that was attached
                // when the order was first created. The user who owns diagnosis items is resolved
                // again on every merge.
                setarServicoAndProcedimentoFechamentoOrDiagnostico(os, setorExec, op, getUsuario(solicitante, responsavel));
                return os;
            }
        }

        OrdemServico os = new OrdemServico();
        os.setDataCadastro(new Date());
        os.setEmpresa(ativoPontoControle.getEmpresa());
        CronogramaOrdemServico cronograma = new CronogramaOrdemServico();

        // The control type identifier chooses how dates are set. If it matches none of the three
        // constants, no date is set, so the order is still built but is not added to the result
        // list.
        if (
                ToolMethods.isEquals(
                        ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoControle().getIdentificador(),
                        EnumConstTipoPontoControle.TIPO_PONTO_ACUMULATIVO.getValue()
                )
        ) {
            cronogramaPontoAcumulativo(os, ativoPontoControle, cronograma);
        } else if (
                ToolMethods.isEquals(
                        ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoControle().getIdentificador(),
                        EnumConstTipoPontoControle.TIPO_PONTO_PERIODICO.getValue()
                )
        ) {
            cronogramaPontoPeriodico(ativoPontoControle, opcaoPesquisa, os, cronograma, dataInicial, dataFinal);
        } else if (
                ToolMethods.isEquals(
                        ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoControle().getIdentificador(),
                        EnumConstTipoPontoControle.TIPO_PONTO_DEMANDA.getValue()
                )
        ) {
            cronogramaPontoDemanda(os, cronograma);
        }
        // Fields copied from the call arguments and the plan; they are set after dating, because
        // the dating methods only touch dates.
        os.setSolicitante(solicitante);
        os.setResponsavel(responsavel);
        // New orders always start open and are marked as generated.
        os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        os.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        os.setTipoServico(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoServico());
        os.setPrioridade(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getPrioridade());
        os.setDescricaoServico("Ordem Serviço gerada por Plano de Manutenção Id. "
                + ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getIdentificador() + " - "
                + ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getDescricao());
        os.setEquipamento(ativoPontoControle.getAtivo());
        os.setCentroCusto(ativoPontoControle.getAtivo().getCentroCusto());
        os.setSetorExecutante(setorExec.getSetorExecutante());
        os.setFornecedor(setorExec.getFornecedor());
        os.setReservarEstoque(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getReservarEstoque());
        // Adds directly to the list returned by the getter, so OrdemServico must come with that
        // list already created.
        os.getPlanosManutencaoAtivo().add(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo());

        // The schedule mirrors the order's cost centre, status, service type, equipment, sector
        // and company, and is marked as not simulated.
        cronograma.setCentroCusto(ativoPontoControle.getAtivo().getCentroCusto());
        cronograma.setDataCadastro(new Date());
        cronograma.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        cronograma.setTipoServico(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoServico());
        cronograma.setEquipamento(ativoPontoControle.getAtivo());
        cronograma.setSimulado(EnumConstantsMentorSimNao.NAO.getValue());
        cronograma.setSetorExecutante(setorExec.getSetorExecutante());
        cronograma.setEmpresa(ativoPontoControle.getEmpresa());
        cronograma.setOrdemServico(os);
        // Must run after the plan is added to the order, since it builds one schedule-plan link
        // per plan the order holds at this moment: exactly one for a new order.
        cronograma.setPlanoManutencao(getPlanoManutencaoCronograma(os, cronograma));

        // Completes the two-way link between order and schedule that was begun by
        // cronograma.setOrdemServico.
        os.setCronogramaOrdemServico(cronograma);

        OrdemServicoAlteracaoDataProgramacao ordemServicoAlteracaoDataProgramacao = new OrdemServicoAlteracaoDataProgramacao();
        ordemServicoAlteracaoDataProgramacao.setDataCadastro(new Date());
        ordemServicoAlteracaoDataProgramacao.setEmpresa(os.getEmpresa());
        ordemServicoAlteracaoDataProgramacao.setOrdemServico(os);
        // Records the programmed date as first computed, which may be null when no control type or
        // last-maintenance date applied.
        ordemServicoAlteracaoDataProgramacao.setDataProgramacaoAntiga(os.getDataProgramada());
        // Only dated orders are kept. An undated order is therefore neither returned nor found by
        // the merge scan, so a later plan for the same asset and sector creates a separate order.
        if (os.getDataProgramada() != null) {
            ordensServicoGeradas.add(ordemServicoAlteracaoDataProgramacao);
        }
        // Runs whether or not the order was kept, so undated orders also get their closing or
        // diagnosis built.
        criarFechDiagnostico(ordemServicoAlteracaoDataProgramacao, setorExec, op);
        return ordemServicoAlteracaoDataProgramacao;
    }

    /**
     * Dispatches on the option value. When it matches neither constant, the order gets no closing
     * and no diagnosis, and later merges for that order add no services.
     */
    private void criarFechDiagnostico(OrdemServicoAlteracaoDataProgramacao osProgramacao, SetorExecutanteServicos setorExec, OpcoesManutencEquip op) {
        if (
                ToolMethods.isEquals(
                        op.getGerarDiagnosticoFechamento(),
                        Short.valueOf(EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_FECHAMENTO.getValue())
                )
        ) {
            criarFechamento(osProgramacao, setorExec);
        } else if (
                ToolMethods.isEquals(
                        op.getGerarDiagnosticoFechamento(),
                        Short.valueOf(EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_DIAGNOSTICO.getValue())
                )
        ) {
            criarDiagnostico(osProgramacao, setorExec.getPreServicoProcedimentos());
        }
    }

    /**
     * Reuses a diagnosis already on the order, otherwise creates one. The need date is cleared and
     * the observation set to a fixed text either way.
     */
    private void criarDiagnostico(OrdemServicoAlteracaoDataProgramacao osProgramacao, List<PreServicoProcedimento> preServicoProcedimentos) {
        DiagnosticoOSAtivo vo = osProgramacao.getOrdemServico().getDiagnosticoOSAtivo();
        if (vo == null) {
            vo = new DiagnosticoOSAtivo();
        }
        vo.setDataCadastro(new Date());
        vo.setDataNecessidade(null);
        vo.setObservacao("Diagnostico OS.");
        vo.setOrdemServico(osProgramacao.getOrdemServico());
        // Links the diagnosis back to the order so the merge path can later reach it via
        // getDiagnosticoOSAtivo.
        vo.getOrdemServico().setDiagnosticoOSAtivo(vo);
        Pessoa solicitante = osProgramacao.getOrdemServico().getSolicitante();
        Pessoa responsavel = osProgramacao.getOrdemServico().getResponsavel();
        // With no generation record attached, the order's own requester and responsible are
        // used.
        if (osProgramacao.getGeracaoOrdemServicoPlanoManutencao() != null) {
            solicitante = osProgramacao.getGeracaoOrdemServicoPlanoManutencao().getSolicitante();
            responsavel = osProgramacao.getGeracaoOrdemServicoPlanoManutencao().getResponsavel();
        }
        // Diagnosis items are attributed to the responsible person's user, or to the requester's
        // user when the responsible has none.
        setServicosOSDiagnostico(vo, preServicoProcedimentos, getUsuario(solicitante, responsavel));
    }

    /**
     * Always creates a new closing marked as not closed and attaches it to the order, then fills
     * it with the sector's services.
     */
    private void criarFechamento(OrdemServicoAlteracaoDataProgramacao osProgramacao, SetorExecutanteServicos setorExec) {
        FechamentoOrdemServico fechamento = new FechamentoOrdemServico();
        fechamento.setDataCadastro(new Date());
        fechamento.setEmpresa(osProgramacao.getOrdemServico().getEmpresa());
        fechamento.setOrdemServico(osProgramacao.getOrdemServico());
        fechamento.setOsFechada(EnumConstantsMentorSimNao.NAO.getValue());
        osProgramacao.getOrdemServico().setFechamentoOrdemServico(fechamento);
        setServicosOS(osProgramacao, setorExec.getPreServicoProcedimentos());
    }

    /**
     * Never returns null: an order without plans gives an empty list. Each link points to the
     * given schedule and one plan.
     */
    private List<CronogramaPlanoManutencaoAtivo> getPlanoManutencaoCronograma(OrdemServico os, CronogramaOrdemServico crono) {
        List<CronogramaPlanoManutencaoAtivo> planos = new ArrayList<>();
        if (
                os.getPlanosManutencaoAtivo() != null
                        &&
                        !os.getPlanosManutencaoAtivo().isEmpty()
        ) {
            for (PlanoManutencaoAtivo p : os.getPlanosManutencaoAtivo()) {
                CronogramaPlanoManutencaoAtivo c = new CronogramaPlanoManutencaoAtivo();
                c.setCronograma(crono);
                c.setPlanoManutencaoAtivo(p);
                planos.add(c);
            }
        }
        return planos;
    }

    /**
     * Merge-path counterpart of criarFechDiagnostico. It creates no closing or diagnosis of its
     * own, so it depends on the one created with the order under the same option.
     */
    private void setarServicoAndProcedimentoFechamentoOrDiagnostico(OrdemServicoAlteracaoDataProgramacao os, SetorExecutanteServicos setorExec, OpcoesManutencEquip op, Usuario user) {
        if (
                ToolMethods.isEquals(
                        op.getGerarDiagnosticoFechamento(),
                        Short.valueOf(EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_FECHAMENTO.getValue())
                )
        ) {
            // Uses the closing attached at creation; its service list must already exist, since
            // entries are added to it directly.
            setServicosOS(os, setorExec.getPreServicoProcedimentos());
        } else if (
                ToolMethods.isEquals(
                        op.getGerarDiagnosticoFechamento(),
                        Short.valueOf(EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_DIAGNOSTICO.getValue())
                )
        ) {
            // Uses the diagnosis attached at creation through criarDiagnostico.
            setServicosOSDiagnostico(os.getOrdemServico().getDiagnosticoOSAtivo(), setorExec.getPreServicoProcedimentos(), user);
        }
    }

    /**
     * For each pre-service, finds the first closing entry with the same service identifier.
     * Procedures are added to that entry. Pre-services with no match get a new entry.
     */
    private void setServicosOS(OrdemServicoAlteracaoDataProgramacao found, List<PreServicoProcedimento> preServicosProcedimentos) {
        // Example: an order already holding service S with procedures P1 and P2 merges a second
        // plan whose sector also has S. S gains new entries for P1 and P2, without a check for
        // ones already present, and the material needs of those procedures are added to the order
        // again.
        for (PreServicoProcedimento preServicoProcedimento : preServicosProcedimentos) {
            boolean encontrado = false;
            for (ServicoProcedimento servProcedimento : found.getOrdemServico().getFechamentoOrdemServico().getServicoProcedimentos()) {
                // Matches by service identifier using equals, so two different pre-services for
                // the same service share one closing entry.
                if (servProcedimento.getServico().getIdentificador().equals(preServicoProcedimento.getServico().getIdentificador())) {
                    // Each getProcedimentos call appends its own material needs to the order.
                    servProcedimento.getProcedimento().addAll(getProcedimentos(preServicoProcedimento, servProcedimento, found));
                    // Marks the pre-service as placed so no new entry is created for it below.
                    encontrado = true;
                    // Limits each pre-service to its first match.
                    break;
                }
            }
            if (!encontrado) {
                // The entry is built before its procedures so that each procedure can point back
                // to it.
                ServicoProcedimento servicoProcedimento = new ServicoProcedimento();
                servicoProcedimento.setDataCadastro(new Date());
                servicoProcedimento.setPreServicoProcedimento(preServicoProcedimento);
                servicoProcedimento.setEmpresa(preServicoProcedimento.getEmpresa());
                servicoProcedimento.setFechamentoOrdemServico(found.getOrdemServico().getFechamentoOrdemServico());
                servicoProcedimento.setServico(preServicoProcedimento.getServico());
                // Also adds the procedures' material needs to the order as a side effect.
                servicoProcedimento.setProcedimento(getProcedimentos(preServicoProcedimento, servicoProcedimento, found));
                found.getOrdemServico().getFechamentoOrdemServico().getServicoProcedimentos().add(servicoProcedimento);
            }
        }
    }

    /**
     * Unlike the closing path, it matches by the PreServicoProcedimento itself. A pre-service
     * already present is skipped entirely, so its procedures and items are not revisited and
     * nothing is duplicated on a merge.
     */
    private void setServicosOSDiagnostico(DiagnosticoOSAtivo vo, List<PreServicoProcedimento> preServicosProcedimentos, Usuario user) {
        for (PreServicoProcedimento preServicoProcedimento : preServicosProcedimentos) {
            List<DiagnosticoOSAtivoServico> filtered = vo.getServicos().stream()
                    .filter(item -> item.getPreServicoProcedimento().equals(preServicoProcedimento))
                    .collect(Collectors.toList());
            if (filtered.isEmpty()) {
                DiagnosticoOSAtivoServico found = new DiagnosticoOSAtivoServico();
                found.setPreServicoProcedimento(preServicoProcedimento);
                found.setDiagnosticoOSAtivo(vo);
                found.setServico(preServicoProcedimento.getServico());
                vo.getServicos().add(found);
                // Called after the service is added, to fill its procedures and, through them, its
                // items.
                getProcedimentosDiagnostico(preServicoProcedimento, found, user);
            }
        }
    }

    /**
     * Adds one procedure per pre-procedure not already on this diagnosis service, comparing by the
     * pre-procedure itself.
     */
    private void getProcedimentosDiagnostico(PreServicoProcedimento preServicoProcedimento, DiagnosticoOSAtivoServico vo, Usuario user) {
        for (PreProcedimento preProcedimento : preServicoProcedimento.getPreProcedimento()) {
            List<DiagnosticoOSAtivoServProc> filtered = vo.getProcedimentos().stream()
                    .filter(item -> item.getPreProcedimento().equals(preProcedimento))
                    .collect(Collectors.toList());
            if (filtered.isEmpty()) {
                DiagnosticoOSAtivoServProc found = new DiagnosticoOSAtivoServProc();
                found.setDiagnosticoOSAtivoServ(vo);
                // The procedure's observation starts as the pre-procedure's description.
                found.setObservacaoProcedimento(preProcedimento.getDescricao());
                found.setPreProcedimento(preProcedimento);
                vo.getProcedimentos().add(found);
                // Items are created only together with a new procedure, so each pre-product
                // appears once per procedure.
                getProdutosPrevisaoManutencaoDiagnostico(preProcedimento, found, user);
            }
        }
    }

    /**
     * One diagnosis item per pre-product, holding its grade/colour and forecast quantity and owned
     * by the given user, which may be null when getUsuario finds none.
     */
    private void getProdutosPrevisaoManutencaoDiagnostico(PreProcedimento preProcedimento, DiagnosticoOSAtivoServProc found, Usuario user) {
        for (PreProdutoPrevManutencao preProdutoPrevManutencao : preProcedimento.getPreProdutosPrevisaoManutencao()) {
            DiagnosticoOSAtivoItens produtoPrevManutencao = new DiagnosticoOSAtivoItens();
            produtoPrevManutencao.setDiagnosticoOSAtivoServProc(found);
            produtoPrevManutencao.setUsuario(user);
            produtoPrevManutencao.setGradeCor(preProdutoPrevManutencao.getGradeCor());
            produtoPrevManutencao.setQuantidade(preProdutoPrevManutencao.getQtdPrevista());
            found.getItens().add(produtoPrevManutencao);
        }
    }

    /**
     * Builds a new list with one procedure per pre-procedure, each pointing back to the given
     * service entry. Each procedure also adds its material needs to the order held by found.
     */
    private List<Procedimento> getProcedimentos(PreServicoProcedimento preServicoProcedimento, ServicoProcedimento servicoProcedimento, OrdemServicoAlteracaoDataProgramacao found) {
        List<Procedimento> procedimentos = new ArrayList<>();
        for (PreProcedimento preProcedimento : preServicoProcedimento.getPreProcedimento()) {
            Procedimento procedimento = new Procedimento();
            procedimento.setDataCadastro(new Date());
            procedimento.setDescricao(preProcedimento.getDescricao());
            procedimento.setEmpresa(preProcedimento.getEmpresa());
            procedimento.setServicoProcedimento(servicoProcedimento);
            procedimento.setPreProcedimento(preProcedimento);
            // Set after the procedure's own fields, because each forecast product points back to
            // this procedure.
            procedimento.setProdutosPrevisaoManutencao(getProdutosPrevisaoManutencao(procedimento, preProcedimento, found));
            procedimentos.add(procedimento);
        }
        return procedimentos;
    }

    /**
     * For every pre-product, creates a forecast product under the procedure and a separate
     * material need on the order. For example, a pre-procedure with pre-products of quantity 3 and
     * 1 yields two forecast products and two needs of 3 and 1. Needs are never summed by
     * grade/colour.
     */
    private List<ProdutoPrevManutencao> getProdutosPrevisaoManutencao(Procedimento procedimento, PreProcedimento preProcedimento, OrdemServicoAlteracaoDataProgramacao found) {
        List<ProdutoPrevManutencao> produtosPrevManutencao = new ArrayList<>();
        for (PreProdutoPrevManutencao preProdutoPrevManutencao : preProcedimento.getPreProdutosPrevisaoManutencao()) {
            ProdutoPrevManutencao produtoPrevManutencao = new ProdutoPrevManutencao();
            produtoPrevManutencao.setDataCadastro(new Date());
            produtoPrevManutencao.setEmpresa(preProdutoPrevManutencao.getEmpresa());
            produtoPrevManutencao.setPreProdutoPrevManutencao(preProdutoPrevManutencao);
            produtoPrevManutencao.setProcedimento(procedimento);
            produtoPrevManutencao.setGradeCor(preProdutoPrevManutencao.getGradeCor());
            produtoPrevManutencao.setQtdPrevista(preProdutoPrevManutencao.getQtdPrevista());
            produtosPrevManutencao.add(produtoPrevManutencao);

            OrdemServicoNecMateriais necMateriais = new OrdemServicoNecMateriais();
            necMateriais.setGradeCor(preProdutoPrevManutencao.getGradeCor());
            necMateriais.setQuantidade(preProdutoPrevManutencao.getQtdPrevista());
            necMateriais.setOrdemServico(found.getOrdemServico());
            // Appends to the order's existing list, which must already be created.
            found.getOrdemServico().getOrdemServicoNecMateriais().add(necMateriais);
        }
        return produtosPrevManutencao;
    }

    /**
     * Gets the user service from the static context on every call. It looks up the responsible
     * person's user first, falls back to the requester's, and returns null when neither lookup
     * finds one.
     */
    private Usuario getUsuario(Pessoa solicitante, Pessoa responsavel) {
        ServiceUsuarioImpl service = Context.get(ServiceUsuarioImpl.class);
        Usuario user = service.get(responsavel);
        if (user == null) {
            user = service.get(solicitante);
        }
        return user;
    }
}
