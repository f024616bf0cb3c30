package com.fenrevio.basementorservice.components.rateio;

import static com.fenrevio.basementorservice.DadosTeste.zerado;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.ValoresNfPropria;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Pro-rating of an own invoice's discount and freight over its items: a discount percentage
 * of the invoice applies to every item's product value; an invoice freight value is spread by
 * product value over the items without freight of their own (unless the billing options spread
 * over all); each item's total is its own plus its share.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompRateioTest {

    @Autowired
    CompRateio compRateio;

    private static ItemNotaFiscalPropria item(NotaFiscalPropria nf, double valor) {
        ItemNotaFiscalPropria it = zerado(new ItemNotaFiscalPropria());
        it.setNotaFiscalPropria(nf);
        it.setQuantidadeTotal(1.0);
        it.setValorUnitario(valor);
        it.setVrProduto(valor);
        nf.getItensNotaPropria().add(it);
        return it;
    }

    private static NotaFiscalPropria nota(double percDesconto, double valorFrete) {
        NotaFiscalPropria nf = new NotaFiscalPropria();
        ValoresNfPropria v = zerado(new ValoresNfPropria());
        v.setTipoDescInf((short) 1);
        v.setPercDescInf(percDesconto);
        v.setTipoFreteInf((short) 0);
        v.setValorFreteInf(valorFrete);
        nf.setValoresNfPropria(v);
        return nf;
    }

    @Test
    void discountByPercentageAndFreightByValueOverTheItems() {
        NotaFiscalPropria nf = nota(10.0, 12.0);
        ItemNotaFiscalPropria a = item(nf, 100.0);
        ItemNotaFiscalPropria b = item(nf, 300.0);

        compRateio.rateioValores(nf, zerado(new OpcoesFaturamento()));

        assertEquals(10.0, a.getValorDescontoRateado(), 0.001);
        assertEquals(30.0, b.getValorDescontoRateado(), 0.001);
        assertEquals(3.0, a.getValorFreteRateado(), 0.001);
        assertEquals(9.0, b.getValorFreteRateado(), 0.001);
        assertEquals(10.0, a.getValorDesconto(), 0.001);
        assertEquals(9.0, b.getValorFrete(), 0.001);

        // An item with freight of its own takes no share: the other one takes it all.
        NotaFiscalPropria nf2 = nota(0.0, 12.0);
        ItemNotaFiscalPropria c = item(nf2, 100.0);
        ItemNotaFiscalPropria d = item(nf2, 300.0);
        d.setFreteItem((short) 1);
        d.setValorFreteItemInf(4.0);
        compRateio.rateioValores(nf2, zerado(new OpcoesFaturamento()));
        assertEquals(12.0, c.getValorFreteRateado(), 0.001);
        assertEquals(0.0, d.getValorFreteRateado(), 0.001);
        assertEquals(4.0, d.getValorFrete(), 0.001);
    }
}
