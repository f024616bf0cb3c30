/*
 * Inserts two generations with distinct identifiers a short pause apart, then checks that the
 * read-back returns the second one and that it carries a date.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Base price table exports: ServiceTabelaPrecoBaseImpl records each generation of the export
 * file in ULTIMA_SINC_TAB_BASE and reads back the combination of operation nature, stock centre and
 * table generated last.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTabelaPrecoBaseImplTest {

    @Autowired
    ServiceTabelaPrecoBaseImpl serviceTabelaPrecoBase;

    @Test
    void theLastGenerationIsTheNewestCombination() throws Exception {
        // A suffix from the nanosecond clock, at most nine digits, keeps this run's values apart
        // from rows left by earlier runs. The leading digits 1 to 6 keep the three columns apart
        // from each other.
        String unico = String.valueOf(System.nanoTime() % 1_000_000_000L);
        serviceTabelaPrecoBase.insertDataUltimaGeracaoArquivoXML("1" + unico, "2" + unico, "3" + unico);
        // The pause keeps the two inserts at distinct instants, so the newer row can be told apart
        // by its recorded DATA.
        Thread.sleep(20);
        serviceTabelaPrecoBase.insertDataUltimaGeracaoArquivoXML("4" + unico, "5" + unico, "6" + unico);

        // The map is keyed by column name, and the stored identifiers come back as the same
        // strings that were inserted.
        HashMap ultima = serviceTabelaPrecoBase.findDataUltimaGeracaoArquivoXML();
        assertEquals("4" + unico, ultima.get("ID_NATUREZA"));
        assertEquals("5" + unico, ultima.get("ID_CENTRO_ESTOQUE"));
        assertEquals("6" + unico, ultima.get("ID_TABELA_BASE"));
        assertNotNull(ultima.get("DATA"));
    }
}
