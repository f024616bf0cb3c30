/*
 * Checks fabrication lots for two products. Farinha has a blocked lot status and an automatic lot
 * configuration and is not single-lot. Sal has a free status and is marked single-lot. The lots
 * are stored in the database, so each count assertion depends on the calls made before it in this
 * one test.
 */
package com.fenrevio.basementorservice.service.impl.lotefabricacao;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ConfiGerarLoteAutoProd;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Fabrication lots: a lot is found by product and number or created once, blocked as the
 * product's lot status says; a single-lot product gets its UNICO lot when saved, and the lot
 * suggested for a product is that lot or an automatic one.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLoteFabricacaoImplTest {

    @Autowired
    ServiceLoteFabricacaoImpl service;

    @Test
    void lotsAreFoundOrCreatedOnceWithTheProductStatus() {
        Empresa empresa = FixturesSuprimentos.empresa();
        StatusLoteFabricacao bloqueado = new StatusLoteFabricacao();
        bloqueado.setLoteBloqueado((short) 1);
        ConfiGerarLoteAutoProd auto = new ConfiGerarLoteAutoProd();
        // The status and configuration are saved before the product that refers to them is
        // created.
        save(bloqueado, auto);
        Produto farinha = FixturesSuprimentos.produto(empresa, "Farinha", p -> {
            p.setStatusLoteFabricacao(bloqueado);
            p.setConfigGerarLoteAuto(auto);
        });

        LoteFabricacao a1 = service.findOrCreateLote(farinha, "A1");
        assertNotNull(a1.getIdentificador());
        // The new lot takes the blocked flag 1 from the product's status and is not marked
        // single-lot.
        assertEquals(Short.valueOf((short) 1), a1.getLoteBloqueado());
        assertEquals(Short.valueOf((short) 0), a1.getUnico());
        // A second call with the same number returns the same row, so the product still has one
        // lot.
        assertEquals(a1.getIdentificador(), service.findOrCreateLote(farinha, "A1").getIdentificador());
        assertEquals(1, service.findLoteFabricacaoProduto(farinha).size());
        // With false as the third argument, the lot for A2 is returned without being saved: it has
        // no identifier, and the count stays at 1.
        assertNull(service.findOrCreateLote(farinha, "A2", false).getIdentificador());
        assertEquals(1, service.findLoteFabricacaoProduto(farinha).size());
        // a product that is not single-lot is suggested an automatic lot, not saved
        LoteFabricacao sugestao = service.getSugestaoLote(farinha);
        // The suggestion for farinha is a lot that has not been saved and carries a message text
        // instead of a number.
        assertNull(sugestao.getIdentificador());
        assertEquals("Lote sera gerado automaticamente ao salvar", sugestao.getLoteFabricacao());

        StatusLoteFabricacao livre = new StatusLoteFabricacao();
        livre.setLoteBloqueado((short) 0);
        save(livre);
        Produto sal = FixturesSuprimentos.produto(empresa, "Sal", p -> {
            p.setStatusLoteFabricacao(livre);
            p.setLoteUnico((short) 1);
        });
        // Sal already has its UNICO lot from being saved as a single-lot product, and the lot
        // takes the blocked flag 0 from the free status.
        LoteFabricacao unico = service.findLoteUnico(sal);
        assertNotNull(unico);
        assertEquals("UNICO", unico.getLoteFabricacao());
        assertEquals(Short.valueOf((short) 0), unico.getLoteBloqueado());
        // The find-or-create call and the suggestion both return that same UNICO lot instead of
        // creating another.
        assertEquals(unico.getIdentificador(), service.findOrCreateLoteUnico(sal).getIdentificador());
        assertEquals(unico.getIdentificador(), service.getSugestaoLote(sal).getIdentificador());
        // Farinha is not single-lot, so it has no UNICO lot.
        assertNull(service.findLoteUnico(farinha));
    }
}
