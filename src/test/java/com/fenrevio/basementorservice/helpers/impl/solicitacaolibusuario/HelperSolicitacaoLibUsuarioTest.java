/*
 * Checks that the request helper sets each request's due date the given number of hours after its
 * request date. It also checks that a request built in another thread does not replace the one
 * this thread built. The helper is created directly, with no Spring context.
 */
package com.fenrevio.basementorservice.helpers.impl.solicitacaolibusuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.SolicitacaoLibUsuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;

import org.junit.jupiter.api.Test;

/**
 * Password-reset and two-factor requests expire the given number of hours after they are made.
 */
class HelperSolicitacaoLibUsuarioTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HORA = 3600000L;

    @Test
    void requestsExpireAfterTheGivenHours() {
        HelperSolicitacaoLibUsuario helper = new HelperSolicitacaoLibUsuario();
        SolicitacaoLibUsuario senha = helper.novaSolLembreteSenha(new UsuarioBasico(), "a@b.com", 24);
        // Both dates come from the same request, so their difference must be exactly 24 hours.
        assertEquals(24 * HORA, senha.getDataVencimento().getTime() - senha.getDataSolicitacao().getTime());
        SolicitacaoLibUsuario doisNiveis = helper.novaAutenticacao2Niveis(new UsuarioBasico(), "login", 2);
        assertEquals(2 * HORA, doisNiveis.getDataVencimento().getTime() - doisNiveis.getDataSolicitacao().getTime());
    }

    @Test
    void aBuildInAnotherThreadDoesNotReplaceTheRequestThisThreadBuilt() throws Exception {
        HelperSolicitacaoLibUsuario helper = new HelperSolicitacaoLibUsuario();
        SolicitacaoLibUsuario minha = new SolicitacaoLibUsuario();
        helper.build(minha);
        // One helper instance is shared by both threads. join makes sure the other build has
        // finished before get.
        Thread outroPedido = new Thread(() -> helper.build(new SolicitacaoLibUsuario()));
        outroPedido.start();
        outroPedido.join();
        assertSame(minha, helper.get());
    }
}
