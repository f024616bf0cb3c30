/*
 * Integration tests of the agronomist registers, run in the Spring context. The first test saves
 * an agronomist together with unsaved CREA and ART children through one service call. It then
 * reads the active CREAs and ARTs through their own services, and adds one ART through the ART
 * service to see it counted with the others. The second test saves pests and one application place
 * with unique sync codes and checks which lookups return a row and which return null. Each test
 * uses the unico() suffix, so the codes and numbers do not collide with rows from other runs.
 */
package com.fenrevio.basementorservice.service.impl.tecnicoagricola;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.LocalAplicacaoRecAgro;
import com.fenrevio.basementor.model.vo.PragaAlvo;
import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaART;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.localaplicacaorecagro.ServiceLocalAplicacaoRecAgroImpl;
import com.fenrevio.basementorservice.service.impl.pragaalvo.ServicePragaAlvoImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricolaart.ServiceTecnicoAgricolaARTImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricolacrea.ServiceTecnicoAgricolaCREAImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.tecnicoagricola.web.DTOTecnicoAgricola;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Agro registers: agronomist with CREAs and ARTs (children linked on save), the active CREAs
 * and ARTs lists, pests/targets by sync code and provider, application places by sync code.
 */
@SpringJUnitConfig(SpringConfig.class)
class CadastrosAgroTest {

    /**
     * The agronomist service saves the whole tree. The other four services are only queried,
     * except the ART service, which also saves one ART on its own.
     */
    @Autowired
    ServiceTecnicoAgricolaImpl service;
    @Autowired
    ServiceTecnicoAgricolaCREAImpl serviceCrea;
    @Autowired
    ServiceTecnicoAgricolaARTImpl serviceArt;
    @Autowired
    ServicePragaAlvoImpl servicePraga;
    @Autowired
    ServiceLocalAplicacaoRecAgroImpl serviceLocal;

    /**
     * Builds an unsaved CREA. A value of 1 in ativo marks it active and 0 inactive, as the tests
     * below use it.
     */
    private static TecnicoAgricolaCREA crea(String numero, short ativo) {
        TecnicoAgricolaCREA c = new TecnicoAgricolaCREA();
        c.setCrea(numero);
        c.setAtivo(ativo);
        return c;
    }

    /**
     * The date is dia whole days after the epoch in milliseconds. For example, 19000 gives 19000 ×
     * 86,400,000 ms, so a smaller dia is an older date.
     */
    private static TecnicoAgricolaART art(int numero, short ativo, long dia) {
        TecnicoAgricolaART a = new TecnicoAgricolaART();
        a.setNumeroART(numero);
        a.setAtivo(ativo);
        a.setDataIn(new Date(dia * 86_400_000L));
        return a;
    }

