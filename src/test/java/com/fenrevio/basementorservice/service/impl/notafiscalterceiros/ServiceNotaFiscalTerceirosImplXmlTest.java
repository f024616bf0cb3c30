/*
 * Checks that the XML stored from the electronic-document distribution is copied into the
 * third-party invoice XML store for invoices whose entry date falls in a given period. The test
 * saves two NF-e invoices and one distributed XML for the first invoice's key, then runs the
 * linking over April 2025. It reads the result back by key through the third-party XML service.
 * The invoices and the distributed XML are all saved before vincularXmlCentralDocEletronicos runs,
 * and the assertions observe the result of that call.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.model.XMLNfeTerceiros;
import com.fenrevio.basementorxml.service.impl.xmlnfecte.ServiceXMLNFeCTeImpl;
import com.fenrevio.basementorxml.service.impl.xmlnfeterceiros.ServiceXMLNFeTerceirosImpl;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Third-party invoices, their fiscal XML (basementorxml): the NF-e XML received from the
 * SEFAZ distribution is archived as the XML of the third-party invoice entered in the period with
 * its access key and read back by the key; an invoice whose key has no XML gets none, and a
 * period ending before it starts is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNotaFiscalTerceirosImplXmlTest {

    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;

    @Autowired
    ServiceXMLNFeCTeImpl serviceXmlDistribuicao;

    @Autowired
    ServiceXMLNFeTerceirosImpl serviceXmlTerceiros;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Midnight of the given day in the JVM's default time zone, so entry dates and period bounds
     * compare on whole days.
     */
    private static Date dia(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Builds a 44-character key from the fixed 25-digit prefix and the unique suffix, padded with
     * zeros; only the first 19 characters of the suffix are kept. For example, a 6-character
     * suffix gives 31 characters plus 13 zeros.
     */
    private static String chave(String unico) {
        String digitos = "4225031122233300018155001" + unico;
        return (digitos + "00000000000000000000000000000000000000000000").substring(0, 44);
    }

    @Test
    void distributedXmlIsArchivedForTheInvoiceOfItsKey() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // Two keys from two separate unique values: one gets a distributed XML, the other gets
        // none.
        String chave = chave(fx.unico());
        String semXml = chave(fx.unico());
        // Both invoices share one fiscal model with code 55, which is saved together with them in
        // a single fixture call.
        ModeloDocFiscal nfe = new ModeloDocFiscal();
        nfe.setCodigo("55");
        NotaFiscalTerceiros nota = new NotaFiscalTerceiros();
        nota.setModeloDocFiscal(nfe);
        nota.setChaveNFE(chave);
        nota.setDataEntrada(dia(2025, 4, 10));
        NotaFiscalTerceiros notaSemXml = new NotaFiscalTerceiros();
        notaSemXml.setModeloDocFiscal(nfe);
        notaSemXml.setChaveNFE(semXml);
        // Entered on 11 April, inside the same period as the first invoice, so it is scanned too
        // but has no distributed XML.
        notaSemXml.setDataEntrada(dia(2025, 4, 11));
        fx.save(nfe, nota, notaSemXml);
        // The archived content is compared as an exact string, so the XML must come back
        // unchanged, including the key inside the Id attribute.
        String conteudo = "<nfeProc versao=\"4.00\"><NFe><infNFe Id=\"NFe" + chave + "\"/></NFe></nfeProc>";
        XMLNFeCTe distribuido = new XMLNFeCTe();
        distribuido.setChaveNFe(chave);
        distribuido.setConteudoXML(conteudo);
        serviceXmlDistribuicao.saveOrUpdate(distribuido);

        // The period from 1 to 30 April covers both entry dates.
        serviceNotaTerceiros.vincularXmlCentralDocEletronicos(dia(2025, 4, 1), dia(2025, 4, 30));

        XMLNfeTerceiros arquivado = serviceXmlTerceiros.getByChave(chave);
        assertEquals(conteudo, arquivado.getConteudoXML());
        // The archive row points to the invoice's identifier, which the fixture save set on nota.
        assertEquals(nota.getIdentificador(), arquivado.getIdNotaTerceiros());
        // No XML was distributed for this key, so nothing is archived and the lookup returns null.
        assertNull(serviceXmlTerceiros.getByChave(semXml));
        // Swapped bounds, with the end before the start, must fail with a data-validation error
        // instead of scanning nothing.
        assertThrows(ExceptionValidacaoDados.class,
                () -> serviceNotaTerceiros.vincularXmlCentralDocEletronicos(dia(2025, 4, 30), dia(2025, 4, 1)));
    }
}
