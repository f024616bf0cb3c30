/*
 * Adapts a sales quotation (CotacaoVendas) to the BaseVenda contract so the generic sale value
 * calculation can read and update a quotation through one interface. Getters read header data and
 * the discount, freight, insurance and accessory-expense inputs straight from the wrapped
 * quotation, and itensVenda wraps each quotation item in InputCalcCotacaoVendaItem. The setters
 * the calculation calls write totals, percentages and resulting amounts back onto the same
 * quotation object, so results land in it with no separate copy step. Several totals the interface
 * offers are not kept for quotations: their setters store nothing and their getters return 0.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.cotacao;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendas;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseItemVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseVenda;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InputCalcCotacaoVenda implements BaseVenda {

    /**
     * The quotation being read and updated. Every write through this adapter changes it in place,
     * so the caller sees calculated results on its own object.
     */
    private CotacaoVendas cotacao;

    public InputCalcCotacaoVenda(CotacaoVendas cotacao) {
        this.cotacao = cotacao;
    }

    @Override
    public List<BaseItemVenda> itensVenda() {
        // A fresh list of new wrappers is built on each call, but each wrapper points at the
        // quotation's own ItemCotacaoVendas, so item changes made through it reach the quotation.
        // The list is a LinkedList, so positional access is linear. An empty item list yields an
        // empty result; a null one makes the for-each throw NullPointerException.
        List<BaseItemVenda> ret = new LinkedList<>();
        for (ItemCotacaoVendas it : cotacao.getItemCotacaoVendas()) {
            ret.add(new InputCalcCotacaoVendaItem(it));
        }
        return ret;
    }

    @Override
    public Short tipoDespAcessInf() {
        return cotacao.getTipoDespAcessInf();
    }

    @Override
    public Short tipoFreteInf() {
        return cotacao.getTipoFreteInf();
    }

    @Override
    public Short tipoSeguroInf() {
        return cotacao.getTipoSeguroInf();
    }

    @Override
    public Short tipoConsumidor() {
        // No consumer type is read from a quotation, so the calculation always receives null here
        // and has to cope with that case.
        return null;
    }

    @Override
    public CondicoesPagamento condicoesPagamento() {
        return cotacao.getCondicoesPagamento();
    }

    @Override
    public Representante representante() {
        return cotacao.getRepresentante();
    }

    @Override
    public NaturezaOperacao naturezaOperacao() {
        return cotacao.getNaturezaOperacao();
    }

    @Override
    public Empresa empresa() {
        return cotacao.getEmpresa();
    }

    @Override
    public UnidadeFatCliente unidadeFatCliente() {
        return cotacao.getUnidadeFatCliente();
    }

    @Override
    public Date dataEmissao() {
        return cotacao.getDataEmissao();
    }

    @Override
    public String condPagMut() {
        return cotacao.getCondPagMut();
    }

    @Override
    public Double valorDescontoInf() {
        return cotacao.getValorDescontoInf();
    }

    @Override
    public Double percDescontoInf() {
        return cotacao.getPercDescontoInf();
    }

    @Override
    public Double valorDespAcessoriaInf() {
        return cotacao.getValorDespAcessoriaInf();
    }

    @Override
    public Double percDespAcessoriaInf() {
        return cotacao.getPercDespAcessoriaInf();
    }

    @Override
    public Double valorFreteInf() {
        return cotacao.getValorFreteInf();
    }

    @Override
    public Double percFreteInf() {
        return cotacao.getPercFreteInf();
    }

    @Override
    public Double valorSeguroInf() {
        return cotacao.getValorSeguroInf();
    }

    @Override
    public Double percSeguroInf() {
        return cotacao.getPercSeguroInf();
    }

    @Override
    public Short tipoDescontoInf() {
        return cotacao.getTipoDescontoInf();
    }

    /**
     * Average payment days are not kept on the quotation, so the value passed in is discarded.
     */
    @Override
    public void setDiasMediosCondPag(Short valor) {
    }

    /**
     * Item quantity, cost, item count, tax-discount totals, weight, volume and commission total
     * are not stored by these setters. Their getters further down return 0, so a value that is set
     * and then read back comes out as 0.
     */
    @Override
    public void setQtdeTotalItens(Double valor) {
    }

    @Override
    public void setVlrTotalCusto(Double valor) {
    }

    @Override
    public void setNrTotalItens(Integer valor) {
    }

    /**
     * The gross total and the net total computed by the calculation are written onto the
     * quotation, and valorTotalBruto and valorTotal read them back.
     */
    @Override
    public void setValorTotalBruto(Double valor) {
        cotacao.setValorTotalBruto(valor);
    }

    @Override
    public void setValorTotal(Double valor) {
        cotacao.setValorTotal(valor);
    }

    @Override
    public void setValorTotalBrutoDescTrib(Double valor) {
    }

    @Override
    public void setValorTotalDescTrib(Double valor) {
    }

    @Override
    public void setValorTotalComImpostos(Double valor) {
        cotacao.setValorTotalComImpostos(valor);
    }

    @Override
    public void setPesoTotal(Double valor) {
    }

    @Override
    public void setVolumeTotal(Double valor) {
    }

    @Override
    public void setTotalComissao(Double valor) {
    }

    @Override
    public void setPercComissao(Double valor) {
        cotacao.setPercComissao(valor);
    }

    /**
     * The informed discount value and percentage are written here as well as read. Whatever the
     * calculation passes in replaces the input entered on the quotation; freight, insurance and
     * accessory expense follow the same pattern below.
     */
    @Override
    public void setValorDescontoInf(Double valor) {
        cotacao.setValorDescontoInf(valor);
    }

    @Override
    public void setPercDescontoInf(Double valor) {
        cotacao.setPercDescontoInf(valor);
    }

    /**
     * The resulting discount is kept in its own field, apart from the informed discount above, and
     * valorDesconto reads it.
     */
    @Override
    public void setValorDesconto(Double valor) {
        cotacao.setValorDesconto(valor);
    }

    @Override
    public void setPercDesconto(Double valor) {
        cotacao.setPercDesconto(valor);
    }

    @Override
    public void setValorFreteInf(Double valor) {
        cotacao.setValorFreteInf(valor);
    }

    @Override
    public void setPercFreteInf(Double valor) {
        cotacao.setPercFreteInf(valor);
    }

    @Override
    public void setPercFrete(Double valor) {
        cotacao.setPercFrete(valor);
    }

    @Override
    public void setValorFrete(Double valor) {
        cotacao.setValorFrete(valor);
    }

    @Override
    public void setValorSeguroInf(Double valor) {
        cotacao.setValorSeguroInf(valor);
    }

    @Override
    public void setPercSeguroInf(Double valor) {
        cotacao.setPercSeguroInf(valor);
    }

    @Override
    public void setValorSeguro(Double valor) {
        cotacao.setValorSeguro(valor);
    }

    @Override
    public void setPercSeguro(Double valor) {
        cotacao.setPercSeguro(valor);
    }

    @Override
    public void setValorDespAcessoriaInf(Double valor) {
        cotacao.setValorDespAcessoriaInf(valor);
    }

    @Override
    public void setPercDespAcessoriaInf(Double valor) {
        cotacao.setPercDespAcessoriaInf(valor);
    }

    @Override
    public void setValorDespAcessoria(Double valor) {
        cotacao.setValorDespAcessoria(valor);
    }

    @Override
    public void setPercDespAcessoria(Double valor) {
        cotacao.setPercDespAcessoria(valor);
    }

    @Override
    public Double valorDesconto() {
        return cotacao.getValorDesconto();
    }

    @Override
    public Double valorFrete() {
        return cotacao.getValorFrete();
    }

    @Override
    public Double valorSeguro() {
        return cotacao.getValorSeguro();
    }

    @Override
    public Double valorDespAcessoria() {
        return cotacao.getValorDespAcessoria();
    }

    /**
     * Returns a primitive double taken from the quotation getter. If that getter yields a null
     * Double, unboxing throws NullPointerException, so these totals need to be set before they are
     * read.
     */
    @Override
    public double valorTotalBruto() {
        return cotacao.getValorTotalBruto();
    }

    @Override
    public double valorTotal() {
        return cotacao.getValorTotal();
    }

    /**
     * Tax-discount totals are not tracked for quotations. These two always report 0, whatever was
     * passed to the matching setters.
     */
    @Override
    public double valorTotalBrutoDescTrib() {
        return 0;
    }

    @Override
    public double valorTotalDescTrib() {
        return 0;
    }

    @Override
    public double valorTotalComImpostos() {
        return cotacao.getValorTotalComImpostos();
    }

    @Override
    public double qtdeTotalItens() {
        return 0;
    }

    @Override
    public int nrTotalItens() {
        return 0;
    }

    @Override
    public double vlrTotalCusto() {
        return 0;
    }

    @Override
    public double pesoTotal() {
        return 0;
    }

    @Override
    public double volumeTotal() {
        return 0;
    }

    /**
     * Only the commission percentage is kept. totalComissao reports 0, while percComissao reads
     * the value stored by setPercComissao.
     */
    @Override
    public double totalComissao() {
        return 0;
    }

    @Override
    public double percComissao() {
        return cotacao.getPercComissao();
    }

    @Override
    public double percDesconto() {
        return cotacao.getPercDesconto();
    }

    @Override
    public double percFrete() {
        return cotacao.getPercFrete();
    }

    @Override
    public double percSeguro() {
        return cotacao.getPercSeguro();
    }

    @Override
    public double percDespAcessoria() {
        return cotacao.getPercDespAcessoria();
    }

    /**
     * The bank credit value is stored on the quotation, but no getter in this adapter reads it
     * back.
     */
    @Override
    public void setValorBancoCredito(Double valor) {
        cotacao.setValorBancoCredito(valor);
    }

    @Override
    public void setCustoMedioPeso(double d) {
    }

    @Override
    public void setPrecoMedioPeso(double d) {
    }

    /**
     * The argument is ignored and 0 is returned, in line with setCustoMedioPeso and
     * setPrecoMedioPeso, which store nothing.
     */
    @Override
    public double custoMedioPeso(double d) {
        return 0;
    }

    @Override
    public double precoMedioPeso(double d) {
        return 0;
    }

}
