package com.fenrevio.basementorservice;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesCtbBaixaTitClassClientes;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SituacaoCobranca;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.TipoDocOpcoesCtbBaixaTit;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementor.model.vo.WorkspaceBancoAuthOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoOp;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Rows of its own for the finance and fiscal tests: a company, people, a bank account with its
 * collection wallet and titles, saved in one transaction each. Every number and name is unique.
 */
public class FinFixtures {

    private final SessionFactory sessionFactory;
    private final TransactionTemplate transaction;
    private final String unico = String.valueOf(System.nanoTime());
    private int seq;

    public FinFixtures(SessionFactory sessionFactory, PlatformTransactionManager transactionManager) {
        this.sessionFactory = sessionFactory;
        this.transaction = new TransactionTemplate(transactionManager);
    }

    /** A text unique to this run, e.g. for keys and names. */
    public String unico() {
        return unico + "" + (seq++);
    }

    /** Runs the work in a transaction of its own and returns its result. */
    public <T> T tx(Supplier<T> work) {
        return transaction.execute(status -> work.get());
    }

    /** Saves (or updates) the rows in one transaction, in the order given. */
    public void save(Object... rows) {
        transaction.executeWithoutResult(status -> {
            Session s = sessionFactory.getCurrentSession();
            for (Object row : rows) {
                s.saveOrUpdate(row);
            }
        });
    }

