/*
 * Runs CompValidacaoLiberacaoPedido.validarItemPedido with billing options that carry a validation
 * configuration of two item rules, one active and one inactive. Each rule wraps an expression
 * evaluator with a single active formula. An item priced below its minimum must come back with one
 * unreleased entry pointing at the active rule. An item at its minimum must come back with none.
 * Options without any configuration must fail with a specific error code.
 */
package com.fenrevio.basementorservice.components.validacaoliberacaopedido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.model.impl.ValidacaoPedidoItem;
import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementor.model.vo.ConfigValPedidosItem;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Release rules of sales orders: an active item rule whose expression holds blocks the item
 * (an entry not released); an inactive rule or one that does not hold blocks nothing; rules are
 * required.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompValidacaoLiberacaoPedidoTest {

    @Autowired
    CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;

    @Test
    void itemSoldBelowItsMinimumIsBlockedByTheRule() throws Exception {
        ConfigValPedidos conf = new ConfigValPedidos();
        // The formula names ItemPedido fields between @ signs by class and field name; for
        // item(8.0, 10.0) it reads 8 < 10, which holds.
        ConfigValPedidosItem abaixoMinimo = regra("Preço abaixo do mínimo",
                "@com.fenrevio.basementor.model.vo.ItemPedido.valorUnitario@ < @com.fenrevio.basementor.model.vo.ItemPedido.valorMinimo@", 1);
        conf.getItens().add(abaixoMinimo);
        conf.getItens().add(regra("Regra desligada", "1", 0));
        OpcoesFaturamento op = new OpcoesFaturamento();
        op.setConfValidacaoPedidos(conf);
        OpcoesFinanceiras opFin = new OpcoesFinanceiras();

        ValidacaoPedidoItem bloqueado = compValidacaoLiberacaoPedido.validarItemPedido(op, item(8.0, 10.0), null, opFin, EnumValidacaoPedido.PEDIDO, null);
        assertEquals(1, bloqueado.getItens().size());
        // The blocking entry refers to the very rule object, not a copy, hence assertSame.
        assertSame(abaixoMinimo, bloqueado.getItens().getFirst().getItemValBloqueio());
        assertEquals((short) 0, bloqueado.getItens().getFirst().getLiberado());

        // At 10 against a minimum of 10 the strict comparison is false, so no entry is returned.
        assertEquals(0, compValidacaoLiberacaoPedido.validarItemPedido(op, item(10.0, 10.0), null, opFin, EnumValidacaoPedido.PEDIDO, null).getItens().size());

        // Fresh OpcoesFaturamento have no validation configuration, which is rejected with
        // E.ERP.1180.005.
        assertEquals("E.ERP.1180.005", assertThrows(ExceptionInvalidData.class,
                () -> compValidacaoLiberacaoPedido.validarItemPedido(new OpcoesFaturamento(), item(1.0, 2.0), null, opFin, EnumValidacaoPedido.PEDIDO, null)).getErrorCode());
    }

    private static ItemPedido item(double valor, double minimo) {
        ItemPedido it = new ItemPedido();
        it.setValorUnitario(valor);
        it.setValorMinimo(minimo);
        return it;
    }

    /**
     * The formula inside is always active with an empty application condition; only the rule's own
     * ativo varies, and the validation type values are the same for both rules.
     */
    private static ConfigValPedidosItem regra(String descricao, String formula, int ativo) {
        AvaliadorExpressoes aval = new AvaliadorExpressoes();
        aval.setDescricao(descricao);
        AvaliadorExpFormulas f = new AvaliadorExpFormulas();
        f.setIdentificador(1L);
        f.setCondAplicacao("");
        f.setFormula(formula);
        f.setAtivo((short) 1);
        f.setAvaliadorExpressoes(aval);
        aval.getFormulas().add(f);
        ConfigValPedidosItem r = new ConfigValPedidosItem();
        r.setDescricao(descricao);
        r.setAtivo(ativo);
        r.setTipoValidacao((short) 1);
        r.setTipoValPedidos(2);
        r.setAvaliadorExpressoes(aval);
        return r;
    }
}
