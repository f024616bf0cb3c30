package com.fenrevio.basementorservice.service.impl.tabelainss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.TabelaINSS;
import com.fenrevio.basementor.model.vo.TabelaIRRF;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.service.impl.tabelairrf.ServiceTabelaIRRFImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Tax tables: an INSS or IRRF table covers a period of its own; a table overlapping another
 * is refused, and the table in force for a payroll period is found by its dates.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTabelaINSSImplTest {

    @Autowired
    ServiceTabelaINSSImpl serviceTabela;

    @Autowired
    ServiceTabelaIRRFImpl serviceTabelaIrrf;

    static Date data(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    TabelaINSS tabela(Date ini, Date fim, double teto) {
        TabelaINSS t = new TabelaINSS();
        t.setDataInicial(ini);
        t.setDataFinal(fim);
        t.setVrLimiteMaximoInss(teto);
        t.setVrSalarioMinimo(1412.0);
        return t;
    }

    TabelaINSS salvar(TabelaINSS t) {
        // as saveDTO does: the save hook, then the save
        serviceTabela.beforeSave(t);
        return serviceTabela.saveOrUpdate(t);
    }

    int anoLivre() {
        // a year of its own, far from the data of other tests and from the tables of earlier runs on a kept database
        int ano;
        do {
            ano = ThreadLocalRandom.current().nextInt(2200, 2900);
        } while (serviceTabela.getTabelaInssPorPeriodoFolha(data(ano, 3, 1)) != null
                || serviceTabela.getTabelaInssPorPeriodoFolha(data(ano + 1, 3, 1)) != null);
        return ano;
    }

    @Test
    void tablesDoNotOverlapAndAreFoundByPeriod() {
        int ano = anoLivre();
        TabelaINSS primeiro = salvar(tabela(data(ano, 1, 1), data(ano, 6, 30), 7786.02));
        TabelaINSS segundo = salvar(tabela(data(ano, 7, 1), data(ano, 12, 31), 8157.41));
        assertThrows(ExceptionRuntimeBase.class, () -> salvar(tabela(data(ano, 6, 1), data(ano, 7, 31), 1.0)));
        // the table itself may be saved again
        salvar(primeiro);

        assertEquals(primeiro.getIdentificador(), serviceTabela.getTabelaInssPorPeriodoFolha(data(ano, 3, 1)).getIdentificador());
        assertEquals(segundo.getIdentificador(), serviceTabela.getTabelaInssPorPeriodoFolha(data(ano, 9, 1)).getIdentificador());
        assertNull(serviceTabela.getTabelaInssPorPeriodoFolha(data(ano + 1, 3, 1)));

        TabelaIRRF irrf = new TabelaIRRF();
        irrf.setDataInicial(data(ano, 1, 1));
        irrf.setDataFinal(data(ano, 12, 31));
        serviceTabelaIrrf.beforeSave(irrf);
        serviceTabelaIrrf.saveOrUpdate(irrf);
        TabelaIRRF sobreposta = new TabelaIRRF();
        sobreposta.setDataInicial(data(ano, 12, 1));
        sobreposta.setDataFinal(data(ano + 1, 1, 31));
        assertThrows(ExceptionRuntimeBase.class, () -> serviceTabelaIrrf.beforeSave(sobreposta));
    }
}
