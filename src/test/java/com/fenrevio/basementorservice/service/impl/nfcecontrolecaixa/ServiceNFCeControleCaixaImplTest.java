/*
 * Builds one cash control with two notes that count, one cancelled note and one note on another
 * control, each with payments. It then checks the queries of ServiceNFCeControleCaixaImpl against
 * sums worked by hand: payments are grouped by payment means, taxes are summed per control, and
 * getBySerial must find the control by its sync serial. The nota and pagamento helpers persist
 * each row through the shared FinFixtures field. The test assigns that field first, so the helpers
 * must not run before it.
 */
package com.fenrevio.basementorservice.service.impl.nfcecontrolecaixa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.NFCeTotalizadores;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoImpostosNFCe;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoVendas;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * NFC-e cash-register control: the cash closing of a register sums the net values of the
 * active payments of its notes per payment means and the taxes of its notes, leaving out
 * cancelled notes, inactive payments and notes of other registers; the control is found by its
 * POS serial.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNFCeControleCaixaImplTest {

    @Autowired
    ServiceNFCeControleCaixaImpl serviceControleCaixa;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    private FinFixtures fx;

    /**
     * Persists a note with the given status on the given control. Only ICMS and PIS carry figures;
     * every other tax total is zero, so the tax summary checked below comes from those two.
     */
    private NFCe nota(NFCeControleCaixa caixa, int status, double icms, double pis) {
        NFCeTotalizadores t = new NFCeTotalizadores();
        t.setValorTotalICMS(icms);
        t.setValorTotalPIS(pis);
        t.setValorTotalCOFINS(0.0);
        t.setValorTotalIPI(0.0);
        t.setValorTotalCbs(0.0);
        t.setValorTotalIbsMun(0.0);
        t.setValorTotalIbsUF(0.0);
        NFCe n = new NFCe();
        n.setNfCeControleCaixa(caixa);
        n.setStatus(status);
        n.setTotalizadores(t);
        // The totals are tied back to their note as well as the note to its totals, so both sides
        // of the link are set before saving.
        t.setNFCe(n);
        fx.save(n);
        return n;
    }

    private void pagamento(NFCe n, MeioPagamento meio, double valor, short status) {
        NFCePagamento p = new NFCePagamento();
        p.setNfce(n);
        p.setMeioPagamento(meio);
        p.setValor(valor);
        // Gross and net values are equal, so the sums below come out the same whichever of the two
        // the service adds up.
        p.setValorLiquido(valor);
        p.setStatus(status);
        fx.save(p);
    }

    @Test
    void cashClosingSumsPaymentsPerMeansAndTaxes() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        NFCeControleCaixa caixa = new NFCeControleCaixa();
        caixa.setSerialForSinc("CX" + fx.unico());
        caixa.setDataAbertura(new Date());
        NFCeControleCaixa outroCaixa = new NFCeControleCaixa();
        outroCaixa.setSerialForSinc("CX" + fx.unico());
        MeioPagamento dinheiro = new MeioPagamento();
        dinheiro.setDescricao("Dinheiro");
        MeioPagamento cartao = new MeioPagamento();
        cartao.setDescricao("Cartao");
        fx.save(caixa, outroCaixa, dinheiro, cartao);

        NFCe n1 = nota(caixa, 100, 18.0, 1.65);
        pagamento(n1, dinheiro, 60.0, (short) 1);
        pagamento(n1, cartao, 40.0, (short) 1);
        pagamento(n1, cartao, 500.0, (short) 0);   // inactive payment
        NFCe n2 = nota(caixa, 100, 9.0, 0.5);
        pagamento(n2, dinheiro, 25.5, (short) 1);
        // Status 101 is the cancelled note. Its 300.00 payment and its 100.00 ICMS and 10.00 PIS
        // must stay out of every sum for caixa.
        NFCe cancelada = nota(caixa, 101, 100.0, 10.0);
        pagamento(cancelada, dinheiro, 300.0, (short) 1);
        NFCe outra = nota(outroCaixa, 100, 50.0, 5.0);
        pagamento(outra, dinheiro, 700.0, (short) 1);

        assertEquals(caixa.getIdentificador(), serviceControleCaixa.getBySerial(caixa.getSerialForSinc()).getIdentificador());

        List<GenericMapValues<GenMapResumoVendas>> vendas = serviceControleCaixa.getValoresAgrupadosPorMeioPagamentoNFCe(caixa);
        // There are two rows, one per means. Cash is 60.00 + 25.50 = 85.50, with the cancelled
        // note's 300.00 left out. Card is 40.00, with the inactive 500.00 left out.
        assertEquals(2, vendas.size());
        for (GenericMapValues<GenMapResumoVendas> v : vendas) {
            Long meio = v.getLong(GenMapResumoVendas.ID_MEIO_PAGAMENTO);
            double esperado = meio.equals(dinheiro.getIdentificador()) ? 85.5 : 40.0;
            assertTrue(meio.equals(dinheiro.getIdentificador()) || meio.equals(cartao.getIdentificador()));
            assertEquals(esperado, v.getDouble(GenMapResumoVendas.VALOR_LIQUIDO), 0.001);
        }
        // both registers together
        double total = serviceControleCaixa.getValoresAgrupadosPorMeioPagamentoNFCe(caixa, outroCaixa).stream()
                .mapToDouble(v -> v.getDouble(GenMapResumoVendas.VALOR_LIQUIDO)).sum();
        assertEquals(825.5, total, 0.001);

        List<GenericMapValues<GenMapResumoImpostosNFCe>> impostos = serviceControleCaixa.getValoresImpostosNFCe(caixa);
        // There is one row for the control: ICMS 18.00 + 9.00 = 27.00 and PIS 1.65 + 0.50 = 2.15.
        // The cancelled note and the other control's note add nothing.
        assertEquals(1, impostos.size());
        assertEquals(27.0, impostos.get(0).getDouble(GenMapResumoImpostosNFCe.VALOR_ICMS), 0.001);
        assertEquals(2.15, impostos.get(0).getDouble(GenMapResumoImpostosNFCe.VALOR_PIS), 0.001);
    }
}
