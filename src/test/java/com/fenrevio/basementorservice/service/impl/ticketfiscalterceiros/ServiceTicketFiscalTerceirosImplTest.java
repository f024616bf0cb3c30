package com.fenrevio.basementorservice.service.impl.ticketfiscalterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.ticketfiscal.EnumConstTicketFiscalStatus;
import com.fenrevio.basementor.model.vo.BalancaRodoviario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J76 Entry weighing tickets from the truck scale: tickets weighed on the GridNet stand-in are
 * fetched by number or by period and stored once as entry tickets of the company.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTicketFiscalTerceirosImplTest {

    static final String STAND_IN = "http://127.0.0.1:18116";

    @Autowired
    ServiceTicketFiscalTerceirosImpl serviceTicket;

    /** A day of its own far ahead, so that no other ticket of the shared stand-in falls on it. */
    static Date diaUnico() {
        return new Date(1_900_000_000_000L + (System.nanoTime() % 20_000L) * 86_400_000L);
    }

    /** Weighs a truck in (and out, when a tare is given) on the stand-in; returns the ticket number. */
    static long pesar(String dia, String hora, String bruto, String tara) throws Exception {
        Matcher m = Pattern.compile("\"numero\"\\s*:\\s*(\\d+)").matcher(DadosTeste.post(STAND_IN + "/stub/entrada",
                "{\"placa\":\"ABC1D23\",\"pesoBruto\":" + bruto + ",\"data\":\"" + dia + "\",\"hora\":\"" + hora + "\"}"));
        assertTrue(m.find());
        long n = Long.parseLong(m.group(1));
        if (tara != null) {
            DadosTeste.post(STAND_IN + "/stub/saida/" + n, "{\"pesoTara\":" + tara + "}");
        }
        return n;
    }

    static OpcoesTicketFiscal opcoes(Empresa empresa, Produto produto, String fechado) {
        BalancaRodoviario balanca = new BalancaRodoviario();
        balanca.setLoginGridnet("balanca" + FixturesSuprimentos.unico());
        balanca.setSenhaGridNet("senha-balanca");
        balanca.setFatorConversao(1000.0);
        UnidadeFatFornecedor fornecedor = FixturesSuprimentos.unidadeFornecedor(empresa);
        OpcoesTicketFiscal op = new OpcoesTicketFiscal();
        op.setEmpresa(empresa);
        op.setBalancaRodoviario(balanca);
        op.setProdutoGridNetEnt(produto);
        op.setUnidFatFornGridNetEnt(fornecedor);
        op.setImpStatusFechadoGridNetEnt(fechado);
        op.setMovimentarEstoqueTicketEnt("S");
        FixturesSuprimentos.save(balanca, op);
        return op;
    }

    static Produto produtoComLoteUnico(Empresa empresa) {
        Produto produto = FixturesSuprimentos.produto(empresa, "Soja em grão");
        LoteFabricacao lote = new LoteFabricacao();
        lote.setProduto(produto);
        lote.setLoteFabricacao("UNICO");
        lote.setUnico((short) 1);
        FixturesSuprimentos.save(lote);
        return produto;
    }

    @Test
    void ticketWeighedAtTheScaleIsImportedOnceByNumberAndByPeriod() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto produto = produtoComLoteUnico(empresa);
        OpcoesTicketFiscal op = opcoes(empresa, produto, "1");
        Date dia = diaUnico();
        String d = new SimpleDateFormat("dd/MM/yyyy").format(dia);
        long n = pesar(d, "08:15:30", "25000", "7000");

        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null);
        // imported again by number or within a period: the ticket is not stored twice; the open
        // weighing (no tare yet) is not fetched, the second complete one is
        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null);
        pesar(d, "09:00:00", "30000", null);
        long n3 = pesar(d, "10:45:00", "12500", "2500");
        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 1, null, dia, dia);

        List<TicketFiscalTerceiros> tickets = FixturesSuprimentos.tx(() -> {
            List<TicketFiscalTerceiros> l = serviceTicket.pesquisarTicketFiscalEntradaDataTicket(empresa, dia, dia);
            l.forEach(t -> {
                t.getGradeCor().getIdentificador();
                t.getLoteFabricacao().getLoteFabricacao();
            });
            return l;
        });
        assertEquals(2, tickets.size());
        TicketFiscalTerceiros t = tickets.get(0);
        assertEquals(n, t.getNumero());
        assertEquals(EnumConstTicketFiscalStatus.FECHADA.getValue(), t.getStatus());
        assertEquals(25.0, t.getPesoBruto());
        assertEquals(7.0, t.getPesoTara());
        assertEquals(18.0, t.getPesoLiquido());
        assertEquals("08:15:30", new SimpleDateFormat("HH:mm:ss").format(t.getHoraTicket()));
        assertEquals("UNICO", t.getLoteFabricacao().getLoteFabricacao());
        assertNotNull(t.getGradeCor());
        assertEquals(n3, tickets.get(1).getNumero());
        assertEquals(10.0, tickets.get(1).getPesoLiquido());
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"numero\":" + n3));
    }

    @Test
    void importStopsOnWrongPasswordAndOnProductWithoutSingleLot() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto semLote = FixturesSuprimentos.produto(empresa, "Milho sem lote");
        OpcoesTicketFiscal op = opcoes(empresa, semLote, "1");
        Date dia = diaUnico();
        long n = pesar(new SimpleDateFormat("dd/MM/yyyy").format(dia), "07:00:00", "20000", "5000");

        // the scale registers the login with its first password; another password is refused
        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, Long.MAX_VALUE, null, null);
        op.getBalancaRodoviario().setSenhaGridNet("outra");
        assertThrows(RemoteException.class,
                () -> serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null));
        op.getBalancaRodoviario().setSenhaGridNet("senha-balanca");
        Exception e = assertThrows(Exception.class,
                () -> serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null));
        assertTrue(e.getMessage().startsWith("Não foi encontrado Lote Fabricação"), e.getMessage());
        assertTrue(serviceTicket.pesquisarTicketFiscalEntradaDataTicket(empresa, dia, dia).isEmpty());
    }
}
