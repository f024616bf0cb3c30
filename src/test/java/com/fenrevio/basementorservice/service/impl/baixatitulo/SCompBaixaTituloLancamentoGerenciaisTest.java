package com.fenrevio.basementorservice.service.impl.baixatitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Managerial entries of a title's settlement: the rounding gap is closed so that the entries net
 * the operation total.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompBaixaTituloLancamentoGerenciaisTest {

    @Autowired
    SCompBaixaTituloLancamentoGerenciais comp;

    /** A receivable of 104.00 whose credits net 103.99, with the interest credit last, nets 104.00. */
    @Test
    void roundingGapClosesWhenTheLastEntryIsOnTheLargerSide() {
        BaixaTitulo baixa = new BaixaTitulo();
        baixa.setTotalOperacao(104.0);
        List<LancamentoCtbGerencial> lancamentos = new ArrayList<>();
        for (double valor : new double[]{100.0, 3.99}) {
            LancamentoCtbGerencial l = new LancamentoCtbGerencial();
            l.setDebCred(EnumLancamentoCTBGerencial.CREDITO.getEnumId());
            l.setValor(valor);
            lancamentos.add(l);
        }

        comp.assertarDiferencas(lancamentos, baixa);

        assertEquals(104.0, lancamentos.get(0).getValor() + lancamentos.get(1).getValor(), 0.001);
    }
}
