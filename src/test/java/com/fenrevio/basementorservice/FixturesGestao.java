package com.fenrevio.basementorservice;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Pais;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioConfiguracoes;
import com.fenrevio.basementorspringcontext.Context;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Test data of the BI, CRM, fleet, agro, attendance and infra tests: companies, persons with
 * valid CNPJ/CPF, users, groups and e-mail servers, each with unique values, saved on the running
 * context; plus a small HTTP client for the test-only endpoints of the stand-ins.
 */
public final class FixturesGestao {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100_000_000L * 100);

    private FixturesGestao() {
    }

    /** A value no other row of any run has. */
    public static String unico() {
        return String.valueOf(SEQ.incrementAndGet());
    }

    /** Runs the work in one transaction of the "transactionManager" bean. */
    public static <T> T tx(Supplier<T> work) {
        TransactionTemplate t = new TransactionTemplate(Context.get(PlatformTransactionManager.class));
        return t.execute(s -> work.get());
    }

    /** Saves the entities in one transaction, in the given order. */
    public static void save(Object... entities) {
        tx(() -> {
            for (Object e : entities) {
                Context.get(SessionFactory.class).getCurrentSession().saveOrUpdate(e);
            }
            return null;
        });
    }

    /** Reads an entity again in a transaction of its own. */
    public static <T> T get(Class<T> type, Long id) {
        return tx(() -> Context.get(SessionFactory.class).getCurrentSession().get(type, id));
    }

    /** Runs the work with the current session (inside tx). */
    public static org.hibernate.Session session() {
        return Context.get(SessionFactory.class).getCurrentSession();
    }

    /** Initialises a lazy proxy inside the current transaction and returns it. */
    public static <T> T init(T proxy) {
        Hibernate.initialize(proxy);
        return proxy;
    }

    /** A CNPJ (14 digits) with valid check digits, unique to the run. */
    public static String cnpj() {
        // Reversed, so that the CNPJ base (first 8 digits, the company group) differs from one call to the next.
        return cnpjComDigitos(new StringBuilder(String.format("%012d", Long.parseLong(unico()) % 1_000_000_000_000L)).reverse().toString());
    }

    /** A CPF (11 digits) with valid check digits, unique to the run. */
    public static String cpf() {
        return cpfComDigitos(String.format("%09d", Long.parseLong(unico()) % 1_000_000_000L));
    }

    /** The 12 digits given followed by their two CNPJ check digits. */
    static String cnpjComDigitos(String base) {
        return digitos(base, new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}, new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2});
    }

    /** The 9 digits given followed by their two CPF check digits. */
    static String cpfComDigitos(String base) {
        return digitos(base, new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2}, new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2});
    }

    private static String digitos(String base, int[] p1, int[] p2) {
        String s = base + dv(base, p1);
        return s + dv(s, p2);
    }

    private static int dv(String s, int[] pesos) {
        int soma = 0;
        for (int i = 0; i < pesos.length; i++) {
            soma += (s.charAt(i) - '0') * pesos[i];
        }
        int r = soma % 11;
        return r < 2 ? 0 : 11 - r;
    }

    /** An active person (unsaved) with a complement holding the document and e-mail. */
    public static Pessoa pessoa(String nome, String documento) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        Complemento c = new Complemento();
        c.setCnpj(documento);
        c.setAtivo((short) 1);
        c.setTipoPessoa((short) (documento != null && documento.length() == 11 ? 1 : 0));
        c.setEmailPrincipal("p" + unico() + "@teste.local");
        c.setPessoa(p);
        p.setComplemento(c);
        p.setEndereco(new Endereco());
        return p;
    }

    /** A saved person with a CNPJ of its own. */
    public static Pessoa pessoaSalva(String nome) {
        Pessoa p = pessoa(nome + " " + unico(), cnpj());
        save(p);
        return p;
    }

    /** An address (unsaved) in a city of a state and country of their own. */
    public static Endereco endereco() {
        Pais pais = new Pais();
        pais.setDescricao("Brasil");
        pais.setCodIbge("1058");
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("TQ");
        uf.setDescricao("Estado " + unico());
        uf.setPais(pais);
        Cidade cidade = new Cidade();
        cidade.setDescricao("Cidade " + unico());
        cidade.setCodIbgeCompleto(unico());
        cidade.setUf(uf);
        save(pais, uf, cidade);
        Endereco end = new Endereco();
        end.setCidade(cidade);
        end.setLogradouro("Rua " + unico());
        end.setNumero("100");
        end.setBairro("Centro");
        return end;
    }

    /** A saved person living in a city of a state of its own. */
    public static Pessoa pessoaComEndereco(String nome, String fantasia) {
        Pessoa p = pessoa(nome, cnpj());
        p.setNomeFantasia(fantasia);
        p.setEndereco(endereco());
        save(p);
        return p;
    }

    /** An active company of a group of its own, whose person has a CNPJ. */
    public static Empresa empresa() {
        String u = unico();
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setDescricao("Grupo " + u);
        Pessoa pessoa = pessoa("Empresa " + u, cnpj());
        pessoa.setEndereco(endereco());
        Empresa empresa = new Empresa();
        empresa.setAtivo((short) 1);
        empresa.setGrupoEmpresa(grupo);
        empresa.setPessoa(pessoa);
        save(grupo, pessoa, empresa);
        return empresa;
    }

    /** A user group of its own. */
    public static Grupo grupo() {
        Grupo g = new Grupo();
        g.setDescricao("Grupo usuários " + unico());
        save(g);
        return g;
    }

    /** An active user of the group (may be null), with its basic user and configuration. */
    public static Usuario usuario(Grupo grupo, ServidorEmail servidor) {
        Pessoa p = pessoa("Usuário " + unico(), cpf());
        UsuarioConfiguracoes conf = new UsuarioConfiguracoes();
        conf.setServidorEmail(servidor);
        Usuario us = new Usuario();
        us.setPessoa(p);
        us.setAtivo((short) 1);
        us.setGrupo(grupo);
        us.setUsuarioConfiguracoes(conf);
        UsuarioBasico ub = new UsuarioBasico();
        ub.setPessoa(p);
        ub.setAtivo((short) 1);
        ub.setUsuario(us);
        us.setUsuarioBasico(ub);
        save(p, conf, us, ub);
        return us;
    }

    public static Usuario usuario() {
        return usuario(null, null);
    }

    /** A plain SMTP server on localhost, no login. */
    public static ServidorEmail servidorEmail(int porta, String email) {
        ServidorEmail s = new ServidorEmail();
        s.setServidor("127.0.0.1");
        s.setPortaEmail(porta);
        s.setEmail(email);
        s.setNaoAutenticarEmail("S");
        save(s);
        return s;
    }

    /** GET on a stand-in; the body of the answer. */
    public static String httpGet(String url) {
        return http(HttpRequest.newBuilder(URI.create(url)).GET().build());
    }

    /** POST of a JSON body on a stand-in; the body of the answer. */
    public static String httpPost(String url, String json) {
        return http(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build());
    }

    private static String http(HttpRequest req) {
        try {
            HttpResponse<String> r = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
            if (r.statusCode() >= 300) {
                throw new IllegalStateException(r.statusCode() + " " + r.body());
            }
            return r.body();
        } catch (java.io.IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
