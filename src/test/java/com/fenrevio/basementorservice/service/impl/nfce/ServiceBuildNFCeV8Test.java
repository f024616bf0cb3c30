/*
 * Syncs one NFC-e payload of the version-7 DTO type through ServiceBuildNFCeV8 and then checks
 * what ServiceXMLNFCeImpl holds for the returned note id. The test first makes sure situation code
 * "00" exists. It then persists a company with accounting and NFC-e options and a model "65"
 * record, and fills the DTO with their identifiers. Only the authorisation XML is set on the DTO,
 * so the stored record must carry that text as its approval content and have no note XML.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTotalizadores;
import com.fenrevio.touchvomodel.vo.nfce.v7.DTONFCeV7;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * NFC-e synced from the POS (payload version 7): a note that brings only its authorisation XML
 * keeps that authorisation and gets no note XML.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildNFCeV8Test {

    @Autowired
    ServiceBuildNFCeV8 serviceBuildNFCe;

    @Autowired
    ServiceXMLNFCeImpl serviceXmlNFCe;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void aNoteWithOnlyItsAuthorisationKeepsIt() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // The count runs inside fx.tx, and the row is inserted only when the count is zero, so a
        // database that already has code "00" gets no second row.
        Long situacoes = fx.tx(() -> (Long) sessionFactory.getCurrentSession()
                .createQuery("select count(*) from SituacaoDocumento where codigo = '00'").uniqueResult());
        if (situacoes == 0) {
            SituacaoDocumento s = new SituacaoDocumento();
            s.setCodigo("00");
            fx.save(s);
        }
        Empresa empresa = fx.empresa(fx.pessoa("Loja", fx.cnpjUnico(), fx.cidade("SC")));
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        NFCeOpcoes opcoesNFCe = new NFCeOpcoes();
        opcoesNFCe.setEmpresa(empresa);
        ModeloDocFiscal mod65 = new ModeloDocFiscal();
        mod65.setCodigo("65");
        fx.save(opcoesNFCe, mod65);
        // The fixed prefix has 35 characters and the zero tail 9, so the joined string is always
        // at least 44 long and substring(0, 44) cannot fail. Whatever fx.unico() adds pushes zeros
        // off the end; for example, a 4-character value leaves 5 zeros.
        String chave = ("42250611222333000181650010000000011" + fx.unico() + "000000000").substring(0, 44);
        String prot = "<protNFe versao=\"4.00\"><infProt><chNFe>" + chave + "</chNFe><cStat>100</cStat></infProt></protNFe>";
        DTONFCeV7 dto = new DTONFCeV7();
        dto.setSerialForSinc("NFCE" + fx.unico());
        dto.setStatus(100);
        dto.setEmpresaIdentificador(empresa.getIdentificador());
        dto.setChaveNFCe(chave);
        dto.setNumero(1L);
        dto.setSerie("1");
        dto.setDataEmissao(new Date());
        dto.setModeloDocFiscalIdentificador(mod65.getIdentificador());
        // Empty item, payment and volume lists and an empty totals object keep the payload
        // minimal, so only the XML fields are examined below.
        dto.setItens(List.of());
        dto.setPagamentos(List.of());
        dto.setVolumes(List.of());
        dto.setTotalizadores(new DTONFCeTotalizadores());
        // The note XML is never set on the DTO, which is why it is asserted null while the
        // authorisation text must come back unchanged.
        dto.setXmlAutorizacao(new StringBuilder(prot));

        // One DTO is sent, so the first acknowledgement carries the id of the created note.
        Long id = serviceBuildNFCe.sincronizaNFe(List.of(dto)).get(0).getIdObjectMentor();

        XMLNFCe guardado = serviceXmlNFCe.getXMLNFCe(id);
        assertEquals(prot, guardado.getConteudoAprovacao());
        assertNull(guardado.getConteudoXML());
    }
}
