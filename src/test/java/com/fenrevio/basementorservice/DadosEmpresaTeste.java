package com.fenrevio.basementorservice;

import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.CategoriaSefip;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pais;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.EsocCategoriaTrabalhador;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementor.model.vo.TipoSalario;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.categoriasefip.ServiceCategoriaSefipImpl;
import com.fenrevio.basementorservice.service.impl.centroresultadocontfin.ServiceCentroResultadoContFinImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.pais.ServicePaisImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.esoccategoriatrabalhador.ServiceEsocCategoriaTrabalhadorImpl;
import com.fenrevio.basementorservice.service.impl.tipocolaborador.ServiceTipoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.tiposalario.ServiceTipoSalarioImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorspringcontext.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Test data of the HR, eSocial, Reinf and accounting tests: a company of its own (unique CNPJ)
 * saved through the project's services, and its A1 certificate made at run time with the JDK's
 * keytool.
 */
public final class DadosEmpresaTeste {

    private DadosEmpresaTeste() {
    }

    /**
     * A CNPJ with valid check digits and a random root, so each test has its own taxpayer.
     */
    public static String novoCnpj() {
        return FixturesGestao.cnpjComDigitos(String.format("%08d", ThreadLocalRandom.current().nextInt(10_000_000, 99_999_999)) + "0001");
    }

    /**
     * A saved company with its person, data and a group of its own.
     */
    public static Empresa novaEmpresa(String cnpj) {
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("EMPRESA TESTE " + cnpj);
        pessoa.setAtivo((short) 1);
        pessoa.setDataCadastro(new Date());
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        c.setTipoPessoa((short) 1);
        c.setEmailPrincipal("empresa" + cnpj + "@exemplo.com.br");
        c.setPessoa(pessoa);
        pessoa.setComplemento(c);
        pessoa.setEndereco(novoEndereco());
        pessoa = Context.get(ServicePessoaImpl.class).saveOrUpdate(pessoa);

        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setDescricao("GRUPO " + cnpj);
        grupo = Context.get(ServiceGrupoEmpresaImpl.class).saveOrUpdate(grupo);

        Empresa empresa = new Empresa();
        empresa.setAtivo((short) 1);
        empresa.setPessoa(pessoa);
        empresa.setGrupoEmpresa(grupo);
        empresa.setEmpresaDados(new EmpresaDados());
        return Context.get(ServiceEmpresaImpl.class).saveOrUpdate(empresa);
    }

    /**
     * An address in a city, state and country of their own.
     */
    public static Endereco novoEndereco() {
        String unico = String.valueOf(System.nanoTime());
        Pais pais = new Pais();
        pais.setDescricao("BRASIL");
        pais.setCodIbge("1058");
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("TQ");
        uf.setDescricao("ESTADO " + unico);
        pais = Context.get(ServicePaisImpl.class).saveOrUpdate(pais);
        uf.setPais(pais);
        uf = Context.get(ServiceUnidadeFederativaImpl.class).saveOrUpdate(uf);
        uf.setPais(pais);
        Cidade cidade = new Cidade();
        cidade.setDescricao("CIDADE " + unico);
        cidade.setCodIbgeCompleto(unico);
        cidade.setUf(uf);
        cidade = Context.get(ServiceCidadeImpl.class).saveOrUpdate(cidade);
        // the saved references are lazy proxies: the loaded ones are kept for the checks of the
        // person's save, which read the state of the address
        cidade.setUf(uf);
        Endereco e = new Endereco();
        e.setLogradouro("RUA DE TESTE");
        e.setNumero("1");
        e.setCep("01001000");
        e.setCidade(cidade);
        return e;
    }

