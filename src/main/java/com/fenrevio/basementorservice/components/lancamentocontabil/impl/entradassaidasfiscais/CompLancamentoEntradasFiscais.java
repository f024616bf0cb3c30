/*
 * Turns a fiscal note, either one the company issued or one received from a supplier, into a
 * LoteContabil holding its accounting entries. Each public gerarLancamentos overload hands off to
 * a matching private contabilizarNota. That method gets the lot from criarLoteContabil and
 * resolves the counterpart's classification and category. It then visits each eligible item, looks
 * up its ParametrizacaoCtbModFiscal and passes the item's fiscal-book amounts to contabilizarItem.
 * contabilizarItem appends to one list, shared by all items of the note, a base entry for the item
 * total and an entry for each tax, cost or added-value amount above zero, with accounts and
 * standard histories taken from the parametrization's account package. After all items are
 * processed, the list goes through getLancamentosAglutinados and each resulting entry is added to
 * the lot, which is returned.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos.EnumConstPacoteHistDocFiscais;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta.EnumConstPacotePCDocFiscais;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.tags.EnumConstPacotePCDocFiscaisFlags;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoCTBCentroCustos;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Spring component declared package-private, so only code in this package can name the type
 * directly. helperLoteContabil, compHistoricoPadrao, helperLancamento, getHelperPC, getDouble,
 * isEquals, getPlanoConta, getHistorico, newLancamento, getLancamentosAglutinados and
 * addLancamentoLote are not declared here; they come from the CompLancBaseDocsFiscais hierarchy.
 */
@Component
class CompLancamentoEntradasFiscais extends CompLancBaseDocsFiscais {

    /**
     * Resolves the accounting parametrization for each note item. The lookup key is fiscal model,
     * nature of operation, product sub-species, company, person category, accounting options, the
     * counterpart's state (UF) and classification. A null result aborts the whole note.
     */
    final ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscalImpl;

