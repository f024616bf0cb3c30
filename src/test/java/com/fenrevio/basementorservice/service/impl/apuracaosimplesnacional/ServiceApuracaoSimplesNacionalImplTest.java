/*
 * Saves two annexes with rate brackets and asks the Simples Nacional service for the bracket,
 * within an annex, that holds a given accumulated revenue. The cases are: the inclusive upper end
 * of a bracket, a value inside the next bracket, another annex's bracket at its own upper end, a
 * value below an annex's only bracket, and a value above every bracket.
 */
package com.fenrevio.basementorservice.service.impl.apuracaosimplesnacional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.AnexoSimplesNacional;
import com.fenrevio.basementor.model.vo.TabelaSimplesNacional;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Simples Nacional assessment: the annex's rate bracket is the one whose range (both ends
 * inclusive) holds the accumulated revenue; other annexes' brackets and revenue above the last
 * bracket give none.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceApuracaoSimplesNacionalImplTest {

    @Autowired
    ServiceApuracaoSimplesNacionalImpl serviceApuracaoSimples;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds an unsaved bracket of the annex with its lower and upper revenue limits.
     */
    private static TabelaSimplesNacional faixa(AnexoSimplesNacional anexo, double de, double ate) {
        TabelaSimplesNacional t = new TabelaSimplesNacional();
        t.setAnexoSimplesNacional(anexo);
        t.setValorInicial(de);
        t.setValorFinal(ate);
        return t;
    }

    @Test
    void bracketOfTheAccumulatedRevenue() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        AnexoSimplesNacional industria = new AnexoSimplesNacional();
        AnexoSimplesNacional servicos = new AnexoSimplesNacional();
        TabelaSimplesNacional primeira = faixa(industria, 0.0, 180000.0);
        // The second bracket starts one cent above the first, so 180000.0 falls only in the first.
        TabelaSimplesNacional segunda = faixa(industria, 180000.01, 360000.0);
        TabelaSimplesNacional outroAnexo = faixa(servicos, 180000.01, 360000.0);
        fx.save(industria, servicos, primeira, segunda, outroAnexo);

        assertEquals(primeira.getIdentificador(), serviceApuracaoSimples.findAliquotaSimples(industria, 180000.0).getIdentificador());
        assertEquals(segunda.getIdentificador(), serviceApuracaoSimples.findAliquotaSimples(industria, 200000.0).getIdentificador());
        assertEquals(outroAnexo.getIdentificador(), serviceApuracaoSimples.findAliquotaSimples(servicos, 360000.0).getIdentificador());
        // servicos has only the bracket that starts at 180000.01, so 100000.0 lies below it and
        // finds nothing, even though a bracket of industria covers that value.
        assertNull(serviceApuracaoSimples.findAliquotaSimples(servicos, 100000.0));
        // The brackets of industria end at 360000.0, so this revenue matches none of them.
        assertNull(serviceApuracaoSimples.findAliquotaSimples(industria, 4800000.01));
    }
}