    /**
     * A PKCS#12 A1 certificate made now by keytool, whose common name ends in ":" + the CNPJ
     * (ICP-Brasil layout), stored as the company's certificate setting.
     */
    public static ConfiguracaoCertificado novoCertificado(Empresa empresa, String cnpj) throws Exception {
        String senha = "teste" + System.nanoTime();
        File dir = Files.createTempDirectory("a1").toFile();
        File p12 = new File(dir, "a1.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "a1", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=EMPRESA TESTE:" + cnpj + ", OU=Teste, O=ICP-Brasil, C=BR",
                "-storetype", "PKCS12", "-keystore", p12.getAbsolutePath(), "-storepass", senha, "-keypass", senha)
                .redirectErrorStream(true).start();
        String saida = new String(p.getInputStream().readAllBytes());
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IllegalStateException("keytool failed: " + saida);
        }
        ConfiguracaoCertificado conf = new ConfiguracaoCertificado();
        conf.setDescricao("A1 " + cnpj);
        conf.setArquivoPFX(Files.readAllBytes(p12.toPath()));
        conf.setSenha(senha);
        conf.setTipoCertificado((short) 1);
        ConfiguracaoCertificadoEmpresa ce = new ConfiguracaoCertificadoEmpresa();
        ce.setConfiguracaoCertificado(conf);
        ce.setEmpresa(empresa);
        conf.getEmpresas().add(ce);
        p12.delete();
        dir.delete();
        ServiceConfiguracaoCertificadoImpl service = Context.get(ServiceConfiguracaoCertificadoImpl.class);
        service.saveOrUpdate(conf);
        return service.getByEmpresaOrThrow(empresa);
    }

    /**
     * A row of a code table whose identifiers are fixed by the project's enums (e.g. the eSocial
     * event type 1000 for S-1000): written once with that identifier, as the installation's seed
     * data does, and left as it is when present.
     */
    public static void linhaFixa(String tabela, long id, Map<String, Object> colunas) {
        JdbcTemplate jdbc = new JdbcTemplate(Context.get(DataSource.class));
        Integer n = jdbc.queryForObject("select count(*) from " + tabela + " where identificador = ?", Integer.class, id);
        if (n != null && n > 0) {
            return;
        }
        List<Object> valores = new ArrayList<>();
        valores.add(id);
        valores.addAll(colunas.values());
        jdbc.update("insert into " + tabela + " (identificador, " + String.join(", ", colunas.keySet()) + ") values (?"
                + ", ?".repeat(colunas.size()) + ")", valores.toArray());
    }

    /**
     * What a stand-in reports of its state (GET /stub/state).
     */
    public static String estadoStandIn(int porta) {
        return FixturesGestao.httpGet("http://127.0.0.1:" + porta + "/stub/state");
    }

    /**
     * The accounting options of the company's group, with the company's entry and its default
     * result centre.
     */
    public static OpcoesContabeis novasOpcoesContabeis(Empresa empresa) {
        CentroResultadoContFin centro = new CentroResultadoContFin();
        centro.setDescricao("CENTRO " + empresa.getIdentificador());
        centro.setEmpresa(empresa);
        centro.setDataCadastro(new Date());
        centro = Context.get(ServiceCentroResultadoContFinImpl.class).saveOrUpdate(centro);
        OpcoesContabeis op = new OpcoesContabeis();
        op.setGrupoEmpresa(empresa.getGrupoEmpresa());
        op.setEmpresa(empresa);
        op.setDataCadastro(new Date());
        OpcoesContabeisEmp emp = new OpcoesContabeisEmp();
        emp.setEmpresa(empresa);
        emp.setCentroResultadoContFin(centro);
        emp.setOpcoesContabeis(op);
        op.getOpcoesEmpresa().add(emp);
        return Context.get(ServiceOpcoesContabeisImpl.class).saveOrUpdate(op);
    }

    /**
     * A CPF with valid check digits.
     */
    public static String novoCpf() {
        return FixturesGestao.cpfComDigitos(String.format("%09d", ThreadLocalRandom.current().nextInt(100_000_000, 999_999_999)));
    }

    /**
     * A saved person (individual) with a CPF of its own.
     */
    public static Pessoa novaPessoaFisica(String nome) {
        Pessoa pessoa = new Pessoa();
        pessoa.setNome(nome);
        pessoa.setAtivo((short) 1);
        pessoa.setDataCadastro(new Date());
        pessoa.setTipoPessoa((short) 0);
        pessoa.setEndereco(novoEndereco());
        Complemento c = new Complemento();
        c.setCnpj(novoCpf());
        c.setTipoPessoa((short) 0);
        c.setEmailPrincipal("pessoa" + c.getCnpj() + "@exemplo.com.br");
        c.setPessoa(pessoa);
        pessoa.setComplemento(c);
        return Context.get(ServicePessoaImpl.class).saveOrUpdate(pessoa);
    }

    /**
     * A collaborator type of its own.
     */
    public static TipoColaborador novoTipoColaborador() {
        TipoColaborador t = new TipoColaborador();
        t.setDescricao("EMPREGADO " + System.nanoTime());
        return Context.get(ServiceTipoColaboradorImpl.class).saveOrUpdate(t);
    }

    /**
     * An active employee (eSocial category 101) saved through ServiceColaboradorImpl, admitted on
     * the given date.
     */
    public static Colaborador novoColaborador(Empresa empresa, TipoColaborador tipo, String numeroRegistro, double salario, Date admissao) {
        // a collaborator belongs to a company with HR data
        if (Context.get(ServiceEmpresaRhImpl.class).getByIdEmpresa(empresa.getIdentificador()) == null) {
            EmpresaRh rh = new EmpresaRh();
            rh.setEmpresa(empresa);
            Context.get(ServiceEmpresaRhImpl.class).saveOrUpdate(rh);
        }
        EsocCategoriaTrabalhador cat = new EsocCategoriaTrabalhador();
        cat.setCodigo("101");
        cat = Context.get(ServiceEsocCategoriaTrabalhadorImpl.class).saveOrUpdate(cat);
        Colaborador c = new Colaborador();
        c.setEmpresa(empresa);
        c.setPessoa(novaPessoaFisica("COLABORADOR " + numeroRegistro));
        c.setTipoColaborador(tipo);
        c.setEsocCategoriaTrabalhador(cat);
        CategoriaSefip sefip = new CategoriaSefip();
        sefip.setCodigo("01");
        c.setCategoriaSefip(Context.get(ServiceCategoriaSefipImpl.class).saveOrUpdate(sefip));
        TipoSalario mensal = new TipoSalario();
        mensal.setCodigo("1");
        c.setTipoSalario(Context.get(ServiceTipoSalarioImpl.class).saveOrUpdate(mensal));
        c.setNumeroRegistro(numeroRegistro);
        c.setAtivo((short) 1);
        c.setDataAdmissao(admissao);
        c.setDataCadastro(new Date());
        c.setValorSalario(salario);
        c.setHorasTrabDia(8.0);
        c.setDiasJornada(22.0);
        c.setHorasMesColaborador(176.0);
        return Context.get(ServiceColaboradorImpl.class).saveOrUpdate(c);
    }
}
