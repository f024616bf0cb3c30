/*
 * Checks that the stock-options helper keeps the options passed to build separately for each
 * thread. This thread builds options whose single item has value "1". Another thread builds
 * options with "0". getItens read here must still return the "1" item.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoqueOp;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stock options: the option items are those of the options the caller built.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperOpcoesEstoqueTest {

    @Autowired
    HelperOpcoesEstoque helperOpcoesEstoque;

    /**
     * Builds options with one item under a fixed code and the given value, so the two sets differ
     * only in the value.
     */
    private static OpcoesEstoque opcoes(String valor) {
        OpcoesEstoqueOp op = new OpcoesEstoqueOp();
        op.setCodigo("VALIDAR_PERMISSAO_USUARIO_CENTRO_ESTOQUE_TRANSF");
        op.setValor(valor);
        OpcoesEstoque opcoes = new OpcoesEstoque();
        opcoes.getOpcoesEstoqueOp().add(op);
        return opcoes;
    }

    @Test
    void theItemsAreThoseOfTheOptionsThisThreadBuilt() throws Exception {
        OpcoesEstoque minhas = opcoes("1");
        OpcoesEstoque outras = opcoes("0");
        helperOpcoesEstoque.build(minhas);
        // join waits for the other build to finish, so the read below runs after it.
        Thread outroPedido = new Thread(() -> helperOpcoesEstoque.build(outras));
        outroPedido.start();
        outroPedido.join();
        assertEquals("1", helperOpcoesEstoque.getItens().get(0).getValor());
    }
}
