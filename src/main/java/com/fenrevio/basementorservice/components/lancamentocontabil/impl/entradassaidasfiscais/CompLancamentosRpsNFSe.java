/*
 * Turns an RPS service document into an accounting batch of debit and credit entries. contabilizar
 * checks the RPS, then reuses its LoteContabil or creates one. It clears any earlier entries, has
 * getLancamentos refill the batch, merges the result through the inherited aglutinarLancamentos
 * and attaches the batch to the RPS. getPlanoContas finds the parametrization for the model,
 * company and unit, loads its account package into the helper held by the base class, and returns
 * the resolved accounts in a DadosContas holder. Every later account or standard-history lookup
 * reads from that loaded package, so the build call must run before them.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos.EnumConstPacoteHistDocFiscaisNFSe;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta.EnumConstPacotePCDocFiscaisNFSe;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbrps.ServiceParametrizacaoCtbRPSImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Spring component. Most collaborators go to the base class; this class keeps three of its own.
 */
@Component
public class CompLancamentosRpsNFSe extends CompLancBaseDocsFiscais {

    /**
     * Finds the active account tied to the tomador/prestador's person within a company; only
     * getPlanoContas uses it.
     */
    private final SCompPlanoConta scPlanoConta;

    /**
     * The same shared-data object is also passed to the base-class constructor, so both levels
     * hold one instance.
     */
    private final InterfaceStaticObjects sharedData;

    /**
     * Gives the parametrization for a model, company and unit; only findParamOrThrow is called on
     * it.
     */
    private final ServiceParametrizacaoCtbRPSImpl serviceParam;

    /**
     * The base class receives the package helper, batch creator, history-parameter service, shared
     * data, standard-history component and entry creator. This class keeps only the
     * plan-of-accounts service, the shared data and the parametrization service.
     */
    public CompLancamentosRpsNFSe(SCompPlanoConta scPlanoConta, ServiceParametrizacaoCtbRPSImpl serviceParam,
                                  HelperPacotePlanoConta helperPC, SCompCriacaoLoteContabilImpl helperLoteContabil,
                                  ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                                  InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao,
                                  SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperPC, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.scPlanoConta = scPlanoConta;
        this.sharedData = sharedData;
        this.serviceParam = serviceParam;
    }

