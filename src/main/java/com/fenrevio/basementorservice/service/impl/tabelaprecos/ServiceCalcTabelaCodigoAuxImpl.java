package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import com.fenrevio.basementor.model.impl.ComissaoItemPedido;
import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.components.tabelapreco.CompCalculosTabelaPreco;
import com.fenrevio.basementorservice.helpers.impl.calculos.HelperCalcPrecosProduto;
import com.fenrevio.basementorservice.service.impl.tabelaprecocodigocodigo.ServiceTabelaPrecoCodigoCodigoImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * Prices from the price table by code: the row of the auxiliary code in the main code table valid
 * on the date, for the currency and the client's state. Its sale price is the suggested price, the
 * limits are that price less or plus the row's minimum and maximum percentages, and its standard
 * commission is the item's. The prices are then raised by the payment condition and freight.
 */
@Service
public class ServiceCalcTabelaCodigoAuxImpl extends AuxCalcTabPrecos {

    private final ServiceTabelaPrecoCodigoCodigoImpl serviceTabelaPrecoCodigoCodigo;
    private final CompCalculosTabelaPreco compCalculos = new CompCalculosTabelaPreco();

    public ServiceCalcTabelaCodigoAuxImpl(HelperCalcPrecosProduto helperCalcPrecosProduto,
                                          ServiceTabelaPrecoCodigoCodigoImpl serviceTabelaPrecoCodigoCodigo) {
        super(helperCalcPrecosProduto);
        this.serviceTabelaPrecoCodigoCodigo = serviceTabelaPrecoCodigoCodigo;
    }

    /**
     * The prices of the code, or null when no valid main code table holds it. A null date means
     * now and a null currency the billing options' currency.
     */
    public ValoresPrecoItemPedido findPrecoProduto(
            OpcoesFaturamento op, UnidadeFatCliente unid, String codAux, Date dataEmissao, Moeda moeda,
            CondicoesPagamento condicoesPagamento, String parcelas, TipoFrete tipoFrete, Empresa empresa) {
        // The row holds valorVenda, percentualMinimo, percentualMaximo, percentualComissaoPadrao,
        // valorCusto and the table id, in that order.
        Object[] row = serviceTabelaPrecoCodigoCodigo.getPrecosBasePrincipal(codAux, getDataEmissao(dataEmissao), getUf(unid), getMoeda(moeda, op));
        if (row == null) {
            return null;
        }
        Double valorVenda = toDouble(row[0]);
        ValoresPrecoItemPedido val = new ValoresPrecoItemPedido(op.getTipoTabelaPreco());
        val.setValorSugerido(valorVenda);
        val.setValorMinimo(compCalculos.calcValorMin(valorVenda, toDouble(row[1])));
        val.setValorMaximo(compCalculos.calcValorMax(valorVenda, toDouble(row[2])));
        val.setComissao(new ComissaoItemPedido(toDouble(row[3])));
        val.setValorCusto(toDouble(row[4]));

        calcularValoresMajorados(val, condicoesPagamento, parcelas, op);
        calculaValoresFrete(val, tipoFrete);
        return val;
    }

    private Double toDouble(Object value) {
        return value == null ? 0.0 : ((Number) value).doubleValue();
    }
}
