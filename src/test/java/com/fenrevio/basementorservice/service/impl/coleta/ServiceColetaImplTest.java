/*
 * Exercises meter readings through ServiceColetaImpl, with the rows built and read by the
 * FixturesGestao helpers. The helper ler saves one reading of a given value, and the test saves
 * three in a row for one asset and control point. It then reads each reading's previous link
 * inside tx, since that link is checked in a fresh session, and checks the accumulated values on
 * the objects the service returned. It ends with the error codes gerarColetas gives for a bad
 * asset id and for an asset without control points.
 */
package com.fenrevio.basementorservice.service.impl.coleta;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.session;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Meter readings: each reading of an asset and control point is chained to the latest
 * earlier reading and accumulates the distance since it; readings cannot be generated for an
 * unknown asset or one without control points.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceColetaImplTest {

    @Autowired
    ServiceColetaImpl service;

    /**
     * Saves one reading of the given value and returns the stored instance, whose accumulated
     * value the service has filled in.
     */
    private Coleta ler(Equipamento ativo, TipoPontoControle tp, int valor) {
        Coleta c = new Coleta();
        c.setAtivo(ativo);
        c.setTipoPontoControle(tp);
        c.setValorColeta(valor);
        // Starts at 0 so the accumulated value checked later comes from the service, not the test.
        c.setValorAcumulado(0);
        c.setDataHoraColeta(new Date());
        // unico() must give digits only, since it is parsed into the reading number.
        c.setNumeroColeta(Long.parseLong(unico()));
        return service.saveOrUpdate(c);
    }

    @Test
    void readingsAreChainedAndAccumulated() {
        Empresa empresa = FixturesGestao.empresa();
        Equipamento ativo = new Equipamento();
        ativo.setNome("Empilhadeira " + unico());
        ativo.setEmpresa(empresa);
        TipoPontoControle horimetro = new TipoPontoControle();
        // The asset and control point are saved before any reading refers to them.
        save(ativo, horimetro);

        // Readings of 1000, 1300 and 1500 are saved in this order, so each has an earlier one
        // except the first.
        Coleta primeira = ler(ativo, horimetro, 1000);
        Coleta segunda = ler(ativo, horimetro, 1300);
        Coleta terceira = ler(ativo, horimetro, 1500);
        // The link is read from a freshly fetched row in a session, not from the returned object.
        Long anteriorDaSegunda = tx(() -> (session().get(Coleta.class, segunda.getIdentificador())).getColetaAnterior().getIdentificador());
        Long anteriorDaTerceira = tx(() -> (session().get(Coleta.class, terceira.getIdentificador())).getColetaAnterior().getIdentificador());
        assertEquals(primeira.getIdentificador(), anteriorDaSegunda);
        assertEquals(segunda.getIdentificador(), anteriorDaTerceira);
        // 300 is 1300 minus 1000; the third's 500 equals 300 plus the 200 since the second, and
        // also 1500 minus 1000.
        assertEquals(300, (int) segunda.getValorAcumulado());
        assertEquals(500, (int) terceira.getValorAcumulado());

        // -1 matches no asset, while the saved asset has no control point set up for it, giving
        // the two error codes.
        assertEquals("E.ERP.1131.001", assertThrows(ExceptionValidacaoDados.class, () -> service.gerarColetas(-1L, empresa)).getErrorCode());
        assertEquals("E.ERP.1131.002", assertThrows(ExceptionValidacaoDados.class, () -> service.gerarColetas(ativo.getIdentificador(), empresa)).getErrorCode());
    }
}
