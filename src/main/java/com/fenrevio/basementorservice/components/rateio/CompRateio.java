/*
 * Spreads the header-level discount, freight, insurance and accessory expense of an own invoice or
 * of an order across its items. For each charge, every item is wrapped in an adapter for that
 * charge. The list then goes to CompRuleCalcRateioPercValor, which splits either a percentage or a
 * fixed value over it. The four charges are always handled in the same order, and the item helpers
 * recompute each item's accessory totals only after all four. The two overloads read their type
 * flags with opposite conventions.
 */
package com.fenrevio.basementorservice.components.rateio;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorrules.calculorateio.CompRuleCalcRateioPercValor;
import com.fenrevio.basementorservice.components.rateio.notapropria.AdapterRateioNotaFiscalPropriaDesc;
import com.fenrevio.basementorservice.components.rateio.notapropria.AdapterRateioNotaFiscalPropriaDespAcess;
import com.fenrevio.basementorservice.components.rateio.notapropria.AdapterRateioNotaFiscalPropriaFrete;
import com.fenrevio.basementorservice.components.rateio.notapropria.AdapterRateioNotaFiscalPropriaSeguro;
import com.fenrevio.basementorservice.components.rateio.pedido.AdapterRateioPedidoDesc;
import com.fenrevio.basementorservice.components.rateio.pedido.AdapterRateioPedidoDespAcess;
import com.fenrevio.basementorservice.components.rateio.pedido.AdapterRateioPedidoFrete;
import com.fenrevio.basementorservice.components.rateio.pedido.AdapterRateioPedidoSeguro;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperItemPedido;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompRateio {

    /**
     * Invoice overload: the amounts come from nf.getValoresNfPropria(). A type flag of 1 selects
     * the percentage field, and any other value selects the fixed-value field.
     */
    public void rateioValores(NotaFiscalPropria nf, OpcoesFaturamento op) {
        //RATEIO DESCONTO
        List lista = new ArrayList();
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            lista.add(new AdapterRateioNotaFiscalPropriaDesc(item, op));
        }
        // Example: with a flag of 1, percDescInf goes to ratearPercentual; with a flag of 0 or 2,
        // valorDescInf is split by ratearValor.
        if (nf.getValoresNfPropria().getTipoDescInf() == 1) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, nf.getValoresNfPropria().getPercDescInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, nf.getValoresNfPropria().getValorDescInf());
        }
        //RATEIO FRETE
        lista = new ArrayList();
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            lista.add(new AdapterRateioNotaFiscalPropriaFrete(item, op));
        }
        if (nf.getValoresNfPropria().getTipoFreteInf() == 1) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, nf.getValoresNfPropria().getPercFreteInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, nf.getValoresNfPropria().getValorFreteInf());
        }
        //RATEIO SEGURO
        lista = new ArrayList();
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            lista.add(new AdapterRateioNotaFiscalPropriaSeguro(item, op));
        }
        if (nf.getValoresNfPropria().getTipoSeguroInf() == 1) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, nf.getValoresNfPropria().getPercSeguroInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, nf.getValoresNfPropria().getValorSeguroInf());
        }
        //RATEIO DESPESA
        lista = new ArrayList();
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            lista.add(new AdapterRateioNotaFiscalPropriaDespAcess(item, op));
        }
        if (nf.getValoresNfPropria().getTipoDespAcessInf() == 1) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, nf.getValoresNfPropria().getPercDespAcessInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, nf.getValoresNfPropria().getValorDespAcessInf());
        }

        // Runs once after all four splits, so each item's totals are computed from the values the
        // adapters left on it.
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            new HelperItemNotaPropria().calcularTotalizadoresAcessoriosItem(item);
        }
    }

    /**
     * Order overload: the amounts and flags live on Pedido itself. Here a flag of 0 selects the
     * percentage field and any other value the fixed value, the reverse of the invoice overload.
     */
    public void rateioValores(Pedido p, OpcoesFaturamento op) {
        //desconto
        List lista = new ArrayList();
        for (ItemPedido item : p.getItemPedido()) {
            lista.add(new AdapterRateioPedidoDesc(item, op));
        }
        // The discount flag comes from getTipoDesconto, while freight, insurance and expense use
        // their own Tipo...Inf flags.
        if (p.getTipoDesconto() == 0) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, p.getPercDescontoInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, p.getValorDescontoInf());
        }
        //frete
        lista = new ArrayList();
        for (ItemPedido item : p.getItemPedido()) {
            lista.add(new AdapterRateioPedidoFrete(item, op));
        }
        if (p.getTipoFreteInf() == 0) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, p.getPercFreteInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, p.getValorFreteInf());
        }
        //seguro
        lista = new ArrayList();
        for (ItemPedido item : p.getItemPedido()) {
            lista.add(new AdapterRateioPedidoSeguro(item, op));
        }
        if (p.getTipoSeguroInf() == 0) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, p.getPercSeguroInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, p.getValorSeguroInf());
        }

        //despesa acessoria
        lista = new ArrayList();
        for (ItemPedido item : p.getItemPedido()) {
            lista.add(new AdapterRateioPedidoDespAcess(item, op));
        }
        if (p.getTipoDespAcessInf() == 0) {
            new CompRuleCalcRateioPercValor().ratearPercentual(lista, p.getPercDespAcessoriaInf());
        } else {
            new CompRuleCalcRateioPercValor().ratearValor(lista, p.getValorDespAcessoriaInf());
        }
        // A new HelperItemPedido is created for each item, and totals are recomputed only after
        // every charge has been split.
        for (ItemPedido item : p.getItemPedido()) {
            new HelperItemPedido().calcularTotalizadoresAcessoriosItem(item);
        }
    }

}
