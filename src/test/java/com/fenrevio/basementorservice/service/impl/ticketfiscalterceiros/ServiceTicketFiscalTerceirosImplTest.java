/*
 * Tests that entry weighing tickets reach the company's stored entry tickets in two ways. The
 * first two tests weigh trucks on a scale service over HTTP with pesar and build scale options
 * with opcoes. They then call importarTicketFiscalEntradaGridNet by ticket number (mode 0) or by
 * date period (mode 1) and read back what was stored for the day. The third test writes an XML
 * exchange file, imports it with importarTicketFiscalEntrada and exports the day again. Each test
 * takes its own far day from diaUnico and unique codes from the fixtures, so that rows left by
 * other runs stay out of its queries.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscalterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.ticketfiscal.EnumConstTicketFiscalStatus;
import com.fenrevio.basementor.model.vo.BalancaRodoviario;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;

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
 * Entry weighing tickets from the truck scale: tickets weighed on the GridNet stand-in are
 * fetched by number or by period and stored once as entry tickets of the company.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTicketFiscalTerceirosImplTest {

    /**
     * Base URL of the scale service. pesar posts entries and exits under it, and the first test
     * reads the service's state from it.
     */
    static final String STAND_IN = "http://127.0.0.1:18116";

    @Autowired
    ServiceTicketFiscalTerceirosImpl serviceTicket;

    /** A day of its own far ahead, so that no other ticket of the shared stand-in falls on it. */
    static Date diaUnico() {
        // The remainder of nanoTime picks a day offset of up to 19,999 days, negative when
        // nanoTime is negative, and each day is 86,400,000 ms. For example, a remainder of 3 moves
        // the date 259,200,000 ms past the base instant.
        return new Date(1_900_000_000_000L + (System.nanoTime() % 20_000L) * 86_400_000L);
    }

    /** Weighs a truck in (and out, when a tare is given) on the stand-in; returns the ticket number. */
    static long pesar(String dia, String hora, String bruto, String tara) throws Exception {
        // Posts an entry with gross weight, date and hour, and takes the digits of the first
        // "numero" field in the JSON reply. The weights go into the JSON unquoted, so they must be
        // plain numbers.
        Matcher m = Pattern.compile("\"numero\"\\s*:\\s*(\\d+)").matcher(DadosTeste.post(STAND_IN + "/stub/entrada",
                "{\"placa\":\"ABC1D23\",\"pesoBruto\":" + bruto + ",\"data\":\"" + dia + "\",\"hora\":\"" + hora + "\"}"));
        // Fails the test at once when the reply carries no ticket number, instead of reading a
        // missing group.
        assertTrue(m.find());
        long n = Long.parseLong(m.group(1));
        // Without a tare only the entry is posted, and the weighing stays open. The first test
        // relies on this to have one weighing that the period import must skip.
        if (tara != null) {
            DadosTeste.post(STAND_IN + "/stub/saida/" + n, "{\"pesoTara\":" + tara + "}");
        }
        return n;
    }

    /**
     * Builds and saves import options for the company. The scale gets a fresh login on each call,
     * because the scale keeps the first password a login uses; the options also name the product
     * and supplier unit that imported tickets take. The fechado string goes to
     * setImpStatusFechadoGridNetEnt, and with "1" the imported ticket comes out with status
     * FECHADA.
     */
    static OpcoesTicketFiscal opcoes(Empresa empresa, Produto produto, String fechado) {
        BalancaRodoviario balanca = new BalancaRodoviario();
        balanca.setLoginGridnet("balanca" + FixturesSuprimentos.unico());
        balanca.setSenhaGridNet("senha-balanca");
        // Scale weights are divided by this factor: 25000 and 7000 from pesar become 25.0 and 7.0,
        // with 18.0 net, as the first test asserts.
        balanca.setFatorConversao(1000.0);
        UnidadeFatFornecedor fornecedor = FixturesSuprimentos.unidadeFornecedor(empresa);
        OpcoesTicketFiscal op = new OpcoesTicketFiscal();
        op.setEmpresa(empresa);
        op.setBalancaRodoviario(balanca);
        op.setProdutoGridNetEnt(produto);
        op.setUnidFatFornGridNetEnt(fornecedor);
        op.setImpStatusFechadoGridNetEnt(fechado);
        op.setMovimentarEstoqueTicketEnt((short) 1);
        // The scale and the options are saved together, since the options refer to the scale.
        FixturesSuprimentos.save(balanca, op);
        return op;
    }

    /**
     * A product whose one lot is flagged as unique. The scale import needs such a lot; without it
     * the import stops with "Não foi encontrado Lote Fabricação", as the second test shows.
     */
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
        // One complete weighing at 08:15:30 with 25000 gross and 7000 tare.
        long n = pesar(d, "08:15:30", "25000", "7000");

        // Import by number (mode 0) with null period bounds.
        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null);
        // imported again by number or within a period: the ticket is not stored twice; the open
        // weighing (no tare yet) is not fetched, the second complete one is
        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null);
        // An open weighing: entry only, no tare.
        pesar(d, "09:00:00", "30000", null);
        // A complete weighing of 12500 - 2500 = 10000, stored as 10.0 net through the factor of
        // 1000.
        long n3 = pesar(d, "10:45:00", "12500", "2500");
        // Mode 1, with no number and the day as both bounds, fetches the day's complete weighings.
        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 1, null, dia, dia);

        // The read runs in a transaction and touches each ticket's color grade and lot, so these
        // associations are loaded before the session closes and the asserts below can read them.
        List<TicketFiscalTerceiros> tickets = FixturesSuprimentos.tx(() -> {
            List<TicketFiscalTerceiros> l = serviceTicket.pesquisarTicketFiscalEntradaDataTicket(empresa, dia, dia);
            l.forEach(t -> {
                t.getGradeCor().getIdentificador();
                t.getLoteFabricacao().getLoteFabricacao();
            });
            return l;
        });
        // Two tickets: n stored once despite two imports by number and one by period, and n3. The
        // open weighing is absent.
        assertEquals(2, tickets.size());
        // The asserts expect n first and n3 second in the returned list.
        TicketFiscalTerceiros t = tickets.get(0);
        assertEquals(n, t.getNumero());
        assertEquals(EnumConstTicketFiscalStatus.FECHADA.getValue(), t.getStatus());
        assertEquals(25.0, t.getPesoBruto());
        assertEquals(7.0, t.getPesoTara());
        assertEquals(18.0, t.getPesoLiquido());
        // The hour of the weighing is kept in horaTicket.
        assertEquals("08:15:30", new SimpleDateFormat("HH:mm:ss").format(t.getHoraTicket()));
        assertEquals("UNICO", t.getLoteFabricacao().getLoteFabricacao());
        assertNotNull(t.getGradeCor());
        assertEquals(n3, tickets.get(1).getNumero());
        assertEquals(10.0, tickets.get(1).getPesoLiquido());
        // After the period import, the scale's state report must still list n3.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"numero\":" + n3));
    }

    @Test
    void importStopsOnWrongPasswordAndOnProductWithoutSingleLot() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        // This product has no lot flagged as unique, so once the login passes, the import fails on
        // the lot.
        Produto semLote = FixturesSuprimentos.produto(empresa, "Milho sem lote");
        OpcoesTicketFiscal op = opcoes(empresa, semLote, "1");
        Date dia = diaUnico();
        long n = pesar(new SimpleDateFormat("dd/MM/yyyy").format(dia), "07:00:00", "20000", "5000");

        // the scale registers the login with its first password; another password is refused
        serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, Long.MAX_VALUE, null, null);
        op.getBalancaRodoviario().setSenhaGridNet("outra");
        // Changing the password on the options object is enough: the next call sends "outra", and
        // the scale refuses it with RemoteException.
        assertThrows(RemoteException.class,
                () -> serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null));
        // With the first password back, the login passes and the import reaches the lot lookup.
        op.getBalancaRodoviario().setSenhaGridNet("senha-balanca");
        Exception e = assertThrows(Exception.class,
                () -> serviceTicket.importarTicketFiscalEntradaGridNet(empresa, op, (short) 0, n, null, null));
        assertTrue(e.getMessage().startsWith("Não foi encontrado Lote Fabricação"), e.getMessage());
        // Neither failure stored a ticket on the test's day.
        assertTrue(serviceTicket.pesquisarTicketFiscalEntradaDataTicket(empresa, dia, dia).isEmpty());
    }

    /** The supplier or carrier block of an exchange file. */
    static String pessoaXml(String tag, String cnpj, String ibge, String extra) {
        // The name joins tag and CNPJ, so supplier and carrier differ. extra is placed inside the
        // block before its closing tag, for example the supplier's TIPO and CATEGORIA_PESSOA.
        return "<" + tag + "><NOME>" + tag + " " + cnpj + "</NOME><NOME_FANTASIA>" + tag + "</NOME_FANTASIA><CONTATO>Joao</CONTATO><CNPJ_CPF>" + cnpj
                + "</CNPJ_CPF><TIPO_PESSOA_COMPLEMENTO>0</TIPO_PESSOA_COMPLEMENTO><INSCRICAO_ESTADUAL>123456</INSCRICAO_ESTADUAL>"
                + "<CONTRIBUINTE_ESTADO>1</CONTRIBUINTE_ESTADO><CEP>95000000</CEP><LOGRADOURO>Rua do Silo</LOGRADOURO><NUMERO>10</NUMERO>"
                + "<BAIRRO>Centro</BAIRRO><CODIGO_IBGE>" + ibge + "</CODIGO_IBGE><COMPLEMENTO>Sala 1</COMPLEMENTO>" + extra + "</" + tag + ">";
    }

    @Test
    void exchangeFileIsImportedOnceWithItsSupplierAndCarrierAndExportedBack() throws Exception {
        String u = FixturesSuprimentos.unico();
        Cidade cidade = DadosTeste.cidade("Cidade do silo", "RS");
        Empresa empresa = FixturesSuprimentos.empresa();
        // The company's person gets an active complement with a CNPJ. The file header carries this
        // CNPJ, and the import compares it with the logged company; the end of the test shows
        // another company is refused.
        Complemento doc = new Complemento();
        doc.setCnpj(DadosTeste.cnpj());
        doc.setAtivo((short) 1);
        empresa.getPessoa().setComplemento(doc);
        FixturesSuprimentos.save(empresa.getPessoa());
        Produto produto = FixturesSuprimentos.produto(empresa, "Milho em grão", p -> p.setCodigoAuxiliar("TK" + u));
        // The auxiliary code is read back from the stored product, so the file carries the value
        // the lookup will find.
        String codigo = DadosTeste.carregarProduto(produto.getIdentificador()).getCodigoAuxiliar();
        String cor = FixturesSuprimentos.grade(produto).getCor().getNome();
        FixturesSuprimentos.lote(produto, "L" + u, new Date());
        String centro = FixturesSuprimentos.centroEstoque(empresa, "Silo").getDescricao();
        // These options carry only the stock movement flag, with no scale, product or supplier,
        // since the file names its own.
        OpcoesTicketFiscal op = new OpcoesTicketFiscal();
        op.setMovimentarEstoqueTicketEnt((short) 1);
        String fornecedor = DadosTeste.cnpj();
        Date dia = diaUnico();
        String d = new SimpleDateFormat("dd/MM/yyyy").format(dia);
        // Template for one ticket: the first %s is the ticket number and the second is the
        // product's auxiliary code. DATA_TICKET is written as dd/MM/yyyy HH:mm:ss.
        String ticket = "<TICKET_FISCAL_ENTRADA><STATUS>1</STATUS>"
                + pessoaXml("FORNECEDOR", fornecedor, cidade.getCodIbgeCompleto(), "<TIPO>1</TIPO><CATEGORIA_PESSOA>Produtor " + u + "</CATEGORIA_PESSOA>")
                + pessoaXml("TRANSPORTADOR", DadosTeste.cnpj(), cidade.getCodIbgeCompleto(), "")
                + "<PLACA>ABC1D23</PLACA><NOME_MOTORISTA>Motorista</NOME_MOTORISTA><CPF_MOTORISTA>12345678909</CPF_MOTORISTA>"
                + "<NUMERO>%s</NUMERO><DATA_TICKET>" + d + " 08:15:30</DATA_TICKET><CODIGO_AUXILIAR_PRODUTO>%s</CODIGO_AUXILIAR_PRODUTO>"
                + "<VALOR_PRECO_MEDIO_UNITARIO>1.5</VALOR_PRECO_MEDIO_UNITARIO><GRADE_COR>" + cor + "</GRADE_COR><LOTE_FABRICACAO>L" + u
                + "</LOTE_FABRICACAO><CENTRO_ESTOQUE>" + centro + "</CENTRO_ESTOQUE><PESO_BRUTO>25.0</PESO_BRUTO><PESO_LIQUIDO>18.0</PESO_LIQUIDO>"
                + "<PESO_BRUTO_BALANCA>25.0</PESO_BRUTO_BALANCA><PESO_TARA_BALANCA>7.0</PESO_TARA_BALANCA><PESO_LIQUIDO_BALANCA>18.0</PESO_LIQUIDO_BALANCA>"
                + "<INFORMAR_MANUAL_PESO_TARA_TOTAL>0</INFORMAR_MANUAL_PESO_TARA_TOTAL><MOTIVO>Nenhum</MOTIVO><OBSERVACAO>Safra</OBSERVACAO></TICKET_FISCAL_ENTRADA>";
        java.io.File arquivo = java.io.File.createTempFile("tickets", ".xml");
        // The file holds the company CNPJ and two tickets: 501 with the real code, and 502 with a
        // code no product has.
        java.nio.file.Files.writeString(arquivo.toPath(), "<TOUCH_COMP_ERP><CNPJ>" + empresa.getPessoa().getComplemento().getCnpj() + "</CNPJ>"
                + String.format(ticket, "501", codigo) + String.format(ticket, "502", "SEM" + u) + "</TOUCH_COMP_ERP>");

        StringBuilder msg = new StringBuilder();
        // Only 501 is imported; 502 adds a message to msg instead of failing the file. The failure
        // text is built lazily from msg and the code.
        assertEquals(1, serviceTicket.importarTicketFiscalEntrada(empresa, op, arquivo, msg).size(), () -> msg + " / codigo " + codigo);
        assertTrue(msg.toString().contains("Não foi encontrado Produto cadastrado com o Código Auxiliar SEM" + u), msg.toString());
        // imported again: the ticket of that supplier and number is there already
        StringBuilder denovo = new StringBuilder();
        // A second import of the same file stores nothing and reports 501 as already imported,
        // keyed by supplier CNPJ and number.
        assertEquals(0, serviceTicket.importarTicketFiscalEntrada(empresa, op, arquivo, denovo).size());
        assertTrue(denovo.toString().contains("CNPJ Fornecedor: " + fornecedor + " Número: 501 já importado"), denovo.toString());

        // Exporting the day returns one ticket with its number, timestamp, supplier and net weight
        // as written in the file.
        org.jdom2.Element exportado = serviceTicket.exportarTicketFiscalEntrada(empresa, dia, dia);
        assertEquals(1, exportado.getChildren("TICKET_FISCAL_ENTRADA").size());
        org.jdom2.Element t = exportado.getChild("TICKET_FISCAL_ENTRADA");
        assertEquals("501", t.getChildText("NUMERO"));
        assertEquals(d + " 08:15:30", t.getChildText("DATA_TICKET"));
        assertEquals(fornecedor, t.getChild("FORNECEDOR").getChildText("CNPJ_CPF"));
        assertEquals("Produtor " + u, t.getChild("FORNECEDOR").getChildText("CATEGORIA_PESSOA"));
        assertEquals("18.0", t.getChildText("PESO_LIQUIDO"));
        // A day with no tickets exports as null, not as an empty element.
        assertEquals(null, serviceTicket.exportarTicketFiscalEntrada(empresa, ToolDate.nextDays(dia, 1), ToolDate.nextDays(dia, 1)));

        // a file of another company is refused whole
        Empresa outra = DadosTeste.empresa(cidade);
        // For a company whose CNPJ differs from the file header, the whole file is refused with an
        // exception.
        Exception e = assertThrows(Exception.class, () -> serviceTicket.importarTicketFiscalEntrada(outra, op, arquivo, new StringBuilder()));
        assertTrue(e.getMessage().startsWith("A empresa logada é diferente do CNPJ"), e.getMessage());
    }
}
