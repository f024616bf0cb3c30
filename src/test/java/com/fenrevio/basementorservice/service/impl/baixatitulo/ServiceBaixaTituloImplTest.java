/*
 * Checks which write-offs the adjustment-note query returns. A receivable title is settled ten
 * days ago, and its write-off is zeroed and given 5.00 of interest inside a transaction. The query
 * must return only that write-off for a period around the settlement date, the same company and
 * the receivable kind. Two more calls, one with the payable kind and one with a window that starts
 * after the settlement, must both come back empty.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Write-offs with interest or fine that still need their adjustment note: those of the period,
 * the company and the kind asked for.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBaixaTituloImplTest {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000. Used to shift dates around the
     * settlement.
     */
    private static final long DIA = 86_400_000L;

    @Autowired
    ServiceBaixaTituloImpl service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void interestWriteOffsOfThePeriodCompanyAndKind() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca carteira = fx.carteira(empresa, conta, fx.unico(), "1");
        // Ten days back, used as both the due date and the settlement date so the windows below
        // can bracket it.
        Date liquidacao = new Date(System.currentTimeMillis() - 10 * DIA);
        Titulo t = fx.tituloReceber(empresa, fx.pessoa("Cliente", fx.cnpjUnico(), fx.cidade("SC")), carteira, 100.0, liquidacao);
        fx.baixa(t, conta, liquidacao);
        // Loads the title's single write-off with uniqueResult, which throws if there are several.
        // In the same fx.tx call it runs DadosTeste.zerado on the write-off and sets 5.00 of
        // interest, so interest is the nonzero value the query can match.
        BaixaTitulo b = fx.tx(() -> {
            BaixaTitulo x = sessionFactory.getCurrentSession().createQuery("from BaixaTitulo b where b.titulo.identificador = :t", BaixaTitulo.class)
                    .setParameter("t", t.getIdentificador()).uniqueResult();
            DadosTeste.zerado(x);
            x.setVrJuros(5.0);
            return x;
        });

        // The window runs from one day before to one day after the settlement: a settlement at T
        // gives T - 86,400,000 ms to T + 86,400,000 ms.
        List<BaixaTitulo> rec = service.getBaixasGeracaoNFAjusteRefTrib(new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA),
                empresa, EnumConstTituloPagRec.TIPO_TITULO_REC);
        // Compares lists of identifiers, so a missing row and an extra row both fail.
        assertEquals(List.of(b.getIdentificador()), rec.stream().map(BaixaTitulo::getIdentificador).toList());
        assertTrue(service.getBaixasGeracaoNFAjusteRefTrib(new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA),
                empresa, EnumConstTituloPagRec.TIPO_TITULO_PAG).isEmpty());
        // This window starts one day after the settlement, so the write-off falls outside it.
        assertTrue(service.getBaixasGeracaoNFAjusteRefTrib(new Date(liquidacao.getTime() + DIA), new Date(liquidacao.getTime() + 2 * DIA),
                empresa, EnumConstTituloPagRec.TIPO_TITULO_REC).isEmpty());
    }
}
