/*
 * Declares a sale item's state as accessors without a get prefix and set-prefixed mutators, so
 * code can read inputs and write computed values back onto the same object. Each item reaches one
 * BaseItemVendaFiscal via itemVendaFiscal() and its BaseGradeItemVenda list via grades(), and
 * BaseVenda.itensVenda() lists items of this type. Most numbers are boxed and may be null.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model;

import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;

import java.util.List;

public interface BaseItemVenda {

    /**
     * Each total, including valorTotalComImpostos, has a setter further down, so implementations
     * hold totals as writable state.
     */
    Double valorTotalBruto();

    Double valorProduto();

    Double valorTotal();

    Double valorTotalBrutoDescTrib();

    Double valorTotalDescTrib();

    Double valorTotalComImpostos();

    /**
     * Desconto, despesa acessória, seguro and frete each have value and percentage triples (plain,
     * Rateado, Inf), all twenty-four with setters.
     */
    Double valorDesconto();

    Double valorDescontoRateado();

    Double valorDescontoInf();

    Double valorDespesaAcessoria();

    Double valorDespesaAcessoriaRateado();

    Double valorDespesaAcessoriaInf();

    Double valorSeguro();

    /**
     * The four permiteRatear flags are Boolean and have no setters, so null is a possible third
     * state; unboxing a null one directly throws NullPointerException.
     */
    Boolean permiteRatearSeguroItem();

    Boolean permiteRatearFreteItem();

    Boolean permiteRatearDespAcessItem();

    Boolean permiteRatearDescontoItem();

    Double valorSeguroRateado();

    Double valorSeguroInf();

    Double valorFrete();

    Double valorFreteRateado();

    Double valorFreteInf();

    Double percComissao();

    /**
     * These four Short item fields have setters, while tipoDesconto, tipoFrete, tipoDespAcessoria
     * and tipoSeguro further down are read-only here.
     */
    Short descontoItem();

    Short freteItem();

    Short seguroItem();

    Short despAcessItem();

    void setDescontoItem(Short descontoItem);

    void setFreteItem(Short freteItem);

    void setSeguroItem(Short seguroItem);

    void setDespAcessItem(Short despAcessItem);

    /**
     * Read as a boxed Short but set via setTipoCondicao with a primitive short, so null can come
     * out here but not go in.
     */
    Short tipoCondicao();

    Double quantidadeTotal();

    Double valorCusto();

    Double valorUnitario();

    void setValorUnitario(Double valorUnitario);

    Double percDesconto();

    Double percDescontoRateado();

    Double percDescontoInf();

    Double percFrete();

    Double percFreteRateado();

    Double percFreteInf();

    Double percDespesaAcessoria();

    Double percDespesaAcessoriaRateado();

    Double percDespesaAcessoriaInf();

    Double percSeguro();

    Double percSeguroRateado();

    Double percSeguroInf();

    Double percDescTrib();

    void setPercDescTrib(Double percDescTrib);

    Double valorUnitarioDescTrib();

    Double valorMinimo();

    void setValorMinimo(Double valorMinimo);

    /**
     * The promotional discount values are written through setters further down, next to
     * setTabPrecoPromocoesProd, which has no matching getter.
     */
    Double valorDescontoPromocional();

    Double percDescontoPromocional();

    /**
     * valorDescontoTrib and the five values after it have no setters; valorDespAcessRateado is a
     * separate method from valorDespesaAcessoriaRateado.
     */
    Double valorDescontoTrib();

    Double valorFreteItemInf();

    Double valorDespAcessItemInf();

    Double valorDespAcessRateado();

    Double valorSeguroItemInf();

    Double valorDescontoItemInf();

    Short tipoDesconto();

    Short tipoFrete();

    Short tipoDespAcessoria();

    Short tipoSeguro();

    void setValorTotalDescTrib(Double valorTotalDescTrib);

    void setValorTotal(Double valorTotal);

    void setValorBancoCredito(Double valorBancoCredito);

    Double valorBancoCredito();

    void setValorTotalBruto(Double valorTotalBruto);

    void setValorTotalBrutoDescTrib(Double valorTotalBrutoDescTrib);

    void setQuantidadeTotal(Double quantidadeTotal);

    void setValorDespesaAcessoria(Double valorDespesaAcessoria);

    void setValorDespesaAcessoriaRateado(Double valorDespesaAcessoriaRateado);

    void setValorDespesaAcessoriaInf(Double valorDespesaAcessoriaInf);

    void setValorUnitarioDescTrib(Double valorUnitarioDescTrib);

    void setValorSeguro(Double valorSeguro);

    void setValorSeguroRateado(Double valorSeguroRateado);

    void setValorSeguroInf(Double valorSeguroInf);

    void setPercSeguro(Double percSeguro);

    void setPercSeguroRateado(Double percSeguroRateado);

    void setPercSeguroInf(Double percSeguroInf);

    void setPercDespesaAcessoria(Double percDespesaAcessoria);

    void setPercDespesaAcessoriaRateado(Double percDespesaAcessoriaRateado);

    void setPercDespesaAcessoriaInf(Double percDespesaAcessoriaInf);

    void setValorCusto(Double valorCusto);

    void setValorFrete(Double valorFrete);

    void setValorFreteRateado(Double valorFreteRateado);

    void setValorFreteInf(Double valorFreteInf);

    void setPercFrete(Double percFrete);

    void setPercFreteRateado(Double percFreteRateado);

    void setPercFreteInf(Double percFreteInf);

    void setPercDesconto(Double percDesconto);

    void setPercDescontoRateado(Double percDescontoRateado);

    void setPercDescontoInf(Double percDescontoInf);

    void setValorDesconto(Double valorDesconto);

    void setValorDescontoRateado(Double valorDescontoRateado);

    void setValorDescontoInf(Double valorDescontoInf);

    void setModeloFiscal(ModeloFiscal modeloFiscal);

    void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTribCbsIbs);

    void setValorDescontoPromocional(Double valorDescontoPromocional);

    void setPercDescontoPromocional(Double percDescontoPromocional);

    void setValorReferenciaDescontoPromocional(Double valorReferenciaDescontoPromocional);

    Double valorReferenciaDescontoPromocional();

    void setValorTotalComImpostos(Double valorTotalComImpostos);

    void setTabPrecoPromocoesProd(TabelaPrecoPromocoesProd tabPrecoPromocoesProd);

    Produto produto();

    ModeloFiscal modeloFiscal();

    ParamTribCbsIbsClass paramTribCbsIbsClass();

    /**
     * No setter exists for the fiscal part or the grade list; they are changed through their own
     * setters.
     */
    BaseItemVendaFiscal itemVendaFiscal();

    List<BaseGradeItemVenda> grades();

    /**
     * Takes a primitive double while percComissao() returns Double, so passing a null read
     * straight back would throw NullPointerException on unboxing.
     */
    void setPercComissao(double percCom);

    void setProduto(Produto produto);

    void setTipoCondicao(short tipoCondicao);

    /**
     * Pairs with precoMedioPeso() and custoMedioPeso(), the only primitive-double getters on the
     * item; BaseVenda has same-named setters, but its getters take a double argument.
     */
    void setPrecoMedioPeso(double precoMedio);

    void setCustoMedioPeso(double custoMedio);

    double precoMedioPeso();

    double custoMedioPeso();

}
