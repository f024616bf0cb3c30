/*
 * Tests how orders sent by the mobile app are saved and how online order items are built. The
 * first test stores an order under a unique mobile id and then sends a batch of two orders to
 * savePedidos. One repeats the stored order for the same user, and the other names company -1. The
 * test checks the pack returned for each. The second test calls buildOnlineItensPedido with
 * product ids the fixtures never create, and with no product array at all.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Orders from the mobile sales-force app: savePedidos answers one sync pack per order received; an order the
 * same user already sent is answered with the stored order and not saved again, an order that cannot be built is
 * answered with an error status while the others of the batch go on.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildMobilePedidoTest {

    @Autowired
    ServiceBuildMobilePedido service;

    @Autowired
    ServicePedidoImpl servicePedido;

    @Test
    void resentOrderIsAnsweredWithTheStoredOneAndAFailingOrderWithError() throws Exception {
        Empresa empresa = FixturesGestao.empresa();
        Usuario usuario = FixturesGestao.usuario();
        // The unique fixture string is parsed as a long, so it must hold only digits; idMobile + 1
        // gives the second order its own mobile id.
        long idMobile = Long.parseLong(FixturesGestao.unico());
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setEmpresa(empresa);
        ped.setUsuario(usuario);
        ped.setDataCadastro(new Date());
        ped.setIdPedidoMobile(BigInteger.valueOf(idMobile));
        // The order is stored before the call, so that savePedidos finds an order with this mobile
        // id from this user and answers with it.
        FixturesGestao.save(ped);

        // The first entry repeats the stored order's mobile id, user and company. The second uses
        // the next id and company -1, and the test expects building it to fail. Both carry empty
        // item lists.
        String json = "[{\"identificador\":" + idMobile + ",\"usuarioIdentificador\":" + usuario.getIdentificador()
                + ",\"empresaIdentificador\":" + empresa.getIdentificador() + ",\"itemPedido\":[]},"
                + "{\"identificador\":" + (idMobile + 1) + ",\"usuarioIdentificador\":" + usuario.getIdentificador()
                + ",\"empresaIdentificador\":-1,\"itemPedido\":[]}]";
        List<PackObjectsSinc> ret = service.savePedidos(json);

        assertEquals(2, ret.size());
        // The pack maps the mobile id to the stored order's identifier, so the app learns the
        // server id of the order it already sent.
        assertEquals(idMobile, ret.get(0).getIdObjectMobile());
        assertEquals(ped.getIdentificador(), ret.get(0).getIdObjectMentor());
        assertEquals((short) 1, ret.get(0).getStatus());
        assertEquals("Pedido sincronizado anteriormente.", ret.get(0).getObservacao());

        assertEquals(idMobile + 1, ret.get(1).getIdObjectMobile());
        // The failing order still gets a pack of its own, with status 99 and no server identifier,
        // and it comes after the first one in the batch.
        assertEquals((short) 99, ret.get(1).getStatus());
        assertNull(ret.get(1).getIdObjectMentor());
        // Looking the failed order up by mobile id and user finds nothing, which shows that
        // nothing was saved for it.
        assertNull(servicePedido.getPedidoMobile(idMobile + 1, usuario.getIdentificador()));
    }

    @Test
    void onlineItemThatCannotBeBuiltCarriesItsProductAndTheError() {
        Usuario usuario = FixturesGestao.usuario();
        // The product ids -7 and -8 have no products behind them. Every other optional argument is
        // null.
        List<DTOPedido.DTOItemPedido> itens = service.buildOnlineItensPedido(usuario.getIdentificador(), -1L, null, null, null,
                null, null, null, new Long[]{-7L, -8L});
        assertEquals(2, itens.size());
        // Each product id still gets an item, in the order the ids were given, so the caller can
        // tell which product failed.
        assertEquals(-7L, itens.get(0).getProdutoIdentificador());
        assertEquals(-8L, itens.get(1).getProdutoIdentificador());
        assertEquals(1, itens.get(0).getErrors().size());
        // A null product array yields an empty list rather than an error.
        assertTrue(service.buildOnlineItensPedido(usuario.getIdentificador(), -1L, null, null, null, null, null, null, null).isEmpty());
    }
}
