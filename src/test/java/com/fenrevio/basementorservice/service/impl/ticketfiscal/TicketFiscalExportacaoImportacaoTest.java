/*
 * Round-trip integration test of fiscal tickets. It builds a company, client, transporter,
 * product, grade, lot and stock centre with FinFixtures, and makes sure an active operation nature
 * exists. It creates a ticket from the weighings and saves it, then exports the company's closed
 * tickets of June 2025 to a JDOM tree and checks its fields and two empty filters. Finally it adds
 * two edited copies of the exported ticket, writes the tree to a temporary file, and imports it
 * twice to check which tickets are saved and which are reported in the message buffer.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTicketFiscal;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoObservacaoFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoTicketFiscal;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.naturezaoperacaoticketfiscal.ServiceNaturezaOperacaoTicketFiscalImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Fiscal (weighing) tickets: a closed ticket is created from the weighings (net weights less
 * the tare, one grade item of the net total), exported to XML for its company and period, and that
 * XML imported again as tickets of the company: a ticket already there (same serie/number) is
 * reported and skipped, one of an unknown client is reported, a new one is saved closed with the
 * number of the file, the known transporter and the billing notes.
 */
@SpringJUnitConfig(SpringConfig.class)
class TicketFiscalExportacaoImportacaoTest {

    @Autowired
    SCompCriacaoTicketFiscal sCompCriacaoTicketFiscal;

    @Autowired
    ServiceTicketFiscalImpl serviceTicketFiscal;

    @Autowired
    ServiceTicketFiscalExportacaoImpl serviceExportacao;

    @Autowired
    ServiceTicketFiscalImportacaoImpl serviceImportacao;

    @Autowired
    ServiceNaturezaOperacaoTicketFiscalImpl serviceNatureza;

