package com.fenrevio.basementorservice.components.ordemcompra.calculo.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.fornecedor.EnumConstTipoFornecedor;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorrules.impostos.ipi.CompImpostoIPI;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPIParams;
import com.fenrevio.basementorservice.BaseMethods;

/**
 * IPI of a purchase order item on an inbound purchase, the same calculation as the quotation's
 * AuxCalculoIpiItemCotacao.
 */
public class AuxCalculoIpiItemOrdemCompra extends BaseMethods {

    /**
     * Writes the results into the item's livro fiscal and returns them, so they can be passed on
     * to the ICMS step. The product value is vrProduto plus vrServico, matching the ICMS base, and
     * the rate stored on the livro fiscal is the input, replaced by the calculated one.
     */
    public IPICalculado calculaValoresIpiItemOrdemCompra(
            ItemOrdemCompraLivroFiscal itLF,
            ItemOrdemCompra item,
            UnidadeFatFornecedor fornecedor) throws ExceptionImpostoIPI {

        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        IPIParams params =
                new IPIParams(
                        EnumConstNFeIncidenciaIpi.valueOfCodigo(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi().getCodigo()),
                        EnumConstTipoFornecedor.get(fornecedor.getFornecedor().getTipo()),
                        EnumConstantsMentorSimNao.get(modeloFiscal.getModeloFiscalIpi().getRecuperarTributosIPI()),
                        itLF.getAliquotaIpi(),
                        item.getQuantidadeTotal(),
                        EnumConstantsMentorSimNao.NAO,
                        EnumConstantsMentorEntSaida.ENTRADA,
                        item.getVrProduto() + item.getVrServico(),
                        item.getValorDesconto(),
                        item.getValorDespAcessoria(),
                        item.getValorFrete(),
                        item.getVrSeguro(),
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM,
                        EnumConstantsMentorSimNao.SIM);
        IPICalculado calc = CompImpostoIPI.calcularIpi(params);
        itLF.setVrIpiComercio(calc.getValorIpiComercio());
        itLF.setVrIpiIndustria(calc.getValorIpiIndustria());
        itLF.setVrIpiIsento(calc.getValorIpiIsento());
        itLF.setVrIpiObservacao(calc.getValorIpiObservacao());
        itLF.setVrIpiOutros(calc.getValorIpiOutros());
        itLF.setVrIpiTributado(calc.getValorIpiTributado());
        itLF.setAliquotaIpi(calc.getAliquotaIpi());
        return calc;
    }
}
