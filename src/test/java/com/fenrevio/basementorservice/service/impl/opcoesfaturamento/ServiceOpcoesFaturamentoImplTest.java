/*
 * Asks for the SEFAZ service status of a fixture company in PR, once for NF-e and once for NFC-e,
 * and checks the text the service returns. The fixture supplies both the company and its
 * certificate, which the call takes as its first two arguments. Only the returned message is read,
 * so the checks depend on its exact wording and accents.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfaturamento;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fincatto.documentofiscal.DFModelo;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Check the SEFAZ service status for the company: NFeStatusServico4 of the state is asked
 * through the SEFAZ stand-in with the company's A1 certificate, for NF-e and NFC-e.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceOpcoesFaturamentoImplTest {

    @Autowired
    ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void statusDoServicoDaSefazParaNFeENFCe() throws Exception {
        // Issuer fixture for state PR that holds the saved company and its certificate.
        FisFixtures.Emissor e = new FisFixtures(sessionFactory, transactionManager).emissor("PR", "41");

        // Both calls use the same certificate, company, homologation environment and state; only
        // the document model differs.
        String nfe = serviceOpcoesFaturamento.consultarStatusServicoSefaz(e.certificado, e.empresa, ConstAmbiente.HOMOLOGACAO, EnumConstUF.PR, DFModelo.NFE);
        String nfce = serviceOpcoesFaturamento.consultarStatusServicoSefaz(e.certificado, e.empresa, ConstAmbiente.HOMOLOGACAO, EnumConstUF.PR, DFModelo.NFCE);

        // The message is passed as the failure text so that a mismatch shows the full returned
        // string. The prefix holds code 107, the state, the environment name and the status text.
        assertTrue(nfe.startsWith("Status do serviço da SEFAZ: 107 - UF PR - ambiente Homologação - Serviço em Operação"), nfe);
        assertTrue(nfe.contains("NF-e autorizadas nesta base"), nfe);
        // For NFC-e only the prefix up to the state is checked.
        assertTrue(nfce.startsWith("Status do serviço da SEFAZ: 107 - UF PR"), nfce);
    }
}
