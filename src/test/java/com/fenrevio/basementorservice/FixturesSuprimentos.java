package com.fenrevio.basementorservice;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.ItemImplantaSaldo;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.implantacaosaldos.ServiceImplantacaoSaldosImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;

import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.hibernate.SessionFactory;

/**
 * Test data of the purchasing, stock and production tests: companies, products with their grade,
 * users and supplier billing units, each with unique names, saved on the running context.
 */
public final class FixturesSuprimentos {

    private FixturesSuprimentos() {
    }

    /** A value no other row of any run has. */
    public static String unico() {
        return String.valueOf(System.nanoTime());
    }

    /** Runs the work in one transaction of the "transactionManager" bean. */
    public static <T> T tx(Supplier<T> work) {
        return FixturesGestao.tx(work);
    }

    /** Saves the entities in one transaction, in the given order. */
    public static void save(Object... entities) {
        FixturesGestao.save(entities);
    }

    /** Loads an entity in a transaction of its own. */
    public static <T> T get(Class<T> type, Long id) {
        return FixturesGestao.get(type, id);
    }

    /**
     * The rows of an HQL query with positional parameters ?1, ?2..., with the lazy associations the
     * work touches loaded in the same transaction.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> list(String hql, java.util.function.Consumer<T> touch, Object... params) {
        return tx(() -> {
            org.hibernate.query.Query<T> q = Context.get(SessionFactory.class).getCurrentSession().createQuery(hql);
            for (int i = 0; i < params.length; i++) {
                q.setParameter(i + 1, params[i]);
            }
            List<T> l = q.list();
            if (touch != null) {
                l.forEach(touch);
            }
            return l;
        });
    }

    /**
     * A company of its own group, with billing options that make every active product get one
     * grade of its own when saved.
     */
    public static Empresa empresa() {
        String u = unico();
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setDescricao("Grupo " + u);
        Pessoa pessoa = pessoa("Empresa " + u);
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("PR");
        uf.setDescricao("Paraná");
        Cidade cidade = new Cidade();
        cidade.setDescricao("Cidade " + u);
        cidade.setUf(uf);
        Endereco endereco = new Endereco();
        endereco.setCidade(cidade);
        endereco.setLogradouro("Rua " + u);
        pessoa.setEndereco(endereco);
        // Every company has its CNPJ: the company cache looks companies up by it.
        Complemento complemento = new Complemento();
        complemento.setCnpj(u);
        complemento.setPessoa(pessoa);
        pessoa.setComplemento(complemento);
        Empresa empresa = new Empresa();
        empresa.setAtivo((short) 1);
        empresa.setGrupoEmpresa(grupo);
        empresa.setPessoa(pessoa);
        Cor cor = new Cor();
        cor.setNome("Única " + u);
        cor.setSigla("U");
        OpcoesFaturamento opFat = new OpcoesFaturamento();
        opFat.setEmpresa(empresa);
        opFat.setUsarGradeUnica(1.0);
        opFat.setCor(cor);
        save(uf, cidade, endereco, grupo, pessoa, empresa, cor, opFat);
        return empresa;
    }

