/*
 * Checks how the milk-analysis settlement service fills a settlement DTO from saved collection
 * points. getCarregarTodos adds items for active points and production rows for the days of the
 * period. The test saves one active point and one inactive point. It runs the load twice on the
 * same DTO, then checks the item counts and the order of the production days. It also checks the
 * hand-add methods, including the refusal of a null date.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoanaliseleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.PontoAnaliseLeite;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.apuracaoanaliseleite.web.DTOApuracaoAnaliseLeite;
import com.fenrevio.touchvomodel.vo.itemapuracaoanaliseleite.web.DTOItemApuracaoAnaliseLeite;
import com.fenrevio.touchvomodel.vo.producaoapuracaoanaliseleite.web.DTOProducaoApuracaoAnaliseLeite;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Milk quality analysis settlement: a settlement is completed with one item per active
 * collection point and one production row per day of its period, without repeating what it has.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceApuracaoAnaliseLeiteImplTest {

    @Autowired
    ServiceApuracaoAnaliseLeiteImpl service;

    /**
     * Saves a new point with the given active flag so that it gets an identifier; this test uses 1
     * for active and 0 for inactive.
     */
    static PontoAnaliseLeite ponto(short ativo) {
        PontoAnaliseLeite p = new PontoAnaliseLeite();
        p.setAtivo(ativo);
        FixturesSuprimentos.save(p);
        return p;
    }

    /**
     * Counts the settlement items whose point identifier equals this point's. The point must
     * already be saved, because equals is called on its identifier.
     */
    static long itensDoPonto(DTOApuracaoAnaliseLeite dto, PontoAnaliseLeite p) {
        return dto.getItensApuracao().stream().filter(i -> p.getIdentificador().equals(i.getPontoAnaliseLeiteIdentificador())).count();
    }

    @Test
    void settlementGetsEachActivePointAndEachDayOnce() {
        PontoAnaliseLeite ativo = ponto((short) 1);
        PontoAnaliseLeite inativo = ponto((short) 0);
        Date dia1 = ToolDate.dataSemHora(ToolDate.nextDays(new Date(), -10));
        DTOApuracaoAnaliseLeite dto = new DTOApuracaoAnaliseLeite();
        // The start is one hour past midnight, while the expected days are midnight values. So the
        // assertions show that the start's time of day does not shift the first production day.
        dto.setDataInicial(new Date(dia1.getTime() + 3_600_000L));
        dto.setDataFinal(ToolDate.nextDays(dia1, 2));
        // A row for the middle day exists before loading. The expected list keeps it first and
        // appends the two missing days after it, so existing rows are neither moved nor repeated.
        DTOProducaoApuracaoAnaliseLeite jaTem = new DTOProducaoApuracaoAnaliseLeite();
        jaTem.setDataProducao(ToolDate.nextDays(dia1, 1));
        dto.getProducaoApuracao().add(jaTem);

        service.getCarregarTodos(dto);
        // This second call on the same DTO must add nothing: the counts stay at one item and three
        // days.
        service.getCarregarTodos(dto);
        assertEquals(1, itensDoPonto(dto, ativo));
        assertEquals(0, itensDoPonto(dto, inativo));
        assertEquals(List.of(ToolDate.nextDays(dia1, 1), dia1, ToolDate.nextDays(dia1, 2)),
                dto.getProducaoApuracao().stream().map(DTOProducaoApuracaoAnaliseLeite::getDataProducao).toList());

        // points added by hand: inactive ones are dropped; a production day needs its date
        List<DTOItemApuracaoAnaliseLeite> itens = service.getAdicionarItemApuracao(new Long[]{ativo.getIdentificador(), inativo.getIdentificador()});
        assertEquals(1, itens.size());
        assertEquals(ativo.getIdentificador(), itens.getFirst().getPontoAnaliseLeiteIdentificador());
        assertEquals(dia1, service.getAdicionarProducaoApuracao(dia1.getTime()).getDataProducao());
        assertEquals("E.ERP.1804.001", assertThrows(ExceptionRuntimeBase.class, () -> service.getAdicionarProducaoApuracao(null)).getErrorCode());
    }
}