    public CompLancamentoEntradasFiscais(ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscalImpl,
                                         HelperPacotePlanoConta helperPC, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico,
                                         InterfaceStaticObjects sharedData,
                                         CompHistoricoPadrao compHistoricoPadrao,
                                         SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        // All collaborators except the parametrization service go to the base-class constructor.
        // This class keeps only the service that it alone calls.
        super(helperPC, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.serviceParametrizacaoCtbModFiscalImpl = serviceParametrizacaoCtbModFiscalImpl;
    }

    /**
     * Entry point for a note received from a supplier. Lot reuse, item filtering and entry
     * creation all happen in the private overload that takes NotaFiscalTerceiros.
     */
    public LoteContabil gerarLancamentos(NotaFiscalTerceiros notaFiscalTerceiros, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        return contabilizarNota(notaFiscalTerceiros, opcoesContabeis);
    }

    /**
     * Entry point for a note issued by the company itself. Overload resolution on the note type
     * picks the matching private contabilizarNota, so the own-note and supplier-note rules stay in
     * separate methods.
     */
    public LoteContabil gerarLancamentos(NotaFiscalPropria notaFiscalPropria, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        return contabilizarNota(notaFiscalPropria, opcoesContabeis);
    }

    /**
     * Builds the lot for an own note. It differs from the supplier flow in five ways. ICMS
     * adjustment entries go first. The nature of operation is read from the note, not from the
     * item. No indicadorTotal filter is applied. No cost center is passed. The added value is
     * fixed at 0.0.
     */
    private LoteContabil contabilizarNota(NotaFiscalPropria nf, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        // Read once per note and passed to every contabilizarItem call. It only matters for the
        // cost-center split, which needs it to equal 1.
        Short integrarLancamentoCtb = opcoesContabeis.getIntegrarLancamentoCtb();
        LoteContabil lote = null;
        // If the note already has an integration record, that record's lot is what
        // criarLoteContabil receives. Without such a record it receives null.
        if (nf.getIntegracaoNotaPropriaNotas() != null) {
            lote = nf.getIntegracaoNotaPropriaNotas().getLoteContabil();
        }
        // The returned lot replaces the local reference. Every entry is later stamped with
        // lote.getDataLote(), so entries carry the lot's date rather than reading the emission
        // date again. NOTA_PROPRIA is passed as the lot origin.
        lote = helperLoteContabil.criarLoteContabil(lote, nf.getDataEmissaoNota(), nf.getEmpresa(), ConstEnumOrigemLoteContabil.NOTA_PROPRIA);
        // A classification stored on the note takes precedence over any fallback.
        ClassificacaoClientes classificacao = nf.getClassificacaoCliente();
        CategoriaPessoa categoria = nf.getCategoriaPessoa();
        if (classificacao == null) {
            // Only a null classification falls back to the customer's classification, reached
            // through the billing unit. That chain must be present whenever the note has no value
            // of its own.
            classificacao = nf.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
        }
        if (categoria == null) {
            // A null category falls back to the billing unit's category, so the billing unit must
            // exist in that case.
            categoria = nf.getUnidadeFatCliente().getCategoriaPessoa();
        }
        // Collects the entries of every item of this note, plus the ICMS adjustments. Nothing
        // reaches the lot until after the loop.
        List<Lancamento> aux = new LinkedList<>();
        // A helper built from compHistoricoPadrao and helperLancamento produces the note's ICMS
        // adjustment entries. They sit at the head of the list, ahead of all item entries.
        aux.addAll(new AuxLancamentosAjustesIcmsDocFiscal(compHistoricoPadrao, helperLancamento).gerarLancamentosAjustesIcmsDocFiscal(nf));
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            // Only items whose fiscal model has opcaoContabilizacao equal to 1 are accounted. Any
            // other value skips the item before the parametrization lookup, so it adds no entries
            // and cannot trigger the missing-parametrization error.
            if (isEquals(item.getModeloFiscal().getOpcaoContabilizacao(), (short) 1)) {
                // The nature of operation comes from the note, so every item of an own note shares
                // it. The state comes from the city of the billing-unit person's address.
                ParametrizacaoCtbModFiscal parametrizacao = serviceParametrizacaoCtbModFiscalImpl.get(
                        item.getModeloFiscal(),
                        nf.getNaturezaOperacao(),
                        item.getProduto().getSubEspecie(),
                        nf.getEmpresa(),
                        categoria,
                        opcoesContabeis,
                        nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                        classificacao);
                if (parametrizacao == null) {
                    // No parametrization for the combination stops the whole note with runtime
                    // error E.ERP.0983.001, which carries the lookup keys. Because entries reach
                    // the lot only after the loop, no entry has been added to the lot yet at this
                    // point.
                    throw new ExceptionValidacaoDadosRuntime(new ExcepCodeDetail("E.ERP.0983.001", new Object[]{
                        nf.getNaturezaOperacao(),
                        item.getModeloFiscal(),
                        item.getProduto().getSubEspecie(),
                        nf.getEmpresa(),
                        categoria,
                        nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                        item.getNotaFiscalPropria()
                    }));
                }
                // Every monetary amount used for the item is read from its fiscal-book record, not
                // from the item itself.
                ItemNotaLivroFiscal itemLF = item.getItemNotaLivroFiscal();
                Double valorIcms = itemLF.getVrIcms();
                // When the fiscal model's ICMS settings have recuperarTributosIcms equal to 1, the
                // Simples ICMS is added to the ICMS amount. For example, vrIcms 100.0 and
                // valorICMSSimples 18.0 give 118.0; with any other setting the amount stays 100.0.
                if (isEquals(item.getModeloFiscal().getModeloFiscalIcms().getRecuperarTributosIcms(), (short) 1)) {
                    valorIcms = valorIcms + getDouble(itemLF.getValorICMSSimples());
                }
                // ISS counts only when the item reports it as withheld (issRetido equal to 1).
                // Otherwise it stays 0.0, and contabilizarItem then creates no ISS entry because
                // it requires an amount above zero.
                Double valorIss = 0.0;
                if (isEquals(item.getIssRetido(), (short) 1)) {
                    valorIss = itemLF.getVrIss();
                }
                // History for the base entry, built from the note number and the customer's name.
                // Tax entries get their own histories inside contabilizarItem.
                String historico = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.DOC.001", new Object[]{nf.getNumeroNota(), nf.getUnidadeFatCliente().getCliente().getPessoa().getNome()});
                // Document-type label that is passed along to getHistorico for every tax entry of
                // this item.
                String tipoDocNFPropria = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TPDOC.001", new Object[]{});
                // Arguments map by position onto contabilizarItem's long parameter list, so
                // reordering either side silently moves amounts between taxes. IPI is industry
                // plus commerce IPI (30.0 + 20.0 = 50.0). ICMS ST is ICMS ST plus its cost
                // portion. Cost comes from the first grade entry. Added value is 0.0, the cost
                // center is null, and the item is the history source.
                contabilizarItem(
                        aux,
                        parametrizacao,
                        item.getModeloFiscal(), item.getProduto(), item.getPlanoContaDeb(), item.getPlanoContaCred(), nf.getUnidadeFatCliente().getCliente().getPessoa(), nf.getNumeroNota().longValue(), getDouble(itemLF.getValorTotal()),
                        getDouble(valorIcms), getDouble(itemLF.getVrPis()), getDouble(itemLF.getVrCofins()), getDouble(itemLF.getVrIpiIndustria() + itemLF.getVrIpiComercio()), getDouble(itemLF.getVrIcmsSt() + itemLF.getVrCustoICMSST()), getDouble(valorIss), getDouble(itemLF.getVrInss()), getDouble(itemLF.getValorRat()), getDouble(itemLF.getValorSenar()),
                        getDouble(itemLF.getVrInssNaoRetido()), getDouble(itemLF.getVrIrrf()), getDouble(itemLF.getVrLei10833()), getDouble(itemLF.getValorSestSenat()), getDouble(itemLF.getVrContSoc()), getDouble(itemLF.getVrDifAliquota()), getDouble(itemLF.getVrFunrural()), getDouble(itemLF.getVrOutros()), getDouble(itemLF.getVrPisSt()), getDouble(itemLF.getVrCofinsSt()),
                        getDouble(getValorCustoNFPr(item)), getDouble(0.0),
                        nf.getEmpresa(), integrarLancamentoCtb, opcoesContabeis, item, null, tipoDocNFPropria, historico, lote.getDataLote());
            }
        }
        // LANCAMENTOS AGLUTINADOS
        aux = getLancamentosAglutinados(aux);
        // Entries from all items and the adjustments pass through getLancamentosAglutinados first.
        // The lot therefore receives that method's output, not the raw list built above.
        for (Lancamento lancamento : aux) {
            addLancamentoLote(lote, lancamento, nf.getEmpresa());
        }
        // Returns the lot obtained from criarLoteContabil, now carrying the note's entries.
        return lote;
    }

