/*
 * Builds the accounting batch for a CT-e transport document: it opens a batch, resolves the debit
 * and credit accounts from the CT-e's accounting parametrization, and adds one debit/credit entry
 * for the service value and one for each tax it carries. getPlanoContas checks that the fiscal
 * model is set to be posted, looks up the parametrization and loads its account package into the
 * inherited helper. getLancamentosCte then reads each account key from that loaded package.
 * Because of this, the helper must be built before any lookup by key. gerarLancamentos is the
 * entry point; it links the batch to the CT-e only when at least one entry was produced.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos.EnumConstPacoteHistDocFiscaisCTe;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta.EnumConstPacotePCDocFiscaisCTe;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloFiscalCte;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbCte;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.TipoOperacaoCte;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbcte.ServiceParametrizacaoCtbCteImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentosCTe extends CompLancBaseDocsFiscais {

    /**
     * Resolves a client's own account; it is used when the account package has no debtor account.
     */
    private final SCompPlanoConta scPlanoConta;
    /**
     * Also handed to the base class; this subclass keeps its own reference.
     */
    private final InterfaceStaticObjects sharedData;
    private final ServiceParametrizacaoCtbCteImpl serviceParametrizacaoCtbCteImpl;

    /**
     * Spring injects every dependency here; all but two are forwarded to the base class, which
     * provides the helpers used below.
     */
    public CompLancamentosCTe(
            SCompPlanoConta scPlanoConta,
            ServiceParametrizacaoCtbCteImpl serviceParametrizacaoCtbCteImpl,
            HelperPacotePlanoConta helperPC,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperPC, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);

        this.scPlanoConta = scPlanoConta;
        this.sharedData = sharedData;
        this.serviceParametrizacaoCtbCteImpl = serviceParametrizacaoCtbCteImpl;
    }

    /**
     * Returns an empty DadosContas, with every field null, when any argument is null or the
     * model's posting option is not 1. Otherwise the parametrization for model, operation type,
     * company and tomador is fetched, and that lookup may throw ExceptionInvalidData. Its account
     * package is then built into the helper, and the credit account is read from it. The debit
     * account comes from the inherited two-argument getPlanoConta, given the package's debtor
     * account and the tomador client's account.
     */
    public DadosContas getPlanoContas(ModeloFiscalCte modeloCte, Empresa empresa, UnidadeFatCliente tomador, TipoOperacaoCte tipoOperacaoCte) throws ExceptionInvalidData {
        DadosContas dados = new DadosContas();
        if (empresa == null || tomador == null || modeloCte == null || tipoOperacaoCte == null) {
            return dados;
        }

        if (!ToolMethods.isEquals(modeloCte.getOpcaoContabilizacao(), (short) 1)) {
            return dados;
        }
        ParametrizacaoCtbCte parametrizacao = serviceParametrizacaoCtbCteImpl.getParametrizacaoOrThrow(modeloCte, tipoOperacaoCte, empresa, tomador);
        getHelperPC().build(parametrizacao.getPacotePlanoConta());

        PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR.getKey());
        PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR.getKey()),
            scPlanoConta.getPlanoConta(tomador.getCliente()));

        dados.setPlanoContaCred(credito);
        dados.setPlanoContaDeb(debito);
        dados.setParamCtbCte(parametrizacao);
        // Without a management account on the parametrization, pcGerencial stays null.
        if (parametrizacao.getContaGerencial() != null) {
            dados.setPcGerencial(parametrizacao.getContaGerencial());
        }
        return dados;
    }

    /**
     * Returns null, and leaves the CT-e's batch reference untouched, when the batch ends with a
     * null or empty entry list.
     */
    public LoteContabil gerarLancamentos(Cte vo) throws ExceptionBase {
        LoteContabil lote = contabilizarCte(vo);
        if (lote.getLancamentos() == null || lote.getLancamentos().isEmpty()) {
            return null;
        }
        vo.setLoteContabilFat(lote);
        return lote;
    }

    /**
     * The CT-e's current batch, its issue date and its company go to the batch factory, tagged
     * with origin CTE. The entry list built next is then stored on that batch.
     */
    private LoteContabil contabilizarCte(Cte vo) throws ExceptionBase {
        LoteContabil lote = helperLoteContabil.criarLoteContabil(vo.getLoteContabilFat(), vo.getDataEmissao(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.CTE);
        lote.setLancamentos(getLancamentosCte(vo, lote));
        return lote;
    }

    /**
     * The list read from the batch at the start is the one returned. The entries are created
     * through calls that receive the batch, so the returned list is what contabilizarCte stores
     * back.
     */
    private List<Lancamento> getLancamentosCte(Cte vo, LoteContabil lote) throws ExceptionBase {
        List<Lancamento> lancamentos = lote.getLancamentos();
        // Only models whose posting option is 1 produce entries; for any other model the batch's
        // list is returned as it was.
        if (vo.getModeloFiscalCte() == null || vo.getModeloFiscalCte().getOpcaoContabilizacao() != 1) {
            return lancamentos;
        }

        lote.getDataLote();
        double vlrPis = vo.getCteVlrImpostos().getVrPis();
        double vlrCofins = vo.getCteVlrImpostos().getVrCofins();
        double vlrIcms = vo.getCteVlrImpostos().getVrIcms();
        double vlrPrestacao = vo.getCteVlrImpostos().getVrPrestacao();
        // IBS and CBS default to 0.0 when the CT-e has no such tax group. Their blocks are gated
        // by ToolMethods.isWithData rather than by a greater-than-zero test.
        Double vrIbsMun = 0.0;
        Double vrIbsUf = 0.0;
        if (vo.getCteVlrImpostos().getImpostoIBS() != null) {
            vrIbsMun = vo.getCteVlrImpostos().getImpostoIBS().getValorIBSMun();
            vrIbsUf = vo.getCteVlrImpostos().getImpostoIBS().getValorIBSUF();
        }
        Double vrCbs = 0.0;
        if (vo.getCteVlrImpostos().getImpostoCBS() != null) {
            vrCbs = vo.getCteVlrImpostos().getImpostoCBS().getValorCBS();
        }
        // Records the resolved debtor and creditor accounts on the CT-e itself. The package from
        // the parametrization is then built into the helper, so the key lookups below read from
        // it.
        DadosContas param = getPlanoContas(vo.getModeloFiscalCte(), vo.getEmpresa(), vo.getClienteTomador(), vo.getTipoOperacaoCte());
        vo.setPlanoContaCredor(param.planoContaCred);
        vo.setPlanoContaDevedor(param.planoContaDeb);
        getHelperPC().build(param.paramCtbCte.getPacotePlanoConta());

        MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TPDOC.004");

        /*
         * Lançamento base da prestação: devedor (ou conta do cliente tomador) contra credor, na empresa.
         */
        if ((vlrPrestacao > 0.0) && (vo.getTipoOperacaoFrete() != null)) {
            // Every history text in this method is built with the service value, vlrPrestacao,
            // while each entry is posted with its own amount. Example: service 1000, ICMS 120, PIS
            // 16.5 and COFINS 76 give four entries of 1000, 120, 16.5 and 76, and each of their
            // histories receives 1000.
            String historico = getHistorico("HIST.ERP.DOC.005", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_MOVIMENTACAO.getKey()), vo.toString(), vlrPrestacao);
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR.getKey());
            // With no debtor account in the package, the entry debits the tomador client's account
            // for this company.
            if (debito == null) {
                debito = scPlanoConta.getPlanoConta(vo.getClienteTomador().getCliente(), vo.getEmpresa());
            }
            newLancamento(debito, credito, vlrPrestacao, historico, lote, null, vo.getEmpresa());
        }

        // The ICMS, PIS and COFINS entries go through the inherited newLancamento whenever the
        // amount is positive, even when the package lacks one of their accounts.
        if (vlrIcms > 0.0) {
            String historico = getHistorico("HIST.ERP.ICMS.003", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_ICMS.getKey()), vo.toString(), vlrPrestacao);
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR_ICMS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR_ICMS.getKey());
            newLancamento(debito, credito, vlrIcms, historico, lote, null, vo.getEmpresa());
        }
        if (vlrPis > 0.0) {
            String historico = getHistorico("HIST.ERP.PIS.002", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_PIS.getKey()), vo.toString(), vlrPrestacao);
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR_PIS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR_PIS.getKey());
            newLancamento(debito, credito, vlrPis, historico, lote, null, vo.getEmpresa());
        }
        if (vlrCofins > 0.0) {
            String historico = getHistorico("HIST.ERP.COFINS.002", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_COFINS.getKey()), vo.toString(), vlrPrestacao);
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR_COFINS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR_COFINS.getKey());
            newLancamento(debito, credito, vlrCofins, historico, lote, null, vo.getEmpresa());
        }

        if (ToolMethods.isWithData(vrCbs)) {
            String historico = getHistorico("HIST.ERP.CBS.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_CBS.getKey()), vo.toString(), vlrPrestacao);
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR_CBS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR_CBS.getKey());
            // The CBS and both IBS entries are added only when at least one of their two accounts
            // resolves from the package. They are built by the entry service and attached with
            // addLancamentoLote.
            if (debito != null || credito != null) {
                addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, vrCbs, historico, null, vo.getEmpresa()), vo.getEmpresa());
            }
        }

        if (ToolMethods.isWithData(vrIbsMun)) {
            String historico = getHistorico("HIST.ERP.IBSMUN.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_IBS_MUN.getKey()), vo.toString(), vlrPrestacao);
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR_IBS_MUN.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR_IBS_MUN.getKey());
            if (debito != null || credito != null) {
                addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, vrIbsMun, historico, null, vo.getEmpresa()), vo.getEmpresa());
            }
        }

        if (ToolMethods.isWithData(vrIbsUf)) {
            String historico = getHistorico("HIST.ERP.IBSMUN.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_IBS_UF.getKey()), vo.toString(), vlrPrestacao);
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_DEVEDOR_IBS_UF.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisCTe.PLANO_CONTA_CREDOR_IBS_UF.getKey());
            if (debito != null || credito != null) {
                addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, vrIbsUf, historico, null, vo.getEmpresa()), vo.getEmpresa());
            }
        }

        return lancamentos;

    }

    /**
     * Holds the accounts and parametrization that getPlanoContas resolves; Lombok generates
     * accessors and both constructors. Inside this file, getLancamentosCte reads its fields
     * directly.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DadosContas {

        private PlanoConta planoContaDeb;
        private PlanoConta planoContaCred;
        private PlanoContaGerencial pcGerencial;
        private ParametrizacaoCtbCte paramCtbCte;
    }

}