    /**
     * The session factory and transaction manager feed FinFixtures and the final reload of the
     * imported ticket.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds an instant in June 2025 at the given day and hour plus 30 minutes, in the system
     * default zone. For example, hora(3, 10) is 3 June 10:30, which the export writes as
     * "03/06/2025 10:30:00".
     */
    private static Date hora(int dia, int hora) {
        return Date.from(LocalDateTime.of(2025, 6, dia, hora, 30).atZone(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void closedTicketIsExportedAndImportedBack() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        String u = fx.unico();
        Cidade cidade = fx.cidade("PR");
        // The city's IBGE code is set and saved again because the export writes it as the
        // transporter's CODIGO_IBGE.
        cidade.setCodIbgeCompleto("4106902");
        fx.save(cidade);
        String cnpjEmpresa = fx.cnpjUnico();
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", cnpjEmpresa, cidade));
        Pessoa pCliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pCliente);
        cliente.setAtivo((short) 1);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pCliente);
        unidade.setUnidadeFatPadrao((short) 1);
        Pessoa pTransp = fx.pessoa("Transportadora", fx.cnpjUnico(), cidade);
        // The transporter's person is marked as a state taxpayer with a state registration, and
        // the transporter is tied to the company.
        pTransp.getComplemento().setContribuinteEstado((short) 1);
        pTransp.getComplemento().setInscEst("9012345678");
        Transportador transp = new Transportador();
        transp.setPessoa(pTransp);
        transp.setEmpresa(empresa);
        transp.setDataCadastro(new Date());
        Produto produto = new Produto();
        produto.setNome("Soja " + u);
        produto.setCodigoAuxiliar("TK" + u);
        produto.setAtivo((short) 1);
        Cor cor = new Cor();
        cor.setNome("Granel " + u);
        GradeCor grade = new GradeCor();
        grade.setCor(cor);
        LoteFabricacao lote = new LoteFabricacao();
        lote.setProduto(produto);
        lote.setLoteFabricacao("L" + u);
        CentroEstoque centro = new CentroEstoque();
        centro.setDescricao("Silo " + u);
        centro.setEmpresa(empresa);
        fx.save(cliente, unidade, pTransp, transp, produto, cor, grade, lote, centro);
        if (serviceNatureza.pesquisarNaturezaOperacaoTicketFiscalAtivo() == null) {
            ObsFaturamento obs = new ObsFaturamento();
            obs.setObservacao("Pesagem conferida");
            NaturezaOperacaoObservacaoFiscal natObs = new NaturezaOperacaoObservacaoFiscal();
            natObs.setObsFaturamento(obs);
            NaturezaOperacaoTicketFiscal nova = new NaturezaOperacaoTicketFiscal();
            nova.setAtivo((short) 1);
            nova.setSerie("TK");
            nova.setMvEstoque((short) 1);
            nova.setCentroEstoque(centro);
            nova.getNaturezaOperacaoObservacaoFiscal().add(natObs);
            fx.save(obs, nova);
        }
        // The nature is read again because an existing active one may have another serie. Later
        // assertions compare against this nature rather than against "TK".
        NaturezaOperacaoTicketFiscal natureza = serviceNatureza.pesquisarNaturezaOperacaoTicketFiscalAtivo();

        // create: the active operation nature, net weights less the tare, one grade item of the net total
        int controle = (int) (System.nanoTime() % 1_000_000_000L);
        // Weights 12000, 30000 and 31000 give an estimated net of 30000 − 12000 = 18000 and a
        // total net of 31000 − 12000 = 19000. The plate "abc-1d23" is expected as "abc1d23", with
        // the hyphen gone and the case kept. The opening is hora(3, 8) and the closing hora(3,
        // 10).
        TicketFiscal ticket = sCompCriacaoTicketFiscal.criarTicketFiscal(empresa, (short) 1, null, controle, hora(3, 8), hora(3, 10),
                unidade, 12000.0, 30000.0, 31000.0, transp, null, "abc-1d23", "XYZ9876", produto, centro, grade, lote, 1.5, null);
        assertEquals(natureza.getIdentificador(), ticket.getNaturezaOperacaoTicketFiscal().getIdentificador());
        assertEquals(natureza.getSerie(), ticket.getSerie());
        assertEquals(18000.0, ticket.getPesoLiquidoEstimado(), 0.001);
        assertEquals(19000.0, ticket.getPesoLiquidoTotal(), 0.001);
        assertEquals("abc1d23", ticket.getPlaca());
        assertEquals((short) 0, ticket.getInfManualPeso());
        GradeItemTicketFiscal item = ticket.getGradeItemTicketFiscal().get(0);
        assertEquals(1, ticket.getGradeItemTicketFiscal().size());
        assertEquals(19000.0, item.getQuantidade(), 0.001);
        // The grade item is dated at the closing time, and its physical movement flag copies the
        // nature's stock movement flag.
        assertEquals(hora(3, 10), item.getDataMovimentacao());
        assertEquals(natureza.getMvEstoque(), item.getMovimentacaoFisica());
        // Number 1 is set before saving. The import later finds this number already present.
        ticket.setNumero(1);
        ticket = serviceTicketFiscal.saveOrUpdate(ticket);
        // A lookup by control number finds the ticket just saved.
        assertEquals(ticket.getIdentificador(), serviceTicketFiscal.pesquisarTicketFiscalControle(controle).getIdentificador());

        // export: the company's closed tickets of the period
        Element raiz = serviceExportacao.exportarTicketFiscal(empresa, hora(1, 0), hora(30, 0), (short) 0, null);
        // The export window is 1 to 30 June, so the ticket closed on 3 June is the single
        // TICKET_FISCAL element under the company CNPJ.
        assertEquals(cnpjEmpresa, raiz.getChildText("CNPJ"));
        assertEquals(1, raiz.getChildren("TICKET_FISCAL").size());
        Element xmlTicket = raiz.getChild("TICKET_FISCAL");
        assertEquals("1", xmlTicket.getChildText("STATUS"));
        assertEquals("03/06/2025 10:30:00", xmlTicket.getChildText("DATA_FECHAMENTO"));
        assertEquals(pCliente.getComplemento().getCnpj(), xmlTicket.getChildText("CNPJ_CLIENTE"));
        // The weight is written as Double text, so 19000 becomes "19000.0".
        assertEquals("19000.0", xmlTicket.getChildText("PESO_LIQUIDO_TOTAL"));
        assertEquals(pTransp.getComplemento().getCnpj(), xmlTicket.getChild("TRANSPORTADOR").getChildText("CNPJ_CPF"));
        assertEquals("4106902", xmlTicket.getChild("TRANSPORTADOR").getChildText("CODIGO_IBGE"));
        assertNull(xmlTicket.getChild("MOTORISTA"));
        assertEquals("TK" + u, xmlTicket.getChildText("CODIGO_AUXILIAR_PRODUTO"));
        assertEquals(lote.getLoteFabricacao(), xmlTicket.getChildText("LOTE_FABRICACAO"));
        // A window that starts on 4 June excludes the ticket closed on 3 June, and the export
        // returns null rather than an empty root.
        assertNull(serviceExportacao.exportarTicketFiscal(empresa, hora(4, 0), hora(30, 0), (short) 0, null));
        Produto outro = new Produto();
        fx.save(outro);
        // With flag 1 and a product that has no tickets, nothing matches and the result is null.
        assertNull(serviceExportacao.exportarTicketFiscal(empresa, hora(1, 0), hora(30, 0), (short) 1, outro));

        // import the file back: number 1 is already there, number 2 is new, the third has an unknown client
        Element novo = xmlTicket.clone();
        novo.getChild("NUMERO").setText("2");
        novo.getChild("INFORMAR_MANUAL_PESO").setText("1");
        novo.addContent(new Element("OBSERVACAO_FATURAMENTO").addContent(new Element("CONTEUDO").setText("Carga umida")));
        // The third copy gets number 3 and a client CNPJ expected to match no registered client,
        // so it is only reported.
        Element semCliente = xmlTicket.clone();
        semCliente.getChild("NUMERO").setText("3");
        semCliente.getChild("CNPJ_CLIENTE").setText("00000000000000");
        // The root now holds three tickets, numbered 1, 2 and 3.
        raiz.addContent(novo);
        raiz.addContent(semCliente);
        File arquivo = Files.createTempFile("tickets", ".xml").toFile();
        // raiz is detached first because a JDOM element can belong to only one parent, and the
        // Document needs a root without one.
        Files.writeString(arquivo.toPath(), new XMLOutputter().outputString(new Document(raiz.detach())));
        OpcoesTicketFiscal opcoes = new OpcoesTicketFiscal();
        // Flag 1 makes the imported ticket keep the number from the file, which the reload below
        // checks as 2.
        opcoes.setImportarNumeroXml((short) 1);
        StringBuilder mensagens = new StringBuilder();

        List<TicketFiscal> importados = serviceImportacao.importarTicketFiscal(empresa, arquivo, mensagens, opcoes, (short) 1, produto, grade, lote, centro);

        // Only ticket 2 is saved. The message buffer is passed as the assertion message so a
        // failure shows what the import reported.
        assertEquals(1, importados.size(), mensagens.toString());
        assertTrue(mensagens.toString().contains("Número: 1 já importado"), mensagens.toString());
        assertTrue(mensagens.toString().contains("Cliente cadastrado com o CNPJ 00000000000000"), mensagens.toString());
        Long idImportado = importados.get(0).getIdentificador();
        fx.tx(() -> {
            TicketFiscal t = sessionFactory.getCurrentSession().get(TicketFiscal.class, idImportado);
            // The number and the imported number are both 2 from the file, while the serie comes
            // from the active nature.
            assertEquals(2, t.getNumero());
            assertEquals(natureza.getSerie(), t.getSerie());
            assertEquals(2, t.getNumeroImportado());
            assertEquals((short) 1, t.getStatus());
            assertEquals((short) 1, t.getInfManualPeso());
            // The transporter and billing unit are the existing rows, not new ones.
            assertEquals(transp.getIdentificador(), t.getTransportador().getIdentificador());
            assertEquals(unidade.getIdentificador(), t.getUnidadeFatCliente().getIdentificador());
            assertEquals(1, t.getGradeItemTicketFiscal().size());
            assertEquals(19000.0, t.getGradeItemTicketFiscal().get(0).getQuantidade(), 0.001);
            // The grade item takes the stock centre passed to the import, and the billing note
            // from OBSERVACAO_FATURAMENTO/CONTEUDO becomes the ticket's note.
            assertEquals(centro.getIdentificador(), t.getGradeItemTicketFiscal().get(0).getCentroEstoque().getIdentificador());
            assertEquals("Carga umida", t.getObsTicketFiscal().get(0).getConteudo());
            return null;
        });

        // the same file again: nothing new
        mensagens.setLength(0);
        // On a second run ticket 2 is already stored too, so nothing is imported and number 2 is
        // reported.
        assertTrue(serviceImportacao.importarTicketFiscal(empresa, arquivo, mensagens, opcoes, (short) 1, produto, grade, lote, centro).isEmpty());
        assertTrue(mensagens.toString().contains("Número: 2 já importado"), mensagens.toString());
    }
}