    /**
     * Returns an all-null holder when company, unit or model is null, or when the model's
     * contabilizar is not exactly 1. Callers read a null paramCtbRps as "nothing to post". In
     * every other case it needs a parametrization. As a side effect it rebuilds the shared package
     * helper, which the lookups in getLancamentos then depend on.
     */
    public DadosContas getPlanoContas(ModeloRPS modeloRps, Empresa empresa, UnidadeFatTomPrestRPS unidade) throws ExceptionInvalidData {
        DadosContas dados = new DadosContas();
        if (empresa == null) {
            return dados;
        }
        if (unidade == null) {
            return dados;
        }
        // This fresh instance is no different from dados, which has not been filled yet at this
        // point.
        if (modeloRps == null) {
            return new DadosContas();
        }
        // Example: contabilizar null or 2 gives an empty holder here, even though
        // isValidParamsByContabilizacao rejects only 0.
        if (!ToolMethods.isEquals(modeloRps.getContabilizar(), Short.valueOf((short) 1))) {
            return dados;
        }

        // The result is dereferenced at once. So this call must return a parametrization or end
        // the method with an exception.
        ParametrizacaoCtbRPS parametrizacao = this.serviceParam.findParamOrThrow(modeloRps, empresa, unidade);
        // Loads the parametrization's account package into the base-class helper. The two lookups
        // below read from it.
        getHelperPC().build(parametrizacao.getPacotePlanoConta());

        // Needs the unit's tomador/prestador and its person to be non-null. The inherited
        // two-argument getPlanoConta combines the account found here with each package account.
        PlanoConta pcTomador = this.scPlanoConta.getPlanoContaAtivo(unidade.getTomadorPrestadorRPS().getPessoa(), empresa);
        PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR.getKey()), pcTomador);
        PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR.getKey()), pcTomador);
        dados.setPlanoContaCred(credito);
        dados.setPlanoContaDeb(debito);
        dados.setParamCtbRps(parametrizacao);

        // When the parametrization has no management account, pcGerencial keeps its null default.
        if (parametrizacao.getContaGerencial() != null) {
            dados.setPcGerencial(parametrizacao.getContaGerencial());
        }
        return dados;

    }

    /**
     * Returns the rebuilt batch, already attached to the RPS, or null when nothing was posted.
     */
    public LoteContabil contabilizar(Rps rps) throws ExceptionBase {
        // On rejection, a batch already on the RPS is emptied but not detached, so entries from an
        // earlier posting do not survive.
        if (!isValidParamsByContabilizacao(rps)) {
            if (rps != null && rps.getLoteContabil() != null) {
                rps.getLoteContabil().getLancamentos().clear();
            }
            return null;
        }
        LoteContabil lote = rps.getLoteContabil();
        if (lote == null) {
            // New batch dated at the issue date with origin RPS. It is attached only at the end,
            // so a new batch that gets no entries is dropped.
            lote = helperLoteContabil.criarLoteContabil(lote, rps.getDataEmissao(),
                    rps.getEmpresa(), ConstEnumOrigemLoteContabil.RPS);
        } else {
            // An existing batch is reused. Its date follows the issue date, and its entries are
            // cleared so that regenerating does not append duplicates.
            lote.setDataLote(rps.getDataEmissao());
            lote.getLancamentos().clear();
        }
        getLancamentos(lote, rps);
        // Example: a model with contabilizar 2 passes validation, but getPlanoContas returns an
        // empty holder. No entries are added, so this returns null and leaves an existing batch
        // re-dated and empty.
        if (!ToolMethods.isWithData(lote.getLancamentos())) {
            return null;
        }
        // Entries are merged before the batch is attached and returned.
        this.aglutinarLancamentos(lote);
        rps.setLoteContabil(lote);
        return lote;
    }

    /**
     * Rejects a null Rps, a missing unit, a cancelled Rps (status 2), a missing model, or a model
     * whose contabilizar is 0.
     */
    private boolean isValidParamsByContabilizacao(Rps rps) {
        if (ToolMethods.isEquals(rps, null)) {
            return false;
        }
        if (ToolMethods.isEquals(rps.getUnidadeTomPrestRPS(), null)) {
            return false;
        }
        // Status 2 is rejected, just like a missing RPS, unit or model.
        if (ToolMethods.isEquals(rps.getStatus(), Short.valueOf((short) 2))) {
            return false;
        }
        if (ToolMethods.isEquals(rps.getModeloRps(), null)) {
            return false;
        }
        // Only 0 is rejected here. Null and other values pass, and getPlanoContas then allows only
        // 1 to post.
        return !ToolMethods.isEquals(rps.getModeloRps().getContabilizar(), Short.valueOf((short) 0));
    }

    /**
     * Appends entries to lote in a fixed order: the main entry first, then each tax in turn. It
     * needs the model, its entradaSaida, the unit, the tomador/prestador and its person to be
     * non-null, because they are dereferenced without checks.
     */
    public void getLancamentos(LoteContabil lote, Rps vo)
            throws ExceptionParametrizacao, ExceptionInvalidData, ExceptionBase {

        Double vrTotal = vo.getValorServico();
        Double vrLiquido = vo.getValorLiquidoNfse();
        Double vrIrrf = vo.getValorIr();
        Double vrInss = vo.getValorInss();
        Double vrIss = vo.getValorIss();
        Double valorIssRetido = vo.getValorIssRetido();
        Double vrPis = vo.getValorPis();
        Double vrCofins = vo.getValorCofins();
        Double valorContSoc = vo.getValorContSoc();
        Double valorOutros = vo.getValorOutros();
        Double vrPisST = vo.getValorPisST();
        Double vrCofinsST = vo.getValorCofinsST();

        // IBS and CBS default to 0.0 when the RPS has no IBS or CBS object. When the object is
        // present, its values are used as they are.
        Double vrIbsMun = 0.0;
        Double vrIbsUf = 0.0;
        if (vo.getImpostoIBS() != null) {
            vrIbsMun = vo.getImpostoIBS().getValorIBSMun();
            vrIbsUf = vo.getImpostoIBS().getValorIBSUF();
        }

        Double vrCbs = 0.0;
        if (vo.getImpostoCBS() != null) {
            vrCbs = vo.getImpostoCBS().getValorCBS();
        }

        // Document-type text from the message bundle. It goes into every tax history, but not into
        // the main entry's history.
        String tipoDoc = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TPDOC.005");
        // getPlanoContas runs again here. It can throw and it rebuilds the helper. The accounts it
        // returns are copied onto the RPS even when they are null, so a model that does not post
        // leaves them cleared.
        DadosContas dados = getPlanoContas(vo.getModeloRps(), vo.getEmpresa(), vo.getUnidadeTomPrestRPS());
        PlanoConta planoDeb = dados.planoContaDeb;
        PlanoConta planoContaCred = dados.planoContaCred;
        vo.setPlanoContaDeb(planoDeb);
        vo.setPlanoContaCred(planoContaCred);
        // A model not set to post has no parametrization, so nothing is posted.
        if (dados.paramCtbRps == null) {
            return;
        }
        // Loads the same package again, so every lookup below reads the parametrization's accounts
        // and standard histories.
        getHelperPC().build(dados.paramCtbRps.getPacotePlanoConta());
        // The main entry is posted only when at least one of the two accounts resolved.
        if (planoContaCred != null || planoDeb != null) {
            Double vlrLanc = vrLiquido;
            // Example: with total 1000 and liquid 850, an output (SAIDA) model posts 1000 and any
            // other model posts 850.
            if (vo.getModeloRps().getEntradaSaida().shortValue() == EnumConstantsMentorEntSaida.SAIDA.getValue()) {
                vlrLanc = vrTotal;
            }
            // The main history carries the NFS-e number and the tomador/prestador's name.
            String historico = getHistorico("HIST.ERP.DOC.006", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_MOVIMENTACAO.getKey()),
                    vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            // The debit comes straight from the package key. The credit combines the package's
            // credor account with planoContaCred through the two-argument overload.
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR.getKey());
            PlanoConta credito = getPlanoConta(getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR.getKey()), planoContaCred);
            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vlrLanc,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        // Pattern for every tax block: the entry is posted only when isWithData accepts the value.
        // Debit, credit and standard history each come from that tax's own package keys. This
        // block and those up to COFINS ST add the entry without checking for null accounts.
        if (ToolMethods.isWithData(vrPis)) {
            String historico = getHistorico("HIST.ERP.PIS.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_PIS.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_PIS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_PIS.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrPis,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        if (ToolMethods.isWithData(vrCofins)) {
            String historico = getHistorico("HIST.ERP.COFINS.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_COFINS.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_COFINS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_COFINS.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrCofins,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        // IRRF entry, built the same way from its own package keys.
        if (ToolMethods.isWithData(vrIrrf)) {
            String historico = getHistorico("HIST.ERP.IRRF.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_IRRF.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_IRRF.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_IRRF.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrIrrf,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        if (ToolMethods.isWithData(vrIss)) {
            String historico = getHistorico("HIST.ERP.ISS.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_ISS.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_ISS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_ISS.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrIss,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        if (ToolMethods.isWithData(vrInss)) {
            String historico = getHistorico("HIST.ERP.INSS.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_INSS.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_INSS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_INSS.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrInss,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        // Other-values entry; it uses the OUTROS history and accounts.
        if (ToolMethods.isWithData(valorOutros)) {
            String historico = getHistorico("HIST.ERP.OUTROS.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_OUTROS.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_OUTROS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_OUTROS.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, valorOutros,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        // The social contribution value uses the CSLL message key and the CONT_SOCIAL package
        // keys.
        if (ToolMethods.isWithData(valorContSoc)) {
            String historico = getHistorico("HIST.ERP.CSLL.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_CONT_SOCIAL.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_CONT_SOCIAL.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_CONT_SOCIAL.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, valorContSoc,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        // Withheld ISS shares the message key HIST.ERP.ISS.001 with ISS, but it uses its own
        // standard history and its own accounts.
        if (ToolMethods.isWithData(valorIssRetido)) {
            String historico = getHistorico("HIST.ERP.ISS.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_ISS_RETIDO.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_ISS_RETIDO.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_ISS_RETIDO.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, valorIssRetido,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        if (ToolMethods.isWithData(vrPisST)) {
            String historico = getHistorico("HIST.ERP.PISST.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_PISST.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_PISST.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_PISST.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrPisST,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());
        }

        if (ToolMethods.isWithData(vrCofinsST)) {
            String historico = getHistorico("HIST.ERP.COFINSST.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_COFINSST.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_COFINSST.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_COFINSST.getKey());

            addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrCofinsST,
                    historico, null, vo.getEmpresa()), vo.getEmpresa());

            // When the parametrization flag is affirmative, the COFINS ST amount is posted a
            // second time on the ordinary COFINS accounts and history. The PIS ST block has no
            // such step.
            if (isAffimative(dados.paramCtbRps.getGerarLancAdicPisCofinsST())) {
                historico = getHistorico("HIST.ERP.COFINS.001", vo,
                        getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_COFINS.getKey()),
                        tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
                debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_COFINS.getKey());
                credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_COFINS.getKey());
                addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrCofinsST,
                        historico, null, vo.getEmpresa()), vo.getEmpresa());
            }
        }

        // From here on, an entry is skipped when both its debit and credit accounts are null.
        if (ToolMethods.isWithData(vrCbs)) {
            String historico = getHistorico("HIST.ERP.CBS.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_CBS.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_CBS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_CBS.getKey());

            if (debito != null || credito != null) {
                addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrCbs,
                        historico, null, vo.getEmpresa()), vo.getEmpresa());
            }
        }

        if (ToolMethods.isWithData(vrIbsMun)) {
            String historico = getHistorico("HIST.ERP.IBSMUN.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_IBS_MUN.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_IBS_MUN.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_IBS_MUN.getKey());

            if (debito != null || credito != null) {
                addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrIbsMun,
                        historico, null, vo.getEmpresa()), vo.getEmpresa());
            }
        }

        // The state IBS history uses the same message key as municipal IBS, but with the UF
        // standard history and the UF accounts.
        if (ToolMethods.isWithData(vrIbsUf)) {
            String historico = getHistorico("HIST.ERP.IBSMUN.001", vo,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFSe.HISTORICO_IBS_UF.getKey()),
                    tipoDoc, vo.getNumeroNFse(), vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_DEVEDOR_IBS_UF.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFSe.PLANO_CONTA_CREDOR_IBS_UF.getKey());

            if (debito != null || credito != null) {
                addLancamentoLote(lote, this.helperLancamento.newLancamento(debito, credito, vrIbsUf,
                        historico, null, vo.getEmpresa()), vo.getEmpresa());
            }
        }
    }

    /**
     * Holds the accounts resolved by getPlanoContas. Lombok generates the accessors and both
     * constructors. getLancamentos reads the private fields directly, which works because the
     * class is nested in this one. An all-null instance means nothing is posted.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DadosContas {
        /**
         * Debit account built from the package's devedor key and the tomador/prestador's active
         * account. It is copied onto the RPS.
         */
        private PlanoConta planoContaDeb;
        /**
         * Credit account built the same way. The main entry also uses it when resolving its
         * credit.
         */
        private PlanoConta planoContaCred;
        private PlanoContaGerencial pcGerencial;
        /**
         * A null value here is the signal getLancamentos uses to skip all posting.
         */
        private ParametrizacaoCtbRPS paramCtbRps;
    }
}