    /**
     * Builds the lot for a supplier note. The origin is NOTA_TERCEIROS and the date is the entry
     * date. Classification and category fall back to the supplier side. Items need indicadorTotal
     * equal to SIM, take the nature of operation per item, and carry their own cost center and
     * added value.
     */
    private LoteContabil contabilizarNota(NotaFiscalTerceiros nf, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        // Read once per note. Together with the item's cost center it decides whether the base
        // entry gets a cost-center split.
        Short integrarLancamentoCtb = opcoesContabeis.getIntegrarLancamentoCtb();
        LoteContabil lote = null;
        // Same reuse rule as for own notes: the integration record's lot, if any, is handed to
        // criarLoteContabil, otherwise null.
        if (nf.getIntegracaoNotaTerceiros() != null) {
            lote = nf.getIntegracaoNotaTerceiros().getLoteContabil();
        }
        // Entries are later dated with lote.getDataLote() from the lot returned here, which was
        // created from the note's entry date rather than its emission date.
        lote = helperLoteContabil.criarLoteContabil(lote, nf.getDataEntrada(), nf.getEmpresa(), ConstEnumOrigemLoteContabil.NOTA_TERCEIROS);
        ClassificacaoClientes classificacao = nf.getClassificacaoPessoas();
        CategoriaPessoa categoria = nf.getCategoriaPessoa();
        // A null classification on the note falls back to the supplier's classification through
        // the billing unit, so that chain must exist in that case.
        if (classificacao == null) {
            classificacao = nf.getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa();
        }
        if (categoria == null) {
            // A null category falls back to the supplier billing unit's category.
            categoria = nf.getUnidadeFatFornecedor().getCategoriaPessoa();
        }
        // Shared accumulator for all items of this note. It is filled only by contabilizarItem,
        // since supplier notes produce no ICMS adjustment entries here.
        List<Lancamento> aux = new LinkedList<>();
        for (ItemNotaTerceiros item : nf.getItemNotaTerceiros()) {
            // Both conditions must hold: indicadorTotal equal to EnumConstantsMentorSimNao.SIM,
            // and a fiscal model with opcaoContabilizacao equal to 1. An item failing either one
            // is skipped without a parametrization lookup.
            if (isEquals(item.getIndicadorTotal(), EnumConstantsMentorSimNao.SIM.getValue()) && isEquals(item.getModeloFiscal().getOpcaoContabilizacao(), (short) 1)) {
                // The nature of operation is read per item, so items of one supplier note can
                // resolve to different parametrizations and therefore different account packages.
                ParametrizacaoCtbModFiscal parametrizacao = serviceParametrizacaoCtbModFiscalImpl.get(
                        item.getModeloFiscal(),
                        item.getNaturezaOperacao(),
                        item.getProduto().getSubEspecie(),
                        nf.getEmpresa(),
                        categoria,
                        opcoesContabeis,
                        nf.getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                        classificacao);
                if (parametrizacao == null) {
                    // Same error code as for own notes. The detail lists the item's nature of
                    // operation and the supplier billing unit's data so the missing combination
                    // can be identified.
                    throw new ExceptionValidacaoDadosRuntime(new ExcepCodeDetail("E.ERP.0983.001", new Object[]{
                        item.getNaturezaOperacao(),
                        item.getModeloFiscal(),
                        item.getProduto().getSubEspecie(),
                        nf.getEmpresa(),
                        nf.getUnidadeFatFornecedor().getCategoriaPessoa(),
                        nf.getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                        item.getNotaFiscalTerceiros()
                    }));
                }

                ItemNotaLivroFiscal itemLF = item.getItemNotaLivroFiscal();

                // Here the ICMS amount goes through getDouble before the Simples addition.
                Double vrIcms = getDouble(itemLF.getVrIcms());
                // SOMAR VALOR DO ICMS SIMPLES A CONTA DE ICMS
                if (isEquals(item.getModeloFiscal().getModeloFiscalIcms().getRecuperarTributosIcms(), (short) 1)) {
                    // The Simples ICMS is added only when recuperarTributosIcms equals 1; for
                    // example, 100.0 plus 18.0 gives 118.0.
                    vrIcms = vrIcms + getDouble(itemLF.getValorICMSSimples());
                }
                // Withheld ISS only. Any other issRetido value leaves 0.0, so no ISS entry is
                // produced.
                Double valorIss = 0.0;
                if (isEquals(item.getIssRetido(), (short) 1)) {
                    valorIss = itemLF.getVrIss();
                }
                // Base-entry history built from the note number and the supplier's name, using
                // history key HIST.ERP.DOC.002.
                String historico = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.DOC.002", new Object[]{nf.getNumeroNota(), nf.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome()});
                // Supplier-note document-type label, used in the history of every tax entry of the
                // item.
                String tipoDocNFTerceiros = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TPDOC.002", new Object[]{});
                // Same positional mapping as for own notes, with three differences. Cost comes
                // from the supplier item's first grade entry. Added value is the item's
                // valorAgregado. The item's cost center is passed, which lets contabilizarItem
                // split the base entry by cost center.
                contabilizarItem(
                        aux,
                        parametrizacao,
                        item.getModeloFiscal(), item.getProduto(), item.getPlanoContaDeb(), item.getPlanoContaCred(), nf.getUnidadeFatFornecedor().getFornecedor().getPessoa(), nf.getNumeroNota().longValue(), getDouble(itemLF.getValorTotal()),
                        getDouble(vrIcms), getDouble(itemLF.getVrPis()), getDouble(itemLF.getVrCofins()), getDouble(itemLF.getVrIpiIndustria() + itemLF.getVrIpiComercio()), getDouble(itemLF.getVrIcmsSt() + itemLF.getVrCustoICMSST()), getDouble(valorIss), getDouble(itemLF.getVrInss()), getDouble(itemLF.getValorRat()), getDouble(itemLF.getValorSenar()),
                        getDouble(itemLF.getVrInssNaoRetido()), getDouble(itemLF.getVrIrrf()), getDouble(itemLF.getVrLei10833()), getDouble(itemLF.getValorSestSenat()), getDouble(itemLF.getVrContSoc()), getDouble(itemLF.getVrDifAliquota()), getDouble(itemLF.getVrFunrural()), getDouble(itemLF.getVrOutros()), getDouble(itemLF.getVrPisSt()), getDouble(itemLF.getVrCofinsSt()),
                        getDouble(getValorCustoNFTerc(item)),
                        getDouble(item.getValorAgregado()),
                        nf.getEmpresa(), integrarLancamentoCtb, opcoesContabeis, item, item.getCentroCusto(), tipoDocNFTerceiros, historico, lote.getDataLote());
            }
        }
        // LANCAMENTOS AGLUTINADOS
        aux = getLancamentosAglutinados(aux);
        // Entries reach the lot only after getLancamentosAglutinados has processed the full list.
        for (Lancamento i : aux) {
            addLancamentoLote(lote, i, nf.getEmpresa());
        }
        // Returns the lot from criarLoteContabil, holding the supplier note's entries.
        return lote;
    }

