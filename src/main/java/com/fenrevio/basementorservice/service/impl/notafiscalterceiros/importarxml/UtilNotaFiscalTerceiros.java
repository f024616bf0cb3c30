/*
 * Computes tax totals for a third-party fiscal note and groups its items into fiscal book entries.
 * calcularTotalizadores looks only at the note's items whose total indicator is SIM. It sums
 * dozens of value and tax fields, writes 0 back into each null field it checks, and stores the
 * rounded sums in the note's ValoresNfTerceiros. getLivrosFiscaisResumo builds a candidate
 * LivroFiscal for each counted item and merges equal candidates into one book while adding up
 * their taxes. It then copies identifiers and observations over from earlier books through
 * updateLivros and passes the book/item pairs to the ICMS adjustment utility. The two
 * getAliquotaICMS methods pick an ICMS rate from the product itself or, between different states,
 * from the note DAO.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros.importarxml;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.LivroFiscalItem;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ObservacaoLivroFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.ValoresNfTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.dao.impl.DaoCentroEstoqueImpl;
import com.fenrevio.basementorservice.dao.impl.DaoNotaFiscalTerceirosImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold DAO references, so the rate lookup and summaries run on an instance, while
 * updateLivros is a static helper used only by getLivrosFiscaisResumo.
 */
public class UtilNotaFiscalTerceiros {

    /**
     * Both DAOs are fetched from the application context in field initializers, so building an
     * instance needs that context to be ready; only daoNotaTerceiros is called by the methods
     * here.
     */
    private DaoCentroEstoqueImpl daoCentroEstoque = ConfApplicationContext.getBean(DaoCentroEstoqueImpl.class);
    private DaoNotaFiscalTerceirosImpl daoNotaTerceiros = ConfApplicationContext.getBean(DaoNotaFiscalTerceirosImpl.class);

