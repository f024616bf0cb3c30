/*
 * Adapts a quotation item's fiscal record to the BaseItemVendaFiscal view used by the sale value
 * calculation, so the same calculation code can read and fill tax figures for it. Every method
 * forwards to the one wrapped ItemCotacaoVendasFiscal with no conversion, caching or checks. Reads
 * return the record's current value, and each setter writes straight into that record. Values set
 * through this wrapper therefore show on the caller's item at once, and later reads here see them
 * too. The wrapper keeps no state of its own beyond that reference.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.cotacao;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendasFiscal;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.ModalidadeIcmsSt;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVendaFiscal;

public class InputCalcCotacaoVendaItemFiscal implements BaseItemVendaFiscal {

    /**
     * The only state is the caller's object itself, not a copy, so the wrapper and the caller
     * share every change; being final, one wrapper always serves the same item.
     */
    private final ItemCotacaoVendasFiscal itemFiscal;

    /**
     * No null check is made here: a null item is accepted and only fails later, with a
     * NullPointerException, on the first method call.
     */
    public InputCalcCotacaoVendaItemFiscal(ItemCotacaoVendasFiscal itemFiscal) {
        this.itemFiscal = itemFiscal;
    }

    /**
     * Readers return the boxed Double as the record holds it, so a field never filled can come
     * back as null rather than 0, and callers doing arithmetic must allow for that.
     */
    @Override
    public Double valorCIDE() {
        return itemFiscal.getValorCIDE();
    }

    @Override
    public Double vrInss() {
        return itemFiscal.getVrInss();
    }

    @Override
    public Double vrIrrf() {
        return itemFiscal.getVrIrrf();
    }

    @Override
    public Double vrFunrural() {
        return itemFiscal.getVrFunrural();
    }

    @Override
    public Double vrContSoc() {
        return itemFiscal.getVrContSoc();
    }

    @Override
    public Double vrIss() {
        return itemFiscal.getVrIss();
    }

    @Override
    public Double vrLei10833() {
        return itemFiscal.getVrLei10833();
    }

    @Override
    public Double vrOutros() {
        return itemFiscal.getVrOutros();
    }

    @Override
    public Double valorSestSenat() {
        return itemFiscal.getValorSestSenat();
    }

    /**
     * vrIcms is both read here and written by setVrIcms, so a value stored by the calculation
     * replaces the one read earlier; read first if the old value is still needed.
     */
    @Override
    public Double vrIcms() {
        return itemFiscal.getVrIcms();
    }

    @Override
    public Double vrICMSDispensado() {
        return itemFiscal.getVrICMSDispensado();
    }

    @Override
    public Double vrIcmsSemAprov() {
        return itemFiscal.getVrIcmsSemAprov();
    }

    @Override
    public Double vrIpiObservacao() {
        return itemFiscal.getVrIpiObservacao();
    }

    /**
     * The incidence and modality values are both readable and writable through the setters below,
     * letting the calculation read the current setting and store a changed one on the same record.
     */
    @Override
    public IncidenciaIcms incidenciaIcms() {
        return itemFiscal.getIncidenciaIcms();
    }

    @Override
    public IncidenciaIpi incidenciaIpi() {
        return itemFiscal.getIncidenciaIpi();
    }

    @Override
    public IncidenciaPisCofins incidenciaPisCofins() {
        return itemFiscal.getIncidenciaPisCofins();
    }

    @Override
    public ModalidadeIcms modalidadeIcms() {
        return itemFiscal.getModalidadeIcms();
    }

    @Override
    public ModalidadeIcmsSt modalidadeIcmsSt() {
        return itemFiscal.getModalidadeIcmsSt();
    }

    /**
     * Setters pass the value through unchanged, null included, and overwrite whatever the record
     * held; nothing is rounded or validated at this layer.
     */
    @Override
    public void setIncidenciaIcms(IncidenciaIcms valor) {
        itemFiscal.setIncidenciaIcms(valor);
    }

    @Override
    public void setIncidenciaIpi(IncidenciaIpi valor) {
        itemFiscal.setIncidenciaIpi(valor);
    }

    @Override
    public void setIncidenciaPisCofins(IncidenciaPisCofins valor) {
        itemFiscal.setIncidenciaPisCofins(valor);
    }

    @Override
    public void setModalidadeIcms(ModalidadeIcms valor) {
        itemFiscal.setModalidadeIcms(valor);
    }

    @Override
    public void setModalidadeIcmsSt(ModalidadeIcmsSt valor) {
        itemFiscal.setModalidadeIcmsSt(valor);
    }

    @Override
    public void setVrInss(Double valor) {
        itemFiscal.setVrInss(valor);
    }

    /**
     * This rate, like most rates set here, has no reader in this wrapper; aliquotaIcms is the only
     * rate that can be read back through it, so the others are visible only on the underlying
     * ItemCotacaoVendasFiscal.
     */
    @Override
    public void setAliquotaInss(Double valor) {
        itemFiscal.setAliquotaInss(valor);
    }

    @Override
    public void setVrContSoc(Double valor) {
        itemFiscal.setVrContSoc(valor);
    }

    @Override
    public void setAliquotaContSoc(Double valor) {
        itemFiscal.setAliquotaContSoc(valor);
    }

    @Override
    public void setVrFunrural(Double valor) {
        itemFiscal.setVrFunrural(valor);
    }

    @Override
    public void setAliquotaFunrural(Double valor) {
        itemFiscal.setAliquotaFunrural(valor);
    }

    @Override
    public void setValorCIDE(Double valor) {
        itemFiscal.setValorCIDE(valor);
    }

    @Override
    public void setAliquotaCIDE(Double valor) {
        itemFiscal.setAliquotaCIDE(valor);
    }

    @Override
    public void setQuantidadeBCCIDE(Double valor) {
        itemFiscal.setQuantidadeBCCIDE(valor);
    }

    @Override
    public void setVrIrrf(Double valor) {
        itemFiscal.setVrIrrf(valor);
    }

    @Override
    public void setAliquotaIrrf(Double valor) {
        itemFiscal.setAliquotaIrrf(valor);
    }

    @Override
    public void setVrIss(Double valor) {
        itemFiscal.setVrIss(valor);
    }

    @Override
    public void setAliquotaIss(Double valor) {
        itemFiscal.setAliquotaIss(valor);
    }

    @Override
    public void setVrLei10833(Double valor) {
        itemFiscal.setVrLei10833(valor);
    }

    @Override
    public void setAliquotaLei10833(Double valor) {
        itemFiscal.setAliquotaLei10833(valor);
    }

    @Override
    public void setVrOutros(Double valor) {
        itemFiscal.setVrOutros(valor);
    }

    @Override
    public void setAliquotaOutros(Double valor) {
        itemFiscal.setAliquotaOutros(valor);
    }

    @Override
    public void setValorSestSenat(Double valor) {
        itemFiscal.setValorSestSenat(valor);
    }

    @Override
    public void setAliquotaSestSenat(Double valor) {
        itemFiscal.setAliquotaSestSenat(valor);
    }

    @Override
    public void setAliquotaIpi(Double valor) {
        itemFiscal.setAliquotaIpi(valor);
    }

    /**
     * IPI is kept in several separate value fields (comercio, industria, isento, observacao,
     * outros, tributado), each with its own setter; of these only vrIpiIndustria and
     * vrIpiObservacao can be read back through this wrapper.
     */
    @Override
    public void setVrIpiComercio(Double valor) {
        itemFiscal.setVrIpiComercio(valor);
    }

    @Override
    public void setVrIpiIndustria(Double valor) {
        itemFiscal.setVrIpiIndustria(valor);
    }

    @Override
    public void setVrIpiIsento(Double valor) {
        itemFiscal.setVrIpiIsento(valor);
    }

    @Override
    public void setVrIpiObservacao(Double valor) {
        itemFiscal.setVrIpiObservacao(valor);
    }

    @Override
    public void setVrIpiOutros(Double valor) {
        itemFiscal.setVrIpiOutros(valor);
    }

    @Override
    public void setVrIpiTributado(Double valor) {
        itemFiscal.setVrIpiTributado(valor);
    }

    @Override
    public void setAliquotaPis(Double valor) {
        itemFiscal.setAliquotaPis(valor);
    }

    @Override
    public void setVrBCPis(Double valor) {
        itemFiscal.setVrBCPis(valor);
    }

    @Override
    public void setVrPis(Double valor) {
        itemFiscal.setVrPis(valor);
    }

    @Override
    public void setVrPisSt(Double valor) {
        itemFiscal.setVrPisSt(valor);
    }

    @Override
    public void setAliquotaCofins(Double valor) {
        itemFiscal.setAliquotaCofins(valor);
    }

    @Override
    public void setVrBCCofins(Double valor) {
        itemFiscal.setVrBCCofins(valor);
    }

    @Override
    public void setVrCofins(Double valor) {
        itemFiscal.setVrCofins(valor);
    }

    @Override
    public void setVrCofinsSt(Double valor) {
        itemFiscal.setVrCofinsSt(valor);
    }

    /**
     * ICMS and ICMS ST rates, bases and values each go to their own field; writing one does not
     * touch any other, so a caller that changes a base must also set the value that depends on it.
     */
    @Override
    public void setAliquotaIcms(Double valor) {
        itemFiscal.setAliquotaIcms(valor);
    }

    @Override
    public void setVrBcCalculoIcmsSt(Double valor) {
        itemFiscal.setVrBcCalculoIcmsSt(valor);
    }

    @Override
    public void setVrBcCalculoIcms(Double valor) {
        itemFiscal.setVrBcCalculoIcms(valor);
    }

    @Override
    public void setVrIcmsSt(Double valor) {
        itemFiscal.setVrIcmsSt(valor);
    }

    @Override
    public void setVrIcms(Double valor) {
        itemFiscal.setVrIcms(valor);
    }

    @Override
    public void setAliquotaICMSSimples(Double valor) {
        itemFiscal.setAliquotaICMSSimples(valor);
    }

    @Override
    public void setValorICMSSimples(Double valor) {
        itemFiscal.setValorICMSSimples(valor);
    }

    @Override
    public void setVrIcmsIsento(Double valor) {
        itemFiscal.setVrIcmsIsento(valor);
    }

    @Override
    public void setVrIcmsOutros(Double valor) {
        itemFiscal.setVrIcmsOutros(valor);
    }

    @Override
    public void setVrIcmsTributado(Double valor) {
        itemFiscal.setVrIcmsTributado(valor);
    }

    @Override
    public void setVrIcmsSemAprov(Double valor) {
        itemFiscal.setVrIcmsSemAprov(valor);
    }

    @Override
    public void setVrICMSDispensado(Double valor) {
        itemFiscal.setVrICMSDispensado(valor);
    }

    @Override
    public void setDescontoPadraoIcmsST(Double valor) {
        itemFiscal.setDescontoPadraoIcmsST(valor);
    }

    @Override
    public void setIndiceAlteracaoIcmsST(Double valor) {
        itemFiscal.setIndiceAlteracaoIcmsST(valor);
    }

    @Override
    public void setAliquotaIcmsST(Double valor) {
        itemFiscal.setAliquotaIcmsST(valor);
    }

    /**
     * FCP, FCP ST and retained FCP ST each have value, base and rate setters; valorFCPSt is the
     * only one of them readable here.
     */
    @Override
    public void setValorFCP(Double valor) {
        itemFiscal.setValorFCP(valor);
    }

    @Override
    public void setValorFCPSt(Double valor) {
        itemFiscal.setValorFCPSt(valor);
    }

    @Override
    public void setValorFCPStRetido(Double valor) {
        itemFiscal.setValorFCPStRetido(valor);
    }

    @Override
    public void setValorBCFCP(Double valor) {
        itemFiscal.setValorBCFCP(valor);
    }

    @Override
    public void setValorBCFCPSt(Double valor) {
        itemFiscal.setValorBCFCPSt(valor);
    }

    @Override
    public void setValorBCFCPStRetido(Double valor) {
        itemFiscal.setValorBCFCPStRetido(valor);
    }

    @Override
    public void setAliquotaFCP(Double valor) {
        itemFiscal.setAliquotaFCP(valor);
    }

    @Override
    public void setAliquotaFCPSt(Double valor) {
        itemFiscal.setAliquotaFCPSt(valor);
    }

    @Override
    public void setAliquotaFCPStRetido(Double valor) {
        itemFiscal.setAliquotaFCPStRetido(valor);
    }

    /**
     * vrInssNaoRetido and vrDevICMSST below are read-only in this wrapper, since it has no setter
     * for them, so their values come only from whatever filled the record.
     */
    @Override
    public Double aliquotaIcms() {
        return itemFiscal.getAliquotaIcms();
    }

    @Override
    public Double vrInssNaoRetido() {
        return itemFiscal.getVrInssNaoRetido();
    }

    @Override
    public Double vrIpiIndustria() {
        return itemFiscal.getVrIpiIndustria();
    }

    @Override
    public Double vrIcmsSt() {
        return itemFiscal.getVrIcmsSt();
    }

    @Override
    public Double vrDevICMSST() {
        return itemFiscal.getVrDevICMSST();
    }

    /**
     * Paired with setValorFCPSt, so it returns what the calculation last stored, or the record's
     * earlier value if nothing was set through this wrapper.
     */
    @Override
    public Double valorFCPSt() {
        return itemFiscal.getValorFCPSt();
    }

}
