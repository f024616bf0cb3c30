/*
 * Checks that processing a production cost analysis derives each productive cell's hourly cost and
 * records a processing log. The test stores a cell with one phase, appointment events on that
 * phase at different ages, and an analysis whose apportionment assigns two account values to the
 * cell. It then runs processarAnaliseCustoProducao and reads the per-cell values back through
 * getValorHoraCelulasProd by the analysis identifier. The log is expected to hold a block dated at
 * the analysis's final date and the processing user.
 */
package com.fenrevio.basementorservice.service.impl.analisecustoprod;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.model.vo.AnaliseCustoCelProdRateio;
import com.fenrevio.basementor.model.vo.AnaliseCustoPlanoContaCel;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Production cost analysis: the hourly cost of a productive cell is the cost apportioned to it
 * over the hours appointed on its phases in the period, and processing the analysis blocks the
 * production orders up to its final date.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceAnaliseCustoProdImplTest {

    /**
     * Milliseconds in one day, used to place events and the analysis period relative to the
     * current time.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceAnaliseCustoProdImpl service;

    /**
     * Stores one appointment event of the given hours on a phase, opened at the given date, so
     * that it counts toward the phase's cell when its date falls in the period.
     */
    private static void evento(Empresa e, FaseProdutiva f, Date abertura, double horas) {
        EventoOsProducaoLinhaProd evt = new EventoOsProducaoLinhaProd();
        evt.setEmpresa(e);
        evt.setFaseProdutiva(f);
        evt.setDataAbertura(abertura);
        evt.setHoraEvento(horas);
        save(evt);
    }

    @Test
    void hourlyCostOfACellIsItsCostOverItsHours() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        Usuario usuario = FixturesSuprimentos.usuario();
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Usinagem");
        celula.setEmpresa(empresa);
        celula.setValorCustoHora(80.0);
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        save(celula, fase);
        // The dates come from the current time, so the 5- and 4-day-old events fall inside the
        // 10-day period defined below and the 40-day-old one falls outside it.
        long hoje = System.currentTimeMillis();
        evento(empresa, fase, new Date(hoje - 5 * DIA), 3.0);
        evento(empresa, fase, new Date(hoje - 4 * DIA), 5.0);
        // outside the period
        evento(empresa, fase, new Date(hoje - 40 * DIA), 100.0);

        AnaliseCustoProd a = new AnaliseCustoProd();
        a.setEmpresa(empresa);
        // The period runs from ten days ago up to now, which puts the final date at the present
        // moment.
        a.setDataInicial(new Date(hoje - 10 * DIA));
        a.setDataFinal(new Date(hoje));
        a.setTipoProcDevolucoes((short) 0);
        // The apportionment row gives the cell two account values, 600.0 and 400.0, for a cost of
        // 1000.0 in the period.
        AnaliseCustoCelProdRateio rat = new AnaliseCustoCelProdRateio();
        rat.setAnaliseCustoProd(a);
        rat.setCelulaProdutiva(celula);
        AnaliseCustoPlanoContaCel energia = new AnaliseCustoPlanoContaCel();
        energia.setValorConsiderarFinal(600.0);
        AnaliseCustoPlanoContaCel manutencao = new AnaliseCustoPlanoContaCel();
        manutencao.setValorConsiderarFinal(400.0);
        rat.getPlanosConta().add(energia);
        rat.getPlanosConta().add(manutencao);
        a.getAnaliseCustoCelProdRateio().add(rat);
        // The analysis is saved before processing, so it has an identifier for the later query.
        a = service.saveOrUpdate(a);

        AnaliseCustoProd processada = service.processarAnaliseCustoProducao(a, usuario);

        // One row is expected, for the one cell. The hourly value is 1000.0 / (3.0 + 5.0) = 125.0:
        // the 100-hour event lies outside the period, and the cell's stored valorCustoHora of 80.0
        // is not what is returned.
        List<Map<String, Object>> valores = service.getValorHoraCelulasProd(a.getIdentificador());
        assertEquals(1, valores.size());
        assertEquals(celula.getIdentificador(), valores.get(0).get("ID_CELULA_PRODUTIVA"));
        // The value is read through Number because the map holds whatever numeric type the query
        // returns.
        assertEquals(125.0, ((Number) valores.get(0).get("VALOR_HORA")).doubleValue(), 1e-9);
        assertNotNull(processada.getAnaliseCustoProdLog());
        // The block date must match the analysis final date to the millisecond.
        assertEquals(a.getDataFinal().getTime(), processada.getAnaliseCustoProdLog().getBloqueioOSLinhaProd().getDataBloqueio().getTime());
        assertEquals(usuario.getIdentificador(), processada.getAnaliseCustoProdLog().getUsuario().getIdentificador());
    }
}
