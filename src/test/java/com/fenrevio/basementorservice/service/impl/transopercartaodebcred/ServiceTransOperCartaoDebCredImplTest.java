/*
 * Feeds JSON logs of card transactions to receberLogTransacao and reads the stored rows back
 * inside a transaction. A first log of two entries stores both, and sending the same log again
 * stores nothing. A third log whose first entry now carries a cancellation NSU returns only that
 * entry, saved over its existing row.
 */
package com.fenrevio.basementorservice.service.impl.transopercartaodebcred;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.TransOperCartaoDebCred;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchvomodel.vo.transopercartaodebcred.DTOLog;
import com.fenrevio.touchvomodel.vo.transopercartaodebcred.DTOTransOperCartaoDebCred;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Card transactions: the TEF log received from the POS is stored per authorisation code, not
 * settled; a resent log changes nothing, and a resent entry carrying a cancellation NSU rewrites
 * the stored transaction.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTransOperCartaoDebCredImplTest {

    @Autowired
    ServiceTransOperCartaoDebCredImpl serviceTrans;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds one log entry with a fixed timestamp, host NSU, brand code, CNPJ and serial number;
     * only the authorisation code, value and instalments vary. Every field is text, which the
     * service turns into the numbers and the date checked below.
     */
    private static DTOTransOperCartaoDebCred transacao(String codAutorizacao, String valor, String parcelas) {
        DTOTransOperCartaoDebCred t = new DTOTransOperCartaoDebCred();
        t.setCodAutorizacao(codAutorizacao);
        t.setValorTransacao(valor);
        t.setNroParcelas(parcelas);
        t.setDataHora("170325-143015");
        t.setNsuHost("998877");
        t.setCodBandeira("01");
        t.setCnpj("11222333000181");
        t.setNumeroSerie(7);
        return t;
    }

    /**
     * Wraps the entries in one DTOLog and serialises it with ToolJson, the form in which the
     * service receives a log.
     */
    private static String log(DTOTransOperCartaoDebCred... ts) throws Exception {
        DTOLog log = new DTOLog();
        log.setDTOTransOperCartaoDebCred(List.of(ts));
        return ToolJson.toJson(log);
    }

    private TransOperCartaoDebCred lido(String codAutorizacao) {
        // The DAO query runs inside a TransactionTemplate because the test method holds no
        // transaction of its own; execute returns the lookup result.
        return new TransactionTemplate(transactionManager).execute(s -> serviceTrans.getDao().pesquisarTransOperCartaoDebCred(codAutorizacao));
    }

    @Test
    void tefLogIsStoredOncePerAuthorisationAndRewrittenOnCancellation() throws Exception {
        // The nanoTime suffixes make the authorisation codes new on every run, so the first log is
        // never treated as a resend.
        String a = "A" + System.nanoTime();
        String b = "B" + System.nanoTime();
        String primeiro = log(transacao(a, "150.75", "3"), transacao(b, "80.00", "1"));

        // Both entries are new, so both come back.
        assertEquals(2, serviceTrans.receberLogTransacao(primeiro).size());
        TransOperCartaoDebCred credito = lido(a);
        assertEquals(150.75, credito.getValorTransacao(), 0.001);
        assertEquals(3, credito.getNroParcelas());
        // The compact date-time text is read as day, month, two-digit year, hour, minute and
        // second, in the system time zone.
        assertEquals(Date.from(LocalDateTime.of(2025, 3, 17, 14, 30, 15).atZone(ZoneId.systemDefault()).toInstant()), credito.getDataHora());
        // A stored transaction starts unsettled, with baixado 0.
        assertEquals((short) 0, credito.getBaixado());

        // Sending the same log again finds both codes already known, so nothing is returned.
        assertTrue(serviceTrans.receberLogTransacao(primeiro).isEmpty());

        DTOTransOperCartaoDebCred cancelamento = transacao(a, "150.75", "3");
        cancelamento.setNsuCanc("554433");
        // Entry b is unchanged and skipped, while entry a now carries a cancellation NSU and is
        // rewritten.
        List<TransOperCartaoDebCred> reescritos = serviceTrans.receberLogTransacao(log(cancelamento, transacao(b, "80.00", "1")));
        assertEquals(1, reescritos.size());
        // The identifier is the same, so the existing row was updated and no second row was added.
        assertEquals(credito.getIdentificador(), reescritos.get(0).getIdentificador());
        assertEquals("554433", lido(a).getNsuCanc());
    }
}
