/*
 * Computes freight for four document kinds: own invoice, sales quote, order and route order. Each
 * is wrapped in a matching calculation source that is passed to the shared
 * SCompCalculoFreteBuilderImpl. Invoice and quote sources also get the company's billing options
 * from InterfaceStaticObjects and the expedition service, while order and route sources get
 * neither. Each result is read back from the source after builder.calcularFrete runs, so that call
 * must come first. For invoices the total can also be spread over the items.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete;

import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.RotaClientePedido;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.SCompCalculoFreteBuilderImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl.CalcFreteCotacaoVendasImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl.CalcFreteNFPropriaImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl.CalcFretePedidoImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl.CalcFreteRotaPedidoImpl;

import org.springframework.stereotype.Service;

@Service
public class SCompCalculoFreteImpl extends ServiceGenericImpl {

    /**
     * Gives per-company billing options, fetched anew for each invoice or quote calculation.
     */
    final InterfaceStaticObjects sharedData;
    final SCompCalculoFreteBuilderImpl builder;
    final HelperCondicoesPagamento helperCondicoesPagamento;
    final ServiceExpedicaoImpl serviceExpedicaoImpl;
    final ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl;

    /**
     * Every calculation shares the same builder instance; the source objects are created per call.
     */
    public SCompCalculoFreteImpl(InterfaceStaticObjects sharedData, SCompCalculoFreteBuilderImpl builder, HelperCondicoesPagamento helperCondicoesPagamento,
                                 ServiceExpedicaoImpl serviceExpedicaoImpl, ServiceTabelaCalculoFreteImpl serviceTabelaCalculoFreteImpl) {
        this.sharedData = sharedData;
        this.builder = builder;
        this.helperCondicoesPagamento = helperCondicoesPagamento;
        this.serviceExpedicaoImpl = serviceExpedicaoImpl;
        this.serviceTabelaCalculoFreteImpl = serviceTabelaCalculoFreteImpl;
    }

    /**
     * Returns the builder's total. With setValor true it also writes each item's valorFrete and
     * percFrete, for example items worth 100 and 200 with a freight of 30 get 10 and 20.
     */
    public Double calcularFrete(NotaFiscalPropria notaFiscal, boolean setValor) throws ExceptionBase {
        CalcFreteNFPropriaImpl source = new CalcFreteNFPropriaImpl(notaFiscal, helperCondicoesPagamento, sharedData.getOpcoesFaturamento(notaFiscal.getEmpresa()), serviceExpedicaoImpl, serviceTabelaCalculoFreteImpl);
        builder.calcularFrete(source);
        if (setValor) {
            // distribui o frete entre os itens proporcionalmente ao valor dos produtos
            double valorProdutosNota = 0.;
            // The first pass sums product values so that the second pass can give each item its
            // share of the total.
            for (ItemNotaFiscalPropria i : notaFiscal.getItensNotaPropria()) {
                valorProdutosNota += i.getVrProduto();
            }
            for (ItemNotaFiscalPropria i : notaFiscal.getItensNotaPropria()) {
                // Avoids dividing by zero: if all items have zero product value, every share is 0
                // and no item gets freight.
                double perc = valorProdutosNota == 0 ? 0. : i.getVrProduto() / valorProdutosNota;
                i.setValorFrete(perc * source.getValorFrete());
                // percFrete is a fraction, not a percentage: 30 / 300 = 0.1. Every item ends with
                // the same value, total freight divided by total product value, except items with
                // no product value, which get zero.
                i.setPercFrete(i.getVrProduto() == 0 ? 0. : i.getValorFrete() / i.getVrProduto());
            }
        }
        // The total is returned whether or not setValor is set, so callers can compute it without
        // touching the items.
        return source.getValorFrete();
    }

    /**
     * Returns nothing, so the caller gets no freight value back from this variant.
     */
    public void calcularFrete(CotacaoVendas cotacaoVendas) throws ExceptionBase {
        CalcFreteCotacaoVendasImpl source = new CalcFreteCotacaoVendasImpl(cotacaoVendas, helperCondicoesPagamento, sharedData.getOpcoesFaturamento(cotacaoVendas.getEmpresa()), serviceExpedicaoImpl, serviceTabelaCalculoFreteImpl);
        builder.calcularFrete(source);
    }

    /**
     * Reads getValorFreteCalc from the source, not getValorFrete as the invoice variant does.
     */
    public Double calcularFrete(Pedido pedido) throws ExceptionBase {
        CalcFretePedidoImpl source = new CalcFretePedidoImpl(pedido, helperCondicoesPagamento, serviceTabelaCalculoFreteImpl);
        builder.calcularFrete(source);
        return source.getValorFreteCalc();
    }

    public Double calcularFrete(RotaClientePedido rota) throws ExceptionBase {
        // Same flow as the order variant, with the route wrapped in CalcFreteRotaPedidoImpl.
        CalcFreteRotaPedidoImpl source = new CalcFreteRotaPedidoImpl(rota, helperCondicoesPagamento, serviceTabelaCalculoFreteImpl);
        builder.calcularFrete(source);
        return source.getValorFreteCalc();
    }

}
