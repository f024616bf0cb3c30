package com.fenrevio.basementorservice.helpers.impl.planejtempotrabalhopcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Work-day calendar for PCP: one day per day of the month, the working hours put on the week
 * days chosen, only productive time counted, and days already planned kept with their hours.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperPlanejTempoTrabalhoPCPTest {

    @Autowired
    HelperPlanejTempoTrabalhoPCP helper;

    private static Date hora(int h, int m) {
        return new GregorianCalendar(2000, 0, 1, h, m).getTime();
    }

    @Test
    void weekDaysOfTheMonthGetTheWorkingHours() {
        // February 2027 starts on a Monday and has 28 days
        Date fevereiro = new GregorianCalendar(2027, 1, 10).getTime();
        short s = 1;
        short n = 0;
        List<DiaPlanejTempoTrabalhoPCP> dias = helper.criarDiasTrabalho(fevereiro, n, s, s, s, s, s, n,
                hora(8, 0), hora(12, 0), s, "manhã", null);
        assertEquals(28, dias.size());
        assertEquals(new GregorianCalendar(2027, 1, 1).getTime(), dias.get(0).getDia());
        assertEquals(4.0, dias.get(0).getNumeroHorasTrab(), 1e-9);
        assertEquals(0.0, dias.get(5).getNumeroHorasTrab(), 1e-9);
        assertEquals(0.0, dias.get(6).getNumeroHorasTrab(), 1e-9);
        assertEquals(20 * 4.0, dias.stream().mapToDouble(DiaPlanejTempoTrabalhoPCP::getNumeroHorasTrab).sum(), 1e-9);

        // a second shift on the same days adds its productive hours; a non-productive break does not
        List<DiaPlanejTempoTrabalhoPCP> tarde = helper.criarDiasTrabalho(fevereiro, n, s, s, s, s, s, n,
                hora(13, 0), hora(17, 30), s, "tarde", new ArrayList<>(dias));
        assertSame(dias.get(0), tarde.get(0));
        assertEquals(8.5, tarde.get(0).getNumeroHorasTrab(), 1e-9);
        helper.criarDiasTrabalho(fevereiro, n, s, n, n, n, n, n, hora(12, 0), hora(13, 0), n, "almoço", tarde);
        assertEquals(3, tarde.get(0).getDiaPlanejHorarios().size());
        assertEquals(8.5, tarde.get(0).getNumeroHorasTrab(), 1e-9);
    }
}