    /**
     * Appends one item's entries to lancamentos and returns nothing. The order is: base entry,
     * then ICMS, PIS, COFINS, IPI, ICMS ST, ISS, INSS, RAT, SENAR, INSS not withheld, IRRF, Lei
     * 10.833, SEST SENAT, CSLL, rate differential, FUNRURAL, others, PIS ST, COFINS ST, cost, and
     * finally added value. Each amount is tested with > 0, so zero and negative amounts create no
     * entry.
     */
    private void contabilizarItem(
            List<Lancamento> lancamentos,
            ParametrizacaoCtbModFiscal parametrizacao,
            ModeloFiscal modelo, Produto produto,
            PlanoConta pcDebito, PlanoConta pcCredito, Pessoa pessoa, Long numeroNota,
            Double vrTotal, Double vrIcms, Double vrPis, Double vrCofins,
            Double vrIpi, Double vrIcmsSt, Double vrIss, Double vrInss,
            Double vrRat, Double vrSenar, Double vrInssNaoRetido, Double vrIrrf,
            Double vrLei10833, Double vrSestSenat, Double vrContSoc, Double vrDifAliquota, Double vrFunrural,
            Double vrOutros, Double vrPisST, Double vrCofinsSt,
            Double valorCusto, Double valorAgregado,
            Empresa empresa, Short integrarLancamentoCtb, OpcoesContabeis opcoesContabeis, Object source,
            CentroCusto centroCusto,
            String tipoDoc, String historicoMov, Date dataLote) throws ExceptionInvalidData, ExceptionBase {

        // Product account offered to every getPlanoConta call below. Whether it is used depends on
        // the RESPEITAR_PLANO_CONTA_PARAM_PROD flag of each package account. The account package
        // is built from parametrizacao right after the base entry, and every getHelperPC lookup
        // reads it, so that build must stay ahead of the tax blocks.
        PlanoConta pcProduto = produto.getPlanoConta();
        // LANCAMENTO BASE = VALOR TOTAL DOS PRODUTOS / SERVICOS
        // CASO O GERADOR DE LANCAMENTOS IGNORE O LANCAMENTO (DEBITO/CREDITO)
        if (!isEquals((short) 1, parametrizacao.getNaoContabilizarDebCred())) {
            // Base entry for the full item value, between the item's own debit and credit
            // accounts. It is skipped when naoContabilizarDebCred equals 1; the tax and cost
            // entries below are still produced in that case.
            Lancamento l = newLancamento(pcDebito, pcCredito, vrTotal, dataLote, historicoMov, null, empresa);
            // CENTRO DE CUSTO
            if (centroCusto != null && isEquals(integrarLancamentoCtb, (short) 1)) {
                // Cost-center share of the full value. It is added only when the cost center is
                // non-null and integrarLancamentoCtb equals 1. Own notes always pass null, so only
                // supplier items can reach this line.
                l.getLancamentosCtbCentroCustos().add(new LancamentoCTBCentroCustos(centroCusto, vrTotal, l));
            }
            lancamentos.add(l);
        }
        // LANCAMENTOS AUXILIARES - IMPOSTOS
        getHelperPC().build(parametrizacao.getPacotePlanoConta());
        // TOTAL ICMS
        if (vrIcms > 0) {
            // Each tax block follows the same pattern: the standard history from the package's
            // history key, debit and credit accounts from the package with the product-account
            // flag, then one entry for the amount. ICMS lookups pass no extra account argument.
            String historico = getHistorico("HIST.ERP.ICMS.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_ICMS.getKey()), numeroNota, pessoa, tipoDoc);
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ICMS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ICMS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrIcms, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL PIS
        if (vrPis > 0) {
            // PIS has the same shape as ICMS, using the PIS history and PIS package accounts.
            String historico = getHistorico("HIST.ERP.PIS.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_PIS.getKey()), numeroNota, pessoa, tipoDoc);
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PIS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PIS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_PIS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_PIS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrPis, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL COFINS
        if (vrCofins > 0) {
            // COFINS likewise uses its own history key and package accounts, with no extra account
            // argument.
            String historico = getHistorico("HIST.ERP.COFINS.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_COFINS.getKey()), numeroNota, pessoa, tipoDoc);
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_COFINS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_COFINS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrCofins, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL IPI
        if (vrIpi > 0) {
            // The IPI amount arriving here is already the sum of industry and commerce IPI
            // computed by the caller.
            String historico = getHistorico("HIST.ERP.IPI.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_IPI.getKey()), numeroNota, pessoa, tipoDoc);
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IPI.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IPI.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IPI.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IPI.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrIpi, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL ICMS ST
        if (vrIcmsSt > 0 && Objects.equals(modelo.getModeloFiscalIcms().getRecuperarTributosIcms(), (short) 1)) {
            // ICMS ST is accounted only when the fiscal model's recuperarTributosIcms also equals
            // 1, on top of a positive amount. The incoming amount already includes the cost ICMS
            // ST.
            String historico = getHistorico("HIST.ERP.ICMSST.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_ICMSST.getKey()), numeroNota, pessoa, tipoDoc);
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ICMSST.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ICMSST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMSST.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMSST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrIcmsSt, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL ISS
        if (vrIss > 0) {
            String historico = getHistorico("HIST.ERP.ISS.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_ISS.getKey()), numeroNota, pessoa, tipoDoc);
            // From ISS onward, most debit lookups pass the item's credit account as an extra
            // getPlanoConta argument. No credit lookup ever does.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ISS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ISS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ISS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ISS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrIss, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL INSS
        if (vrInss > 0) {
            String historico = getHistorico("HIST.ERP.INSS.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_INSS.getKey()), numeroNota, pessoa, tipoDoc);
            // Withheld INSS follows the ISS shape, passing the item's credit account on the debit
            // side.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_INSS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_INSS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_INSS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_INSS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrInss, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL RAT
        if (vrRat > 0) {
            String historico = getHistorico("HIST.ERP.RAT.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_RAT.getKey()), numeroNota, pessoa, tipoDoc);
            // RAT uses its own history and package accounts and the same extra credit-account
            // argument on the debit side.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_RAT.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_RAT.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_RAT.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_RAT.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrRat, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL SENAR
        if (vrSenar > 0) {
            String historico = getHistorico("HIST.ERP.SENAR.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_SENAR.getKey()), numeroNota, pessoa, tipoDoc);
            // SENAR has the same shape as RAT.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SENAR.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SENAR.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SENAR.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SENAR.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrSenar, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL INSS NAO RETIDO
        if (vrInssNaoRetido > 0) {
            String historico = getHistorico("HIST.ERP.INSSNT.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_INSS_NAO_RET.getKey()), numeroNota, pessoa, tipoDoc);
            // Unlike withheld INSS, no extra account is passed here.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_INSS_NAO_RET.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_INSS_NAO_RET.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_INSS_NAO_RET.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_INSS_NAO_RET.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            // The entry is created when at least one of the two accounts resolves. With both null,
            // the amount is dropped.
            if (ToolMethods.isNotNull(debito) || ToolMethods.isNotNull(credito)) {
                Lancamento l = newLancamento(debito, credito, vrInssNaoRetido, dataLote, historico, null, empresa);
                lancamentos.add(l);
            }
        }
        // TOTAL IRRF
        if (vrIrrf > 0) {
            String historico = getHistorico("HIST.ERP.IRRF.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_IRRF.getKey()), numeroNota, pessoa, tipoDoc);
            // IRRF follows the withheld-tax pattern, with the credit account as the extra
            // debit-side argument.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IRRF.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IRRF.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IRRF.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IRRF.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrIrrf, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL LEI 10.833
        if (vrLei10833 > 0) {
            String historico = getHistorico("HIST.ERP.LEI10833.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_LEI10833.getKey()), numeroNota, pessoa, tipoDoc);
            // Lei 10.833 retentions use the LEI10833 history and accounts.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_LEI10833.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_LEI10833.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_LEI10833.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_LEI10833.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrLei10833, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL SEST SENAT
        if (vrSestSenat > 0) {
            String historico = getHistorico("HIST.ERP.SEST.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_SESTSENAT.getKey()), numeroNota, pessoa, tipoDoc);
            // SEST SENAT uses the SESTSENAT keys, with the same debit-side extra argument.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SESTSENAT.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SESTSENAT.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SESTSENAT.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SESTSENAT.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrSestSenat, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // CSLL - CONTRIBUICAO SOCIAL
        if (vrContSoc > 0) {
            String historico = getHistorico("HIST.ERP.CSLL.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_CONT_SOCIAL.getKey()), numeroNota, pessoa, tipoDoc);
            // CSLL reads the CONT_SOCIAL history and account keys.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CONT_SOCIAL.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CONT_SOCIAL.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CONT_SOCIAL.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CONT_SOCIAL.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrContSoc, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // DIFERENCIAL DE ALIQUOTA
        if (vrDifAliquota > 0) {
            String historico = getHistorico("HIST.ERP.DIFALIQ.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_DIF_ALIQ.getKey()), numeroNota, pessoa, tipoDoc);
            // Rate differential is the only block whose debit lookup passes the item's debit
            // account instead of its credit account.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DIF_ALIQ.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DIF_ALIQ.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcDebito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DIF_ALIQ.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DIF_ALIQ.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrDifAliquota, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }

        // FUNRURAL
        if (vrFunrural > 0) {
            String historico = getHistorico("HIST.ERP.FUNRURAL.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_FUNRURAL.getKey()), numeroNota, pessoa, tipoDoc);
            // FUNRURAL passes the item's credit account on the debit side, like the other withheld
            // amounts.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FUNRURAL.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FUNRURAL.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FUNRURAL.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FUNRURAL.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrFunrural, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // OUTROS
        if (vrOutros > 0) {
            String historico = getHistorico("HIST.ERP.OUTROS.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_OUTROS.getKey()), numeroNota, pessoa, tipoDoc);
            // Other amounts use the OUTROS keys with the same pattern.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_OUTROS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_OUTROS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_OUTROS.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_OUTROS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrOutros, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL DE PIS-ST
        if (vrPisST > 0) {
            String historico = getHistorico("HIST.ERP.PISST.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_PISST.getKey()), numeroNota, pessoa, tipoDoc);
            // PIS ST and COFINS ST are the last tax blocks. Both pass the item's credit account on
            // the debit side.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PISST.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PISST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_PISST.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_PISST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrPisST, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // TOTAL DE COFINS-ST
        if (vrCofinsSt > 0) {
            String historico = getHistorico("HIST.ERP.COFINSST.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_COFINSST.getKey()), numeroNota, pessoa, tipoDoc);
            // COFINS ST mirrors the PIS ST block with its own keys.
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINSST.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINSST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto, pcCredito);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_COFINSST.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_COFINSST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            Lancamento l = newLancamento(debito, credito, vrCofinsSt, dataLote, historico, null, empresa);
            lancamentos.add(l);
        }
        // CUSTO DOS PRODUTOS
        if (valorCusto > 0) {
            // Cost of products uses the CUSTO_PROD_VEND package accounts. Its amount is the first
            // grade entry's cost times the item quantity, computed by the caller.
            String historico = getHistorico("HIST.ERP.ESTCPV.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_CUSTO_PROD_VEND.getKey()), numeroNota, pessoa, tipoDoc);
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CUSTO_PROD_VEND.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CUSTO_PROD_VEND.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CUSTO_PROD_VEND.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CUSTO_PROD_VEND.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            // Valida
            if (debito != null && credito != null) {
                // Both accounts must resolve. If either is null, the cost entry is left out
                // instead of being created with one side missing.
                Lancamento l = newLancamento(debito, credito, valorCusto, dataLote, historico, null, empresa);
                lancamentos.add(l);
            }
        }
        // VALOR AGREGADO
        if (valorAgregado > 0) {
            // Own notes always pass 0.0 here, so this block only runs for supplier items with a
            // positive valorAgregado.
            String historico = getHistorico("HIST.ERP.AGREG.001", source, getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_VALOR_AGREGADO.getKey()), numeroNota, pessoa, tipoDoc);
            PlanoConta debito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_VALOR_AGREGADO.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_VALOR_AGREGADO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            PlanoConta credito = getPlanoConta(getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_VALOR_AGREGADO.getKey()), getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_VALOR_AGREGADO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()), pcProduto);
            // Valida
            if (debito != null && credito != null) {
                // As with cost, the added-value entry requires both package accounts to resolve.
                Lancamento l = newLancamento(debito, credito, valorAgregado, dataLote, historico, null, empresa);
                lancamentos.add(l);
            }
        }
    }

    /**
     * Cost of a supplier item is the first grade entry's unit cost times the item's total
     * quantity; for example, 12.5 × 4 = 50.0. Any further grade entries are ignored.
     */
    private Double getValorCustoNFTerc(ItemNotaTerceiros item) {
        // When ToolMethods.isWithData rejects the grade list, no grade entry is read.
        if (ToolMethods.isWithData(item.getGrade())) {
            GradeItemNotaTerceiros g = item.getGrade().get(0);
            return g.getValorCusto() * item.getQuantidadeTotal();
        }
        // A cost of 0.0 makes contabilizarItem skip the cost entry.
        return 0.0;
    }

    /**
     * Same rule as for supplier items: the first grade entry's cost times the total quantity,
     * otherwise 0.0.
     */
    private Double getValorCustoNFPr(ItemNotaFiscalPropria item) {
        if (ToolMethods.isWithData(item.getGradesNotaFiscalPropria())) {
            GradeItemNotaFiscalPropria g = item.getGradesNotaFiscalPropria().get(0);
            // Only index 0 is read. An own-note item whose grades carry different costs is still
            // valued at the first one.
            return g.getValorCusto() * item.getQuantidadeTotal();
        }
        return 0.0;
    }
}
