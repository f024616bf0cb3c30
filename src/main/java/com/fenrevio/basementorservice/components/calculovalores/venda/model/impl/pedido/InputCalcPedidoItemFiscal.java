/*
 * Adapts an order item's fiscal record to the BaseItemVendaFiscal interface, so code written
 * against that interface can read tax classifications and amounts from the item and write computed
 * rates, bases and amounts back into it. Every method is a one-line pass-through to the wrapped
 * ItemPedidoFiscal, and the adapter does no arithmetic, rounding or null handling of its own. The
 * read and write sides are not symmetric: many values can only be written through this type, and a
 * few can only be read.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemPedidoFiscal;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.ModalidadeIcmsSt;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVendaFiscal;

public class InputCalcPedidoItemFiscal implements BaseItemVendaFiscal {

    /**
     * This is the only state. Every getter reads from this one instance and every setter writes to
     * it, so several adapters built on the same item act on the same object. It is not
     * null-checked, so a null given to the constructor shows up as a NullPointerException on the
     * first method call, not at construction.
     */
    private final ItemPedidoFiscal itemFiscal;

    /**
     * Keeps the reference it is given, not a copy, so the caller's ItemPedidoFiscal is the object
     * that every later call reads and writes.
     */
    public InputCalcPedidoItemFiscal(ItemPedidoFiscal itemFiscal) {
        this.itemFiscal = itemFiscal;
    }

    /**
     * Getters return the item's boxed Double as is, with no default put in for null, so callers
     * that unbox must expect a possible null.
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
     * The classification getters return the item's current incidence and modality objects, and the
     * matching setters further down replace them on the same item.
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

    /**
     * Retention setters come in value and rate pairs, such as setVrInss with setAliquotaInss. The
     * values can be read back through the getters above, but none of these rates has a getter in
     * this class.
     */
    @Override
    public void setVrInss(Double valor) {
        itemFiscal.setVrInss(valor);
    }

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

    /**
     * IPI is written as a rate plus six separate amount buckets. Of those, only vrIpiIndustria and
     * vrIpiObservacao can be read back through this adapter.
     */
    @Override
    public void setAliquotaIpi(Double valor) {
        itemFiscal.setAliquotaIpi(valor);
    }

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

    /**
     * PIS and COFINS each take a rate, a base, an amount and an ST amount, and none of these has a
     * getter here. incidenciaPisCofins is the only PIS/COFINS value this adapter reads.
     */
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
     * Of the ICMS values set in this group, only the rate, vrIcms, vrIcmsSt, vrIcmsSemAprov and
     * vrICMSDispensado can be read back here. The bases, vrIcmsIsento, vrIcmsOutros,
     * vrIcmsTributado, the Simples values and the ST discount, index and rate are write-only.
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
     * FCP, FCP ST and FCP ST retained each get an amount, a base and a rate, nine setters in all.
     * valorFCPSt is the only one of them readable through this class.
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
     * aliquotaIcms is the only rate of any tax that this adapter can return.
     */
    @Override
    public Double aliquotaIcms() {
        return itemFiscal.getAliquotaIcms();
    }

    /**
     * vrInssNaoRetido and vrDevICMSST have getters but no setters here, so code using this
     * interface can only read whatever the item already holds for them.
     */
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

    @Override
    public Double valorFCPSt() {
        return itemFiscal.getValorFCPSt();
    }
}
