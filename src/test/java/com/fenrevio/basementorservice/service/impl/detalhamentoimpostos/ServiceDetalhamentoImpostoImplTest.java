/*
 * Builds one stored assessment with two tax entries and a person in charge, exports it, and reads
 * the written file back with Jackson to check the paths of the DCTFWeb MIT layout. The second test
 * needs no database. It fills the IRRF totaliser of an unsaved assessment and checks the totals
 * that the service computes from it.
 */
package com.fenrevio.basementorservice.service.impl.detalhamentoimpostos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementor.model.vo.CodigoReceita;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostoIrrf;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostos;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostosImp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Tax detailing and DCTFWeb MIT export: the stored assessment is written as the MIT JSON file
 * of its period, each tax entry under its DCTF tax with the revenue code and debit, the person
 * in charge with the phone split into area code and number.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceDetalhamentoImpostoImplTest {

    @Autowired
    ServiceDetalhamentoImpostoImpl serviceDetalhamento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Adds a tax entry of the given type, revenue code and debit to the assessment, linked both
     * ways; every entry gets the same CNPJ.
     */
    private static DetalhamentoImpostosImp imposto(DetalhamentoImpostos d, short tipo, CodigoReceita codigo, double debito) {
        DetalhamentoImpostosImp i = new DetalhamentoImpostosImp();
        i.setDetalhamentoImpostos(d);
        i.setTipoImposto(tipo);
        i.setCodigoReceita(codigo);
        i.setCnpj("11222333000181");
        i.setDebito(debito);
        d.getImpostos().add(i);
        return i;
    }

    @Test
    void assessmentIsExportedAsTheMitFileOfItsPeriod() throws Exception {
        // The fixture helper saves entities inside transactions of the injected manager.
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Pessoa responsavel = fx.pessoa("Contador", "52998224725", fx.cidade("SC"));
        // The ten-digit phone is expected back split in two: the first two digits as the area code
        // and the remaining eight as the number.
        responsavel.getComplemento().setFone1("4733334444");
        CodigoReceita irrf = new CodigoReceita();
        irrf.setCodigo("0561");
        DetalhamentoImpostos d = new DetalhamentoImpostos();
        // A day in the middle of the month at local midnight, so the period's month and year do
        // not shift when the date is converted.
        d.setPeriodo(Date.from(LocalDate.of(2024, 3, 15).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        d.setPessoa(responsavel);
        d.setRegistroCRC("SC-012345/O");
        // Type 2 with a revenue code is expected under irrf; type 0 with no revenue code is
        // expected under irpj.
        imposto(d, (short) 2, irrf, 1500.25);
        imposto(d, (short) 0, null, 300.0);
        // One call saves the person's complement, the revenue code and the assessment, so the
        // export can load them by identifier.
        fx.save(responsavel.getComplemento(), irrf, d);

        // The export reads the assessment by its identifier and returns the file it wrote.
        File mit = serviceDetalhamento.exportarArquivoMIT(d.getIdentificador());

        // The name carries the month without padding and then the year; the name itself is passed
        // as the failure message.
        assertTrue(mit.getName().startsWith("impostos_dctf_3_2024"), mit.getName());
        JsonNode json = new ObjectMapper().readTree(mit);
        assertEquals(3, json.at("/periodoApuracao/mesApuracao").asInt());
        assertEquals(2024, json.at("/periodoApuracao/anoApuracao").asInt());
        JsonNode irrfDebitos = json.at("/debitos/irrf/listaDebitos");
        assertEquals(1, irrfDebitos.size());
        assertEquals("0561", irrfDebitos.get(0).get("codigoDebito").asText());
        assertEquals(1500.25, irrfDebitos.get(0).get("valorDebito").asDouble(), 0.001);
        assertEquals(300.0, json.at("/debitos/irpj/listaDebitos/0/valorDebito").asDouble(), 0.001);
        // No entry has the CSLL type, so that list holds no debits.
        assertEquals(0, json.at("/debitos/csll/listaDebitos").size());
        assertEquals("47", json.at("/dadosIniciais/responsavelApuracao/telResponsavel/ddd").asText());
        assertEquals("33334444", json.at("/dadosIniciais/responsavelApuracao/telResponsavel/numTelefone").asText());
    }

    @Test
    void rescissionIrrfOnThe13thCountsInTheTotals() {
        DetalhamentoImpostos d = new DetalhamentoImpostos();
        // The Reinf and PIS totals are set to zero so that the assessed total equals the IRRF
        // total alone.
        d.setTotalAgregadoReinf(0.0);
        d.setTotalPisSobreFolha(0.0);
        DetalhamentoImpostoIrrf irrf = new DetalhamentoImpostoIrrf();
        irrf.setIrrfRescisorio(100.0);
        irrf.setIrrfRescisorio13(40.0);
        irrf.setIrrfSobreFolha(10.0);
        d.setTotalizadoresIrrf(irrf);

        // The IRRF total is the rescission 100 plus the rescission on the 13th 40 plus the payroll
        // 10, which is 150; with the other totals at zero the assessed total is also 150.
        serviceDetalhamento.calcularTotalizadores(d);

        assertEquals(150.0, d.getTotalIrrf(), 0.001);
        assertEquals(150.0, d.getTotalApurado(), 0.001);
    }
}
