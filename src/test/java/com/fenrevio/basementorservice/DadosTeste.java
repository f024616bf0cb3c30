package com.fenrevio.basementorservice;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.Pais;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseUf;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.especie.ServiceEspecieImpl;
import com.fenrevio.basementorservice.service.impl.moeda.ServiceMoedaImpl;
import com.fenrevio.basementorservice.service.impl.pais.ServicePaisImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Rows the master-data and sales tests need, each made unique and saved through the project's own
 * services, plus plain HTTP calls to the stand-ins' test endpoints.
 */
public final class DadosTeste {

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 1_000_000_000L);

    private DadosTeste() {
    }

    public static <T> T bean(Class<T> classe) {
        return ConfApplicationContext.getBean(classe);
    }

    /**
     * A number of the given length that no other call of this run repeats.
     */
    public static String unico(int digitos) {
        String s = String.valueOf(System.currentTimeMillis()) + String.format("%09d", SEQ.incrementAndGet() % 1_000_000_000L);
        return s.substring(s.length() - digitos);
    }

    /**
     * A CNPJ with valid check digits, different on each call.
     */
    public static String cnpj() {
        return FixturesGestao.cnpjComDigitos(unico(12));
    }

    /**
     * The UF with this sigla, created when the database has none.
     */
    public static UnidadeFederativa uf(String sigla) {
        ServiceUnidadeFederativaImpl service = bean(ServiceUnidadeFederativaImpl.class);
        UnidadeFederativa uf = emTransacao(() -> {
            UnidadeFederativa x = service.getBySigla(sigla);
            if (x != null && x.getPais() != null) {
                x.getPais().getCodIbge();
            }
            return x;
        });
        if (uf == null) {
            uf = new UnidadeFederativa();
            uf.setSigla(sigla);
            uf.setDescricao("UF " + sigla);
        }
        if (uf.getPais() == null) {
            uf.setPais(pais());
            uf = service.saveOrUpdate(uf);
        }
        return uf;
    }

    /**
     * The country every test UF belongs to, found by its IBGE code or created.
     */
    public static synchronized Pais pais() {
        ServicePaisImpl service = bean(ServicePaisImpl.class);
        Pais pais = service.findAll().stream().filter(p -> "1058".equals(p.getCodIbge())).findFirst().orElse(null);
        if (pais == null) {
            pais = new Pais();
            pais.setCodIbge("1058");
            pais.setDescricao("Brasil");
            pais = service.saveOrUpdate(pais);
        }
        return pais;
    }

    /**
     * A new city of the UF, with a unique IBGE code.
     */
    public static Cidade cidade(String nome, String siglaUf) {
        Cidade c = new Cidade();
        c.setDescricao(nome);
        String ibge = "9" + unico(6);
        c.setCodIbge(ibge);
        c.setCodIbgeCompleto(ibge);
        c.setDataCadastro(new Date());
        c.setUf(uf(siglaUf));
        Long id = bean(ServiceCidadeImpl.class).saveOrUpdate(c).getIdentificador();
        return emTransacao(() -> {
            Cidade x = bean(ServiceCidadeImpl.class).get(id);
            x.getUf().getPais().getCodIbge();
            return x;
        });
    }

    /**
     * An unsaved active person with address and complement.
     */
    public static Pessoa novaPessoa(String nome, String cnpj, Cidade cidade) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.setNomeFantasia(nome);
        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        p.setDataInicioRelacionamento(new Date());
        p.setTipoPessoa((short) 0);
        Endereco e = new Endereco();
        e.setLogradouro("Rua " + nome);
        e.setNumero("100");
        e.setBairro("Centro");
        e.setCidade(cidade);
        p.setEndereco(e);
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        c.setAtivo((short) 1);
        p.setComplemento(c);
        return p;
    }

    public static Pessoa pessoa(String nome, Cidade cidade) {
        return carregarPessoa(bean(ServicePessoaImpl.class).saveOrUpdate(novaPessoa(nome, cnpj(), cidade)).getIdentificador());
    }

    /**
     * The stored person with its address, city, UF and complement loaded, to be used outside a
     * transaction.
     */
    public static Pessoa carregarPessoa(Long id) {
        return emTransacao(() -> {
            Pessoa p = bean(ServicePessoaImpl.class).get(id);
            p.getComplemento().getEmails().size();
            p.getComplemento().getOutrosTelefones().size();
            if (p.getEndereco().getCidade() != null) {
                p.getEndereco().getCidade().getUf().getSigla();
            }
            return p;
        });
    }

    /**
     * A new active company whose person lives in the city.
     */
    public static Empresa empresa(Cidade cidade) {
        Empresa e = new Empresa();
        e.setAtivo((short) 1);
        Pessoa p = pessoa("Empresa " + unico(6), cidade);
        e.setPessoa(p);
        e = bean(ServiceEmpresaImpl.class).saveOrUpdate(e);
        e.setPessoa(p);
        return e;
    }

    /**
     * Fills every number property that is still null with zero, as a new record on the sales form
     * starts.
     */
    public static <T> T zerado(T obj) {
        try {
            for (java.beans.PropertyDescriptor pd : java.beans.Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors()) {
                if (pd.getReadMethod() == null || pd.getWriteMethod() == null || pd.getReadMethod().invoke(obj) != null) {
                    continue;
                }
                Class<?> t = pd.getPropertyType();
                Object zero = t == Double.class ? (Object) 0.0 : t == Short.class ? (Object) (short) 0
                        : t == Integer.class ? (Object) 0 : t == Long.class ? (Object) 0L : null;
                if (zero != null && !"identificador".equals(pd.getName())) {
                    pd.getWriteMethod().invoke(obj, zero);
                }
            }
            return obj;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * An EAN-13 with a valid check digit, different on each call.
     */
    public static String ean13() {
        String base = "78" + unico(10);
        int soma = 0;
        for (int i = 0; i < 12; i++) {
            soma += (base.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return base + ((10 - soma % 10) % 10);
    }

    /**
     * A new active product with a unit of measure and species; when ean is given it is the
     * product's active barcode.
     */
    public static Produto produto(Empresa empresa, String nome, String ean) {
        UnidadeMedida un = new UnidadeMedida();
        un.setSigla("UN");
        un = bean(ServiceUnidadeMedidaImpl.class).saveOrUpdate(un);
        Especie especie = new Especie();
        especie.setNome("Especie " + nome);
        especie = bean(ServiceEspecieImpl.class).saveOrUpdate(especie);
        Produto p = new Produto();
        p.setNome(nome);
        p.setAtivo((short) 1);
        p.setEmpresa(empresa);
        p.setUnidadeMedida(un);
        p.setEspecie(especie);
        if (ean != null) {
            CodigoBarras cb = new CodigoBarras();
            cb.setCodigoBarras(ean);
            cb.setAtivo((short) 1);
            cb.setUsarComoCodigoPrinc((short) 1);
            p.getCodigoBarras().add(cb);
        }
        return bean(ServiceProdutoImpl.class).saveOrUpdate(p);
    }

    /**
     * The stored product with the collections its save hooks walk loaded, to be edited outside a
     * transaction as the product form does.
     */
    public static Produto carregarProduto(Long id) {
        return emTransacao(() -> {
            Produto p = bean(ServiceProdutoImpl.class).get(id);
            p.getAliquotasUF().size();
            p.getCategoriasProduto().size();
            p.getCodigoBarras().size();
            p.getItemUnidadeMedida().size();
            p.getModeloFiscal().size();
            p.getCaracteristicasProdutos().size();
            return p;
        });
    }

    public static Moeda moeda() {
        Moeda moeda = new Moeda();
        moeda.setCodModedaBC(unico(4));
        return bean(ServiceMoedaImpl.class).saveOrUpdate(moeda);
    }

    /**
     * A main base price table of the company for the currency and UF, valid from yesterday for a
     * month, holding the product at the price given, limits of 20% below and above, cost 60% of the
     * price and a 3% commission.
     */
    public static TabelaPrecoBase tabelaPrincipal(Empresa empresa, Moeda moeda, UnidadeFederativa uf, Produto produto, double valorVenda) {
        TabelaPrecoBase tabela = new TabelaPrecoBase();
        tabela.setDescricao("Tabela principal " + unico(6));
        tabela.setEmpresa(empresa);
        tabela.setMoeda(moeda);
        tabela.setTabelaPrincipal((short) 1);
        tabela.setDataInicial(ToolDate.nextDays(new Date(), -1));
        tabela.setDataFinal(ToolDate.nextDays(new Date(), 30));
        TabelaPrecoBaseUf tabUf = new TabelaPrecoBaseUf();
        tabUf.setUnidadeFederativa(uf);
        tabUf.setAtivo((short) 1);
        tabUf.setTabelaPrecoBase(tabela);
        tabela.getUfs().add(tabUf);
        TabelaPrecoBaseProduto linha = new TabelaPrecoBaseProduto();
        linha.setProduto(produto);
        linha.setAtivo((short) 1);
        linha.setValorVenda(valorVenda);
        linha.setPercMinimo(20.0);
        linha.setPercMaximo(20.0);
        linha.setValorCusto(valorVenda * 0.6);
        linha.setPercComissaoPadrao(3.0);
        linha.setTabelaPrecoBase(tabela);
        tabela.getProdutos().add(linha);
        return bean(ServiceTabelaPrecoBaseImpl.class).saveOrUpdate(tabela);
    }

    /**
     * A PKCS#12 A1 certificate made by keytool whose common name carries the CNPJ, as the
     * ICP-Brasil layout does.
     */
    public static byte[] certificadoA1(String cnpj, String senha) throws Exception {
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("cert");
        java.nio.file.Path arq = dir.resolve("a1.p12");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process pr = new ProcessBuilder(keytool, "-genkeypair", "-alias", "a1", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", arq.toString(), "-storepass", senha,
                "-dname", "CN=EMPRESA DE TESTE:" + cnpj + ", O=ICP-Brasil, C=BR").redirectErrorStream(true).start();
        pr.getInputStream().readAllBytes();
        if (pr.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        return java.nio.file.Files.readAllBytes(arq);
    }

    /**
     * Sets one item of a third-party service setting, creating the setting when missing.
     */
    public static void configServico(EnumConstConfigServicosTerceiros chave, String item, String valor) {
        ServiceConfigServicosTerceirosImpl service = bean(ServiceConfigServicosTerceirosImpl.class);
        emTransacao(() -> {
            ConfigServicosTerceiros c = service.get(chave);
            if (c == null) {
                c = new ConfigServicosTerceiros();
                c.setChave(chave.getChave());
            }
            ConfigServicosTerceiros alvo = c;
            List<ConfigServicosTercItem> itens = alvo.getItensConfig().stream().filter(i -> item.equals(i.getItem())).toList();
            if (itens.isEmpty()) {
                ConfigServicosTercItem it = new ConfigServicosTercItem();
                it.setItem(item);
                it.setConfigServicosTerceiros(alvo);
                alvo.getItensConfig().add(it);
                itens = List.of(it);
            }
            itens.forEach(i -> i.setValor(valor));
            service.saveOrUpdate(alvo);
            return null;
        });
    }

    /**
     * Runs the work in one transaction of the "transactionManager" bean, so lazy associations
     * can be walked.
     */
    public static <T> T emTransacao(java.util.function.Supplier<T> trabalho) {
        return new TransactionTemplate((PlatformTransactionManager) ConfApplicationContext.getContext().getBean("transactionManager"))
                .execute(s -> trabalho.get());
    }

    public static String get(String url) {
        return FixturesGestao.httpGet(url);
    }

    public static String post(String url, String json) {
        return FixturesGestao.httpPost(url, json);
    }

    /**
     * Points the WEB_RECEITA_AGRONOMICA setting at the WebReceita stand-in with the API version
     * given ("v1" or "v2"), under an account of the test runs.
     */
    public static void webReceita(String versao) {
        EnumConstConfigServicosTerceiros w = EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA;
        configServico(w, "WEB_RECEITA_URL", "http://127.0.0.1:18117");
        configServico(w, "WEB_RECEITA_USUARIO", "usuario-testes");
        configServico(w, "WEB_RECEITA_SENHA", "senha-testes");
        configServico(w, "WEB_RECEITA_CHAVE", "chave-testes");
        configServico(w, "WEB_RECEITA_COD_EMPRESA", "77");
        configServico(w, "WEB_RECEITA_VERSAO", versao);
    }
}
