/*
 * Describes one invoice item for generation: product, sales classification, stock centre, fiscal
 * model, CBS/IBS parameters, representative and management account, plus its grades. Discount,
 * freight, insurance and accessory expense each follow one pattern of value, percentage,
 * item-informed percentage and value, and prorated percentage and value, closed by a Short type
 * selector. The total quantity is a primitive double, unlike the other numeric getters, and the
 * default volume code divides it by the product's quantity per volume and multiplies it by unit
 * weights.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;

import java.util.Date;
import java.util.List;

public interface NotaPropriaItemInterface {

    Produto getProduto();

    ClassificacaoVendas getClassificacaoVendas();

    CentroEstoque getCentroEstoque();

    Double getValorUnitario();

    EnumConstantsMentorSimNao getIndicadorTotal();

    ModeloFiscal getModeloFiscal();

    ParamTribCbsIbsClass getParamTribCbsIbs();

    Representante getRepresentante();

    PlanoContaGerencial getPlanoContaGerencial();

    Double getFatorConversao();

    List<NotaPropriaGradeInterface> getGrades();

    /**
     * Primitive double, so it can never be null, which lets the volume and weight sums use it
     * directly.
     */
    double getQuantidadeTotal();

    String getInfoAdicionalItem();

    Double getValorDesconto();

    Double getPercDesconto();

    Double getPercDescontoItemInf();

    Double getValorDescontoItemInf();

    Double getPercDescontoRateado();

    Double getValorDescontoRateado();

    Short getTipoDesconto();

    /**
     * Beyond the common pattern, discount also has tax and promotional percentage and value pairs.
     */
    Double getPercDescontoTrib();

    Double getValorDescontoTrib();

    Double getPercDescontoPromocional();

    Double getValorDescontoPromocional();

    Double getValorFrete();

    Double getPercFrete();

    Double getPercFreteItemInf();

    Double getValorFreteItemInf();

    Double getPercFreteRateado();

    Double getValorFreteRateado();

    Short getTipoFrete();

    Double getValorSeguro();

    Double getPercSeguro();

    Double getPercSeguroItemInf();

    Double getValorSeguroItemInf();

    Double getPercSeguroRateado();

    Double getValorSeguroRateado();

    Short getTipoSeguro();

    Double getValorDespesaAcessoria();

    Double getPercDespesaAcessoria();

    Double getPercDespAcessItemInf();

    Double getValorDespAcessItemInf();

    Double getPercDespAcessRateado();

    Double getValorDespAcessRateado();

    Short getTipoDespAcessoria();

    Double getValorTotalBruto();

    Double getPercComissao();

    /**
     * These per-item Number flags match the header's Destacar getters; the last one is named
     * getDestacarDespAcess here.
     */
    Number getDestacarDesconto();

    Number getDestacarSeguro();

    Number getDestacarFrete();

    Number getDestacarDespAcess();

    /**
     * Lot number and manufacturing and expiry dates that are entered manually for the item.
     */
    String getNrLoteFabricacaoInfManual();

    Date getDataFabricacaoInfManual();

    Date getDataValidadeInfManual();
}
