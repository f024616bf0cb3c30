/*
 * Integration test of turning one weighing TXT line, given as a field array, into a saved fiscal
 * ticket. It builds with FinFixtures a company, a client with a billing unit on the same person, a
 * transporter, a product with ticket options, a product without them, and the grade, lot and stock
 * centre. It reuses the active operation nature or creates one. The good line is imported and the
 * stored ticket is reloaded in a transaction. Then, through codigo(...), lines that differ from
 * the good one in a single field are imported, and each must be refused with its own error code.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoObservacaoFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoTicketFiscal;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscalProduto;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.naturezaoperacaoticketfiscal.ServiceNaturezaOperacaoTicketFiscalImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Fiscal tickets from a weighing TXT line: a line of the company with a known client,
 * transporter and product set up for tickets becomes a saved closed ticket (no tare: the net
 * weight is the gross weight, opened and closed at the weighing time, stock centre/grade/lot of
 * the product's ticket options); a line of another company, a control number already imported, an
 * unknown client, transporter or product, or a product without ticket options is refused with its
 * own message.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompImportacaoArquivoTxtCriacaoTicketFiscalTest {

    @Autowired
    SCompImportacaoArquivoTxtCriacaoTicketFiscal sCompImportacaoTxt;

    @Autowired
    ServiceNaturezaOperacaoTicketFiscalImpl serviceNatureza;

    /**
     * The session factory and transaction manager are handed to FinFixtures and also used to
     * reload the ticket.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void weighingLineBecomesAClosedTicket() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        String u = fx.unico();
        Cidade cidade = fx.cidade("MT");
        String cnpjEmpresa = fx.cnpjUnico();
        Empresa empresa = fx.empresa(fx.pessoa("Armazem", cnpjEmpresa, cidade));
        String cnpjCliente = fx.cnpjUnico();
        Pessoa pCliente = fx.pessoa("Produtor", cnpjCliente, cidade);
        // The client and its billing unit share the same person, so the client CNPJ in the line is
        // expected to lead to this unit.
        Cliente cliente = new Cliente();
        cliente.setPessoa(pCliente);
        cliente.setAtivo((short) 1);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pCliente);
        String cnpjTransp = fx.cnpjUnico();
        Transportador transp = new Transportador();
        transp.setPessoa(fx.pessoa("Transportes", cnpjTransp, cidade));
        Produto produto = new Produto();
        produto.setNome("Milho " + u);
        produto.setCodigoAuxiliar("MI" + u);
        produto.setAtivo((short) 1);
        // This product is saved but never gets an OpcoesTicketFiscalProduto entry. That is what
        // makes the last refusal case (E.ERP.0518.005).
        Produto semOpcoes = new Produto();
        semOpcoes.setNome("Sorgo " + u);
        semOpcoes.setCodigoAuxiliar("SO" + u);
        semOpcoes.setAtivo((short) 1);
        Cor cor = new Cor();
        cor.setNome("Granel " + u);
        GradeCor grade = new GradeCor();
        grade.setCor(cor);
        LoteFabricacao lote = new LoteFabricacao();
        lote.setProduto(produto);
        lote.setLoteFabricacao("UNICO");
        CentroEstoque silo = new CentroEstoque();
        silo.setDescricao("Silo " + u);
        silo.setEmpresa(empresa);
        fx.save(cliente, unidade, transp, produto, semOpcoes, cor, grade, lote, silo);
        // Reuses any active operation nature. Otherwise it creates one with serie TK, stock
        // movement flag 1 and one billing note.
        if (serviceNatureza.pesquisarNaturezaOperacaoTicketFiscalAtivo() == null) {
            ObsFaturamento obs = new ObsFaturamento();
            obs.setObservacao("Pesagem conferida");
            NaturezaOperacaoObservacaoFiscal natObs = new NaturezaOperacaoObservacaoFiscal();
            natObs.setObsFaturamento(obs);
            NaturezaOperacaoTicketFiscal nova = new NaturezaOperacaoTicketFiscal();
            nova.setAtivo((short) 1);
            nova.setSerie("TK");
            nova.setMvEstoque((short) 1);
            nova.getNaturezaOperacaoObservacaoFiscal().add(natObs);
            fx.save(obs, nova);
        }
        // The ticket options are built in memory and passed straight to the import. The product
        // entry maps the product to the silo, grade and lot, and links back to its options.
        OpcoesTicketFiscal opcoes = new OpcoesTicketFiscal();
        OpcoesTicketFiscalProduto opProduto = new OpcoesTicketFiscalProduto();
        opProduto.setProduto(produto);
        opProduto.setCentroEstoque(silo);
        opProduto.setGradeCor(grade);
        opProduto.setLoteFabricacao(lote);
        opProduto.setOpcoesTicketFiscal(opcoes);
        opcoes.getOpcoesTicketFiscalProduto().add(opProduto);
        OpcoesFaturamento opFat = new OpcoesFaturamento();
        // nanoTime modulo 10^9 is at most 999,999,999, so it fits an int (read back with
        // Integer.valueOf). It also differs between runs, so the duplicate-control check does not
        // hit rows imported earlier.
        String controle = String.valueOf(System.nanoTime() % 1_000_000_000L);
        // Fields in order: control number, client CNPJ, company CNPJ, transporter CNPJ, two plate
        // strings, date and time as dd/MM/yyyy HH:mm, product auxiliary code, and weight. Only the
        // first plate is checked below, and it comes back with its hyphen removed.
        String[] linha = {controle, cnpjCliente, cnpjEmpresa, cnpjTransp, "QWE-1A23", "RTY4B56", "05/08/2025 14:45", produto.getCodigoAuxiliar(), "27350"};

        TicketFiscal t = sCompImportacaoTxt.importacaoArquivoTxtCriacaoTicketFiscal(linha, empresa, opcoes, opFat, null);

        Long id = t.getIdentificador();
        // Reloads the ticket in a new transaction so its grade items and related rows can be read
        // from the stored state.
        fx.tx(() -> {
            TicketFiscal s = sessionFactory.getCurrentSession().get(TicketFiscal.class, id);
            assertEquals((short) 1, s.getStatus());
            assertEquals(Integer.valueOf(controle), s.getNumeroControle());
            // The date text "05/08/2025 14:45" is expected to be read as 5 August 2025, 14:45 in
            // the system default zone, and it serves as both the opening and the closing time.
            assertEquals(Date.from(LocalDateTime.of(2025, 8, 5, 14, 45).atZone(ZoneId.systemDefault()).toInstant()), s.getDataFechamento());
            assertEquals(s.getDataAbertura(), s.getDataFechamento());
            // With a vehicle weight of 0 the net weight equals the line weight: 27350 − 0 = 27350,
            // both as the total and as the estimate.
            assertEquals(0.0, s.getPesoVeiculo(), 0.001);
            assertEquals(27350.0, s.getPesoLiquidoTotal(), 0.001);
            assertEquals(27350.0, s.getPesoLiquidoEstimado(), 0.001);
            assertEquals("QWE1A23", s.getPlaca());
            assertEquals(unidade.getIdentificador(), s.getUnidadeFatCliente().getIdentificador());
            assertNull(s.getMotorista());
            // One grade item carries the full 27350, with the silo and lot from the product's
            // ticket options.
            assertEquals(1, s.getGradeItemTicketFiscal().size());
            assertEquals(27350.0, s.getGradeItemTicketFiscal().get(0).getQuantidade(), 0.001);
            assertEquals(silo.getIdentificador(), s.getGradeItemTicketFiscal().get(0).getCentroEstoque().getIdentificador());
            assertEquals(lote.getIdentificador(), s.getGradeItemTicketFiscal().get(0).getLoteFabricacao().getIdentificador());
            return null;
        });

        // Importing the same line again is refused with .006 because its control number is already
        // stored.
        assertEquals("E.ERP.0518.006", codigo(linha, empresa, opcoes, opFat));
        // The refusal lines use controle + 1, so the duplicate check (.006) cannot fire first.
        // Each line then changes one field of the good line: .001 another company CNPJ, .002 an
        // unknown client, .003 an unknown transporter, .004 an unknown product code, .005 the
        // product without ticket options.
        String novo = String.valueOf(Integer.parseInt(controle) + 1);
        assertEquals("E.ERP.0518.001", codigo(new String[]{novo, cnpjCliente, fx.cnpjUnico(), cnpjTransp, "A", "B", "05/08/2025 14:45", produto.getCodigoAuxiliar(), "1"}, empresa, opcoes, opFat));
        assertEquals("E.ERP.0518.002", codigo(new String[]{novo, fx.cnpjUnico(), cnpjEmpresa, cnpjTransp, "A", "B", "05/08/2025 14:45", produto.getCodigoAuxiliar(), "1"}, empresa, opcoes, opFat));
        assertEquals("E.ERP.0518.003", codigo(new String[]{novo, cnpjCliente, cnpjEmpresa, fx.cnpjUnico(), "A", "B", "05/08/2025 14:45", produto.getCodigoAuxiliar(), "1"}, empresa, opcoes, opFat));
        assertEquals("E.ERP.0518.004", codigo(new String[]{novo, cnpjCliente, cnpjEmpresa, cnpjTransp, "A", "B", "05/08/2025 14:45", "XX" + u, "1"}, empresa, opcoes, opFat));
        assertEquals("E.ERP.0518.005", codigo(new String[]{novo, cnpjCliente, cnpjEmpresa, cnpjTransp, "A", "B", "05/08/2025 14:45", semOpcoes.getCodigoAuxiliar(), "1"}, empresa, opcoes, opFat));
    }

    /**
     * Requires the import to throw ExceptionInvalidData and returns its error code. A line that
     * imported successfully would fail assertThrows instead.
     */
    private String codigo(String[] linha, Empresa empresa, OpcoesTicketFiscal opcoes, OpcoesFaturamento opFat) {
        return assertThrows(ExceptionInvalidData.class,
                () -> sCompImportacaoTxt.importacaoArquivoTxtCriacaoTicketFiscal(linha, empresa, opcoes, opFat, null)).getErrorCode();
    }
}
