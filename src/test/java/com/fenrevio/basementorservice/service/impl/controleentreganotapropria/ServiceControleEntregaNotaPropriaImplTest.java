/*
 * Saves orders through FisFixtures, then saves delivery records with beforeSave followed by
 * saveOrUpdate and checks the links beforeSave makes. The first test links a delivery by the
 * order's sync serial and item numbers, and checks the lookups by order and by the record's own
 * serial. The second uses a serial that no saved order has, and the third checks that an item
 * matching no order line is still stored. Item counts are read through getBySerial inside fx.tx, a
 * helper built from the session factory and transaction manager.
 */
package com.fenrevio.basementorservice.service.impl.controleentreganotapropria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ControleEntregaNotaPropria;
import com.fenrevio.basementor.model.vo.ItemControleEntregaNotaPropria;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Delivery control of own invoices: a delivery record sent with the order's sync serial is
 * linked to that order and, item by item, to the order items of the same number; its type is
 * always "order"; it is then found by order and by its own serial.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceControleEntregaNotaPropriaImplTest {

    @Autowired
    ServiceControleEntregaNotaPropriaImpl service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void deliveryIsLinkedToTheOrderAndItsItemsByNumber() {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        Pedido pedido = new Pedido();
        pedido.setSerialForSync("PED" + FisFixtures.unico());
        // Order items 1 and 2 are added in that order, so index 1 is item 2.
        for (String nr : new String[] {"1", "2"}) {
            ItemPedido ip = new ItemPedido();
            ip.setNrItemPedido(nr);
            ip.setPedido(pedido);
            pedido.getItemPedido().add(ip);
        }
        fx.save(pedido);

        ControleEntregaNotaPropria c = new ControleEntregaNotaPropria();
        c.setSerialForSinc("ENT" + FisFixtures.unico());
        c.setSerialForSincPedido(pedido.getSerialForSync());
        // The type is set to 9 so the test can show that the saved type becomes 0 whatever was
        // sent.
        c.setTipo((short) 9);
        // Items 2 and 7: 2 matches the order's second line and 7 matches none.
        for (String nr : new String[] {"2", "7"}) {
            ItemControleEntregaNotaPropria ic = new ItemControleEntregaNotaPropria();
            ic.setNrItemPedido(nr);
            c.getItemControleEntregaNotaPropria().add(ic);
        }
        c = service.saveOrUpdate(service.beforeSave(c));

        assertEquals(pedido.getIdentificador(), c.getPedido().getIdentificador());
        assertEquals((short) 0, c.getTipo().shortValue());
        assertNotNull(c.getDataCadastro());
        // Index 0 is the delivery item numbered 2, the one added first.
        ItemControleEntregaNotaPropria dois = c.getItemControleEntregaNotaPropria().get(0);
        assertEquals(pedido.getItemPedido().get(1).getIdentificador(), dois.getItemPedido().getIdentificador());
        // Item 7 is in no order line: it stays unlinked.
        assertNull(c.getItemControleEntregaNotaPropria().get(1).getItemPedido());

        assertEquals(c.getIdentificador(), service.getByPedido(pedido).getIdentificador());
        assertEquals(c.getIdentificador(), service.getBySerial(c.getSerialForSinc()).getIdentificador());
    }

    @Test
    void deliveryOfAnOrderNotFoundIsSavedWithItsItemsAndNoOrder() {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        ControleEntregaNotaPropria c = new ControleEntregaNotaPropria();
        c.setSerialForSinc("ENT" + FisFixtures.unico());
        // A fresh serial that no order has, so no order is found to link.
        c.setSerialForSincPedido("PED" + FisFixtures.unico());
        ItemControleEntregaNotaPropria ic = new ItemControleEntregaNotaPropria();
        ic.setNrItemPedido("1");
        c.getItemControleEntregaNotaPropria().add(ic);
        c = service.saveOrUpdate(service.beforeSave(c));

        assertNull(c.getPedido());
        String serial = c.getSerialForSinc();
        // A count of one shows the item was saved even though there was no order to link it to.
        assertEquals(1, fx.tx(() -> service.getBySerial(serial).getItemControleEntregaNotaPropria().size()).intValue());
    }

    @Test
    void itemInNoOrderLineStaysOnTheDelivery() {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        Pedido pedido = new Pedido();
        pedido.setSerialForSync("PED" + FisFixtures.unico());
        ItemPedido ip = new ItemPedido();
        ip.setNrItemPedido("1");
        ip.setPedido(pedido);
        pedido.getItemPedido().add(ip);
        fx.save(pedido);

        ControleEntregaNotaPropria c = new ControleEntregaNotaPropria();
        c.setSerialForSinc("ENT" + FisFixtures.unico());
        c.setSerialForSincPedido(pedido.getSerialForSync());
        // Item 1 matches the order line and item 7 does not; both must still be stored.
        for (String nr : new String[] {"1", "7"}) {
            ItemControleEntregaNotaPropria ic = new ItemControleEntregaNotaPropria();
            ic.setNrItemPedido(nr);
            c.getItemControleEntregaNotaPropria().add(ic);
        }
        c = service.saveOrUpdate(service.beforeSave(c));

        String serial = c.getSerialForSinc();
        // Two items: the unmatched one is kept and not dropped.
        assertEquals(2, fx.tx(() -> service.getBySerial(serial).getItemControleEntregaNotaPropria().size()).intValue());
    }
}