    @Test
    void agronomistWithCreasAndArts() throws Exception {
        String u = unico();
        TecnicoAgricola t = new TecnicoAgricola();
        t.setAtivo((short) 1);
        t.setCrea("PR-" + u);
        // B is added before A, yet the expected order on the active list is A then B, so the list
        // is not in insertion order. The inactive C must not appear at all.
        TecnicoAgricolaCREA b = crea("B" + u, (short) 1);
        TecnicoAgricolaCREA a = crea("A" + u, (short) 1);
        TecnicoAgricolaCREA inativo = crea("C" + u, (short) 0);
        // ART 2 is dated day 20000, ART 1 day 19000, and the inactive ART 3 day 18000. The
        // expected [1, 2] shows oldest-first order, with ART 3 left out even though it is the
        // oldest.
        a.getTecnicoAgrART().add(art(2, (short) 1, 20000));
        a.getTecnicoAgrART().add(art(1, (short) 1, 19000));
        a.getTecnicoAgrART().add(art(3, (short) 0, 18000));
        t.getTecnicoAgrCrea().add(b);
        t.getTecnicoAgrCrea().add(a);
        t.getTecnicoAgrCrea().add(inativo);
        // Only the agronomist is passed to the service, so the CREAs and their ARTs reach the
        // database through this single save.
        TecnicoAgricola salvo = service.saveOrUpdate(t);

        List<TecnicoAgricolaCREA> creas = serviceCrea.getCREAsAtivos(salvo);
        assertEquals(List.of("A" + u, "B" + u), creas.stream().map(TecnicoAgricolaCREA::getCrea).collect(Collectors.toList()));
        // A null agronomist yields an empty list rather than an exception.
        assertTrue(serviceCrea.getCREAsAtivos((TecnicoAgricola) null).isEmpty());
        // The identifier overload returns the same two active CREAs.
        assertEquals(2, serviceCrea.getCREAsAtivos(salvo.getIdentificador()).size());

        // The first active CREA is A, the only one that has ARTs.
        TecnicoAgricolaCREA creaA = creas.get(0);
        // Active ARTs, oldest first. (The DTO variant gives one DTO per ART; the DTO class has no fields yet.)
        assertEquals(List.of(1, 2), serviceArt.getARTsAtivas(creaA).stream().map(TecnicoAgricolaART::getNumeroART).collect(Collectors.toList()));
        List<DTOTecnicoAgricola.DTOTecnicoAgricolaART> arts = serviceArt.getARTsAtivas(creaA.getIdentificador());
        assertEquals(2, arts.size());
        // An identifier with no CREA behind it makes the DTO lookup throw ExceptionObjNotFound.
        assertThrows(ExceptionObjNotFound.class, () -> serviceArt.getARTsAtivas(-1L));

        // An ART saved on its own screen belongs to its CREA like the ones saved with the agronomist.
        TecnicoAgricolaART nova = art(4, (short) 1, 21000);
        // The new ART is linked from its own side only; creaA's in-memory collection is left
        // untouched.
        nova.setTecnicoAgricolaCrea(creaA);
        serviceArt.saveOrUpdate(nova);
        // There are now three active ARTs (1, 2 and 4). The inactive 3 is still excluded.
        assertEquals(3, serviceArt.getARTsAtivas(creaA).size());
        // Reloads the CREA in a transaction and reads its ART collection. The sorted numbers
        // include the inactive 3 and the separately saved 4, so the collection holds every ART
        // regardless of the active flag.
        List<Integer> doCrea = tx(() -> FixturesGestao.session().get(TecnicoAgricolaCREA.class, creaA.getIdentificador())
                .getTecnicoAgrART().stream().map(TecnicoAgricolaART::getNumeroART).sorted().collect(Collectors.toList()));
        assertEquals(List.of(1, 2, 3, 4), doCrea);
    }

    @Test
    void pestsAndApplicationPlacesBySyncCode() {
        String u = unico();
        PragaAlvo praga = new PragaAlvo();
        praga.setCodSincronizacao("P" + u);
        praga.setNome("Lagarta-do-cartucho");
        // The active pest and the inactive pest share the WEB_RECEITA provider. The third pest
        // differs only by provider code 99, so each null result below isolates one condition.
        praga.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
        praga.setAtivo((short) 1);
        PragaAlvo inativa = new PragaAlvo();
        inativa.setCodSincronizacao("I" + u);
        inativa.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
        inativa.setAtivo((short) 0);
        PragaAlvo outroProvedor = new PragaAlvo();
        outroProvedor.setCodSincronizacao("O" + u);
        outroProvedor.setCodProvServicoRec((short) 99);
        outroProvedor.setAtivo((short) 1);
        LocalAplicacaoRecAgro local = new LocalAplicacaoRecAgro();
        local.setCodigoSincronizacao("L" + u);
        local.setDescricao("Talhão 7");
        // All four rows are saved in one call. The application place is independent of the pests.
        save(praga, inativa, outroProvedor, local);

        // A lookup matches only when the sync code, the active flag and the provider all match.
        // The inactive pest and the pest of the other provider give null rather than an exception.
        assertEquals(praga.getIdentificador(), servicePraga.getByCodSincronizacao("P" + u, EnumConstProvedorRecAgro.WEB_RECEITA).getIdentificador());
        assertNull(servicePraga.getByCodSincronizacao("I" + u, EnumConstProvedorRecAgro.WEB_RECEITA));
        assertNull(servicePraga.getByCodSincronizacao("O" + u, EnumConstProvedorRecAgro.WEB_RECEITA));
        assertEquals(local.getIdentificador(), serviceLocal.getByCodigoSincronizacao("L" + u).getIdentificador());
        // An application-place code that was never saved returns null.
        assertNull(serviceLocal.getByCodigoSincronizacao("X" + u));
    }
}
