/*
 * Exercises CompEstoqueDisponibilidade, which picks the balances that serve a quantity under a
 * strategy and two fallback options, one for partial stock and one for no stock at all. A local
 * Saldo class implements InterfaceEstoqueDisp with a lot name, a mutable quantity and a date.
 * resumo turns a result into "lot=quantity" text so a whole selection is compared as one string.
 * Each call gets a fresh list from saldos, because the variant ending in true writes the served
 * quantities back into the balances.
 */
package com.fenrevio.basementorservice.components.estoquepeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade.OpcaoSaldoParcial;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stock availability: the balances that serve a quantity, oldest first (FIFO) or with the
 * fewest balances, and what happens when the stock is short or missing.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompEstoqueDisponibilidadeTest {

    @Autowired
    CompEstoqueDisponibilidade<String> comp;

    /**
     * Minimal balance: getSource returns the lot name that resumo prints, and
     * setQuantidadeAvaliacao is how the component can change the quantity in place.
     */
    static final class Saldo implements InterfaceEstoqueDisp<String> {
        final String lote;
        Double qtd;
        final Date data;

        Saldo(String lote, double qtd, long dia) {
            this.lote = lote;
            this.qtd = qtd;
            // The date is dia whole days after the epoch, so only the order of dia matters: A (10)
            // is oldest, then B (20), then C (30).
            this.data = new Date(dia * 86_400_000L);
        }

        @Override
        public String getSource() {
            return lote;
        }

        @Override
        public Double getQuantidadeAvaliacao() {
            return qtd;
        }

        @Override
        public void setQuantidadeAvaliacao(Double quantidade) {
            qtd = quantidade;
        }

        @Override
        public Date getDataAvaliacao() {
            return data;
        }
    }

    /**
     * The list is built as C, A, B, so a FIFO result of A before B shows ordering by date rather
     * than by list position.
     */
    private static List<Saldo> saldos() {
        List<Saldo> l = new ArrayList<>();
        l.add(new Saldo("C", 4, 30));
        l.add(new Saldo("A", 5, 10));
        l.add(new Saldo("B", 6, 20));
        return l;
    }

    /**
     * Joins each entry as lot=quantity with spaces between them; trim drops the trailing space.
     */
    private static String resumo(List<EstoqueDisponivel<String>> r) {
        StringBuilder sb = new StringBuilder();
        for (EstoqueDisponivel<String> e : r) {
            sb.append(e.getEstoque().getSource()).append('=').append(e.getQuantidade()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    void balancesServeTheQuantityByStrategy() throws Exception {
        // FIFO for 8: A, the oldest, gives all 5 and B gives the remaining 3, so C is not reached.
        assertEquals("A=5.0 B=3.0", resumo(comp.getDisponibilidades(saldos(), 8.0, null, EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO,
                OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE, OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)));
        // the smallest balance that covers it alone, else the biggest first
        assertEquals("A=5.0", resumo(comp.getDisponibilidades(saldos(), 5.0, null, EnumConstOpEstoqueEstrategia.MENOS_VARIACOES,
                OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE, OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)));
        // For 9 no single balance suffices, so B (6) goes first and A, the biggest left with 5,
        // gives the remaining 3.
        assertEquals("B=6.0 A=3.0", resumo(comp.getDisponibilidades(saldos(), 9.0, null, EnumConstOpEstoqueEstrategia.MENOS_VARIACOES,
                OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE, OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)));

        // short stock: the last balance takes the rest, or the call fails
        assertEquals("A=5.0 B=6.0 C=9.0", resumo(comp.getDisponibilidades(saldos(), 20.0, null, EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO,
                OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM, OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)));
        // Only 15 is in stock against 20. With SETAR_QTD_ULT_ITEM above, the last balance C is
        // given the missing 9 (20 − 5 − 6) beyond its own 4. LANCAR_EXCECAO_FALTA_ESTOQUE throws
        // ExceptionInvalidState instead.
        assertEquals("E.ERP.XXXX.002", assertThrows(ExceptionInvalidState.class, () -> comp.getDisponibilidades(saldos(), 20.0, null,
                EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO, OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE,
                OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)).getErrorCode());

        // the served quantity is taken from the balances when asked
        List<Saldo> origem = saldos();
        comp.getDisponibilidades(origem, 8.0, null, EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO,
                OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE, OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE, true);
        // The asserts index the list as A, B, C, so the call is expected to leave the caller's
        // list sorted oldest first. A is drained to 0, B keeps 3 of its 6 and C keeps its 4.
        assertEquals(0.0, origem.get(0).qtd);
        assertEquals(3.0, origem.get(1).qtd);
        assertEquals(4.0, origem.get(2).qtd);
        // the last balance reached keeps what was not taken from it
        origem = saldos();
        comp.getDisponibilidades(origem, 14.0, null, EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO,
                OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE, OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE, true);
        // For 14, A and B give 11; C, now at index 2, gives 3 of its 4 and keeps 1.
        assertEquals(1.0, origem.get(2).qtd);

        // no stock at all
        List<Saldo> vazio = new ArrayList<>();
        vazio.add(new Saldo("Z", 0, 1));
        // A single balance at zero counts as no stock. ESTOQUE_SEM_DADOS then returns one entry
        // whose stock has a null source, not the Z balance.
        List<EstoqueDisponivel<String>> semDados = comp.getDisponibilidades(vazio, 3.0, null, EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO,
                OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE, OpcaoTotalmenteSemSaldo.ESTOQUE_SEM_DADOS);
        assertEquals(1, semDados.size());
        assertNull(semDados.get(0).getEstoque().getSource());
        // An empty list under LISTA_EST_VAZIA yields an empty result.
        assertEquals(0, comp.getDisponibilidades(new ArrayList<Saldo>(), 3.0, null, EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO,
                OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE, OpcaoTotalmenteSemSaldo.LISTA_EST_VAZIA).size());
        // A null list is rejected with ExceptionInvalidState under an error code of its own,
        // distinct from the short-stock one.
        assertEquals("E.ERP.XXXX.001", assertThrows(ExceptionInvalidState.class, () -> comp.getDisponibilidades(null, 3.0, null,
                EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO, OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE,
                OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)).getErrorCode());
    }
}
