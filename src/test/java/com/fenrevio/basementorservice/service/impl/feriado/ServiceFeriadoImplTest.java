/*
 * Tests the holiday service against stored holidays, and the in-memory checks. The feriado helper
 * builds a holiday either for one year, with a single FeriadoAno row, or for every year. The tests
 * save it, link it to cities or companies, and query by date, city, company and period. The
 * in-memory part builds FeriadosNacionaisImpl from a plain list and uses the Spring cache helper,
 * whose loaded list the last test clears both before and after its check.
 */
package com.fenrevio.basementorservice.service.impl.feriado;

import static com.fenrevio.basementorservice.FixturesGestao.empresa;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementor.model.vo.FeriadoAno;
import com.fenrevio.basementor.model.vo.FeriadoCidade;
import com.fenrevio.basementor.model.vo.FeriadoEmpresa;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Holidays and business days: national holidays of a year or of every year, city and
 * company holidays, holidays of a period, and the in-memory checks.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceFeriadoImplTest {

    @Autowired
    ServiceFeriadoImpl service;

    @Autowired
    SCompFeriadoCacheHelper cacheHelper;

    /** A year no other run of this test uses (holidays are matched by day and month). */
    private final int ano = 2100 + (int) (Long.parseLong(unico()) % 797);

    /**
     * The month is given 1-based and converted to Calendar's 0-based month, so data(7, 9, y) is 7
     * September. The time 15:30 puts the instant inside the day.
     */
    private static Date data(int dia, int mes, int ano) {
        return new GregorianCalendar(ano, mes - 1, dia, 15, 30).getTime();
    }

    private Feriado feriado(int dia, int mes, short tipo, Integer anoDoFeriado) {
        Feriado f = new Feriado();
        f.setDia(dia);
        f.setMes(mes);
        f.setTipoFeriado(tipo);
        f.setTodoAno((short) (anoDoFeriado == null ? 1 : 0));
        if (anoDoFeriado != null) {
            FeriadoAno fa = new FeriadoAno();
            fa.setAno(anoDoFeriado);
            fa.setFeriado(f);
            f.getAnos().add(fa);
        }
        return f;
    }

    @Test
    void nationalCityAndCompanyHolidays() {
        Empresa empresa = empresa();
        Feriado nacional = service.saveOrUpdate(feriado(7, 9, (short) 1, ano));
        assertTrue(service.isFeriadoNacional(data(7, 9, ano)));
        // The holiday is bound to ano only, so the same day a year later and the next day are not
        // holidays.
        assertFalse(service.isFeriadoNacional(data(7, 9, ano + 1)));
        assertFalse(service.isFeriadoNacional(data(8, 9, ano)));

        Cidade cidade = new Cidade();
        cidade.setDescricao("Cidade feriado " + unico());
        Cidade outra = new Cidade();
        outra.setDescricao("Outra " + unico());
        // Both cities are saved, but only the first gets the city holiday, so the second gives the
        // negative case.
        save(cidade, outra);
        Feriado municipal = feriado(20, 11, (short) 2, ano);
        FeriadoCidade fc = new FeriadoCidade();
        fc.setCidade(cidade);
        fc.setFeriado(municipal);
        municipal.getCidades().add(fc);
        municipal = service.saveOrUpdate(municipal);
        assertEquals(municipal.getIdentificador(), service.findFeriadoPorDataAndCidade(data(20, 11, ano), cidade).getIdentificador());
        assertNull(service.findFeriadoPorDataAndCidade(data(20, 11, ano), outra));
        // A national holiday is found for any city.
        assertEquals(nacional.getIdentificador(), service.findFeriadoPorDataAndCidade(data(7, 9, ano), outra).getIdentificador());

        Feriado daEmpresa = feriado(3, 5, (short) 3, ano);
        FeriadoEmpresa fe = new FeriadoEmpresa();
        fe.setEmpresa(empresa);
        fe.setFeriado(daEmpresa);
        daEmpresa.getEmpresas().add(fe);
        // The saved instance is kept so that its identifier can be matched in the period list.
        Feriado salvo = service.saveOrUpdate(daEmpresa);
        assertTrue(service.isFeriado(data(3, 5, ano), empresa));
        assertTrue(service.findFeriadoPorData(3, 5, ano, empresa));
        // A freshly created company has no link to this holiday.
        assertFalse(service.isFeriado(data(3, 5, ano), empresa()));
        assertFalse(service.findFeriadoPorData(3, 5, ano + 1, empresa));

        // The period runs from 3 to 31 May, and the result includes the company holiday falling on
        // its first day.
        List<Feriado> doPeriodo = service.findFeriadosNacionalPorPeriodo(data(3, 5, ano), data(31, 5, ano), empresa.getIdentificador());
        assertTrue(doPeriodo.stream().anyMatch(f -> f.getIdentificador().equals(salvo.getIdentificador())));
    }

    @Test
    void inMemoryChecks() {
        Feriado natal = feriado(25, 12, (short) 1, null);
        Feriado doAno = feriado(15, 11, (short) 1, ano);
        Feriado municipal = feriado(20, 1, (short) 2, null);
        // The list holds an every-year holiday, a holiday of ano only, and an every-year holiday
        // built with tipo 2. The checks below show that the last one is not reported.
        FeriadosNacionaisImpl lista = new FeriadosNacionaisImpl(List.of(natal, doAno, municipal));
        assertTrue(lista.isFeriado(data(25, 12, ano)));
        assertTrue(lista.isFeriado(data(15, 11, ano)));
        assertFalse(lista.isFeriado(data(15, 11, ano + 1)));
        assertFalse(lista.isFeriado(data(25, 11, ano)));
        assertFalse(lista.isFeriado(data(20, 1, ano)));

        // Weekends are answered before any holiday look-up.
        assertFalse(cacheHelper.isDiaUtil(data(6, 1, 2024)));
        // 1 January 2024 was a Monday, so the 6th and 7th are a Saturday and a Sunday.
        assertFalse(cacheHelper.isDiaUtil(data(7, 1, 2024)));
    }

    @Test
    void aNationalHolidayOfEveryYearIsFoundWithoutYearRows() {
        // 29 February of every year; 2028 is a leap year, so the checked date exists.
        Feriado bissexto = service.saveOrUpdate(feriado(29, 2, (short) 1, null));
        try {
            // The helper loads its list once; dropping it makes it read the holiday saved above.
            cacheHelper.feriados = null;
            assertTrue(cacheHelper.isFeriadoNacional(data(29, 2, 2028)));
        } finally {
            // Deleting the holiday and dropping the cached list again keeps the deleted row out of
            // later look-ups through the helper.
            service.delete(bissexto);
            cacheHelper.feriados = null;
        }
    }
}
