/*
 * Integration tests of the bank reconciliation service, run inside the Spring context from
 * SpringConfig against real persistence. Each test builds its own company and account through
 * FinFixtures, saves any prior movements, and then calls one service entry point: conciliarExtrato
 * on an OFX file, processarArquivoOFX on a Base64 upload, beforeSave followed by saveOrUpdate, or
 * aplicarModeloLancBancario on a posted DTO. The static helpers supply the inputs. dia gives
 * midnight dates, trn and ofx write an OFX 1.02 SGML statement to a temp file, and movimento
 * builds a movement that is compensated on the day it is posted.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.remessacobranca.EnumConstCnabCodificacaoArquivo;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementor.model.vo.ItemModeloLancBancario;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.ofxexception.ExceptionArquivoOFX;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.conciliacaobancaria.web.DTOConciliacaoBancaria;
import com.fenrevio.touchvomodel.vo.conciliacaobancaria.web.DTOConciliacaoBancariaOFX;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Bank reconciliation: an OFX statement is read into days of statement lines within the
 * period (credits and debits by the amount's sign), with the day's totals; the account's movements
 * of each day are set beside them, from the balance compensated before the period, and a line
 * matching a movement is reconciled; a file without a bank statement is refused. An OFX uploaded
 * by the host comes back with its days, its lines reconciled with the day's movements, and a bank
 * posting model applied to the lines makes their movements; in both the movements' days run from
 * the balance compensated before the period too.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceConciliacaoBancariaImplTest {

    @Autowired
    ServiceConciliacaoBancariaImpl serviceConciliacao;

    /**
     * The session factory and transaction manager are only handed to FinFixtures, which saves each
     * test's data with them.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Returns midnight of the given day in the default time zone. The day dates from the service
     * are compared to this with equals, so the time part has to match exactly.
     */
    private static Date dia(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Builds one SGML STMTTRN block in which only STMTTRN is closed. data must be yyyyMMdd,
     * because noon with a -3 offset is appended to it. valor is the signed text amount, and the
     * tests keep it consistent with tipo, giving DEBIT a negative amount.
     */
    private static String trn(String tipo, String data, String valor, String id, String memo) {
        return "<STMTTRN><TRNTYPE>" + tipo + "<DTPOSTED>" + data + "120000[-3:BRT]<TRNAMT>" + valor
                + "<FITID>" + id + "<MEMO>" + memo + "</STMTTRN>\n";
    }

    /**
     * A statement with no credit card section.
     */
    private static File ofx(String transacoes) throws Exception {
        return ofx(transacoes, "");
    }

    /**
     * The statement period is 1 to 31 March with a ledger balance of 850.00. A null transacoes
     * drops the whole BANKMSGSRSV1 block, leaving a file with no bank statement. cartao is
     * appended after the bank block, still inside OFX.
     */
    private static File ofx(String transacoes, String cartao) throws Exception {
        String s = "OFXHEADER:100\nDATA:OFXSGML\nVERSION:102\nSECURITY:NONE\nENCODING:USASCII\nCHARSET:1252\n"
                + "COMPRESSION:NONE\nOLDFILEUID:NONE\nNEWFILEUID:NONE\n\n<OFX>\n<SIGNONMSGSRSV1><SONRS><STATUS><CODE>0<SEVERITY>INFO</STATUS>"
                + "<DTSERVER>20250331<LANGUAGE>POR</SONRS></SIGNONMSGSRSV1>\n"
                + (transacoes == null ? "" : "<BANKMSGSRSV1><STMTTRNRS><TRNUID>1<STATUS><CODE>0<SEVERITY>INFO</STATUS><STMTRS><CURDEF>BRL"
                + "<BANKACCTFROM><BANKID>033<ACCTID>130001234<ACCTTYPE>CHECKING</BANKACCTFROM>\n<BANKTRANLIST><DTSTART>20250301<DTEND>20250331\n"
                + transacoes + "</BANKTRANLIST><LEDGERBAL><BALAMT>850.00<DTASOF>20250331</LEDGERBAL></STMTRS></STMTTRNRS></BANKMSGSRSV1>\n")
                + cartao + "</OFX>\n";
        File f = File.createTempFile("extrato", ".ofx");
        // The bytes are written as UTF-8, which matches the UTF8 encoding every test passes to the
        // service.
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Both the posting date and the compensation date are set to data. In these tests debCred 1 is
     * a credit: it pairs with the CREDIT lines, and its amounts raise the movement balance.
     */
    private static MovimentoBancario movimento(ContaValores conta, Date data, double valor, short debCred) {
        MovimentoBancario m = new MovimentoBancario();
        m.setContaValor(conta);
        m.setDataLancamento(data);
        m.setDataCompensacao(data);
        m.setValor(valor);
        m.setDebCred(debCred);
        return m;
    }

    /**
     * Trace over the period of 1 to 15 March. The lines on the 10th (+1000 and -200) and the 12th
     * (-35.50) give two days, and the line on the 20th falls outside. The 300 movement on 20
     * February is the previous balance, and the 1000 movement on the 10th raises it to 1300.
     */
    @Test
    void ofxStatementIsReadIntoDaysWithinThePeriod() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", fx.cidade("PR")));
        ContaValores conta = fx.contaValor(empresa, "033", "0001", fx.unico());
        fx.save(movimento(conta, dia(2025, 2, 20), 300.0, (short) 1), movimento(conta, dia(2025, 3, 10), 1000.0, (short) 1));
        File arquivo = ofx(trn("CREDIT", "20250310", "1000.00", "A1", "DEPOSITO CLIENTE")
                + trn("DEBIT", "20250310", "-200.00", "A2", "TARIFA")
                + trn("DEBIT", "20250312", "-35.50", "A3", "PIX ENVIADO")
                + trn("CREDIT", "20250320", "50.00", "A4", "FORA DO PERIODO"));

        // Only the 1 to 15 March period and the account vary between these calls. The two flags
        // and the UTF8 encoding are held the same.
        List<ConciliacaoBancariaDia> dias = serviceConciliacao.conciliarExtrato(arquivo, EnumConstantsMentorSimNao.NAO,
                dia(2025, 3, 1), dia(2025, 3, 15), conta, EnumConstantsMentorSimNao.SIM, EnumConstCnabCodificacaoArquivo.UTF8);

        assertEquals(2, dias.size());
        ConciliacaoBancariaDia dia10 = dias.get(0);
        assertEquals(dia(2025, 3, 10), dia10.getDataMovimento());
        assertEquals(2, dia10.getItemConciliacaoExtrato().size());
        // The deposit is picked out by value because the order of lines within a day is not
        // asserted.
        ItemConciliacaoExtrato deposito = dia10.getItemConciliacaoExtrato().stream().filter(i -> i.getValor() == 1000.0).findFirst().orElseThrow();
        assertEquals((short) 1, deposito.getDebCred());
        assertEquals("DEPOSITO CLIENTE", deposito.getDescricao());
        assertEquals(1000.0, dia10.getValorCreditosExtrato(), 0.001);
        // Debit totals are held as positive amounts: the -200.00 line adds 200 here.
        assertEquals(200.0, dia10.getValorDebitosExtrato(), 0.001);
        // The day's extract balance moves by credits minus debits, 1000 - 200 = 800, from whatever
        // previous balance the service starts from.
        assertEquals(dia10.getValorSaldoAnteriorExtrato() + 800.0, dia10.getValorSaldoAtualExtrato(), 0.001);
        assertEquals(300.0, dia10.getValorSaldoAnteriorMov(), 0.001);
        assertEquals(1000.0, dia10.getValorCreditosMov(), 0.001);
        assertEquals(1300.0, dia10.getValorSaldoAtualMov(), 0.001);
        assertEquals((short) 1, deposito.getConciliado());
        ConciliacaoBancariaDia dia12 = dias.get(1);
        assertEquals(35.5, dia12.getValorDebitosExtrato(), 0.001);
        // Extract balances carry from day to day: day 12 starts at day 10's closing balance and
        // subtracts 35.5.
        assertEquals(dia10.getValorSaldoAtualExtrato() - 35.5, dia12.getValorSaldoAtualExtrato(), 0.001);

        // ofx(null) has the signon block but no BANKMSGSRSV1, so reading it must raise
        // ExceptionArquivoOFX.
        File semExtrato = ofx(null);
        assertThrows(ExceptionArquivoOFX.class, () -> serviceConciliacao.conciliarExtrato(semExtrato, EnumConstantsMentorSimNao.NAO,
                dia(2025, 3, 1), dia(2025, 3, 15), conta, EnumConstantsMentorSimNao.SIM, EnumConstCnabCodificacaoArquivo.UTF8));
    }

    @Test
    void ampersandInAStatementLineIsCleanedBeforeReading() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", fx.cidade("PR")));
        ContaValores conta = fx.contaValor(empresa, "033", "0001", fx.unico());
        // The memo holds a raw '&'. The assertions below pass only if the service still reads the
        // line and its 12.00 debit.
        File arquivo = ofx(trn("DEBIT", "20250310", "-12.00", "E1", "TARIFA & JUROS"));

        List<ConciliacaoBancariaDia> dias = serviceConciliacao.conciliarExtrato(arquivo, EnumConstantsMentorSimNao.NAO,
                dia(2025, 3, 1), dia(2025, 3, 15), conta, EnumConstantsMentorSimNao.SIM, EnumConstCnabCodificacaoArquivo.UTF8);

        assertEquals(1, dias.size());
        assertEquals(12.0, dias.get(0).getValorDebitosExtrato(), 0.001);
    }

    @Test
    void creditCardLinesStayOutOfTheBankStatement() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", fx.cidade("PR")));
        ContaValores conta = fx.contaValor(empresa, "033", "0001", fx.unico());
        // The card block adds debits on the 10th and the 11th, both within the period. The
        // assertions expect one day holding the single bank line and zero debits, so the card
        // lines count toward no day, and the 11th gets no day at all.
        File arquivo = ofx(trn("CREDIT", "20250310", "1000.00", "C1", "DEPOSITO CLIENTE"),
                "<CREDITCARDMSGSRSV1><CCSTMTTRNRS><TRNUID>2<STATUS><CODE>0<SEVERITY>INFO</STATUS><CCSTMTRS><CURDEF>BRL"
                + "<CCACCTFROM><ACCTID>5555000011112222</CCACCTFROM>\n<BANKTRANLIST><DTSTART>20250301<DTEND>20250331\n"
                + trn("DEBIT", "20250310", "-90.00", "K1", "COMPRA CARTAO") + trn("DEBIT", "20250311", "-40.00", "K2", "COMPRA CARTAO")
                + "</BANKTRANLIST><LEDGERBAL><BALAMT>-130.00<DTASOF>20250331</LEDGERBAL></CCSTMTRS></CCSTMTTRNRS></CREDITCARDMSGSRSV1>\n");

        List<ConciliacaoBancariaDia> dias = serviceConciliacao.conciliarExtrato(arquivo, EnumConstantsMentorSimNao.NAO,
                dia(2025, 3, 1), dia(2025, 3, 15), conta, EnumConstantsMentorSimNao.SIM, EnumConstCnabCodificacaoArquivo.UTF8);

        assertEquals(1, dias.size());
        assertEquals(1, dias.get(0).getItemConciliacaoExtrato().size());
        assertEquals(0.0, dias.get(0).getValorDebitosExtrato(), 0.001);
    }

    @Test
    void uploadedOfxComesBackWithItsDays() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", fx.cidade("PR")));
        ContaValores conta = fx.contaValor(empresa, "033", "0001", fx.unico());
        // Only the movement of the 10th exists, so the movement on day 10 is the 1000 deposit,
        // which the extract credit must match.
        fx.save(movimento(conta, dia(2025, 3, 10), 1000.0, (short) 1));
        File arquivo = ofx(trn("CREDIT", "20250310", "1000.00", "B1", "DEPOSITO CLIENTE")
                + trn("DEBIT", "20250310", "-200.00", "B2", "TARIFA")
                + trn("DEBIT", "20250312", "-35.50", "B3", "PIX ENVIADO"));
        DTOConciliacaoBancariaOFX upload = new DTOConciliacaoBancariaOFX();
        upload.setConciliacao(new DTOConciliacaoBancaria());
        upload.getConciliacao().setEmpresaIdentificador(empresa.getIdentificador());
        // The upload carries the file as Base64 text, and the company travels on the nested
        // conciliacao DTO.
        upload.setInputOfxFile(Base64.getEncoder().encodeToString(Files.readAllBytes(arquivo.toPath())));

        // The arguments are two short flags, the period start and end as epoch milliseconds, and
        // the account identifier.
        DTOConciliacaoBancaria result = serviceConciliacao.processarArquivoOFX(upload, (short) 1, (short) 0,
                dia(2025, 3, 1).getTime(), dia(2025, 3, 15).getTime(), conta.getIdentificador());

        assertEquals(empresa.getIdentificador(), result.getEmpresaIdentificador());
        List<DTOConciliacaoBancaria.DTOConciliacaoBancariaDia> dias = result.getConciliacaoBancariaDia();
        // The days are sorted here because the test does not rely on the order the service returns
        // them in. This also requires the returned list to be mutable.
        dias.sort(Comparator.comparing(DTOConciliacaoBancaria.DTOConciliacaoBancariaDia::getDataMovimento));
        assertEquals(2, dias.size());
        assertEquals(2, dias.get(0).getItemConciliacaoExtrato().size());
        assertEquals(1000.0, dias.get(0).getValorCreditosExtrato(), 0.001);
        // Day 10 has one saved movement, so index 0 is the 1000 deposit. Conciliado 1 shows it was
        // matched to the extract credit.
        DTOConciliacaoBancaria.DTOItemConciliacaoMovimento deposito = dias.get(0).getItemConciliacaoMovimento().get(0);
        assertEquals(1000.0, deposito.getMovimentoBancario().getValor(), 0.001);
        assertEquals((short) 1, deposito.getConciliado());
        assertEquals(35.5, dias.get(1).getValorDebitosExtrato(), 0.001);
        assertEquals("PIX ENVIADO", dias.get(1).getItemConciliacaoExtrato().get(0).getDescricao());
    }

    @Test
    void savedReconciliationCanBeSavedAgainButAnotherOnTheSameDayIsRefused() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // cnpjUnico keeps this company's document distinct from those of the other tests.
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("PR")));
        ContaValores conta = fx.contaValor(empresa, "033", "0001", fx.unico());
        // The first save creates the reconciliation with its day of 7 April.
        ConciliacaoBancaria salva = salvar(conciliacao(empresa, conta));

        salva.setCaminhoArquivo("extrato.ofx");
        // Saving the same entity again after a change must return the same identifier, that is, an
        // update rather than a second row.
        assertEquals(salva.getIdentificador(), salvar(salva).getIdentificador());
        // A fresh reconciliation for the same account with the same day of 7 April is refused with
        // a RuntimeException.
        assertThrows(RuntimeException.class, () -> salvar(conciliacao(empresa, conta)));
    }

    /**
     * The test compares the identifier of the entity returned by saveOrUpdate to tell an update
     * from a new insert.
     */
    private ConciliacaoBancaria salvar(ConciliacaoBancaria c) {
        // as saveDTO does: the hook, then the save
        return serviceConciliacao.saveOrUpdate(serviceConciliacao.beforeSave(c));
    }

    /**
     * Builds an unsaved reconciliation for April holding one day, 7 April, on the account. Two
     * calls produce reconciliations that overlap on that day.
     */
    private static ConciliacaoBancaria conciliacao(Empresa empresa, ContaValores conta) {
        ConciliacaoBancaria c = new ConciliacaoBancaria();
        c.setEmpresa(empresa);
        c.setContaValores(conta);
        c.setDataInicial(dia(2025, 4, 1));
        c.setDataFinal(dia(2025, 4, 30));
        ConciliacaoBancariaDia d = new ConciliacaoBancariaDia();
        d.setContaValores(conta);
        d.setDataMovimento(dia(2025, 4, 7));
        c.getConciliacaoBancariaDia().add(d);
        return c;
    }

    @Test
    void postingModelMovementsRunFromTheBalanceCompensatedBeforeThePeriod() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // The company comes from DadosEmpresaTeste together with accounting options, unlike the
        // other tests, which build it from FinFixtures.
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        ContaValores conta = fx.contaValor(empresa, "033", "0001", fx.unico());
        // The 300 credit on 20 February is compensated before the 1 March period start, so it
        // becomes the previous movement balance.
        fx.save(movimento(conta, dia(2025, 2, 20), 300.0, (short) 1));
        HistoricoPadrao tarifa = new HistoricoPadrao();
        tarifa.setDescricao("Tarifa bancaria");
        // The model has a single item, with its standard history, chart account and managerial
        // account, all saved before the model that refers to them.
        ItemModeloLancBancario item = new ItemModeloLancBancario();
        item.setDebCred((short) 1);
        item.setBuscarTitulo((short) 0);
        item.setPlanoConta(new PlanoConta());
        item.setPlanoContaGerencial(new PlanoContaGerencial());
        item.setHistoricoPadrao(tarifa);
        ModeloLancBancario modelo = new ModeloLancBancario();
        modelo.setNome("Tarifas " + fx.unico());
        item.setModeloLancBancario(modelo);
        modelo.getItemModeloLancBancario().add(item);
        fx.save(tarifa, item.getPlanoConta(), item.getPlanoContaGerencial(), modelo);
        DTOConciliacaoBancaria.DTOItemConciliacaoExtrato linha = new DTOConciliacaoBancaria.DTOItemConciliacaoExtrato();
        linha.setDataMovimento(dia(2025, 3, 10));
        // debCred 0 on the extract line is a debit: the service reports 35.70 as the day's
        // movement debits.
        linha.setDebCred((short) 0);
        linha.setValor(35.70);
        linha.setDescricao("TARIFA");
        linha.setConciliado((short) 0);
        DTOConciliacaoBancaria.DTOConciliacaoBancariaDia dia10 = new DTOConciliacaoBancaria.DTOConciliacaoBancariaDia();
        dia10.setContaValoresIdentificador(conta.getIdentificador());
        dia10.setDataMovimento(dia(2025, 3, 10));
        // The extract lines are in an immutable List.of, and the movement list starts empty.
        dia10.setItemConciliacaoExtrato(List.of(linha));
        dia10.setItemConciliacaoMovimento(new ArrayList<>());
        DTOConciliacaoBancaria input = new DTOConciliacaoBancaria();
        input.setEmpresaIdentificador(empresa.getIdentificador());
        input.setContaValoresIdentificador(conta.getIdentificador());
        input.setConciliacaoBancariaDia(List.of(dia10));

        // The model is applied with the account and the period start in milliseconds, and the
        // result comes back as entity days.
        List<ConciliacaoBancariaDia> dias = serviceConciliacao.aplicarModeloLancBancario(input, modelo.getIdentificador(),
                conta.getIdentificador(), dia(2025, 3, 1).getTime());

        assertEquals(35.70, dias.get(0).getValorDebitosMov(), 0.001);
        assertEquals(300.0, dias.get(0).getValorSaldoAnteriorMov(), 0.001);
        // 300 - 35.70 = 264.30: the movement created by the model is subtracted from the balance
        // compensated before 1 March.
        assertEquals(264.30, dias.get(0).getValorSaldoAtualMov(), 0.001);
    }

    @Test
    void uploadedOfxMovementsRunFromTheBalanceCompensatedBeforeThePeriod() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("PR")));
        ContaValores conta = fx.contaValor(empresa, "033", "0001", fx.unico());
        // These are the same movements as in the first test: 300 before the period and 1000 on 10
        // March.
        fx.save(movimento(conta, dia(2025, 2, 20), 300.0, (short) 1), movimento(conta, dia(2025, 3, 10), 1000.0, (short) 1));
        DTOConciliacaoBancariaOFX upload = new DTOConciliacaoBancariaOFX();
        upload.setConciliacao(new DTOConciliacaoBancaria());
        upload.getConciliacao().setEmpresaIdentificador(empresa.getIdentificador());
        upload.setInputOfxFile(Base64.getEncoder().encodeToString(Files.readAllBytes(
                ofx(trn("CREDIT", "20250310", "1000.00", "D1", "DEPOSITO CLIENTE")).toPath())));

        DTOConciliacaoBancaria result = serviceConciliacao.processarArquivoOFX(upload, (short) 1, (short) 0,
                dia(2025, 3, 1).getTime(), dia(2025, 3, 15).getTime(), conta.getIdentificador());

        // There is one extract line, so there is one day and index 0 needs no sort. The day runs
        // from 300 and ends at 300 + 1000 = 1300.
        assertEquals(300.0, result.getConciliacaoBancariaDia().get(0).getValorSaldoAnteriorMov(), 0.001);
        assertEquals(1300.0, result.getConciliacaoBancariaDia().get(0).getValorSaldoAtualMov(), 0.001);
    }
}