    /** A valid CNPJ (digits only) of its own: a base from the clock, then its two check digits. */
    public String cnpjUnico() {
        return FixturesGestao.cnpjComDigitos(String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100_000_000L) + "0001");
    }

    public Cidade cidade(String uf) {
        UnidadeFederativa u = new UnidadeFederativa();
        u.setSigla(uf);
        u.setDescricao("UF " + uf);
        Cidade c = new Cidade();
        c.setDescricao("Cidade " + unico());
        c.setUf(u);
        save(u, c);
        return c;
    }

    /** A legal person with a valid CNPJ (digits only) and an address in the city. */
    public Pessoa pessoa(String nome, String cnpj, Cidade cidade) {
        Endereco e = new Endereco();
        e.setLogradouro("Rua das Flores");
        e.setNumero("100");
        e.setBairro("Centro");
        e.setCep("89000000");
        e.setCidade(cidade);
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        c.setTipoPessoa((short) 0);
        Pessoa p = new Pessoa();
        p.setNome(nome + " " + unico());
        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        p.setEndereco(e);
        p.setComplemento(c);
        c.setPessoa(p);
        save(p);
        return p;
    }

    /** A company of the person in a group of its own, with its financial, management and accounting options. */
    public Empresa empresa(Pessoa pessoa) {
        GrupoEmpresa g = new GrupoEmpresa();
        g.setDescricao("Grupo " + unico());
        EmpresaDados d = new EmpresaDados();
        d.setAtivo((short) 1);
        d.setMatriz((short) 1);
        d.setGrupoEmpresa(g);
        Empresa e = new Empresa();
        e.setAtivo((short) 1);
        e.setPessoa(pessoa);
        e.setGrupoEmpresa(g);
        e.setEmpresaDados(d);
        OpcoesFinanceiras fin = new OpcoesFinanceiras();
        fin.setEmpresa(e);
        fin.setPercJurosMes(2.0);
        fin.setPercMulta(2.0);
        OpcoesGerenciais ger = new OpcoesGerenciais();
        ger.setEmpresa(e);
        OpcoesContabeis ctb = new OpcoesContabeis();
        ctb.setEmpresa(e);
        save(g, e, fin, ger, ctb);
        return e;
    }

    /** An analytic account of the chart of accounts with the description given, saved through its service. */
    public static PlanoConta planoConta(String nome) {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(String.valueOf(ThreadLocalRandom.current().nextLong(1111111111L, 9999999999L)));
        pc.setDescricao(nome);
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        return DadosTeste.bean(ServicePlanoContaImpl.class).saveOrUpdate(pc);
    }

    /** A bank account of the company at the bank (e.g. "033"), agency and account numbers given. */
    public ContaValores contaValor(Empresa empresa, String banco, String agencia, String conta) {
        InstituicaoValores i = new InstituicaoValores();
        i.setNrBanco(banco);
        i.setNrDigitosNossoNumero(13);
        AgenciaValores a = new AgenciaValores();
        a.setInstituicaoValor(i);
        a.setNrAgencia(agencia);
        a.setEmpresa(empresa);
        ContaValores c = new ContaValores();
        c.setAgenciaValor(a);
        c.setNrConta(conta);
        c.setDescricao("Conta " + unico());
        a.getContaValores().add(c);
        save(i, a, c);
        return c;
    }

    /** A collection wallet of the account with the agreement (convênio) and wallet code given. */
    public CarteiraCobranca carteira(Empresa empresa, ContaValores conta, String convenio, String codigoCarteira) {
        SituacaoCobranca s = new SituacaoCobranca();
        s.setCodigoSituacao("1");
        s.setTipoCobranca((short) 1);
        CarteiraCobranca c = new CarteiraCobranca();
        c.setNome("Carteira " + unico());
        c.setEmpresa(empresa);
        c.setContaValor(conta);
        c.setNumeroConvenioCobranca(convenio);
        c.setCodigoCarteira(codigoCarteira);
        c.setLocalPagamento("Pagável em qualquer banco");
        c.setSituacaoCobranca(s);
        c.setAtivo((short) 1);
        save(s, c);
        return c;
    }

    /** An open receivable title of the person, due on the date, in the wallet. */
    public Titulo tituloReceber(Empresa empresa, Pessoa pessoa, CarteiraCobranca carteira, double valor, Date vencimento) {
        Titulo t = new Titulo();
        t.setEmpresa(empresa);
        t.setPessoa(pessoa);
        t.setCarteiraCobranca(carteira);
        t.setPagRec((short) 1);
        t.setValor(valor);
        t.setValorSaldo(valor);
        t.setDataCadastro(new Date());
        t.setDataEmissao(new Date());
        t.setDataEntradaSaida(new Date());
        t.setDataCompetencia(new Date());
        t.setDataVencimento(vencimento);
        t.setDataVencimentoBase(vencimento);
        t.setNumParcTituloEstnota((short) 1);
        t.setNumeroParcelas((short) 1);
        t.setProvisao((short) 1);
        t.setValorMultaEmbutida(0.0);
        t.setValorJurosEmbutido(0.0);
        t.setValorAdicional(0.0);
        t.setDescontoFinanceiro(0.0);
        t.setVrAbatimento(0.0);
        t.setValorTaxaCartao(0.0);
        save(t);
        return t;
    }
    /**
     * Gives the title a document type and a customer classification of its own, with the
     * company's accounting options for settling such titles into a value account.
     */
    public Titulo comOpcoesDeBaixa(Titulo t) {
        TipoDoc tipo = new TipoDoc();
        ClassificacaoClientes classificacao = new ClassificacaoClientes();
        OpcoesContabeisBaixaTitulos op = new OpcoesContabeisBaixaTitulos();
        op.setEmpresa(t.getEmpresa());
        op.setPagRec((short) 2);
        op.setFormaPagamentoContaValor((short) 1);
        TipoDocOpcoesCtbBaixaTit porTipo = new TipoDocOpcoesCtbBaixaTit();
        porTipo.setTipoDoc(tipo);
        porTipo.setOpcoesContabeisBaixaTitulos(op);
        op.getTipoDocOpcoesCtbBaixaTit().add(porTipo);
        OpcoesCtbBaixaTitClassClientes porClassificacao = new OpcoesCtbBaixaTitClassClientes();
        porClassificacao.setClassificacaoClientes(classificacao);
        porClassificacao.setOpcoesContabeisBaixaTitulos(op);
        op.getOpcoesCtbBaixaTitClassClientes().add(porClassificacao);
        t.setTipoDoc(tipo);
        t.setClassificacaoPessoa(classificacao);
        save(tipo, classificacao, op, porTipo, porClassificacao, t);
        return t;
    }

    /** A settlement of the whole title on the date, paid into the account (one group, one form). */
    public GrupoDeBaixa baixa(Titulo titulo, ContaValores conta, Date dataLiquidacao) {
        GrupoDeBaixa g = new GrupoDeBaixa();
        g.setEmpresa(titulo.getEmpresa());
        g.setPagRec(titulo.getPagRec());
        g.setDataCadastro(new Date());
        g.setDataLiquidacao(dataLiquidacao);
        g.setDataCompensacaoInf(dataLiquidacao);
        GrupoDeBaixaFormas f = new GrupoDeBaixaFormas();
        f.setGrupoDeBaixa(g);
        f.setContaValor(conta);
        f.setFormaPagamento((short) 1);
        g.getGrupoDeBaixaFormas().add(f);
        BaixaTitulo b = new BaixaTitulo();
        b.setGrupoDeBaixaFormas(f);
        b.setTitulo(titulo);
        b.setValor(titulo.getValorSaldo());
        f.getBaixaTitulo().add(b);
        titulo.setValorSaldo(0.0);
        save(g, titulo);
        return g;
    }

    /**
     * A billing (receivables) workspace of the wallet at the Santander stand-in, not yet created at
     * the bank: client credentials and workspace type in its options.
     */
    public WorkspaceBanco workspaceCobranca(Empresa empresa, CarteiraCobranca carteira) {
        WorkspaceBanco w = new WorkspaceBanco();
        w.setDescricao("Workspace " + unico());
        w.setEmpresa(empresa);
        w.setGrupoEmpresa(empresa.getGrupoEmpresa());
        w.setCarteiraPrincipal(carteira);
        w.setInstituicaoValores(carteira.getContaValor().getAgenciaValor().getInstituicaoValor());
        w.setPagRec((short) 1);
        w.setAtivo((short) 0);
        w.setDataCadastro(new Date());
        w.getOpcoesAuthOp().add(authOp(w, "CLIENT_ID", "cliente-" + unico()));
        w.getOpcoesAuthOp().add(authOp(w, "CLIENT_SECRET", "segredo"));
        WorkspaceBancoOp tipo = new WorkspaceBancoOp();
        tipo.setCodigo("BANK_WORKSPACE_TYPE");
        tipo.setValor("BILLING");
        tipo.setWorkspaceBanco(w);
        w.getOpcoesOp().add(tipo);
        save(w);
        return w;
    }

    private static WorkspaceBancoAuthOp authOp(WorkspaceBanco w, String codigo, String valor) {
        WorkspaceBancoAuthOp op = new WorkspaceBancoAuthOp();
        op.setCodigo(codigo);
        op.setValor(valor);
        op.setWorkspaceBanco(w);
        return op;
    }

    /**
     * Calls a test-only endpoint of the bank stand-in (127.0.0.1:18733, /stub/...) and returns the
     * answer's body; a JSON body is POSTed, a null body is a GET.
     */
    public static String bankStub(String path, String jsonBody) {
        String url = "http://127.0.0.1:18733" + path;
        return jsonBody == null ? FixturesGestao.httpGet(url) : FixturesGestao.httpPost(url, jsonBody);
    }
}
