/*
 * Fetches currency quotes with CompCotacaoMoedaBancoCentral from series data published over HTTP
 * through FixturesGestao.httpPost. It then checks, through ServiceCotacaoMoedaImpl, what is stored
 * and how a value converts at a stored quote.
 */
package com.fenrevio.basementorservice.components.cotacaomoedabancocentral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.cotacaomoeda.ServiceCotacaoMoedaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Currency quotes: the latest quote the Banco Central (SGS stand-in, 127.0.0.1:18105)
 * publishes for the currency's series is stored once per date, a dated quote is stored too, and a
 * value converts into the currency at a stored quote.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompCotacaoMoedaBancoCentralTest {

    @Autowired
    CompCotacaoMoedaBancoCentral compCotacao;

    @Autowired
    ServiceCotacaoMoedaImpl serviceCotacao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Publishes the JSON list of dated values that the quote lookups in this test then find for
     * the series.
     */
    private static void publicar(String serie, String json) {
        FixturesGestao.httpPost("http://127.0.0.1:18105/stub/series/" + serie, json);
    }

    @Test
    void quoteOfTheCentralBankIsStoredAndConverts() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // A series number that differs between runs, so quotes stored by earlier runs under
        // another series do not change the counts below.
        String serie = String.valueOf(900000 + (System.nanoTime() % 99999));
        publicar(serie, "[{\"data\":\"02/01/2025\",\"valor\":\"5.1000\"},{\"data\":\"03/01/2025\",\"valor\":\"5.2500\"}]");
        Moeda moeda = new Moeda();
        moeda.setCodModedaBC(serie);
        fx.save(moeda);

        // The latest quote is the later of the two published entries, 5.25.
        CotacaoMoeda ultima = compCotacao.consultarCotacao(moeda);
        assertEquals(5.25, ultima.getValor(), 0.0001);
        assertEquals(Date.from(LocalDate.of(2025, 1, 3).atStartOfDay(ZoneId.systemDefault()).toInstant()), new Date(ultima.getDataCotacao().getTime()));
        // Asking again for the same latest quote stores nothing new, so one record remains.
        compCotacao.consultarCotacao(moeda);
        assertEquals(1, serviceCotacao.get(moeda).size());
        CotacaoMoeda guardada = serviceCotacao.getUltimaCotacaoMoeda(moeda);
        assertEquals(5.25, guardada.getValor(), 0.0001);

        Date dia2 = Date.from(LocalDate.of(2025, 1, 2).atStartOfDay(ZoneId.systemDefault()).toInstant());
        // A quote for the earlier published day gives 5.1. Asking twice stores it once, which
        // brings the total to two records.
        assertEquals(5.1, compCotacao.consultarValorCotacao(moeda, dia2).getValor(), 0.0001);
        assertEquals(5.1, compCotacao.consultarValorCotacao(moeda, dia2).getValor(), 0.0001);
        // A day with no published value yields null.
        assertNull(compCotacao.consultarValorCotacao(moeda, Date.from(LocalDate.of(2025, 1, 4).atStartOfDay(ZoneId.systemDefault()).toInstant())));
        // Storing the older day's quote does not change which record counts as the latest.
        assertEquals(guardada.getIdentificador(), serviceCotacao.getUltimaCotacaoMoeda(moeda).getIdentificador());
        assertEquals(2, serviceCotacao.get(moeda).size());
        // Converting 105.0 at the 5.25 quote gives 105 / 5.25 = 20.0. An identifier with no quote
        // behind it gives 0.0.
        assertEquals(20.0, serviceCotacao.calcularValorOutraMoeda(guardada.getIdentificador(), 105.0), 0.0001);
        assertEquals(0.0, serviceCotacao.calcularValorOutraMoeda(-1L, 105.0), 0.0001);
    }
}
