/*
 * Turns the closing of an NFC-e cash control into accounting entries. Receipt rows, grouped by
 * payment method, person category and client classification, are matched to a parametrization that
 * gives the debit account. Tax rows are matched by category and classification to a
 * parametrization whose account package gives one debit/credit pair per tax. The control's own
 * movements are then processed: the cash-difference movement, the movement flags, value-account
 * transfers and the third-party cheque bordero. The batch is passed through and reassigned at
 * every step, because any step may create it. The shared plan-account helper is rebuilt from each
 * row's package before its lookups.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumIntegTipoIntegContabil;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos.EnumConstPacoteHistDocFiscaisNFCe;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta.EnumConstPacotePCDocFiscaisNFCe;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.ItemModeloLancBancario;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NFCeContCaixaTransfContaValor;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParamContabilNFCe;
import com.fenrevio.basementor.model.vo.ParamContabilNFCePlanoConta;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.borderochequeterceiros.CompLancamentoBorderoChequeTerceiros;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.movimentofinanceiro.CompLancamentoMovimentoFinanceiro;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.transferenciacontavalor.CompTransferenciaContaValor;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoImpostosNFCe;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoVendas;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.nfcecontrolecaixa.ServiceNFCeControleCaixaImpl;
import com.fenrevio.basementorservice.service.impl.paramcontabilnfce.ServiceParamContabilNFCeImpl;
import com.fenrevio.basementorservice.service.impl.paramcontabilnfce.ServiceParamContabilNFCePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoNFCe extends CompLancBaseDocsFiscais {

    /**
     * Lookup services and sibling accounting components. The six helpers shared with the base
     * class go to the super constructor instead.
     */
    protected final ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscalImpl;
    protected final ServiceNFCeControleCaixaImpl serviceNFCeControleCaixaImpl;
    protected final ServiceParamContabilNFCePlanoContaImpl serviceParamContabilNFCePlanoContaImpl;
    protected final ServiceParamContabilNFCeImpl serviceParamContabilNFCeImpl;
    protected final ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;
    protected final ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl;
    /**
     * This field and the next have the same type. The tax path reads classifications through this
     * one; the receipts path reads them through serviceClassificacaoClientesImpl.
     */
    protected final ServiceClassificacaoClientesImpl serviceClassificacaoImpl;
    protected final ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl;
    protected final CompLancamentoMovimentoFinanceiro compLancamentoMovimentoFinanceiro;
    protected final CompTransferenciaContaValor compTransferenciaContaValor;
    protected final CompLancamentoBorderoChequeTerceiros compLancamentoBorderoChequeTerceiros;

    public CompLancamentoNFCe(
            ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscalImpl,
            ServiceNFCeControleCaixaImpl serviceNFCeControleCaixaImpl,
            ServiceParamContabilNFCePlanoContaImpl serviceParamContabilNFCePlanoContaImpl,
            ServiceParamContabilNFCeImpl serviceParamContabilNFCeImpl,
            ServiceMeioPagamentoImpl serviceMeioPagamentoImpl,
            ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl,
            ServiceClassificacaoClientesImpl serviceClassificacaoImpl,
            ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl,
            CompLancamentoMovimentoFinanceiro compLancamentoMovimentoFinanceiro,
            CompTransferenciaContaValor compTransferenciaContaValor,
            CompLancamentoBorderoChequeTerceiros compLancamentoBorderoChequeTerceiros,
            HelperPacotePlanoConta helperPC, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        // The base class keeps the plan-account helper, batch creator, history services, shared
        // data and entry factory. helperLoteContabil, helperLancamento and getHelperPC() used
        // below come from there.
        super(helperPC, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.serviceParametrizacaoCtbModFiscalImpl = serviceParametrizacaoCtbModFiscalImpl;
        this.serviceNFCeControleCaixaImpl = serviceNFCeControleCaixaImpl;
        this.serviceParamContabilNFCePlanoContaImpl = serviceParamContabilNFCePlanoContaImpl;
        this.serviceParamContabilNFCeImpl = serviceParamContabilNFCeImpl;
        this.serviceMeioPagamentoImpl = serviceMeioPagamentoImpl;
        this.serviceCategoriaPessoaImpl = serviceCategoriaPessoaImpl;
        this.serviceClassificacaoImpl = serviceClassificacaoImpl;
        this.serviceClassificacaoClientesImpl = serviceClassificacaoClientesImpl;
        this.compLancamentoMovimentoFinanceiro = compLancamentoMovimentoFinanceiro;
        this.compTransferenciaContaValor = compTransferenciaContaValor;
        this.compLancamentoBorderoChequeTerceiros = compLancamentoBorderoChequeTerceiros;
    }

    /**
     * Books receipts and taxes of all given controls into the single batch passed in, and returns
     * it. Each control's internal items (cash difference, movements, transfers, bordero) go into
     * that control's own batch, not into the shared one.
     */
    public LoteContabil gerarLancamentosAgrupado(OpcoesContabeis op, EmpresaContabilidade empresaContabilidade, List<NFCeControleCaixa> controles, LoteContabil lote) throws ExceptionBase {

        // With the NAO_INTEGRAR option, a caller-supplied batch is mandatory: a missing one is an
        // error here. With any other option a null batch is allowed and is created by the first
        // booking step.
        if (ToolMethods.isEquals(op.getNfceContabilizarControleCaixas(), ConstEnumIntegTipoIntegContabil.NAO_INTEGRAR.getValue())) {
            if (lote == null) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1814.003"));
            }
        }
        // Existing entries are discarded so a re-run rebuilds the batch instead of adding the same
        // receipts and taxes twice. Only the shared batch is cleared; the controls' own batches
        // are not.
        if (lote != null) {
            lote.getLancamentos().clear();
        }
        // Converted to an array to feed the varargs helpers, which loop one control at a time.
        NFCeControleCaixa[] dados = controles.toArray(new NFCeControleCaixa[]{});
        lote = contabilizarReceitasRecebimentos(lote, dados);
        lote = contabilizarImpostos(lote, op, dados);
        // The returned batch is stored back because contabilizarDiferencaCaixa may create one for
        // a control that had none.
        for (NFCeControleCaixa dado : dados) {
            LoteContabil aux = contabilizarInternamenteContCaixa(dado.getLoteContabil(), dado, op);
            dado.setLoteContabil(aux);
        }
        return lote;

    }

    /**
     * Single-control version: receipts, taxes and internal items all go into the control's own
     * batch, which is stored back on it and returned.
     */
    public LoteContabil gerarLancamentos(OpcoesContabeis op, EmpresaContabilidade empresaContabilidade, NFCeControleCaixa controlesCaixa) throws ExceptionBase {
        // With NAO_INTEGRAR and no existing batch, nothing is booked and null is returned, leaving
        // the control untouched.
        if (ToolMethods.isEquals(op.getNfceContabilizarControleCaixas(), ConstEnumIntegTipoIntegContabil.NAO_INTEGRAR.getValue())) {
            if (controlesCaixa.getLoteContabil() == null) {
                return null;
            }
        }
        LoteContabil lote = controlesCaixa.getLoteContabil();
        // Clearing first keeps repeated calls from stacking duplicate receipt and tax entries.
        if (lote != null) {
            lote.getLancamentos().clear();
        }
        lote = contabilizarReceitasRecebimentos(lote, controlesCaixa);
        lote = contabilizarImpostos(lote, op, controlesCaixa);
        lote = contabilizarInternamenteContCaixa(lote, controlesCaixa, op);
        controlesCaixa.setLoteContabil(lote);
        return lote;
    }

    /**
     * Order matters. The difference step runs first because it may create the batch, and
     * contabilizarMovimentoFinanceiroDiferencaCaixa then books into that same batch. The cash,
     * cheque and difference movements are flagged with naoContabilizarMov = SIM. Transfers and the
     * bordero are booked by their own components, outside this batch.
     */
    private LoteContabil contabilizarInternamenteContCaixa(LoteContabil lote, NFCeControleCaixa controlesCaixa, OpcoesContabeis op) throws ExceptionBase {
        lote = contabilizarDiferencaCaixa(controlesCaixa, lote, op);
        contabilizarMovimentoFinanceiroDinheiro(controlesCaixa);
        contabilizarMovimentoFinanceiroChequeTerceiros(controlesCaixa);
        contabilizarMovimentoFinanceiroDiferencaCaixa(controlesCaixa, lote);

        contabilizarTransferenciaContaValor(controlesCaixa, op);
        contabilizarBorderoChequeTerceiros(controlesCaixa, op);
        return lote;
    }

    /**
     * For each control, receipts from NFC-e documents are booked before those from NFe documents.
     * The literal passed along becomes the history complement.
     */
    private LoteContabil contabilizarReceitasRecebimentos(LoteContabil lote, NFCeControleCaixa... vo) throws ExceptionBase {

        for (NFCeControleCaixa controle : vo) {
            // Both queries are per control, so each call below receives only that control's rows,
            // matching the rule on contabilizarRecebimentos.
            List<GenericMapValues<GenMapResumoVendas>> valoresNFCe = serviceNFCeControleCaixaImpl.getValoresAgrupadosPorMeioPagamentoNFCe(controle);
            List<GenericMapValues<GenMapResumoVendas>> valoresNFe = serviceNFCeControleCaixaImpl.getValoresAgrupadosPorMeioPagamentoNFe(controle);

            lote = contabilizarRecebimentos(lote, valoresNFCe, "NFCe", controle);
            lote = contabilizarRecebimentos(lote, valoresNFe, "NFe", controle);
        }

        return lote;

    }

    /**
     * Plain string concatenation of the ids, used as a cache key. Ids 5, 2, 1 and 7 give "5217"; a
     * null id adds the text "null".
     */
    private String buildKeyMeioCatEmpClas(Long idMeioPagamento, Long idCatPessoa, Long idEmpresa, Long idClassificacao) {
        return "" + idMeioPagamento + idCatPessoa + idEmpresa + idClassificacao;
    }

    /**
     * Same concatenation with three ids, used by the tax cache. For example, 2, 1, 7 give "217".
     */
    private String buildKeyCatEmpClas(Long idCatPessoa, Long idEmpresa, Long idClass) {
        return "" + idCatPessoa + idEmpresa + idClass;
    }

    /**
     * Books one receipt row. found.getPlanoConta() is the debit account, the package's
     * PLANO_CONTA_CREDOR is the credit account, and the row's VALOR_LIQUIDO is the amount.
     */
    private LoteContabil contabilizarRebimentos(GenericMapValues<GenMapResumoVendas> map, ParamContabilNFCePlanoConta found, LoteContabil lote, NFCeControleCaixa vo, String complementoHist) throws ExceptionBase {
        // The batch is created before the null check on found. A row without a parametrization
        // still leaves the caller with a batch, just with no entry added.
        if (lote == null) {
            lote = helperLoteContabil.criarLoteContabil(lote, vo.getDataFechamento(), vo.getNfceCaixa().getEmpresa(), ConstEnumOrigemLoteContabil.NFCE_CONTROLE_CAIXA);
        }
        if (found == null) {
            return lote;
        }
        // Loads the package of this row's parametrization into the shared helper before the
        // history and account lookups below. Rows with different parametrizations each rebuild it.
        getHelperPC().build(found.getParamContabilNFCe().getPacotePlanoConta());
        // The history combines the movement standard history, the NFCe/NFe complement, the cash
        // register description and the closing date as text.
        String historico = getHistorico("HIST.ERP.DOC.003", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_MOVIMENTACAO.getKey()), complementoHist, vo.getNfceCaixa().getDescricao(), ToolDate.dateToStr(vo.getDataFechamento()));
        Double valor = map.getDouble(GenMapResumoVendas.VALOR_LIQUIDO);
        PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR.getKey());
        System.out.println("-------Valor: " + valor + ", historico: " + historico + ", Parametrizacao: " + found.getParamContabilNFCe() + ", Pacote: " + found.getParamContabilNFCe().getPacotePlanoConta());

        // The entry is built with no standard-history id and the register's company, then added to
        // the batch under that company.
        addLancamentoLote(lote, helperLancamento.newLancamento(found.getPlanoConta(), credito, valor, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());
        return lote;
    }

    /**
     * Same shape as contabilizarReceitasRecebimentos, for taxes: NFC-e rows first, then NFe rows,
     * each list fetched for one control.
     */
    private LoteContabil contabilizarImpostos(LoteContabil lote, OpcoesContabeis op, NFCeControleCaixa... controlesCaixa) throws ExceptionBase {

        for (NFCeControleCaixa controle : controlesCaixa) {
            List<GenericMapValues<GenMapResumoImpostosNFCe>> valoresNFCe = serviceNFCeControleCaixaImpl.getValoresImpostosNFCe(controle);
            List<GenericMapValues<GenMapResumoImpostosNFCe>> valoresNFe = serviceNFCeControleCaixaImpl.getValoresImpostosNFe(controle);

            lote = contabilizarImpostos(lote, valoresNFCe, "NFCe", controle);
            lote = contabilizarImpostos(lote, valoresNFe, "NFe", controle);
        }

        return lote;
    }

    /**
     * The rows are not filtered by control: each control in the array processes every row of the
     * list against its own company. Callers therefore pass one control with its own rows, so each
     * row is booked once.
     */
    private LoteContabil contabilizarRecebimentos(LoteContabil lote, List<GenericMapValues<GenMapResumoVendas>> valoresNFCe, String complementoHist, NFCeControleCaixa... controlesCaixas) throws ExceptionInvalidData, ExceptionBase {

        for (NFCeControleCaixa vo : controlesCaixas) {
            Empresa empresa = vo.getNfceCaixa().getEmpresa();
            // The cache lives for one control and one list. It saves repeated parametrization
            // lookups when several rows share the same four ids.
            Map<String, ParamContabilNFCePlanoConta> cache = new TreeMap<>();
            for (GenericMapValues<GenMapResumoVendas> map : valoresNFCe) {
                Long idMeioPagamento = map.getLong(GenMapResumoVendas.ID_MEIO_PAGAMENTO);
                Long idCatPessoa = map.getLong(GenMapResumoVendas.CATEGORIA_PESSOA);
                Long idClassPessoa = map.getLong(GenMapResumoVendas.CLASSIFICACAO_PESSOA);
                // These three entities are loaded for every row, even on a cache hit. They are
                // only needed when the lookup below misses.
                CategoriaPessoa cat = serviceCategoriaPessoaImpl.get(idCatPessoa);
                ClassificacaoClientes classi = serviceClassificacaoClientesImpl.get(idClassPessoa);
                MeioPagamento meio = serviceMeioPagamentoImpl.get(idMeioPagamento);
                ParamContabilNFCePlanoConta found = cache.get(buildKeyMeioCatEmpClas(idMeioPagamento, idCatPessoa, vo.getNfceCaixa().getEmpresa().getIdentificador(), idClassPessoa));
                if (found == null) {
                    // On a miss the parametrization is fetched for the loaded entities and the
                    // register's company, then cached under the same key.
                    found = serviceParamContabilNFCePlanoContaImpl.getParametrizacaoOrThrow(meio, cat, empresa, classi);
                    cache.put(buildKeyMeioCatEmpClas(idMeioPagamento, idCatPessoa, vo.getNfceCaixa().getEmpresa().getIdentificador(), idClassPessoa), found);
                }
                lote = contabilizarRebimentos(map, found, lote, vo, complementoHist);
            }
        }

        // aglutinarLancamentos runs once per list, after all of its rows are booked, not after
        // each row.
        aglutinarLancamentos(lote);

        return lote;
    }

    /**
     * A row is booked only when the sum of its eight tax values is above zero. Example: ICMS 10.0
     * and PIS -10.0 add up to 0, so the whole row is skipped, ICMS included. Rows that pass are
     * booked for every control in the array, so callers pass one control, as in
     * contabilizarRecebimentos.
     */
    private LoteContabil contabilizarImpostos(LoteContabil lote, List<GenericMapValues<GenMapResumoImpostosNFCe>> valoresNFCe, String complementoHist, NFCeControleCaixa... controlesCaixa) throws ExceptionInvalidData, ExceptionBase {

        for (NFCeControleCaixa vo : controlesCaixa) {
            Empresa emp = vo.getNfceCaixa().getEmpresa();
            // Per-control cache keyed by category, company and classification ids. The payment
            // method plays no part in tax parametrization.
            Map<String, ParamContabilNFCe> cache = new TreeMap<>();
            for (GenericMapValues<GenMapResumoImpostosNFCe> map : valoresNFCe) {
                Long idCatPessoa = map.getLong(GenMapResumoImpostosNFCe.ID_CATEGORIA);
                Long idClaPessoa = map.getLong(GenMapResumoImpostosNFCe.ID_CLASSIFICACAO);
                Double valorIcms = map.getDouble(GenMapResumoImpostosNFCe.VALOR_ICMS);
                Double valorIpi = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IPI);
                Double valorCofins = map.getDouble(GenMapResumoImpostosNFCe.VALOR_COFINS);
                Double valorPis = map.getDouble(GenMapResumoImpostosNFCe.VALOR_PIS);
                Double valorIrrf = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IRRF);
                Double vrIbsMun = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IBS_MUN);
                Double vrIbsUf = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IBS_UF);
                Double vrCbs = map.getDouble(GenMapResumoImpostosNFCe.VALOR_CBS);

                if ((valorIcms + valorIpi + valorCofins + valorPis + valorIrrf + vrIbsMun + vrIbsUf + vrCbs) > 0) {
                    CategoriaPessoa cat = serviceCategoriaPessoaImpl.get(idCatPessoa);
                    ClassificacaoClientes cla = serviceClassificacaoImpl.get(idClaPessoa);
                    // Cache lookup and fill happen only for rows that pass the sum filter. Skipped
                    // rows never trigger a parametrization lookup.
                    ParamContabilNFCe found = cache.get(buildKeyCatEmpClas(idCatPessoa, vo.getNfceCaixa().getEmpresa().getIdentificador(), idClaPessoa));
                    if (found == null) {
                        found = serviceParamContabilNFCeImpl.getParametrizacaoOrThrow(cat, emp, cla);
                        cache.put(buildKeyCatEmpClas(idCatPessoa, vo.getNfceCaixa().getEmpresa().getIdentificador(), idClaPessoa), found);
                    }
                    lote = contabilizarImpostos(map, found, lote, vo, complementoHist);
                }
            }
        }

        return lote;
    }

    /**
     * Only flags the cash movement with naoContabilizarMov = SIM. No entry is created here.
     */
    private void contabilizarMovimentoFinanceiroDinheiro(NFCeControleCaixa vo) {
        if (vo.getMovimentoBancario() != null) {
            vo.getMovimentoBancario().setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
        }
    }


    /**
     * Same flag for the third-party cheque movement, when the control has one.
     */
    private void contabilizarMovimentoFinanceiroChequeTerceiros(NFCeControleCaixa vo) {
        if (vo.getMovimentoBancarioCheque() != null) {
            vo.getMovimentoBancarioCheque().setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
        }
    }

    /**
     * The batch received is the one returned by contabilizarDiferencaCaixa, which creates it under
     * the same non-null-movement condition. The method returns that same batch; the caller does
     * not use the return value.
     */
    private LoteContabil contabilizarMovimentoFinanceiroDiferencaCaixa(NFCeControleCaixa vo, LoteContabil loteContabil) throws ExceptionInvalidData {
        if (vo.getMovimentoBancarioDiferenca() != null) {
            // Books the difference movement into the batch first, and only then flags it with
            // naoContabilizarMov = SIM.
            compLancamentoMovimentoFinanceiro.getLancamentos(loteContabil, vo.getMovimentoBancarioDiferenca());
            vo.getMovimentoBancarioDiferenca().setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
        }
        return loteContabil;
    }

    private void contabilizarTransferenciaContaValor(NFCeControleCaixa vo, OpcoesContabeis op) throws ExceptionInvalidData {
        // Transfers are booked only when the option equals 0. Each transfer linked to the control
        // is passed to the transfer component one by one.
        if (op.getNaoContabilizarTransferecias() == 0) {
            for (NFCeContCaixaTransfContaValor nFCeContCaixaTransfContaValor : vo.getNfceContCaixaTransfContaValor()) {
                compTransferenciaContaValor.contabilizar(nFCeContCaixaTransfContaValor.getTransferenciaContaValor());
            }
        }
    }

    /**
     * The bordero's batch is replaced by whatever the bordero component returns for it and the
     * options.
     */
    private void contabilizarBorderoChequeTerceiros(NFCeControleCaixa vo, OpcoesContabeis op) throws ExceptionInvalidData {
        if (vo.getBorderoChequeTerceiros() != null) {
            vo.getBorderoChequeTerceiros().setLoteContabil(compLancamentoBorderoChequeTerceiros.contabilizar(vo.getBorderoChequeTerceiros(), op));
        }
    }

    /**
     * Runs only when the control has a difference movement with a bank-entry model. Each model
     * item receives the full movement value. A positive value debits the movement account's plan
     * and credits the item's plan. Zero or a negative value takes the reverse branch, which reads
     * lote.getDataLote(). The entries are not added to the batch: the difference movement itself,
     * whose counterparts come from the same model, is booked into it next. A control without a
     * batch gets one here for that.
     */
    private LoteContabil contabilizarDiferencaCaixa(NFCeControleCaixa vo, LoteContabil lote, OpcoesContabeis op) throws ExceptionBase {
        if (vo.getMovimentoBancarioDiferenca() != null) {
            if (lote == null) {
                lote = helperLoteContabil.criarLoteContabil(lote, vo.getDataFechamento(), vo.getNfceCaixa().getEmpresa(), ConstEnumOrigemLoteContabil.NFCE_CONTROLE_CAIXA);
            }
            if (vo.getMovimentoBancarioDiferenca().getModeloLancamentoBancario() != null) {
                // The history uses the movement standard history and the register description. It
                // is built once and shared by every model item.
                String historico = getHistorico("HIST.ERP.DOC.004", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_MOVIMENTACAO.getKey()), vo.getNfceCaixa().getDescricao());
                Double valor = vo.getMovimentoBancarioDiferenca().getValor();
                for (ItemModeloLancBancario item : vo.getMovimentoBancarioDiferenca().getModeloLancamentoBancario().getItemModeloLancBancario()) {
                    if (valor > 0) {
                        helperLancamento.newLancamento(vo.getMovimentoBancarioDiferenca().getContaValor().getPlanoConta(), item.getPlanoConta(), valor, historico, item.getHistoricoPadrao(), vo.getNfceCaixa().getEmpresa());
                    } else {
                        helperLancamento.newLancamento(item.getPlanoConta(), vo.getMovimentoBancarioDiferenca().getContaValor().getPlanoConta(), valor, lote.getDataLote(), historico, item.getHistoricoPadrao(), vo.getNfceCaixa().getEmpresa());
                    }
                }
            }
        }
        return lote;
    }


    /**
     * Books only taxes into the control's existing batch and returns it. Unlike gerarLancamentos,
     * the batch is not cleared, so the new tax entries are added next to whatever it already
     * holds.
     */
    public LoteContabil gerarLancamentosImpostos(OpcoesContabeis op, EmpresaContabilidade empresaContabilidade, NFCeControleCaixa controlesCaixa) throws ExceptionBase {
        // With NAO_INTEGRAR and no batch on the control, returns null without booking anything.
        if (ToolMethods.isEquals(op.getNfceContabilizarControleCaixas(), ConstEnumIntegTipoIntegContabil.NAO_INTEGRAR.getValue())) {
            if (controlesCaixa.getLoteContabil() == null) {
                return null;
            }
        }
        LoteContabil lote = controlesCaixa.getLoteContabil();
        lote = contabilizarSomenteImpostos(lote, op, controlesCaixa);
        // Tax entries are passed to aglutinarLancamentos here, once, after both document types are
        // booked.
        aglutinarLancamentos(lote);
        controlesCaixa.setLoteContabil(lote);
        return lote;
    }

    /**
     * Fetches tax rows for all given controls in one call per document type. The history document
     * type comes from message keys instead of the NFCe/NFe literals used in gerarLancamentos.
     */
    private LoteContabil contabilizarSomenteImpostos(LoteContabil lote, OpcoesContabeis op, NFCeControleCaixa... controlesCaixa) throws ExceptionBase {

        List<GenericMapValues<GenMapResumoImpostosNFCe>> valoresNFCe = serviceNFCeControleCaixaImpl.getValoresImpostosNFCe(controlesCaixa);
        List<GenericMapValues<GenMapResumoImpostosNFCe>> valoresNFe = serviceNFCeControleCaixaImpl.getValoresImpostosNFe(controlesCaixa);
        String tipoDocNFPropria = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TPDOC.001");
        String tipoDocNFCe = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TPDOC.003");

        // The whole array is passed on. gerarLancamentosImpostos gives a single control, so each
        // row is booked once.
        lote = contabilizarImpostos(lote, valoresNFCe, tipoDocNFCe, controlesCaixa);
        lote = contabilizarImpostos(lote, valoresNFe, tipoDocNFPropria, controlesCaixa);

        return lote;
    }

    /**
     * Books one tax row, with at most one entry per tax. The last parameter is the text placed in
     * each history.
     */
    private LoteContabil contabilizarImpostos(GenericMapValues<GenMapResumoImpostosNFCe> map, ParamContabilNFCe found, LoteContabil lote, NFCeControleCaixa vo, String tipoDoc) throws ExceptionBase {

        // The row's parametrization package is loaded before any account or history lookup below.
        getHelperPC().build(found.getPacotePlanoConta());
        Double valorIcms = map.getDouble(GenMapResumoImpostosNFCe.VALOR_ICMS);
        Double valorIpi = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IPI);
        Double valorCofins = map.getDouble(GenMapResumoImpostosNFCe.VALOR_COFINS);
        Double valorPis = map.getDouble(GenMapResumoImpostosNFCe.VALOR_PIS);
        Double valorIrrf = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IRRF);
        Double vrIbsMun = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IBS_MUN);
        Double vrIbsUf = map.getDouble(GenMapResumoImpostosNFCe.VALOR_IBS_UF);
        Double vrCbs = map.getDouble(GenMapResumoImpostosNFCe.VALOR_CBS);


        // Batch creation happens after the helper is built. A row reaching this method always
        // leaves a batch behind, even if none of its taxes is positive.
        if (lote == null) {
            lote = helperLoteContabil.criarLoteContabil(lote, vo.getDataFechamento(), vo.getNfceCaixa().getEmpresa(), ConstEnumOrigemLoteContabil.NFCE_CONTROLE_CAIXA);
        }
        // ICMS, IPI, PIS, COFINS and IRRF are each booked only when strictly above zero, using the
        // debit/credit pair for that tax from the package. For example, ICMS 10.0, IPI 0.0 and PIS
        // 1.65 give two entries, ICMS and PIS.
        if (valorIcms > 0) {
            // Each tax history receives the document type, the closing date and the control's
            // toString().
            String historico = getHistorico("HIST.ERP.ICMS.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_ICMS.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());

            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_ICMS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_ICMS.getKey());

            addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, valorIcms, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());

        }
        if (valorIpi > 0) {
            String historico = getHistorico("HIST.ERP.IPI.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_IPI.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_IPI.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_IPI.getKey());
            addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, valorIpi, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());

        }
        if (valorPis > 0) {
            String historico = getHistorico("HIST.ERP.PIS.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_PIS.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_PIS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_PIS.getKey());
            addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, valorPis, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());

        }
        if (valorCofins > 0) {
            String historico = getHistorico("HIST.ERP.COFINS.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_COFINS.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_COFINS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_COFINS.getKey());
            addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, valorCofins, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());

        }
        if (valorIrrf > 0) {
            String historico = getHistorico("HIST.ERP.IRRF.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_IRRF.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_IRRF.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_IRRF.getKey());
            addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, valorIrrf, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());

        }
        // CBS, municipal IBS and state IBS use ToolMethods.isWithData instead of a > 0 test. They
        // are booked only when the package defines both the debit and the credit account for that
        // tax, so a package without those accounts skips them silently.
        if (ToolMethods.isWithData(vrCbs)) {
            String historico = getHistorico("HIST.ERP.CBS.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_CBS.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_CBS.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_CBS.getKey());
            if ((debito != null) && (credito != null)) {
                addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, vrCbs, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());
            }
        }
        if (ToolMethods.isWithData(vrIbsMun)) {
            String historico = getHistorico("HIST.ERP.IBSMUN.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_IBS_MUN.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_IBS_MUN.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_IBS_MUN.getKey());
            if ((debito != null) && (credito != null)) {
                addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, vrIbsMun, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());
            }
        }
        if (ToolMethods.isWithData(vrIbsUf)) {
            String historico = getHistorico("HIST.ERP.IBSMUN.001", vo, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisNFCe.HISTORICO_IBS_UF.getKey()), tipoDoc, vo.getDataFechamento(), vo.toString());
            PlanoConta debito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_DEVEDOR_IBS_UF.getKey());
            PlanoConta credito = getPlanoConta(EnumConstPacotePCDocFiscaisNFCe.PLANO_CONTA_CREDOR_IBS_UF.getKey());
            if ((debito != null) && (credito != null)) {
                addLancamentoLote(lote, helperLancamento.newLancamento(debito, credito, vrIbsUf, historico, null, vo.getNfceCaixa().getEmpresa()), vo.getNfceCaixa().getEmpresa());
            }
        }
        // The batch comes back to the caller, which must keep this reference because it may have
        // been created above.
        return lote;
    }

}
