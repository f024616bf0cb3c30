/*
 * Checks ServiceCotacaoMoedaImpl.getMoedaPreferencial on two currencies that each have one saved
 * quote and differ only in their preferencial flag.
 */
package com.fenrevio.basementorservice.dao.impl;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.service.impl.cotacaomoeda.ServiceCotacaoMoedaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Currency quotes: whether a currency that has quotes is the preferential one.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoCotacaoMoedaImplTest {

    @Autowired
    ServiceCotacaoMoedaImpl service;

    /**
     * Builds a currency with the given flag and one quote dated now with value 5.25. It saves them
     * in one call, the currency ahead of the quote that refers to it.
     */
    private Moeda moedaComCotacao(short preferencial) {
        Moeda moeda = new Moeda();
        moeda.setPreferencial(preferencial);
        CotacaoMoeda cotacao = new CotacaoMoeda();
        cotacao.setMoeda(moeda);
        cotacao.setDataCotacao(new Date());
        cotacao.setValor(5.25);
        save(moeda, cotacao);
        return moeda;
    }

    @Test
    void preferentialCurrencyWithQuotesIsPreferential() {
        // Flag 1 must give true and flag 0 false. Since both currencies have a quote, only the
        // flag decides the result.
        assertTrue(service.getMoedaPreferencial(moedaComCotacao((short) 1)));
        assertFalse(service.getMoedaPreferencial(moedaComCotacao((short) 0)));
    }
}
