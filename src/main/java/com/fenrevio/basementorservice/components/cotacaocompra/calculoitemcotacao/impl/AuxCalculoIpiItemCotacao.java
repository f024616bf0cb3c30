/*
 * Computes IPI for one supplier line of a purchase quotation and writes the IPI values and rate
 * onto the given fiscal record. It returns the full IPICalculado, the type that the ICMS ST
 * calculation in this package takes as input. Inputs come from the fiscal model's IPI settings,
 * the supplier's type, the record's IPI rate and the line's amounts, for an inbound (ENTRADA)
 * operation.
 */
package com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fornecedor.EnumConstTipoFornecedor;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorrules.impostos.ipi.CompImpostoIPI;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPIParams;
import com.fenrevio.basementorservice.BaseMethods;

import org.springframework.stereotype.Component;

@Component
public class AuxCalculoIpiItemCotacao extends BaseMethods {

    public IPICalculado calculaValoresIpiItemCotacao(
            ModeloFiscal modeloFiscal,
            FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal,
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra,
            UnidadeFatFornecedor fornecedor,
            Double quantidadeTotal) throws Exception {

        // The goods value is the unit price times the total quantity; for example, 20.0 × 3 gives
        // 60.0. Discount, accessory expenses, freight and insurance are passed as separate
        // amounts. The five trailing flags are all fixed at SIM. A null unit price or quantity
        // fails on unboxing.
        IPIParams params =
                new IPIParams(
                        EnumConstNFeIncidenciaIpi.valueOfCodigo(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi().getCodigo()),
                        EnumConstTipoFornecedor.get(fornecedor.getFornecedor().getTipo()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIpi().getRecuperarTributosIPI()),
                        itemCotacaoCompraLivroFiscal.getAliquotaIpi(),
                        quantidadeTotal,
                        EnumConstantsMentorSimNao.NAO,
                        EnumConstantsMentorEntSaida.ENTRADA,
                        fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal,
                        fornecedorItemCotacaoCompra.getValorDesconto(),
                        fornecedorItemCotacaoCompra.getValorDespesasAcessorias(),
                        fornecedorItemCotacaoCompra.getValorFrete(),
                        fornecedorItemCotacaoCompra.getValorSeguro(),
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM);
        IPICalculado calc = CompImpostoIPI.calcularIpi(params);
        // The calculated values replace whatever the record held. Setting the rate last means the
        // rate read as input above is replaced by the calculated one.
        itemCotacaoCompraLivroFiscal.setValorIpiComercio(calc.getValorIpiComercio());
        itemCotacaoCompraLivroFiscal.setValorIpiIndustria(calc.getValorIpiIndustria());
        itemCotacaoCompraLivroFiscal.setValorIpiIsento(calc.getValorIpiIsento());
        itemCotacaoCompraLivroFiscal.setValorIpiObservacao(calc.getValorIpiObservacao());
        itemCotacaoCompraLivroFiscal.setValorIpiOutros(calc.getValorIpiOutros());
        itemCotacaoCompraLivroFiscal.setValorIpiTributado(calc.getValorIpiTributado());
        itemCotacaoCompraLivroFiscal.setAliquotaIpi(calc.getAliquotaIpi());
        // Returns the whole calculation so later tax steps can use values not stored on the
        // record.
        return calc;
    }
}
