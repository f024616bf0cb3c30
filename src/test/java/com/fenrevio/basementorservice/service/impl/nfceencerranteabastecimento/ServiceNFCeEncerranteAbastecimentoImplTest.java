/*
 * Sets up one pump register with two nozzles and a closed first-day control holding full opening
 * and closing readings. It also sets up a closed second-day control in which one nozzle lacks its
 * opening and the other has it at zero. analiseGerarEncerrantes is run on the second control. The
 * stored readings are then read back with findEncerrantesAbastecimentoByControleCaixa to check the
 * generated and corrected openings. A second test covers a nozzle with no earlier closing. Status
 * 0 marks an opening reading and status 1 a closing.
 */
package com.fenrevio.basementorservice.service.impl.nfceencerranteabastecimento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.BicoBombaCombustivel;
import com.fenrevio.basementor.model.vo.NFCeCaixa;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeEncerranteAbastecimento;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Fuel station readings (encerrantes) of a closed cash control: a nozzle with only its closing
 * reading gets the opening one (06:00 of the control's day) with the values of its previous
 * closing; an opening reading at zero takes the values of the previous closing of its nozzle; an
 * open control is not analysed.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNFCeEncerranteAbastecimentoImplTest {

    @Autowired
    ServiceNFCeEncerranteAbastecimentoImpl serviceEncerrante;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    private FinFixtures fx;

    /**
     * Builds a timestamp at the given day and hour, minute zero, in a fixed month and the system
     * default zone. Every expected time in the assertions goes through the same helper.
     */
    private static Date hora(int dia, int hora) {
        return Date.from(LocalDateTime.of(2025, 7, dia, hora, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Opens the control at 07:00. A closed control also gets 19:00 of the same day; an open one
     * gets a null closing, which is what makes the service return null for it.
     */
    private NFCeControleCaixa controle(NFCeCaixa caixa, int dia, boolean fechado) {
        NFCeControleCaixa c = new NFCeControleCaixa();
        c.setNfceCaixa(caixa);
        c.setSerialForSinc("CX" + fx.unico());
        c.setDataAbertura(hora(dia, 7));
        c.setDataFechamento(fechado ? hora(dia, 19) : null);
        fx.save(c);
        return c;
    }

    /**
     * Persists one reading with its own sync serial; status 0 is an opening and 1 a closing, and
     * quantity and value are integers.
     */
    private NFCeEncerranteAbastecimento leitura(NFCeControleCaixa c, BicoBombaCombustivel bico, long status, Date data, int quantidade, int valor) {
        NFCeEncerranteAbastecimento e = new NFCeEncerranteAbastecimento();
        e.setControleCaixa(c);
        e.setBico(bico);
        e.setStatus(status);
        e.setDataEncerramento(data);
        e.setQuantidade(quantidade);
        e.setValor(valor);
        e.setSerialForSinc("EN" + fx.unico());
        fx.save(e);
        return e;
    }

    @Test
    void missingAndZeroReadingsAreFilledFromThePreviousClosing() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        NFCeCaixa caixa = new NFCeCaixa();
        caixa.setDescricao("Pista " + fx.unico());
        caixa.setCaixaSlave((short) 0);
        BicoBombaCombustivel bico1 = new BicoBombaCombustivel();
        bico1.setCodigo("B1");
        BicoBombaCombustivel bico2 = new BicoBombaCombustivel();
        bico2.setCodigo("B2");
        fx.save(caixa, bico1, bico2);
        NFCeControleCaixa ontem = controle(caixa, 1, true);
        // Day 1 ends with nozzle B1 closed at 1200/6500 and B2 closed at 450/2200; these closings
        // supply the day-2 openings.
        leitura(ontem, bico1, 0L, hora(1, 6), 900, 5000);
        leitura(ontem, bico1, 1L, hora(1, 20), 1200, 6500);
        leitura(ontem, bico2, 0L, hora(1, 6), 300, 1500);
        leitura(ontem, bico2, 1L, hora(1, 20), 450, 2200);
        NFCeControleCaixa hoje = controle(caixa, 2, true);
        leitura(hoje, bico1, 1L, hora(2, 20), 1500, 8000);           // closing only
        // The zero opening is kept in a variable so that its identifier can show below that the
        // row is updated in place, not replaced.
        NFCeEncerranteAbastecimento zerada = leitura(hoje, bico2, 0L, hora(2, 6), 0, 0);
        leitura(hoje, bico2, 1L, hora(2, 20), 600, 2900);

        // The control built here has no closing time and no readings, so analysis returns null. It
        // is still saved as a third control of the register.
        assertNull(serviceEncerrante.analiseGerarEncerrantes(controle(caixa, 3, false)));

        List<NFCeEncerranteAbastecimento> leituras = serviceEncerrante.analiseGerarEncerrantes(hoje);

        // Three readings were saved for day 2, and the generated B1 opening makes four, both in
        // the returned list and in what is stored.
        assertEquals(4, leituras.size());
        List<NFCeEncerranteAbastecimento> salvas = serviceEncerrante.findEncerrantesAbastecimentoByControleCaixa(hoje);
        assertEquals(4, salvas.size());
        NFCeEncerranteAbastecimento abertura1 = salvas.stream()
                .filter(e -> e.getBico().getIdentificador().equals(bico1.getIdentificador()) && e.getStatus() == 0L).findFirst().get();
        // The generated opening is dated 06:00 of the control's day (day 2). It copies B1's day-1
        // closing, 1200 and 6500, rather than the day-1 opening or the day-2 closing.
        assertEquals(hora(2, 6), abertura1.getDataEncerramento());
        assertEquals(1200, abertura1.getQuantidade());
        assertEquals(6500, abertura1.getValor());
        NFCeEncerranteAbastecimento abertura2 = salvas.stream()
                .filter(e -> e.getIdentificador().equals(zerada.getIdentificador())).findFirst().get();
        // The zero B2 opening, found by its own identifier, now holds B2's day-1 closing of
        // 450/2200.
        assertEquals(450, abertura2.getQuantidade());
        assertEquals(2200, abertura2.getValor());
    }

    @Test
    void firstClosingOfANozzleGetsAnOpeningWithItsOwnValues() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        NFCeCaixa caixa = new NFCeCaixa();
        caixa.setDescricao("Pista " + fx.unico());
        caixa.setCaixaSlave((short) 0);
        BicoBombaCombustivel bico = new BicoBombaCombustivel();
        bico.setCodigo("B3");
        fx.save(caixa, bico);
        NFCeControleCaixa primeiro = controle(caixa, 4, true);
        leitura(primeiro, bico, 1L, hora(4, 20), 700, 3500);

        serviceEncerrante.analiseGerarEncerrantes(primeiro);

        NFCeEncerranteAbastecimento abertura = serviceEncerrante.findEncerrantesAbastecimentoByControleCaixa(primeiro).stream()
                .filter(e -> e.getStatus() == 0L).findFirst().get();
        // No earlier control of this register has a B3 reading, so the opening falls back to this
        // control's own closing: 700 and 3500, at 06:00 of day 4.
        assertEquals(hora(4, 6), abertura.getDataEncerramento());
        assertEquals(700, abertura.getQuantidade());
        assertEquals(3500, abertura.getValor());
    }
}
