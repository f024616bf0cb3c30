/*
 * Closing sub-OSs of a made-to-order production OS, and looking up an open sub-OS by its code.
 * Each test builds an OS, attaches sub-OSs with one planned cell occupation each through the sub
 * helper, and saves everything in one call. The first test closes the two sub-OSs in turn and
 * checks the OS before and after the last one. The second builds a sub-OS whose phase points at a
 * named cell, then reads it back through the sub-OS service.
 */
package com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementor.model.vo.PrevOcupCelulaProdutiva;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdSobEnc;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.touchvomodel.vo.ossobencomenda.DTOSubOsSobEncomendaRes;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Made-to-order production: closing a sub-OS closes the OS only when it was the last open one,
 * and then (unless the PCP option says not to) the OS takes its planned dates from the cell
 * occupation of its sub-OSs. A sub-OS is found by its "OS,sub-OS" code, numbers that the look-up reads back.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceOrdemServicoProdSobEncImplTest {

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000, used to place dates whole days apart from a
     * common base.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceOrdemServicoProdSobEncImpl service;

    @Autowired
    ServiceSubdivisaoOSProdSobEncImpl serviceSubOS;

    /**
     * Links the sub-OS both ways, to its OS and into the OS's list, and gives it exactly one
     * planned occupation from inicio to fim; that occupation is where the OS's planned dates come
     * from.
     */
    private static SubdivisaoOSProdSobEnc sub(OrdemServicoProdSobEnc os, int nr, Date inicio, Date fim) {
        SubdivisaoOSProdSobEnc s = new SubdivisaoOSProdSobEnc();
        s.setOrdemServicoProdSobEnc(os);
        s.setNrOrdem((short) nr);
        PrevOcupCelulaProdutiva p = new PrevOcupCelulaProdutiva();
        p.setDataInicial(inicio);
        p.setDataFinal(fim);
        s.getPrevOcupCelProdutiva().add(p);
        os.getSubDivisoesOS().add(s);
        return s;
    }

    @Test
    void theOsClosesWithItsLastSubOs() {
        Empresa empresa = FixturesSuprimentos.empresa();
        OpcoesPCP op = new OpcoesPCP();
        op.setEmpresa(empresa);
        // With this value the test expects the OS to take its planned dates from the sub-OSs when
        // it closes.
        op.setNaoAtDtPorDtSubOSSobEnc("0");
        OrdemServicoProdSobEnc os = new OrdemServicoProdSobEnc();
        os.setCodigo(Long.valueOf(FixturesSuprimentos.unico()));
        os.setEmpresa(empresa);
        // Single base instant, so every date below is an exact multiple of DIA from it and the
        // asserts can compare raw milliseconds.
        long t = System.currentTimeMillis();
        // corte occupies day 1 to day 3 and solda day 2 to day 5, so the earliest start belongs to
        // corte and the latest end to solda.
        SubdivisaoOSProdSobEnc corte = sub(os, 1, new Date(t + DIA), new Date(t + 3 * DIA));
        SubdivisaoOSProdSobEnc solda = sub(os, 2, new Date(t + 2 * DIA), new Date(t + 5 * DIA));
        save(op, os);

        Date primeira = new Date(t + 4 * DIA);
        // solda is still open here, so only the sub-OS gets the closing date and the stored OS
        // must stay open.
        service.avaliarFecharSubOS(corte, primeira);
        assertEquals(primeira, corte.getDataFechamento());
        assertNull(service.get(os.getIdentificador()).getDataFechamento());

        Date ultima = new Date(t + 6 * DIA);
        // The last open sub-OS closes, so the OS is returned closed with the same date.
        OrdemServicoProdSobEnc fechada = service.avaliarFecharSubOS(solda, ultima);
        assertEquals(ultima, fechada.getDataFechamento());
        // Earliest planned start: min(t + 1 day, t + 2 days) = t + DIA, from corte.
        assertEquals(t + DIA, fechada.getDataPrevInicio().getTime());
        // Latest planned end: max(t + 3 days, t + 5 days) = t + 5 × DIA, from solda.
        assertEquals(t + 5 * DIA, fechada.getDataPrevFechamento().getTime());
        OrdemServicoProdSobEnc lida = service.get(os.getIdentificador());
        // Reads from storage and compares milliseconds, so only the instant matters and not the
        // Date class that comes back.
        assertEquals(ultima.getTime(), lida.getDataFechamento().getTime());
    }

    @Test
    void anOpenSubOsIsFoundByItsOsAndSubOsNumbers() {
        Empresa empresa = FixturesSuprimentos.empresa();
        OpcoesPCP op = new OpcoesPCP();
        op.setEmpresa(empresa);
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Solda");
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        OrdemServicoProdSobEnc os = new OrdemServicoProdSobEnc();
        // Remainder below 1,000,000,000 keeps the code under ten digits while still varying
        // between runs.
        os.setCodigo(System.nanoTime() % 1_000_000_000L);
        os.setEmpresa(empresa);
        os.setGradeCor(FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Portão")));
        // Sub-OS number 2; its phase carries the cell whose description the look-up must return.
        sub(os, 2, new Date(), new Date()).setFaseProdutiva(fase);
        save(op, celula, fase, os);

        // The code is "OS,sub-OS", here the OS code followed by ",2".
        DTOSubOsSobEncomendaRes res = serviceSubOS.getDadosBasicosOS(os.getCodigo() + ",2", empresa, op);
        assertEquals(os.getCodigo(), res.getCodigoOS());
        assertEquals((short) 2, res.getCodigoSubOS());
        assertEquals("Solda", res.getCelulaProdutiva());
    }
}