    public static Pessoa pessoa(String nome) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        return p;
    }

    public static Usuario usuario() {
        Pessoa p = pessoa("Usuário " + unico());
        Usuario us = new Usuario();
        us.setPessoa(p);
        us.setAtivo((short) 1);
        save(p, us);
        return us;
    }

    public static UnidadeMedida unidade(String sigla) {
        UnidadeMedida un = new UnidadeMedida();
        un.setSigla(sigla);
        save(un);
        return un;
    }

    /** An active product saved through ServiceProdutoImpl, which gives it its single grade. */
    public static Produto produto(Empresa empresa, String nome) {
        return produto(empresa, nome, null);
    }

    /** As {@link #produto(Empresa, String)}, with fields of the test's own set before saving. */
    public static Produto produto(Empresa empresa, String nome, java.util.function.Consumer<Produto> ajuste) {
        Produto p = new Produto();
        p.setNome(nome + " " + unico());
        p.setAtivo((short) 1);
        p.setEmpresa(empresa);
        p.setUnidadeMedida(unidade("UN"));
        p.setPesoUnitario(0.0);
        p.setPesoEmbalagem(0.0);
        p.setVolume(0.0);
        if (ajuste != null) {
            ajuste.accept(p);
        }
        return Context.get(ServiceProdutoImpl.class).saveOrUpdate(p);
    }

    /**
     * The grade that ServiceProdutoImpl made for the product, with its product grade, product,
     * unit and colour loaded.
     */
    public static GradeCor grade(Produto produto) {
        return tx(() -> {
            GradeCor g = Context.get(ServiceGradeCorImpl.class).get(produto).get(0);
            org.hibernate.Hibernate.initialize(g.getCor());
            org.hibernate.Hibernate.initialize(g.getProdutoGrade().getProduto());
            org.hibernate.Hibernate.initialize(g.getProdutoGrade().getProduto().getUnidadeMedida());
            return g;
        });
    }

    /** An active own stock centre of the company. */
    public static CentroEstoque centroEstoque(Empresa empresa, String descricao) {
        CentroEstoque c = new CentroEstoque();
        c.setDescricao(descricao + " " + unico());
        c.setEmpresa(empresa);
        c.setAtivo((short) 1);
        c.setTipoEstProprioTerceiros((short) 0);
        save(c);
        return c;
    }

    /** WMS options of the company that make no WMS entry of their own. */
    public static WmsOpcoes semWms(Empresa empresa) {
        WmsOpcoes op = new WmsOpcoes();
        op.setEmpresa(empresa);
        op.setEfetuarEntradaWmsAuto(0.0);
        save(op);
        return op;
    }

    /** A fabrication lot of the product. */
    public static LoteFabricacao lote(Produto produto, String numero, Date fabricacao) {
        LoteFabricacao l = new LoteFabricacao();
        l.setProduto(produto);
        l.setLoteFabricacao(numero);
        l.setDataFabricacao(fabricacao);
        save(l);
        return l;
    }

    /**
     * Stock brought in by an opening balance (implantação de saldos) of one grade, saved as the
     * application saves it (validated, with its beforeSave). The company needs WMS options.
     */
    public static ImplantacaoSaldos estoque(Empresa empresa, GradeCor grade, CentroEstoque centro, LoteFabricacao lote,
            double qtd, double valorUnitario, Date data) {
        ImplantacaoSaldos imp = new ImplantacaoSaldos();
        imp.setEmpresa(empresa);
        imp.setDataEntradaSaida(data);
        imp.setDataCadastro(new Date());
        ItemImplantaSaldo item = new ItemImplantaSaldo();
        item.setImplantacaoSaldos(imp);
        item.setProduto(grade.getProdutoGrade().getProduto());
        item.setCentroEstoque(centro);
        item.setQuantidadeTotal(qtd);
        item.setValorUnitario(valorUnitario);
        GradeItemImpSaldo g = new GradeItemImpSaldo();
        g.setGradeCor(grade);
        g.setLoteFabricacao(lote);
        item.getGradeItem().add(g);
        imp.getItemImplantaSaldo().add(item);
        ServiceImplantacaoSaldosImpl service = Context.get(ServiceImplantacaoSaldosImpl.class);
        TempSaveObj<ImplantacaoSaldos> res = service.saveOrUpdateValidate(imp, new ValidGenericEntitiesImpl<>());
        if (res.getResult() == null) {
            throw new IllegalStateException("opening balance not saved: " + res.getValidErrors());
        }
        return res.getResult();
    }

    /** A supplier with one billing unit. */
    public static UnidadeFatFornecedor unidadeFornecedor(Empresa empresa) {
        Pessoa p = pessoa("Fornecedor " + unico());
        Fornecedor f = new Fornecedor();
        f.setPessoa(p);
        f.setAtivo((short) 1);
        f.setEmpresa(empresa);
        f.setDataCadastro(new Date());
        UnidadeFatFornecedor un = new UnidadeFatFornecedor();
        un.setFornecedor(f);
        un.setPessoa(p);
        un.setUnidadeFatPadrao((short) 1);
        save(p, f, un);
        return un;
    }
}
