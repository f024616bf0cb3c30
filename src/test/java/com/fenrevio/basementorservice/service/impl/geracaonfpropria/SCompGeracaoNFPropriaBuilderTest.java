/*
 * Checks the header that gerarNFVlrAcessRecBaixaTituloNFe builds for a freshly created company and
 * a one-month period. The header belongs to that company, has the interest-and-fine write-off
 * emission type, and carries the period bounds in its parameters. With no write-offs recorded for
 * the company, it holds no notes.
 */
package com.fenrevio.basementorservice.service.impl.geracaonfpropria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.geracaonfpropria.ConstEnumGeracaoNFPropriaTipo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoNFPropria;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Generation of the notes of interest and fines received: the header built for the period and
 * company comes back to the caller, holding the notes of the period's write-offs.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompGeracaoNFPropriaBuilderTest {

    @Autowired
    SCompGeracaoNFPropriaBuilder builder;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void theHeaderOfThePeriodIsReturned() throws Exception {
        // Fixtures that create rows through the injected session factory and transaction manager.
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Date inicio = DbObjFixtures.dia(2025, 6, 1);
        Date fim = DbObjFixtures.dia(2025, 6, 30);

        GeracaoNFPropria ger = builder.gerarNFVlrAcessRecBaixaTituloNFe(inicio, fim, empresa);

        assertEquals(empresa, ger.getEmpresa());
        assertEquals(ConstEnumGeracaoNFPropriaTipo.NF_BAIXA_REC_JUROS_MULTA.getValue(), ger.getTipoEmissao());
        assertEquals(inicio, ger.getParamsNF().getDataInicial());
        assertEquals(fim, ger.getParamsNF().getDataFinal());
        // The company is freshly created, so the period has no write-offs and no notes are
        // generated.
        assertTrue(ger.getNotasFiscaisProprias().isEmpty());
    }
}
