package com.fenrevio.basementorservice.helpers.impl.previsaoferias;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ItemPrevisaoFerias;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Vacation forecast: months (avos) earned in the acquisition period up to the reference date.
 */
class HelperPrevisaoFeriasTest {

    static Date data(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void aFewDaysIntoTheNextMonthEarnNoAvo() {
        Colaborador c = new Colaborador();
        c.setDataAdmissao(data(2025, 1, 1));
        ItemPrevisaoFerias item = new ItemPrevisaoFerias();
        item.setColaborador(c);
        // the period started on 28 January; on 3 February only 7 days have passed
        item.setVencFerias(data(2026, 1, 28));
        assertEquals(0.0, HelperPrevisaoFerias.findAvos(item, data(2025, 2, 3)));
        // a full month gives one
        assertEquals(1.0, HelperPrevisaoFerias.findAvos(item, data(2025, 2, 27)));
    }
}
