/*
 * Runs ServiceGrupoFaturaTitulosImpl on invoice data built through FinFixtures, in one payable and
 * one receivable scenario. Each test saves a person with a liability or asset account, a
 * two-instalment payment condition, a billing unit, a payment method and management accounts. It
 * then points the company's existing OpcoesFinanceiras at a new document type and that payment
 * method. The payable test saves two third-party invoices through nota, calls processarFatura over
 * their entry dates, then reprocessarFatura and saveDTO, and reads the stored titles back by
 * group. The receivable test saves one own invoice with a commissioned representative and checks
 * the commission on each title.
 */
package com.fenrevio.basementorservice.service.impl.grupofaturatitulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.ValoresNfTerceiros;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.grupofaturatitulos.web.DTOGrupoFaturaTitulos;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Invoices of titles (payables): the third-party invoices of a supplier entered in the
 * period and paid "by invoice" become one invoice per supplier, split by the supplier's payment
 * condition into titles due from the invoice date, each title with the management entries of the
 * invoices' items in proportion. The invoice reaches the host whole, is stored with its titles
 * through its group, and is built again by reprocessing it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGrupoFaturaTitulosImplTest {

    @Autowired
    ServiceGrupoFaturaTitulosImpl serviceGrupoFatura;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Saves one third-party invoice whose single item, fiscal book line and payment all carry the
     * same value, so the invoice total, its item and its payment agree. The item and its book line
     * point to each other, and the item is posted to the given management account.
     */
    private static void nota(FinFixtures fx, Empresa empresa, UnidadeFatFornecedor unidade, MeioPagamento meio, Date entrada, double valor, PlanoContaGerencial conta) {
        ValoresNfTerceiros valores = new ValoresNfTerceiros();
        valores.setValorTotal(valor);
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        nf.setEmpresa(empresa);
        nf.setUnidadeFatFornecedor(unidade);
        nf.setDataEntrada(entrada);
        nf.setValoresNfTerceiros(valores);
        ItemNotaLivroFiscal linha = new ItemNotaLivroFiscal();
        linha.setValorTotal(valor);
        ItemNotaTerceiros item = new ItemNotaTerceiros();
        item.setNotaFiscalTerceiros(nf);
        item.setPlanoContaGerencial(conta);
        item.setItemNotaLivroFiscal(linha);
        linha.setItemNotaTerceiros(item);
        nf.getItemNotaTerceiros().add(item);
        InfPagamentoNfTerceiros pag = new InfPagamentoNfTerceiros();
        pag.setNotaFiscalTerceiros(nf);
        pag.setMeioPagamento(meio);
        pag.setValor(valor);
        fx.save(valores, nf, linha, item, pag);
    }

    @Test
    void supplierInvoicesBecomeOneInvoiceOfTitles() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("TO");
        // The company person uses a fixed document string, while the supplier's comes from
        // cnpjUnico.
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa pessoaFornecedor = fx.pessoa("Fornecedor", fx.cnpjUnico(), cidade);
        PlanoConta passivo = new PlanoConta();
        GeracaoContaPessoa contas = new GeracaoContaPessoa();
        contas.setPlanoContaPassivo(passivo);
        pessoaFornecedor.setContasPessoa(contas);
        // Two instalments, 30 days to the first due date and no down payment. With invoices of 600
        // and 400, that gives 1000 / 2 = 500 per title.
        CondicoesPagamento duasVezes = new CondicoesPagamento();
        duasVezes.setCondMutante((short) 0);
        duasVezes.setNumeroParcelas(2);
        duasVezes.setNumeroDiasVencimento(30);
        duasVezes.setEntrada(0);
        // The supplier links the person to the payment condition and the company, and the billing
        // unit used by both invoices points to this supplier.
        Fornecedor fornecedor = new Fornecedor();
        fornecedor.setPessoa(pessoaFornecedor);
        fornecedor.setCondicaoPagamento(duasVezes);
        fornecedor.setEmpresa(empresa);
        UnidadeFatFornecedor unidade = new UnidadeFatFornecedor();
        unidade.setFornecedor(fornecedor);
        unidade.setPessoa(pessoaFornecedor);
        MeioPagamento porFatura = new MeioPagamento();
        porFatura.setGerarFinanceiro((short) 2);
        PlanoContaGerencial mercadorias = new PlanoContaGerencial();
        PlanoContaGerencial fretes = new PlanoContaGerencial();
        // Saved in reference order: the account and contas before the person that uses them, the
        // condition before the supplier, and the supplier before its unit.
        fx.save(passivo, contas, pessoaFornecedor, duasVezes, fornecedor, unidade, porFatura, mercadorias, fretes);
        // Reads this company's OpcoesFinanceiras with getSingleResult, which throws unless exactly
        // one row matches.
        OpcoesFinanceiras opFin = fx.tx(() -> sessionFactory.getCurrentSession()
                .createQuery("from OpcoesFinanceiras o where o.empresa.identificador = :id", OpcoesFinanceiras.class)
                .setParameter("id", empresa.getIdentificador()).getSingleResult());
        TipoDoc duplicata = new TipoDoc();
        opFin.setTipoDocFinanceiro(duplicata);
        opFin.setMeioPagamento(porFatura);
        fx.save(duplicata, opFin);
        // The period starts from 1 January 2001 shifted by nanoTime % 3000 days, so repeated runs
        // tend to fall on different dates.
        LocalDate inicio = LocalDate.of(2001, 1, 1).plusDays(System.nanoTime() % 3000);
        // de and ate are midnights two days apart, and the invoice date is day five. The first
        // invoice enters on de and the second on ate, exactly on the bounds.
        Date de = Date.from(inicio.atStartOfDay(ZoneId.systemDefault()).toInstant());
        Date ate = Date.from(inicio.plusDays(2).atStartOfDay(ZoneId.systemDefault()).toInstant());
        Date dataFatura = Date.from(inicio.plusDays(5).atStartOfDay(ZoneId.systemDefault()).toInstant());
        nota(fx, empresa, unidade, porFatura, de, 600.0, mercadorias);
        nota(fx, empresa, unidade, porFatura, ate, 400.0, fretes);

        // The bounds go in as epoch milliseconds. Both entry dates sit on them, so finding both
        // invoices shows the range includes its ends.
        List<DTOGrupoFaturaTitulos.DTOFaturaTitulos> faturas = serviceGrupoFatura.processarFatura(de.getTime(), ate.getTime(), dataFatura.getTime(),
                EnumConstTipoTitulo.PAGAMENTO.getValue(), empresa, opFin, new OpcoesContabeis());
        // Both invoices share one supplier, so they come back as a single invoice of titles that
        // lists both.
        assertEquals(1, faturas.size());
        DTOGrupoFaturaTitulos.DTOFaturaTitulos fatura = faturas.get(0);
        // A null status means the invoice was built without a problem; the observations serve as
        // the failure message otherwise.
        assertNull(fatura.getStatus(), fatura.getObservacoes());
        assertEquals(pessoaFornecedor.getIdentificador(), fatura.getPessoaIdentificador());
        assertEquals(2, fatura.getFaturaTituloNF().size());
        List<DTOGrupoFaturaTitulos.DTOTituloFatura> titulos = fatura.getTitulos();
        assertEquals(2, titulos.size());
        // The 1000 total is split into two titles of 500, due 30 and 60 days after the invoice
        // date on day 5, that is on days 35 and 65.
        assertEquals(500.0, titulos.get(0).getValor(), 0.001);
        assertEquals(Date.from(inicio.plusDays(35).atStartOfDay(ZoneId.systemDefault()).toInstant()), titulos.get(0).getDataVencimento());
        assertEquals(Date.from(inicio.plusDays(65).atStartOfDay(ZoneId.systemDefault()).toInstant()), titulos.get(1).getDataVencimento());
        // The second title's management entries split its 500 in the invoices' proportion:
        // 600/1000 × 500 = 300 and 400/1000 × 500 = 200. Sorting makes the check independent of
        // the order of the entries.
        List<Double> lancamentos = titulos.get(1).getLancCtbGerencial().stream().map(DTOGrupoFaturaTitulos.DTOLancamentoGerencialFatura::getValor).sorted().collect(Collectors.toList());
        assertEquals(List.of(200.0, 300.0), lancamentos);

        // Reprocessing the returned invoice rebuilds the same two titles of 500.
        DTOGrupoFaturaTitulos.DTOFaturaTitulos refeita = serviceGrupoFatura.reprocessarFatura(fatura, opFin, new OpcoesContabeis());
        assertEquals(2, refeita.getTitulos().size());
        assertEquals(500.0, refeita.getTitulos().get(1).getValor(), 0.001);

        // The group wraps the list from processarFatura, and the stored group returned by saveDTO
        // supplies the identifier used to find the titles.
        DTOGrupoFaturaTitulos grupo = new DTOGrupoFaturaTitulos();
        grupo.setFaturaTitulos(faturas);
        Long idGrupo = serviceGrupoFatura.saveDTO(grupo, DTOGrupoFaturaTitulos.class).getIdentificador();
        // Titles are reached through their invoice's group and ordered by due date, so index 1 is
        // the later instalment.
        List<Titulo> salvos = fx.tx(() -> sessionFactory.getCurrentSession()
                .createQuery("select t from Titulo t where t.faturaTitulos.grupoFaturaTitulos.identificador = :g order by t.dataVencimento", Titulo.class)
                .setParameter("g", idGrupo).getResultList());
        assertEquals(2, salvos.size());
        assertEquals(pessoaFornecedor.getIdentificador(), salvos.get(1).getPessoa().getIdentificador());
    }

    @Test
    void receivableInvoiceTitlesCarryTheItemsCommissionRateOnTheirBase() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("TO");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa pessoaCliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        // The same arrangement for receivables: the client person gets an asset account, and its
        // billing settings hold the two-instalment condition.
        PlanoConta ativo = new PlanoConta();
        GeracaoContaPessoa contas = new GeracaoContaPessoa();
        contas.setPlanoContaAtivo(ativo);
        pessoaCliente.setContasPessoa(contas);
        CondicoesPagamento duasVezes = new CondicoesPagamento();
        duasVezes.setCondMutante((short) 0);
        duasVezes.setNumeroParcelas(2);
        duasVezes.setNumeroDiasVencimento(30);
        duasVezes.setEntrada(0);
        ClienteFaturamento faturamento = new ClienteFaturamento();
        faturamento.setCondicaoPagamento(duasVezes);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pessoaCliente);
        cliente.setFaturamento(faturamento);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pessoaCliente);
        MeioPagamento porFatura = new MeioPagamento();
        porFatura.setGerarFinanceiro((short) 2);
        PlanoContaGerencial vendas = new PlanoContaGerencial();
        Representante representante = new Representante();
        representante.setPessoa(fx.pessoa("Representante", fx.cnpjUnico(), cidade));
        fx.save(ativo, contas, pessoaCliente, duasVezes, cliente, unidade, porFatura, vendas, representante);
        OpcoesFinanceiras opFin = fx.tx(() -> sessionFactory.getCurrentSession()
                .createQuery("from OpcoesFinanceiras o where o.empresa.identificador = :id", OpcoesFinanceiras.class)
                .setParameter("id", empresa.getIdentificador()).getSingleResult());
        TipoDoc duplicata = new TipoDoc();
        opFin.setTipoDocFinanceiro(duplicata);
        opFin.setMeioPagamento(porFatura);
        fx.save(duplicata, opFin);
        // This period starts from a 1981 base shifted by nanoTime % 3000 days, set apart from the
        // 2001 base of the payable test.
        LocalDate inicio = LocalDate.of(1981, 1, 1).plusDays(System.nanoTime() % 3000);
        Date emissao = Date.from(inicio.atStartOfDay(ZoneId.systemDefault()).toInstant());
        Date dataFatura = Date.from(inicio.plusDays(5).atStartOfDay(ZoneId.systemDefault()).toInstant());
        // One own invoice of 1000.0 issued on emissao, whose values object is taken as returned by
        // getValoresNfPropria rather than created here. Its single item carries the representative
        // at a 5.0% commission.
        NotaFiscalPropria nf = new NotaFiscalPropria();
        nf.setEmpresa(empresa);
        nf.setUnidadeFatCliente(unidade);
        nf.setDataEmissaoNota(emissao);
        nf.getValoresNfPropria().setValorTotal(1000.0);
        ItemNotaLivroFiscal linha = new ItemNotaLivroFiscal();
        linha.setValorTotal(1000.0);
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setNotaFiscalPropria(nf);
        item.setPlanoContaGerencial(vendas);
        item.setRepresentante(representante);
        item.setPercComissao(5.0);
        item.setItemNotaLivroFiscal(linha);
        linha.setItemNotaFiscalPropria(item);
        nf.getItensNotaPropria().add(item);
        InfPagamentoNfPropria pag = new InfPagamentoNfPropria();
        pag.setNotaFiscalPropria(nf);
        pag.setMeioPagamento(porFatura);
        pag.setValor(1000.0);
        fx.save(nf, linha, item, pag);

        // The start and end are both the issue date, so the range covers just that day.
        List<DTOGrupoFaturaTitulos.DTOFaturaTitulos> faturas = serviceGrupoFatura.processarFatura(emissao.getTime(), emissao.getTime(), dataFatura.getTime(),
                EnumConstTipoTitulo.RECEBIMENTO.getValue(), empresa, opFin, new OpcoesContabeis());
        // The invoice is picked by this client's person identifier rather than by its position in
        // the list.
        DTOGrupoFaturaTitulos.DTOFaturaTitulos fatura = faturas.stream()
                .filter(f -> pessoaCliente.getIdentificador().equals(f.getPessoaIdentificador())).findFirst().orElseThrow();
        assertNull(fatura.getStatus(), fatura.getObservacoes());
        assertEquals(2, fatura.getTitulos().size());
        // Each of the two 500.0 titles carries the item's representative at 5.0%, with a
        // commission base of 500.0: the title's value, not the item's 1000.0.
        for (DTOGrupoFaturaTitulos.DTOTituloFatura titulo : fatura.getTitulos()) {
            assertEquals(1, titulo.getRepresentantes().size());
            DTOGrupoFaturaTitulos.DTOTituloRepresentanteFatura rep = titulo.getRepresentantes().get(0);
            assertEquals(representante.getIdentificador(), rep.getRepresentanteIdentificador());
            assertEquals(5.0, rep.getPercComissao(), 0.001);
            assertEquals(500.0, rep.getVrBCComissao(), 0.001);
        }
    }
}
