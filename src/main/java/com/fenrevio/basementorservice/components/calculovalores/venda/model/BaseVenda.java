/*
 * Declares the sale header's state: itensVenda() supplies the BaseItemVenda lines, getters supply
 * reference objects and the Inf charge values, and setters receive totals, counts and charge
 * results. Totals are set as boxed Double or Integer but read as primitive double or int, so
 * reading one always yields a number.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;

import java.util.Date;
import java.util.List;

public interface BaseVenda {

    /**
     * No setter replaces the item list here; items are changed through their own setters.
     */
    List<BaseItemVenda> itensVenda();

    /**
     * tipoDescontoInf, declared further down, completes this set of Short Inf types.
     */
    Short tipoDespAcessInf();

    Short tipoFreteInf();

    Short tipoSeguroInf();

    Short tipoConsumidor();

    CondicoesPagamento condicoesPagamento();

    Representante representante();

    NaturezaOperacao naturezaOperacao();

    Empresa empresa();

    UnidadeFatCliente unidadeFatCliente();

    Date dataEmissao();

    /**
     * condPagMut is the header's only String value.
     */
    String condPagMut();

    /**
     * Each Inf charge value and percentage read here also has a setter below.
     */
    Double valorDescontoInf();

    Double percDescontoInf();

    Double valorDespAcessoriaInf();

    Double percDespAcessoriaInf();

    Double valorFreteInf();

    Double percFreteInf();

    Double valorSeguroInf();

    Double percSeguroInf();

    Short tipoDescontoInf();

    /**
     * Every setter in this run has a primitive getter later, except setDiasMediosCondPag and
     * setValorBancoCredito, which have none.
     */
    void setDiasMediosCondPag(Short diasMediosCondPag);

    void setQtdeTotalItens(Double qtdeTotalItens);

    void setVlrTotalCusto(Double vlrTotalCusto);

    void setNrTotalItens(Integer nrTotalItens);

    void setValorTotalBruto(Double valorTotalBruto);

    void setValorTotal(Double valorTotal);

    void setValorTotalBrutoDescTrib(Double valorTotalBrutoDescTrib);

    void setValorTotalDescTrib(Double valorTotalDescTrib);

    void setValorTotalComImpostos(Double valorTotalComImpostos);

    void setPesoTotal(Double pesoTotal);

    void setVolumeTotal(Double volumeTotal);

    void setValorBancoCredito(Double valorBancoCredito);

    void setTotalComissao(Double totalComissao);

    void setPercComissao(Double percComissao);

    void setValorDescontoInf(Double valorDescontoInf);

    void setPercDescontoInf(Double percDescontoInf);

    /**
     * Desconto, frete, seguro and despesa acessória values are read as boxed Double, while their
     * percentages are read as primitive double further down.
     */
    void setValorDesconto(Double valorDesconto);

    Double valorDesconto();

    void setPercDesconto(Double percDesconto);

    void setValorFreteInf(Double valorFreteInf);

    void setPercFreteInf(Double percFreteInf);

    void setPercFrete(Double percFrete);

    void setValorFrete(Double valorFrete);

    Double valorFrete();

    void setValorSeguroInf(Double valorSeguroInf);

    void setPercSeguroInf(Double percSeguroInf);

    void setValorSeguro(Double valorSeguro);

    void setPercSeguro(Double percSeguro);

    Double valorSeguro();

    void setValorDespAcessoriaInf(Double valorDespAcessoriaInf);

    void setPercDespAcessoriaInf(Double percDespAcessoriaInf);

    void setValorDespAcessoria(Double valorDespAcessoria);

    void setPercDespAcessoria(Double percDespAcessoria);

    Double valorDespAcessoria();

    double valorTotalBruto();

    double valorTotal();

    double valorTotalBrutoDescTrib();

    double valorTotalDescTrib();

    double valorTotalComImpostos();

    double qtdeTotalItens();

    int nrTotalItens();

    double vlrTotalCusto();

    double pesoTotal();

    double volumeTotal();

    double totalComissao();

    double percComissao();

    double percDesconto();

    double percFrete();

    double percSeguro();

    double percDespAcessoria();

    /**
     * Named like the item's setters, but the matching getters below take a double argument whose
     * role this interface does not state.
     */
    void setCustoMedioPeso(double valor);

    void setPrecoMedioPeso(double valor);

    double custoMedioPeso(double valor);

    double precoMedioPeso(double valor);


}