    /**
     * Chooses the ICMS rate for a product moving from ufOrigem to ufDestino: 0 with no product,
     * the product's own rate inside one state, otherwise the interstate rate for the pair.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws Exception {
        // A null product short-circuits before the states are compared, so the result is 0 even
        // when both states are given.
        if (prod == null) {
            return 0d;
        }
        // Equality is decided by UnidadeFederativa.equals; for example, two equal states return
        // the product's rate (say 18.0) without any DAO call, and two different states fall
        // through to the DAO lookup.
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        }
        return getAliquotaICMS(ufOrigem, ufDestino);
    }

    /**
     * Rate for a pair of states, delegated unchanged to the note DAO; no product rate is involved
     * here.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws Exception {
        return daoNotaTerceiros.getAliquotaICMS(ufOrigem, ufDestino);
    }

    /**
     * Recomputes the note-level totals from scratch on each call, so running it twice gives the
     * same result rather than doubling the sums. Item fields found null are set to 0 on the item
     * itself, so later code reading the same items sees zeros instead of nulls.
     */
    public void calcularTotalizadores(NotaFiscalTerceiros nota) {
        // The rounding mode is applied only to the final note totals below; the per-book rounding
        // in getLivrosFiscaisResumo does not use it.
        Short modoArredondamento = nota.getModoArredondamento();

        Double valorProduto = 0d;
        Double valorServico = 0d;
        Double valorFrete = 0d;
        Double valorAgregado = 0d;
        Double valorSeguro = 0d;
        Double valorDesconto = 0d;
        Double valorDespAcessoria = 0d;
        Double valorIcmsTributado = 0d;
        Double valorIcms = 0d;
        Double bcICMST = 0d;
        Double valorICMST = 0d;
        Double valorIpiTributado = 0d;
        Double valorInssNaoRet = 0d;
        Double valorIrrf = 0d;
        Double valorInss = 0d;
        Double valorTotal = 0d;
        Double valorIcmsIsento = 0d;
        Double valorIcmsOutros = 0d;
        Double valorIpiOutros = 0d;
        Double valorIpiIsento = 0d;
        Double valorIpiIndustria = 0d;
        Double valorIpiObservacao = 0d;
        Double valorIcmsSA = 0d;
        Double valorLei10833 = 0d;
        Double valorISS = 0d;
        Double valorFunrural = 0d;
        Double valorPis = 0d;
        Double valorCofins = 0d;
        Double valorContSoc = 0d;
        Double valorOutros = 0d;
        Double valorSestSenat = 0d;
        Double valorPisST = 0d;
        Double valorCofinsST = 0d;
        Double valorIPIComercio = 0d;
        Double valorDifAliquota = 0d;
        Double valorBCPis = 0d;
        Double valorBCCofins = 0d;
        Double valorImpImportacao = 0d;
        Double valorIcmsDesonerado = 0d;
        Double valorFCP = 0d;
        Double valorFCPST = 0d;
        Double valorFCPSTRetido = 0d;

        // Example: items A (indicator SIM, freight 5.0), B (SIM, freight null) and C (not SIM,
        // freight 7.0) give valorFrete 5.0. B's freight is rewritten to 0, and C is skipped
        // entirely and keeps whatever values it had.
        for (ItemNotaTerceiros vo : nota.getItemNotaTerceiros()) {
            if (ToolMethods.isEquals(vo.getIndicadorTotal(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                // Product value is added without a null check, so every counted item must carry
                // one.
                valorProduto += vo.getVrProduto();
                if (vo.getVrServico() != null) {
                    valorServico += vo.getVrServico();
                } else {
                    vo.setVrServico(0d);
                }
                if (vo.getValorFrete() != null) {
                    valorFrete += vo.getValorFrete();
                } else {
                    vo.setValorFrete(0d);
                }
                if (vo.getValorAgregado() != null) {
                    valorAgregado += vo.getValorAgregado();
                } else {
                    vo.setValorAgregado(0d);
                }
                if (vo.getVrSeguro() != null) {
                    valorSeguro += vo.getVrSeguro();
                } else {
                    vo.setVrSeguro(0d);
                }
                if (vo.getValorDesconto() != null) {
                    valorDesconto += vo.getValorDesconto();
                } else {
                    vo.setValorDesconto(0d);
                }
                if (vo.getValorDespAcessoria() != null) {
                    valorDespAcessoria += vo.getValorDespAcessoria();
                } else {
                    vo.setValorDespAcessoria(0d);
                }
                // Every tax field from here on is read through the item's ItemNotaLivroFiscal, so
                // each counted item must have one attached.
                if (vo.getItemNotaLivroFiscal().getVrIcmsTributado() != null) {
                    valorIcmsTributado += vo.getItemNotaLivroFiscal().getVrIcmsTributado();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsTributado(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrInssNaoRetido() != null) {
                    valorInssNaoRet += vo.getItemNotaLivroFiscal().getVrInssNaoRetido();
                } else {
                    vo.getItemNotaLivroFiscal().setVrInssNaoRetido(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcms() != null) {
                    valorIcms += vo.getItemNotaLivroFiscal().getVrIcms();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcms(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsOutros() != null) {
                    valorIcmsOutros += vo.getItemNotaLivroFiscal().getVrIcmsOutros();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsOutros(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt() != null) {
                    bcICMST += vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsSt() != null) {
                    valorICMST += vo.getItemNotaLivroFiscal().getVrIcmsSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsSt(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiTributado() != null) {
                    valorIpiTributado += vo.getItemNotaLivroFiscal().getVrIpiTributado();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiTributado(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiIsento() != null) {
                    valorIpiIsento += vo.getItemNotaLivroFiscal().getVrIpiIsento();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiIsento(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiIndustria() != null) {
                    valorIpiIndustria += vo.getItemNotaLivroFiscal().getVrIpiIndustria();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiIndustria(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiOutros() != null) {
                    valorIpiOutros += vo.getItemNotaLivroFiscal().getVrIpiOutros();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiOutros(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIrrf() != null) {
                    valorIrrf += vo.getItemNotaLivroFiscal().getVrIrrf();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIrrf(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrInss() != null) {
                    valorInss += vo.getItemNotaLivroFiscal().getVrInss();
                } else {
                    vo.getItemNotaLivroFiscal().setVrInss(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIss() != null) {
                    valorISS += vo.getItemNotaLivroFiscal().getVrIss();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIss(0d);
                }
                if (vo.getItemNotaLivroFiscal().getValorTotal() != null) {
                    valorTotal += vo.getItemNotaLivroFiscal().getValorTotal();
                } else {
                    vo.getItemNotaLivroFiscal().setValorTotal(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiObservacao() != null) {
                    valorIpiObservacao += vo.getItemNotaLivroFiscal().getVrIpiObservacao();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiObservacao(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsSemAprov() != null) {
                    valorIcmsSA += vo.getItemNotaLivroFiscal().getVrIcmsSemAprov();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsSemAprov(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrLei10833() != null) {
                    valorLei10833 += vo.getItemNotaLivroFiscal().getVrLei10833();
                } else {
                    vo.getItemNotaLivroFiscal().setVrLei10833(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrFunrural() != null) {
                    valorFunrural += vo.getItemNotaLivroFiscal().getVrFunrural();
                } else {
                    vo.getItemNotaLivroFiscal().setVrFunrural(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrPisSt() != null) {
                    valorPisST += vo.getItemNotaLivroFiscal().getVrPisSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrPisSt(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrCofinsSt() != null) {
                    valorCofinsST += vo.getItemNotaLivroFiscal().getVrCofinsSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrCofinsSt(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiComercio() != null) {
                    valorIPIComercio += vo.getItemNotaLivroFiscal().getVrIpiComercio();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiComercio(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrPis() != null) {
                    valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                } else {
                    vo.getItemNotaLivroFiscal().setVrPis(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrCofins() != null) {
                    valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                } else {
                    vo.getItemNotaLivroFiscal().setVrCofins(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrContSoc() != null) {
                    valorContSoc += vo.getItemNotaLivroFiscal().getVrContSoc();
                } else {
                    vo.getItemNotaLivroFiscal().setVrContSoc(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrOutros() != null) {
                    valorOutros += vo.getItemNotaLivroFiscal().getVrOutros();
                } else {
                    vo.getItemNotaLivroFiscal().setVrOutros(0d);
                }
                if (vo.getItemNotaLivroFiscal().getValorSestSenat() != null) {
                    valorSestSenat += vo.getItemNotaLivroFiscal().getValorSestSenat();
                } else {
                    vo.getItemNotaLivroFiscal().setValorSestSenat(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsIsento() != null) {
                    valorIcmsIsento += vo.getItemNotaLivroFiscal().getVrIcmsIsento();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsIsento(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrDifAliquota() != null) {
                    valorDifAliquota += vo.getItemNotaLivroFiscal().getVrDifAliquota();
                } else {
                    vo.getItemNotaLivroFiscal().setVrDifAliquota(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrBCPis() != null) {
                    valorBCPis += vo.getItemNotaLivroFiscal().getVrBCPis();
                } else {
                    vo.getItemNotaLivroFiscal().setVrBCPis(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrBCCofins() != null) {
                    valorBCCofins += vo.getItemNotaLivroFiscal().getVrBCCofins();
                } else {
                    vo.getItemNotaLivroFiscal().setVrBCCofins(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrImpostoImportacao() != null) {
                    valorImpImportacao += vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
                } else {
                    vo.getItemNotaLivroFiscal().setVrImpostoImportacao(0d);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsDesonerado() != null) {
                    valorIcmsDesonerado += vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(0d);
                }
                valorFCP += vo.getItemNotaLivroFiscal().getValorFCP();
                valorFCPST += vo.getItemNotaLivroFiscal().getValorFCPSt();
                valorFCPSTRetido += vo.getItemNotaLivroFiscal().getValorFCPStRetido();
            }
        }

        // A note without a values holder gets a new one attached, so the setters below always have
        // a target, and the caller sees the totals through nota.getValoresNfTerceiros().
        ValoresNfTerceiros vr = nota.getValoresNfTerceiros();
        if (vr == null) {
            vr = new ValoresNfTerceiros();
            nota.setValoresNfTerceiros(vr);
        }

        // Each sum is replaced, not added to, and passed to ToolFormatter.arrredondarNumero with 2
        // and the note's rounding mode.
        vr.setValorTotal(ToolFormatter.arrredondarNumero(valorTotal, 2, modoArredondamento));
        vr.setValorDesconto(ToolFormatter.arrredondarNumero(valorDesconto, 2, modoArredondamento));
        vr.setValorInssNaoRetido(ToolFormatter.arrredondarNumero(valorInssNaoRet, 2, modoArredondamento));
        vr.setValorFrete(ToolFormatter.arrredondarNumero(valorFrete, 2, modoArredondamento));
        vr.setValorAgregado(ToolFormatter.arrredondarNumero(valorAgregado, 2, modoArredondamento));
        vr.setValorSeguro(ToolFormatter.arrredondarNumero(valorSeguro, 2, modoArredondamento));
        vr.setValorDespAcess(ToolFormatter.arrredondarNumero(valorDespAcessoria, 2, modoArredondamento));
        vr.setValorProduto(ToolFormatter.arrredondarNumero(valorProduto, 2, modoArredondamento));
        vr.setValorServico(ToolFormatter.arrredondarNumero(valorServico, 2, modoArredondamento));
        vr.setValorIpiIsento(ToolFormatter.arrredondarNumero(valorIpiIsento, 2, modoArredondamento));
        vr.setValorIpiOutros(ToolFormatter.arrredondarNumero(valorIpiOutros, 2, modoArredondamento));
        vr.setValorIpiTributado(ToolFormatter.arrredondarNumero(valorIpiTributado, 2, modoArredondamento));
        vr.setValorIpiObservacao(ToolFormatter.arrredondarNumero(valorIpiObservacao, 2, modoArredondamento));
        vr.setValorIpiIndustria(ToolFormatter.arrredondarNumero(valorIpiIndustria, 2, modoArredondamento));
        vr.setValorIcmsSa(ToolFormatter.arrredondarNumero(valorIcmsSA, 2, modoArredondamento));
        vr.setValorIcmsDesonerado(ToolFormatter.arrredondarNumero(valorIcmsDesonerado, 2, modoArredondamento));
        vr.setBcIcmsSt(ToolFormatter.arrredondarNumero(bcICMST, 2, modoArredondamento));
        vr.setValorIcmsSt(ToolFormatter.arrredondarNumero(valorICMST, 2, modoArredondamento));
        vr.setValorLei10833(ToolFormatter.arrredondarNumero(valorLei10833, 2, modoArredondamento));
        vr.setValorInss(ToolFormatter.arrredondarNumero(valorInss, 2, modoArredondamento));
        vr.setValorIss(ToolFormatter.arrredondarNumero(valorISS, 2, modoArredondamento));
        vr.setValorFunrural(ToolFormatter.arrredondarNumero(valorFunrural, 2, modoArredondamento));
        vr.setValorPis(ToolFormatter.arrredondarNumero(valorPis, 2, modoArredondamento));
        vr.setValorCofins(ToolFormatter.arrredondarNumero(valorCofins, 2, modoArredondamento));
        vr.setValorContSoc(ToolFormatter.arrredondarNumero(valorContSoc, 2, modoArredondamento));
        vr.setValorOutros(ToolFormatter.arrredondarNumero(valorOutros, 2, modoArredondamento));
        vr.setValorSestSenat(ToolFormatter.arrredondarNumero(valorSestSenat, 2, modoArredondamento));
        vr.setValorIrrf(ToolFormatter.arrredondarNumero(valorIrrf, 2, modoArredondamento));
        vr.setValorIcms(ToolFormatter.arrredondarNumero(valorIcms, 2, modoArredondamento));
        vr.setValorIcmsIsento(ToolFormatter.arrredondarNumero(valorIcmsIsento, 2, modoArredondamento));
        vr.setValorIcmsTributado(ToolFormatter.arrredondarNumero(valorIcmsTributado, 2, modoArredondamento));
        vr.setValorIcmsOutros(ToolFormatter.arrredondarNumero(valorIcmsOutros, 2, modoArredondamento));
        vr.setValorPisSt(ToolFormatter.arrredondarNumero(valorPisST, 2, modoArredondamento));
        vr.setValorCofinsST(ToolFormatter.arrredondarNumero(valorCofinsST, 2, modoArredondamento));
        vr.setValorIPIComercio(ToolFormatter.arrredondarNumero(valorIPIComercio, 2, modoArredondamento));
        vr.setValorDifAliquota(ToolFormatter.arrredondarNumero(valorDifAliquota, 2, modoArredondamento));
        vr.setValorBCCofins(ToolFormatter.arrredondarNumero(valorBCCofins, 2, modoArredondamento));
        vr.setValorBCPis(ToolFormatter.arrredondarNumero(valorBCPis, 2, modoArredondamento));
        vr.setValorImpImportacao(ToolFormatter.arrredondarNumero(valorImpImportacao, 2, modoArredondamento));
        vr.setValorFCP(ToolFormatter.arrredondarNumero(valorFCP, 2, modoArredondamento));
        vr.setValorFCPSt(ToolFormatter.arrredondarNumero(valorFCPST, 2, modoArredondamento));
        vr.setValorFCPStRetido(ToolFormatter.arrredondarNumero(valorFCPSTRetido, 2, modoArredondamento));
    }

    /**
     * Groups the counted items into LivroFiscal entries and returns those entries; the book/item
     * pairs built on the way are used only for the ICMS adjustments. An empty list is returned
     * when there is no model, no item list, or the model's flag is set to something other than
     * SIM.
     */
    public List<LivroFiscal> getLivrosFiscaisResumo(List<ItemNotaTerceiros> itens, List<LivroFiscal> livrosOld, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDoc, UnidadeFederativa unidadeFederativa, Cidade cidade) throws ExceptionAvaliadorExpressoes {

        // With no document model, nothing is built and livrosOld is left untouched.
        if (modeloDocFiscal == null) {
            return new ArrayList();
        }
        // A null "generate book" flag on the model is treated the same as SIM.
        if (itens != null && (modeloDocFiscal.getGeraLivroFiscal() == null
                || modeloDocFiscal.getGeraLivroFiscal().shortValue() == EnumConstantsMentorSimNao.SIM.value)) {
            LivroFiscal lv = null;
            // livros keeps insertion order for the result, while h maps each book to the
            // LivroFiscalItem listing the items merged into it.
            List livros = new ArrayList();
            boolean achou = false;

            HashMap h = new HashMap();
            for (Object o : itens) {
                ItemNotaTerceiros n = (ItemNotaTerceiros) o;
                // Items whose total indicator is not SIM add nothing to any book, matching the
                // filter used by calcularTotalizadores.
                if (!ToolMethods.isEquals(n.getIndicadorTotal(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                    continue;
                }

                Date dataLivro = null;
                PlanoConta planoConta = null;

                // With no parent note, the date falls back to the current date when the candidate
                // is built below.
                dataLivro = n.getNotaFiscalTerceiros() != null ? n.getNotaFiscalTerceiros().getDataEntrada() : null;
                planoConta = n.getPlanoContaDeb();

                // The candidate is built from the item's CFOP, debit account, ICMS, IPI and
                // PIS/COFINS incidence, rates and date. Whether it merges with an earlier book
                // depends on LivroFiscal.equals, which also drives the HashMap lookups in h.
                lv = new LivroFiscal(
                        n.getItemNotaLivroFiscal().getCfop(),
                        planoConta,
                        n.getIncidenciaIcms(),
                        n.getIncidenciaIpi(),
                        n.getItemNotaLivroFiscal().getAliquotaIcms(),
                        n.getProduto().getAliquotaIcms(),
                        ((n.getNotaFiscalTerceiros() != null) ? dataLivro : new Date()),
                        n.getIncidenciaPisCofins(),
                        n.getIncidenciaPisCofins(),
                        n.getItemNotaLivroFiscal().getAliquotaPis(),
                        n.getItemNotaLivroFiscal().getAliquotaCofins(),
                        n.getItemNotaLivroFiscal().getAliquotaPisQtde(),
                        n.getItemNotaLivroFiscal().getAliquotaCofinsQtde());

                // Example: items 1 and 2 yield equal candidates. Item 1's book is appended at
                // index 0 with a LivroFiscalItem holding item 1. For item 2, indexOf returns 0, lv
                // switches to that stored book, item 2 joins its item list and its values are
                // added to the same book, and item 2's own candidate is dropped.
                int aux = livros.indexOf(lv);
                if (aux > -1) {
                    lv = (LivroFiscal) livros.get(aux);
                    achou = true;
                    if (h.get(lv) != null) {
                        LivroFiscalItem itemLivroItem = (LivroFiscalItem) h.get(lv);
                        itemLivroItem.getItensNotaTerceiros().add(n);
                        h.put(lv, itemLivroItem);
                    }
                }

                ItemNotaLivroFiscal lf = n.getItemNotaLivroFiscal();
                lv.setValorFreteIcmsST(n.getItemNotaLivroFiscal().getFreteIcmsST());
                // Every pass resets the book to not cancelled, and the situation check further
                // down may set it back to cancelled; keeping this order lets the situation decide
                // the final state.
                lv.setCancelado(EnumConstantsMentorSimNao.NAO.getValue());
                // From here on the item's values are added onto the book, whether it is new or
                // merged. Because lv points to the stored book on a match, the running totals
                // build up across items.
                lv.setValorBCIcmsSt(lv.getValorBCIcmsSt() + lf.getVrBcCalculoIcmsSt());
                // Only ICMS and the total are rounded at each step (two-argument form, no note
                // rounding mode); the other sums build up unrounded.
                lv.setValorIcms(ToolFormatter.arrredondarNumero(lv.getValorIcms() + lf.getVrIcms(), 2));
                lv.setValorIcmsIsento(lv.getValorIcmsIsento() + lf.getVrIcmsIsento());
                lv.setValorIcmsOutros(lv.getValorIcmsOutros() + lf.getVrIcmsOutros());
                lv.setValorIcmsSt(lv.getValorIcmsSt() + lf.getVrIcmsSt());
                lv.setValorIcmsTributado(lv.getValorIcmsTributado() + lf.getVrIcmsTributado());
                lv.setValorIcmsSemAprov(lv.getValorIcmsSemAprov() + lf.getVrIcmsSemAprov());
                lv.setValorInss(lv.getValorInss() + lf.getVrInss());
                lv.setValorIpiIndustria(lv.getValorIpiIndustria() + lf.getVrIpiIndustria());
                lv.setValorIpiIsento(lv.getValorIpiIsento() + lf.getVrIpiIsento());
                lv.setValorIpiOutros(lv.getValorIpiOutros() + lf.getVrIpiOutros());
                lv.setValorIpiTributado(lv.getValorIpiTributado() + lf.getVrIpiTributado());
                lv.setValorIpiComercio(lv.getValorIpiComercio() + lf.getVrIpiComercio());
                lv.setValorIpiObservacao(lv.getValorIpiObservacao() + lf.getVrIpiObservacao());
                lv.setValorIrrf(lv.getValorIrrf() + lf.getVrIrrf());
                lv.setValorIss(lv.getValorIss() + lf.getVrIss());
                lv.setValorLei10833(lv.getValorLei10833() + lf.getVrLei10833());
                lv.setValorFunrural(lv.getValorFunrural() + lf.getVrFunrural());
                lv.setValorOutros(lv.getValorOutros() + lf.getVrOutros());
                lv.setValorTotal(ToolFormatter.arrredondarNumero(lv.getValorTotal() + lf.getValorTotal(), 2));
                lv.setVrBCCofins(lv.getVrBCCofins() + lf.getVrBCCofins());
                lv.setVrBCPis(lv.getVrBCPis() + lf.getVrBCPis());
                // These book fields may start as null, so they are set to 0 before the addition to
                // avoid unboxing a null Double.
                if (lv.getValorDifAliquota() == null) {
                    lv.setValorDifAliquota(0d);
                }
                lv.setValorDifAliquota(lv.getValorDifAliquota() + lf.getVrDifAliquota());

                // Single-value fields such as this state and freight ICMS ST are overwritten, so
                // the last merged item's value wins.
                lv.setUfIcmsSt(lf.getUfIcmsSt());

                if (lv.getValorContSocial() == null) {
                    lv.setValorContSocial(0d);
                }
                // The zero fallback is written into the item's own ItemNotaLivroFiscal, not only
                // used for the sum.
                if (lf.getVrContSoc() == null) {
                    lf.setVrContSoc(0d);
                }
                lv.setValorContSocial(lv.getValorContSocial() + lf.getVrContSoc());

                if (lv.getValorCofins() == null) {
                    lv.setValorCofins(0d);
                }
                lv.setValorCofins(lv.getValorCofins() + lf.getVrCofins());

                if (lv.getValorPis() == null) {
                    lv.setValorPis(0d);
                }
                lv.setValorPis(lv.getValorPis() + lf.getVrPis());

                if (lf.getValorSestSenat() == null) {
                    lf.setValorSestSenat(0d);
                }
                lv.setValorSestSenat(lv.getValorSestSenat() + lf.getValorSestSenat());

                if (lf.getVrNaoTribICMS() == null) {
                    lf.setVrNaoTribICMS(0d);
                }
                lv.setVrNaoTribIcms(lv.getVrNaoTribIcms() + lf.getVrNaoTribICMS());

                if (lf.getVrIcmsDesonerado() == null) {
                    lf.setVrIcmsDesonerado(0d);
                }
                lv.setValorIcmsDesonerado(lv.getValorIcmsDesonerado() + lf.getVrIcmsDesonerado());

                // Company, state and city are set only when the item has a parent note, because
                // the fallback values are read from that note's supplier.
                if (n.getNotaFiscalTerceiros() != null) {

                    lv.setEmpresa(lf.getItemNotaTerceiros().getNotaFiscalTerceiros().getEmpresa());

                    // A state or city passed by the caller overrides the one on the supplier's
                    // address, for example when the caller already knows the location to record.
                    if (unidadeFederativa != null) {
                        lv.setUf(unidadeFederativa);
                    } else {
                        lv.setUf(n.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf());
                    }

                    if (cidade != null) {
                        lv.setCidade(cidade);
                    } else {
                        lv.setCidade(n.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade());
                    }
                }
                // With no operation nature, a merged book keeps the entry/exit value from an
                // earlier item.
                if (n.getNaturezaOperacao() != null) {
                    lv.setEntradaSaidaNaturezaOp(n.getNaturezaOperacao().getEntradaSaida());
                }

                // Situation code "02" marks the book as cancelled; the check is case-insensitive
                // and needs a non-null code.
                if ((situacaoDoc != null) && (situacaoDoc.getCodigo().equalsIgnoreCase("02"))) {
                    lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
                }

                // Like the entry/exit value, the DAPI discard flag is set only when the item has a
                // fiscal model, so the last item that has one decides it.
                if (n.getModeloFiscal() != null) {
                    lv.setDescartarDapi(n.getModeloFiscal().getDescartarDapi());
                }

                lv.setVrBCCustoICMSST(lv.getVrBCCustoICMSST() + lf.getVrBCCustoICMSST());
                lv.setVrCustoICMSST(lv.getVrCustoICMSST() + lf.getVrCustoICMSST());

                // FCP values build up across merged items, but each FCP rate is overwritten by the
                // current item's rate.
                lv.setValorFCP(lv.getValorFCP() + lf.getValorFCP());
                lv.setAliquotaFCP(lf.getAliquotaFCP());
                lv.setValorFCPSt(lv.getValorFCPSt() + lf.getValorFCPSt());
                lv.setAliquotaFCPSt(lf.getAliquotaFCPSt());
                lv.setValorFCPStRetido(lv.getValorFCPStRetido() + lf.getValorFCPStRetido());
                lv.setAliquotaFCPStRetido(lf.getAliquotaFCPStRetido());

                lv.setValorIpiDevolucao(lv.getValorIpiDevolucao() + lf.getValorIpiDevolucao());

                // A new book is stored only on its first appearance, together with a fresh
                // LivroFiscalItem holding this item. The flag is then cleared so the next item
                // starts unmatched.
                if (!achou) {
                    livros.add(lv);
                    LivroFiscalItem l = new LivroFiscalItem();
                    l.setLivroFiscal(lv);
                    l.getItensNotaTerceiros().add(n);
                    h.put(lv, l);
                }
                achou = false;
            }

            // The pairs are listed in the same order as livros; each book appended above got its
            // LivroFiscalItem at the same moment, so each lookup finds one.
            List<LivroFiscalItem> lista = new ArrayList<>();
            for (Object o : livros) {
                LivroFiscal lvf = (LivroFiscal) o;
                LivroFiscalItem livroItem = (LivroFiscalItem) h.get(lvf);
                if (livroItem != null) {
                    lista.add(livroItem);
                }
            }

            // Identifiers and observations are copied from the earlier books before the
            // adjustments run. The pairs in lista share the same LivroFiscal objects, so the
            // adjustment utility sees the updated books.
            updateLivros(livrosOld, livros);
            // A new adjustment utility is created on each call and receives the book/item pairs.
            UtilityAjustesIcmsDocFiscalNotaTerceiros ajustesIcms = new UtilityAjustesIcmsDocFiscalNotaTerceiros();
            ajustesIcms.gerarAjustesIcmsDocFiscal(lista);

            return livros;
        }
        return new ArrayList();
    }

    /**
     * Copies the identity and observations of matching earlier books onto the new ones; a null or
     * empty earlier list leaves the new books unchanged.
     */
    private static void updateLivros(List livrosOld, List livros) {
        if (livrosOld == null) {
            return;
        }
        if (livrosOld.isEmpty()) {
            return;
        }
        for (Object o : livros) {
            LivroFiscal lvNew = (LivroFiscal) o;
            // Matching uses LivroFiscal.equals, the same rule that merged the items. New books
            // with no match keep whatever identifier they were built with.
            int index = livrosOld.indexOf(lvNew);
            if (index > -1) {
                LivroFiscal lvOld = (LivroFiscal) livrosOld.get(index);
                // Example: an earlier book with identifier 10 and two observations matches a new
                // book. The new book takes identifier 10 and that observation list, and both
                // observations are repointed to the new book.
                lvNew.setIdentificador(lvOld.getIdentificador());
                lvNew.setObsLivroFiscal(lvOld.getObsLivroFiscal());
                if (lvNew.getObsLivroFiscal() != null) {
                    // Repointing each observation's back-reference keeps the observations tied to
                    // the book that getLivrosFiscaisResumo returns rather than the earlier one.
                    for (Object oc : lvNew.getObsLivroFiscal()) {
                        ObservacaoLivroFiscal os = (ObservacaoLivroFiscal) oc;
                        os.setLivroFiscal(lvNew);
                    }
                }
            }
        }
    }
}
