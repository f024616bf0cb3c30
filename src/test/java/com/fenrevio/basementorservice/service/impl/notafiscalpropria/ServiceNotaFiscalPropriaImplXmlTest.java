package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FinalidadeEmNFe;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.StringReader;

import org.hibernate.SessionFactory;
import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * J69 Import own NF-e XML files: an XML whose number and series the company already holds is not
 * imported again; the stored note comes back, its missing purpose filled from its operation
 * nature. This holds for an authorized note (nfeProc) and for a cancelled one (bare NFe).
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNotaFiscalPropriaImplXmlTest {

    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    @Autowired
    ServiceNotaFiscalPropriaImpl service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    private static Document xml(String s) throws Exception {
        return new SAXBuilder().build(new StringReader(s));
    }

    @Test
    void aNoteAlreadyImportedIsReturnedInsteadOfImportedAgain() throws Exception {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", FisFixtures.cnpj(), fx.cidade("SC", "42")));
        FinalidadeEmNFe normal = new FinalidadeEmNFe();
        normal.setCodigo("1");
        normal.setDescricao("NF-e normal");
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("VENDA " + FisFixtures.unico());
        venda.setAtivo((short) 1);
        venda.setFinalidadeEmNFe(normal);
        venda.setFinalidadeEmNFeTipo(normal);
        int numero = (int) (FisFixtures.numero() % 1_000_000_000L);
        NotaFiscalPropria existente = new NotaFiscalPropria();
        existente.setEmpresa(empresa);
        existente.setNumeroNota(numero);
        existente.setSerie("7");
        existente.setNaturezaOperacao(venda);
        fx.save(normal, venda, existente);

        String ide = "<infNFe versao=\"4.00\"><ide><serie>7</serie><nNF>" + numero + "</nNF></ide></infNFe>";
        NotaFiscalPropria autorizada = service.importarNotaPropriaPorXML(
                xml("<nfeProc xmlns=\"" + NS + "\"><NFe>" + ide + "</NFe><protNFe><infProt/></protNFe></nfeProc>"),
                null, null, null, empresa, null, null, null, null);
        assertEquals(existente.getIdentificador(), autorizada.getIdentificador());
        assertEquals(normal.getIdentificador(), autorizada.getFinalidadeEmNFe().getIdentificador());
        assertEquals(normal.getIdentificador(), autorizada.getFinalidadeEmNFeTipo().getIdentificador());

        NotaFiscalPropria cancelada = service.importarNotaPropriaCanceladaPorXML(xml("<NFe xmlns=\"" + NS + "\">" + ide + "</NFe>"),
                null, null, null, empresa, null, null, null, null);
        assertEquals(existente.getIdentificador(), cancelada.getIdentificador());

        // No second note was stored.
        Long notas = fx.tx(() -> (Long) fx.session().createQuery("select count(*) from NotaFiscalPropria where empresa = :e")
                .setParameter("e", empresa).uniqueResult());
        assertEquals(1L, notas);
    }
}
