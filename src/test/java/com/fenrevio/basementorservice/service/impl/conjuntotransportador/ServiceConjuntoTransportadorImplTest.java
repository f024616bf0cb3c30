/*
 * Builds one company, two drivers and a truck with a unique plate, saves a first set for one
 * driver and the truck starting ten days ago, and then checks the conflicts and the plate lookup
 * against it. A second set for the same driver is refused with one error code, and a set for the
 * other driver with the same truck is refused with another. The lookup is then asked about today
 * and about the day before the start. Every save goes through salvar, so the service's beforeSave
 * checks always run before saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.conjuntotransportador;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Transport fleet sets: a driver cannot be in two open sets, a vehicle cannot be in two sets
 * over the same dates, and the set holding a plate on a date is found.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceConjuntoTransportadorImplTest {

    /**
     * One day in milliseconds, typed long through 24L so that products such as 10 * DIA stay in
     * long arithmetic.
     */
    private static final long DIA = 24L * 3600 * 1000;

    @Autowired
    ServiceConjuntoTransportadorImpl service;

    /**
     * Builds an unsaved set starting at the given epoch milliseconds. A null vehicle leaves the
     * vehicle list empty, which lets the driver-conflict case fail on the driver alone.
     */
    private ConjuntoTransportador conjunto(Empresa e, Motorista m, Veiculo v, long inicio) {
        ConjuntoTransportador c = new ConjuntoTransportador();
        c.setEmpresa(e);
        c.setMotorista(m);
        c.setDataInicial(new Date(inicio));
        if (v != null) {
            ConjuntoTranspVeiculo cv = new ConjuntoTranspVeiculo();
            cv.setVeiculo(v);
            c.getConjuntoTranspVeiculo().add(cv);
        }
        return c;
    }

    /** The checks run in beforeSave, as when the set is saved from its form. */
    private ConjuntoTransportador salvar(ConjuntoTransportador c) {
        return service.saveOrUpdate(service.beforeSave(c));
    }

    private static String codigo(ExceptionRuntimeBase ex) {
        return ex.getErrorCode();
    }

    @Test
    void driverAndVehicleConflictsAndPlateLookup() {
        Empresa empresa = FixturesGestao.empresa();
        Motorista joao = new Motorista();
        Motorista maria = new Motorista();
        Veiculo truck = new Veiculo();
        truck.setPlaca("T" + unico().substring(6));
        save(joao, maria, truck);
        // Starting ten days back puts today inside the first set and inicio - DIA before it.
        long inicio = System.currentTimeMillis() - 10 * DIA;
        ConjuntoTransportador primeiro = salvar(conjunto(empresa, joao, truck, inicio));

        // The same driver starts a new set one day after the first, which has no end date, so code
        // .003 is expected; the null vehicle keeps the vehicle check out of play.
        assertEquals("E.ERP.0137.003", codigo(assertThrows(ExceptionRuntimeBase.class,
                () -> salvar(conjunto(empresa, joao, null, inicio + DIA)))));
        // A different driver but the same truck on overlapping dates, so code .004 is expected.
        assertEquals("E.ERP.0137.004", codigo(assertThrows(ExceptionRuntimeBase.class,
                () -> salvar(conjunto(empresa, maria, truck, inicio + DIA)))));

        assertEquals(primeiro.getIdentificador(), service.getConjuntoTranspPorPlaca(new Date(), truck.getPlaca()).getIdentificador());
        // On the day before the set began, no set holds the plate, and the lookup returns null
        // instead of throwing.
        assertNull(service.getConjuntoTranspPorPlaca(new Date(inicio - DIA), truck.getPlaca()));
    }
}
