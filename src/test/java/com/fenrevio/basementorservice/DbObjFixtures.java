package com.fenrevio.basementorservice;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeMedida;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Master data of its own for the tests of the database objects (stock, finance, accounting
 * procedures): a company, products with one grade, stock centres and lots, each with unique names
 * so that tests on the shared database never meet other tests' rows.
 */
public class DbObjFixtures {

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100_000_000L);

    private final SessionFactory sessionFactory;
    private final TransactionTemplate transaction;

    public DbObjFixtures(SessionFactory sessionFactory, PlatformTransactionManager transactionManager) {
        this.sessionFactory = sessionFactory;
        this.transaction = new TransactionTemplate(transactionManager);
    }

    /** A text unique to this run. */
    public static String unico() {
        return String.valueOf(System.nanoTime()) + SEQ.incrementAndGet();
    }

    /** The given day at midnight. */
    public static Date dia(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** Runs the work in a transaction of its own; a checked exception comes back wrapped. */
    public <T> T tx(Callable<T> work) {
        return transaction.execute(status -> {
            try {
                return work.call();
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    public Session session() {
        return sessionFactory.getCurrentSession();
    }

    /** Saves the rows in one transaction, in the order given. */
    public void save(Object... rows) {
        transaction.executeWithoutResult(status -> {
            for (Object row : rows) {
                session().saveOrUpdate(row);
            }
        });
    }

    /** A person with a unique name. */
    public Pessoa pessoa(String nome) {
        Pessoa p = new Pessoa();
        p.setNome(nome + " " + unico());
        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        save(p);
        return p;
    }

    /** A company of its own group, with an address (the company cache reads its city). */
    public Empresa empresa() {
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("TS");
        uf.setCodIbge("99");
        uf.setDescricao("UF de teste");
        Cidade cidade = new Cidade();
        cidade.setDescricao("Cidade " + unico());
        cidade.setUf(uf);
        Endereco endereco = new Endereco();
        endereco.setLogradouro("Rua de teste");
        endereco.setCidade(cidade);
        save(uf, cidade);
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("Empresa " + unico());
        pessoa.setAtivo((short) 1);
        pessoa.setDataCadastro(new Date());
        pessoa.setEndereco(endereco);
        // Every company has its CNPJ: the company cache looks companies up by it.
        Complemento complemento = new Complemento();
        complemento.setCnpj(unico());
        complemento.setPessoa(pessoa);
        pessoa.setComplemento(complemento);
        save(pessoa);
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
        save(g, d, e);
        return e;
    }

    /** An active product of the company, with unit weight and volume, and its single grade. */
    public GradeCor produto(Empresa empresa, double pesoUnitario, double volume) {
        UnidadeMedida u = new UnidadeMedida();
        u.setSigla("UN");
        Produto p = new Produto();
        p.setNome("Produto " + unico());
        p.setCodigoAuxiliar(unico());
        p.setAtivo((short) 1);
        p.setEmpresa(empresa);
        p.setUnidadeMedida(u);
        p.setPesoUnitario(pesoUnitario);
        p.setVolume(volume);
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        pg.setEmpresa(empresa);
        pg.setDataCadastro(new Date());
        GradeCor g = new GradeCor();
        g.setAtivo((short) 1);
        g.setGradePrincipal((short) 1);
        g.setProdutoGrade(pg);
        pg.getGradesCores().add(g);
        save(u, p, pg);
        return g;
    }

    /** An active stock centre of the company, own (0) or of third parties (1). */
    public CentroEstoque centroEstoque(Empresa empresa, short tipoProprioTerceiros) {
        CentroEstoque c = new CentroEstoque();
        c.setDescricao("Centro " + unico());
        c.setEmpresa(empresa);
        c.setAtivo((short) 1);
        c.setTipoEstProprioTerceiros(tipoProprioTerceiros);
        save(c);
        return c;
    }

    /** A fabrication lot of the product. */
    public LoteFabricacao lote(Produto produto, Date fabricacao) {
        LoteFabricacao l = new LoteFabricacao();
        l.setLoteFabricacao("L" + unico());
        l.setProduto(produto);
        l.setDataFabricacao(fabricacao);
        save(l);
        return l;
    }
}
