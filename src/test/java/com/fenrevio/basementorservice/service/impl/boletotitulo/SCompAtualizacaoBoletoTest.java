/*
 * Checks SCompAtualizacaoBoleto.calcValoresBoletoAt on a title and a boleto built in memory and
 * never saved. Interest of 2% a month starts ten days after the due date, fine and bank charge are
 * zero, and the boleto asks for interest, fine and charge to be computed. Moving the due date to a
 * day between the old due date and the interest start must give zero interest and keep the 1000.00
 * total.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.impl.ValoresAtBoletoTitulo;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Boletos: the values of a boleto moved to a new due date.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompAtualizacaoBoletoTest {

    @Autowired
    SCompAtualizacaoBoleto comp;

    /**
     * Local midnight of the given day in the system time zone, so the dates differ only by whole
     * days.
     */
    private static Date dia(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** A new due date before the day interest starts charges no interest and keeps the total. */
    @Test
    void noInterestBeforeInterestStarts() throws Exception {
        Titulo titulo = new Titulo();
        titulo.setDataVencimento(dia(2030, 1, 10));
        titulo.setDataInicioJuros(dia(2030, 1, 20));
        titulo.setPercJurosMes(2.0);
        titulo.setPercMulta(0.0);
        titulo.setValorSaldo(1000.0);
        BoletoTitulo boleto = new BoletoTitulo();
        boleto.setTitulo(titulo);
        boleto.setValorBase(1000.0);
        boleto.setValorDesconto(0.0);
        boleto.setValorAbatimento(0.0);
        boleto.setCalcularJuros((short) 1);
        boleto.setCalcularMulta((short) 1);
        boleto.setCalcularDespBanc((short) 1);
        OpcoesFinanceiras opcoes = new OpcoesFinanceiras();
        opcoes.setValorDespesaBancaria(0.0);

        // The new date is five days after the old due date and five days before interest starts.
        ValoresAtBoletoTitulo valores = comp.calcValoresBoletoAt(boleto, dia(2030, 1, 15), opcoes);

        assertEquals(0.0, valores.getValorJuros());
        assertEquals(1000.0, valores.getValorTotal());
    }
}
