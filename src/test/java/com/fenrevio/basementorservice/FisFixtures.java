package com.fenrevio.basementorservice;

import com.fenrevio.basementor.model.vo.CTeInfo;
import com.fenrevio.basementor.model.vo.CTeNFe;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ComponenteFrete;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicosItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificadoEmpresa;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteCarga;
import com.fenrevio.basementor.model.vo.CteInfCarga;
import com.fenrevio.basementor.model.vo.CteVlrImpostos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ItemCte;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProdutoPredominanteCte;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.TipoCTE;
import com.fenrevio.basementor.model.vo.TipoMedidaCargaCte;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.VersaoCTe;
import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.model.EnvioCte;
import com.fenrevio.basementorservice.components.cte400.enviocte.EnvioCte400;
import com.fenrevio.basementorservice.service.impl.rps.ServiceRpsImpl;
import com.fenrevio.basementorspringcontext.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.Callable;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Rows of its own for the fiscal-document tests: a company in a state with a valid CNPJ, its
 * billing options in the test environment (tpAmb 2) and an A1 certificate made at run time with
 * keytool (CN "name:CNPJ", as ICP-Brasil writes it), configured as the project reads it
 * (ConfiguracaoCertificado linked to the company). It also plays the NF-e emitter app, which is
 * not part of this library: it signs a minimal NF-e with that certificate and has the SEFAZ
 * stand-in authorize it, so that queries and events have a note to refer to.
 */
public class FisFixtures {

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100_000_000L);
    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    private final SessionFactory sessionFactory;
    private final TransactionTemplate transaction;

    public FisFixtures(SessionFactory sessionFactory, PlatformTransactionManager transactionManager) {
        this.sessionFactory = sessionFactory;
        this.transaction = new TransactionTemplate(transactionManager);
    }

    /** A number unique to this run (8 digits or more). */
    public static long numero() {
        return SEQ.incrementAndGet();
    }

    /** A text unique to this run. */
    public static String unico() {
        return String.valueOf(System.nanoTime()) + numero();
    }

    /** Runs the work in a transaction of its own; a checked exception comes back wrapped in a RuntimeException. */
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

    public void run(Runnable work) {
        transaction.executeWithoutResult(status -> work.run());
    }

    public Session session() {
        return sessionFactory.getCurrentSession();
    }

    /** Saves (or updates) the rows in one transaction, in the order given. */
    public void save(Object... rows) {
        run(() -> {
            for (Object row : rows) {
                session().saveOrUpdate(row);
            }
        });
    }

    /** A new valid CNPJ (digits only), different on every call. */
    public static String cnpj() {
        return FixturesGestao.cnpjComDigitos(String.format("%08d", numero() % 100_000_000L) + "0001");
    }

    /**
     * The state of this IBGE code (the row already holding the code, else the first row of the
     * abbreviation, else a new one; the code is written on it, so a look-up by code finds one row)
     * and a new city in it.
     */
    public Cidade cidade(String sigla, String codIbgeUf) {
        UnidadeFederativa u = tx(() -> {
            UnidadeFederativa x = primeira("codIbge", codIbgeUf);
            if (x == null) {
                x = primeira("sigla", sigla);
            }
            if (x == null) {
                x = new UnidadeFederativa();
                x.setSigla(sigla);
                x.setDescricao("UF " + sigla);
            }
            x.setCodIbge(codIbgeUf);
            session().saveOrUpdate(x);
            return x;
        });
        String mun = String.format("%05d", numero() % 100_000L);
        Cidade c = new Cidade();
        c.setDescricao("Cidade " + unico());
        c.setCodIbge(mun);
        c.setCodIbgeCompleto(codIbgeUf + mun);
        c.setUf(u);
        save(c);
        return c;
    }

    private UnidadeFederativa primeira(String campo, String valor) {
        return session().createQuery("from UnidadeFederativa where " + campo + " = :v order by identificador", UnidadeFederativa.class)
                .setParameter("v", valor).setMaxResults(1).uniqueResult();
    }

    /** A legal person with the CNPJ, a state registration and an address in the city. */
    public Pessoa pessoa(String nome, String cnpj, Cidade cidade) {
        Endereco e = new Endereco();
        e.setLogradouro("Rua das Flores");
        e.setNumero("100");
        e.setBairro("Centro");
        e.setCep("88000000");
        e.setCidade(cidade);
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        c.setInscEst("25" + cnpj.substring(0, 7));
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
        save(g, e);
        return e;
    }

    /** Billing options of the company in the given environment ("2" = homologação). */
    public OpcoesFaturamento opcoesFaturamento(Empresa empresa, String tipoAmbiente) {
        OpcoesFaturamento o = new OpcoesFaturamento();
        o.setEmpresa(empresa);
        o.setTipoAmbiente(tipoAmbiente);
        save(o);
        return o;
    }

    /**
     * A fresh A1 certificate (PKCS#12, RSA 2048, valid from yesterday for 30 days) of the holder
     * "name:document", made with the JDK's keytool.
     */
    public static byte[] certificadoA1(String titular, String documento, String senha) {
        try {
            File dir = Files.createTempDirectory("fis-cert").toFile();
            File p12 = new File(dir, "a1.pfx");
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "a1",
                    "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA256withRSA", "-validity", "30", "-startdate", "-1d",
                    "-dname", "CN=" + titular + ":" + documento + ", OU=Teste, O=Teste, C=BR",
                    "-storetype", "PKCS12", "-keystore", p12.getAbsolutePath(), "-storepass", senha, "-keypass", senha)
                    .redirectErrorStream(true).start();
            String saida = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed: " + saida);
            }
            byte[] bytes = Files.readAllBytes(p12.toPath());
            p12.delete();
            dir.delete();
            return bytes;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The company's certificate configuration, as the project reads it (linked to the company). */
    public ConfiguracaoCertificado configurarCertificado(Empresa empresa, String documento) {
        ConfiguracaoCertificado c = new ConfiguracaoCertificado();
        c.setDescricao("A1 " + unico());
        c.setSenha("senha" + numero());
        c.setArquivoPFX(certificadoA1("EMPRESA TESTE", documento, c.getSenha()));
        c.setTipoCertificado((short) 1);
        ConfiguracaoCertificadoEmpresa ce = new ConfiguracaoCertificadoEmpresa();
        ce.setConfiguracaoCertificado(c);
        ce.setEmpresa(empresa);
        c.getEmpresas().add(ce);
        save(c);
        return c;
    }

    /** A company of the state with billing options (homologação) and a certificate. */
    public Emissor emissor(String sigla, String codIbgeUf) {
        return emissor(sigla, codIbgeUf, "2");
    }

    /** A company of the state with billing options in the environment (1 produção, 2 homologação) and a certificate. */
    public Emissor emissor(String sigla, String codIbgeUf, String tipoAmbiente) {
        Emissor e = new Emissor();
        e.cnpj = cnpj();
        e.cidade = cidade(sigla, codIbgeUf);
        e.pessoa = pessoa("Emitente", e.cnpj, e.cidade);
        e.empresa = empresa(e.pessoa);
        e.opcoes = opcoesFaturamento(e.empresa, tipoAmbiente);
        e.certificado = configurarCertificado(e.empresa, e.cnpj);
        return e;
    }

    /** A company with everything the SEFAZ calls need. */
    public static class Emissor {
        public String cnpj;
        public Cidade cidade;
        public Pessoa pessoa;
        public Empresa empresa;
        public OpcoesFaturamento opcoes;
        public ConfiguracaoCertificado certificado;

        public String uf() {
            return cidade.getUf().getCodIbge();
        }
    }

    /**
     * The options an RPS of the company needs to be saved and transmitted: financial, rental,
     * accounting (its group) and tax options, and NFS-e billing options of the provider (city
     * layout, e.g. 1 = ABRASF).
     */
    public OpcoesFaturamentoNFSe opcoesNFSe(Emissor prestador, short provedor) {
        OpcoesFinanceiras fin = new OpcoesFinanceiras();
        fin.setEmpresa(prestador.empresa);
        OpcoesLocacao loc = new OpcoesLocacao();
        loc.setEmpresa(prestador.empresa);
        OpcoesContabeis ctb = new OpcoesContabeis();
        ctb.setEmpresa(prestador.empresa);
        ctb.setGrupoEmpresa(prestador.empresa.getGrupoEmpresa());
        OpcoesFaturamentoNFSe nfse = new OpcoesFaturamentoNFSe();
        nfse.setEmpresa(prestador.empresa);
        nfse.setProvedor(provedor);
        OpcoesImpostos imp = new OpcoesImpostos();
        imp.setGrupoEmpresa(prestador.empresa.getGrupoEmpresa());
        OpcoesImpostosEmp impEmp = new OpcoesImpostosEmp();
        impEmp.setEmpresa(prestador.empresa);
        impEmp.setOpcoesImpostos(imp);
        imp.getOpcoesImpostosEmpresas().add(impEmp);
        save(fin, loc, ctb, nfse, imp);
        return nfse;
    }

    /**
     * Enables the company at the NFS-e API stand-in (nfse-focus) as its account holder would: a
     * FOCUS_NFE setting of the company (test environment) with a token of its own, and the company
     * registered at the API with its A1 certificate. Returns the token.
     */
    public String habilitarApiNFSe(Emissor prestador) throws Exception {
        String token = "tk" + unico();
        ConfigServicosTerceiros cfg = new ConfigServicosTerceiros();
        cfg.setChave("FOCUS_NFE");
        for (String[] iv : new String[][] {{"ID_EMPRESA", prestador.empresa.getIdentificador().toString()}, {"TOKEN", token}, {"AMBIENTE", "2"}}) {
            ConfigServicosTercItem i = new ConfigServicosTercItem();
            i.setItem(iv[0]);
            i.setValor(iv[1]);
            i.setConfigServicosTerceiros(cfg);
            cfg.getItensConfig().add(i);
        }
        save(cfg);
        String corpo = new ObjectMapper().createObjectNode().put("cnpj", prestador.cnpj).put("nome", prestador.pessoa.getNome())
                .put("arquivo_certificado_base64", java.util.Base64.getEncoder().encodeToString(prestador.certificado.getArquivoPFX()))
                .put("senha_certificado", prestador.certificado.getSenha()).toString();
        new ClienteHttp().cabecalho("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString((token + ":").getBytes(java.nio.charset.StandardCharsets.UTF_8)))
                .post(ConfigWebServices.getUrl("ws.nfse.focus.homologacao.url") + "/v2/empresas", "application/json", corpo).exigirSucesso("registro da empresa");
        return token;
    }

    /**
     * A new RPS of the company to the taker, of one service item of 1000.00 at the ISS rate given,
     * saved through the RPS service (normal ISS, no titles, no accounting).
     */
    public Rps rps(Emissor prestador, Pessoa tomador, double aliquotaIss) {
        ModeloRPS modelo = DadosTeste.zerado(new ModeloRPS());
        modelo.setTipoIss((short) 1);
        modelo.setContabilizar("0");
        ServicoRPS servico = DadosTeste.zerado(new ServicoRPS());
        servico.setCodigoServicoMunicipio("01.07");
        servico.setDescricaoServico("Suporte tecnico");
        servico.setTaxaFederal(13.45);
        servico.setTaxaMunicipal(2.0);
        save(modelo, servico);
        Rps rps = DadosTeste.zerado(new Rps());
        rps.setEmpresa(prestador.empresa);
        rps.setModeloRps(modelo);
        rps.setServicoRPS(servico);
        rps.setDestinatario(tomador);
        rps.setDataEmissao(new Date());
        rps.setDiscriminacao("Suporte tecnico mensal " + unico());
        rps.setAliquotaIss(aliquotaIss);
        rps.setTipoIss((short) 1);
        ItemServicoRPSRPS item = DadosTeste.zerado(new ItemServicoRPSRPS());
        item.setQuantidade(1.0);
        item.setValor(1000.0);
        item.setIncidirISS((short) 1);
        rps.getItensRps().add(item);
        return Context.get(ServiceRpsImpl.class).saveOrUpdate(rps);
    }

    /** A service configuration (ConfigServicos) of the key with the items given as item, value, item, value... */
    public ConfigServicos configServicos(String chave, String... itensValores) {
        ConfigServicos c = new ConfigServicos();
        c.setChave(chave);
        for (int k = 0; k < itensValores.length; k += 2) {
            ConfigServicosItem i = new ConfigServicosItem();
            i.setItem(itensValores[k]);
            i.setValor(itensValores[k + 1]);
            i.setConfigServicos(c);
            c.getItensConfig().add(i);
        }
        save(c);
        return c;
    }

    /** Transport billing options of the company (tpAmb 2, RNTRC), without averbação login. */
    public OpcoesFaturamentoTransp opcoesTransporte(Emissor transportadora) {
        OpcoesFaturamentoTransp o = new OpcoesFaturamentoTransp();
        o.setEmpresa(transportadora.empresa);
        o.setTipoAmbiente((short) 2);
        o.setRntrc("12345678");
        save(o);
        return o;
    }

    /**
     * A normal road CT-e of the carrier (series 1, a new number) from the sender to the recipient,
     * paid by the taker: one freight component of the value, ICMS CST 40, 100 kg of cargo worth
     * 1000.00 and one NF-e carried.
     */
    public Cte cte(Emissor transportadora, Pessoa remetente, Pessoa destinatario, Pessoa tomador, double valor) {
        Cfop cfop = new Cfop();
        cfop.setCodigo("5353");
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("PRESTACAO DE SERVICO DE TRANSPORTE");
        TipoCTE tipo = new TipoCTE();
        tipo.setCodigo((short) 0);
        VersaoCTe versao = new VersaoCTe();
        versao.setCodigo("4.00");
        IncidenciaIcms icms = new IncidenciaIcms();
        icms.setCodigo("040");
        ComponenteFrete comp = new ComponenteFrete();
        comp.setDescricao("FRETE PESO");
        TipoMedidaCargaCte medida = new TipoMedidaCargaCte();
        medida.setCodigoUnidade("01");
        medida.setDescricao("PESO BRUTO");
        ProdutoPredominanteCte prod = new ProdutoPredominanteCte();
        prod.setDescricao("MERCADORIAS DIVERSAS");
        UnidadeFatCliente rem = unidade(remetente);
        UnidadeFatCliente dest = unidade(destinatario);
        UnidadeFatCliente toma = tomador == remetente ? rem : tomador == destinatario ? dest : unidade(tomador);
        save(cfop, nat, tipo, versao, icms, comp, medida, prod, rem, dest, toma);

        Cte c = new Cte();
        c.setEmpresa(transportadora.empresa);
        c.setSerie("1");
        c.setNumero(numero() % 1_000_000_000L);
        c.setDataEmissao(new Date(System.currentTimeMillis() - 60_000));
        c.setCfop(cfop);
        c.setNaturezaOperacao(nat);
        c.setTipoCte(tipo);
        c.setVersaoCte(versao);
        c.setCidadeInicio(remetente.getEndereco().getCidade());
        c.setCidadeFim(destinatario.getEndereco().getCidade());
        c.setRemetente(rem);
        c.setDestinatario(dest);
        c.setClienteTomador(toma);
        c.setCteInfo(new CTeInfo());
        CteVlrImpostos imp = new CteVlrImpostos();
        imp.setVrPrestacao(valor);
        imp.setIncidenciaIcms(icms);
        imp.setCte(c);
        c.setCteVlrImpostos(imp);
        ItemCte item = new ItemCte();
        item.setComponenteFrete(comp);
        item.setValor(valor);
        item.setCte(c);
        c.getItemCte().add(item);
        CteInfCarga carga = new CteInfCarga();
        carga.setValorTotalMercadorias(1000.0);
        carga.setProdutoPredominante(prod);
        carga.setCte(c);
        CteCarga q = new CteCarga();
        q.setTipoMedidaCargaCte(medida);
        q.setQuantidade(100.0);
        q.setCteInfCarga(carga);
        carga.getCteCarga().add(q);
        c.setCteInfCarga(carga);
        CTeNFe nfe = new CTeNFe();
        nfe.setChaveNFe(chave("42", OffsetDateTime.now(), remetente.getComplemento().getCnpj(), "55", 1, numero() % 1_000_000L, 1));
        nfe.setCte(c);
        c.getCteNfe().add(nfe);
        save(c);
        return c;
    }

    /**
     * Has the CT-e authorized through the project's own sending (EnvioCte400, called as the
     * application does: outside a transaction, with detached rows) and returns it reloaded.
     */
    public Cte autorizarCte(OpcoesFaturamentoTransp opcoes, Cte cte) throws Exception {
        EnvioCte envio = new EnvioCte400().envioCte(opcoes, cte, null);
        if (!"100".equals(envio.getRetorno().getStatus())) {
            throw new IllegalStateException(envio.getMensagemProcessada());
        }
        return tx(() -> {
            Cte c = session().get(Cte.class, cte.getIdentificador());
            c.getCteInfo().getStatus();
            return c;
        });
    }

    private static UnidadeFatCliente unidade(Pessoa p) {
        UnidadeFatCliente u = new UnidadeFatCliente();
        u.setPessoa(p);
        return u;
    }

    /** A third-party note of the key received by the company, with one item (number 1, quantity 2). */
    public NotaFiscalTerceiros notaTerceiros(Empresa empresa, String chave, long numero) {
        NotaFiscalTerceiros n = new NotaFiscalTerceiros();
        n.setEmpresa(empresa);
        n.setChaveNFE(chave);
        n.setNumeroNota((int) numero);
        n.setSerie("1");
        ItemNotaTerceiros i = new ItemNotaTerceiros();
        i.setNumeroItem(1);
        i.setQuantidadeTotal(2.0);
        i.setNotaFiscalTerceiros(n);
        n.getItemNotaTerceiros().add(i);
        save(n);
        return n;
    }

    /** Access key of an NF-e (44 digits, check digit by modulo 11). */
    public static String chave(String cUF, OffsetDateTime emissao, String cnpj, String mod, int serie, long numero, long cNF) {
        String k = cUF + emissao.format(DateTimeFormatter.ofPattern("yyMM")) + cnpj + mod + String.format("%03d", serie)
                + String.format("%09d", numero) + "1" + String.format("%08d", cNF);
        return comDigitoModulo11(k);
    }

    /** The digits given followed by their modulo-11 check digit (weights 2 to 9 from the right), as access keys end. */
    public static String comDigitoModulo11(String k) {
        int soma = 0;
        int peso = 2;
        for (int i = k.length() - 1; i >= 0; i--) {
            soma += (k.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int r = soma % 11;
        return k + (r < 2 ? 0 : 11 - r);
    }

    /** What the stand-in answered for an authorization. */
    public static class Autorizacao {
        public String chave;
        public String cStat;
        public String nProt;
        public String protXml;
        public OffsetDateTime emissao;
    }

    /**
     * Plays the emitter app: signs a minimal NF-e (model 55, one item) of the issuer to the
     * recipient with the issuer's certificate and has the SEFAZ stand-in authorize it, in the
     * environment of the issuer's billing options.
     */
    public static Autorizacao autorizarNFe(Emissor emissor, String cnpjDestinatario, int serie, long numero, String valor) throws Exception {
        OffsetDateTime dh = OffsetDateTime.now(ZoneOffset.ofHours(-3)).minusMinutes(1).withNano(0);
        long cNF = numero() % 100_000_000L;
        String chave = chave(emissor.uf(), dh, emissor.cnpj, "55", serie, numero, cNF);
        String nfe = "<NFe xmlns=\"" + NS + "\"><infNFe versao=\"4.00\" Id=\"NFe" + chave + "\"><ide><cUF>" + emissor.uf() + "</cUF><cNF>"
                + String.format("%08d", cNF) + "</cNF><natOp>VENDA</natOp><mod>55</mod><serie>" + serie + "</serie><nNF>" + numero
                + "</nNF><dhEmi>" + dh.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME) + "</dhEmi><tpNF>1</tpNF><tpEmis>1</tpEmis><cDV>" + chave.substring(43) + "</cDV><tpAmb>" + emissor.opcoes.getTipoAmbiente() + "</tpAmb></ide>"
                + "<emit><CNPJ>" + emissor.cnpj + "</CNPJ><xNome>" + emissor.pessoa.getNome() + "</xNome><enderEmit><xLgr>Rua das Flores</xLgr><nro>100</nro>"
                + "<xBairro>Centro</xBairro><cMun>" + emissor.cidade.getCodIbgeCompleto() + "</cMun><xMun>Cidade</xMun><UF>" + emissor.cidade.getUf().getSigla()
                + "</UF><CEP>88000000</CEP></enderEmit><IE>" + emissor.pessoa.getComplemento().getInscEst() + "</IE><CRT>3</CRT></emit>"
                + (cnpjDestinatario == null ? "" : "<dest><CNPJ>" + cnpjDestinatario + "</CNPJ><xNome>Destinatario</xNome></dest>")
                + "<det nItem=\"1\"><prod><cProd>1</cProd><xProd>Produto</xProd><NCM>84713012</NCM><CFOP>5102</CFOP><uCom>UN</uCom><qCom>1.0000</qCom>"
                + "<vUnCom>" + valor + "</vUnCom><vProd>" + valor + "</vProd><indTot>1</indTot></prod></det>"
                + "<total><ICMSTot><vProd>" + valor + "</vProd><vNF>" + valor + "</vNF></ICMSTot></total></infNFe></NFe>";
        String envi = "<enviNFe xmlns=\"" + NS + "\" versao=\"4.00\"><idLote>" + numero() + "</idLote><indSinc>1</indSinc>" + nfe + "</enviNFe>";
        CertificadoA1 cert = new CertificadoA1(emissor.certificado);
        String assinado = AssinaturaXml.assinarElementos(envi, "infNFe", cert, false);
        String ns = "http://www.portalfiscal.inf.br/nfe/wsdl/NFeAutorizacao4";
        String url = ConfigWebServices.getUrl("ws.sefaz.nfe.url") + "/NFeAutorizacao4";
        ClienteHttp.RespostaHttp resp = new ClienteHttp().post(url, "application/soap+xml; charset=utf-8", XmlUtil.envelopeSoap12("nfeDadosMsg", ns, assinado));
        String ret = XmlUtil.documentoSoap(resp.getCorpo(), "retEnviNFe");
        Autorizacao a = new Autorizacao();
        a.chave = chave;
        a.emissao = dh;
        org.w3c.dom.Element prot = XmlUtil.primeiro(XmlUtil.ler(ret), "protNFe");
        a.cStat = XmlUtil.texto(prot, "cStat");
        a.nProt = XmlUtil.texto(prot, "nProt");
        a.protXml = XmlUtil.escrever(prot);
        return a;
    }

    /** The note of this key as the SEFAZ NF-e stand-in holds it (its /stub/state), or null. */
    public static JsonNode notaSefaz(String chave) throws Exception {
        for (JsonNode n : new ObjectMapper().readTree(estado(18101)).get("notas")) {
            if (chave.equals(n.get("chNFe").asText())) {
                return n;
            }
        }
        return null;
    }

    /** The CT-e of this key as the SEFAZ CT-e stand-in holds it (its /stub/state), or null. */
    public static JsonNode cteSefaz(String chave) throws Exception {
        for (JsonNode n : new ObjectMapper().readTree(estado(18102)).get("ctes")) {
            if (chave.equals(n.get("chCTe").asText())) {
                return n;
            }
        }
        return null;
    }

    /** The body of GET <stand-in>/stub/state. */
    public static String estado(int porta) throws Exception {
        return new ClienteHttp().get("http://127.0.0.1:" + porta + "/stub/state").exigirSucesso("stub state").getCorpo();
    }

    /** The /stub/state of the stand-in the client setting (e.g. ws.averbacao.url) points at. */
    public static JsonNode estado(String chaveUrl) throws Exception {
        java.net.URI uri = java.net.URI.create(ConfigWebServices.getUrl(chaveUrl));
        return new ObjectMapper().readTree(estado(uri.getPort()));
    }

    /** Tax options of the company's group for the company; filtrarProdutos 1 restricts fiscal models to their linked products, 0 also admits the product's NCM. */
    /**
     * A company of the city in a group of its own, with the group's tax options (products not
     * filtered) and its accounting options; the companies cache is reloaded to see the group.
     */
    public Empresa empresaDeGrupoProprio(Cidade cidade, com.fenrevio.basementorservice.data.DataCacheService cache) {
        Empresa empresa = DadosTeste.empresa(cidade);
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setDescricao("Grupo " + DadosTeste.unico(6));
        Long idEmpresa = empresa.getIdentificador();
        FixturesGestao.tx(() -> {
            FixturesGestao.session().save(grupo);
            FixturesGestao.session().get(Empresa.class, idEmpresa).setGrupoEmpresa(grupo);
            return null;
        });
        empresa.setGrupoEmpresa(grupo);
        cache.reloadCache(Empresa.class.getSimpleName());
        opcoesImpostos(empresa, (short) 0);
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        return empresa;
    }

    public com.fenrevio.basementor.model.vo.OpcoesImpostos opcoesImpostos(Empresa empresa, short filtrarProdutos) {
        com.fenrevio.basementor.model.vo.OpcoesImpostos op = new com.fenrevio.basementor.model.vo.OpcoesImpostos();
        op.setGrupoEmpresa(empresa.getGrupoEmpresa());
        com.fenrevio.basementor.model.vo.OpcoesImpostosEmp oe = new com.fenrevio.basementor.model.vo.OpcoesImpostosEmp();
        oe.setEmpresa(empresa);
        oe.setFiltrarProdutosModeloFiscal(filtrarProdutos);
        oe.setOpcoesImpostos(op);
        op.getOpcoesImpostosEmpresas().add(oe);
        save(op);
        return op;
    }

    /**
     * An active fiscal model (not saved; children not yet linked back) for the company, state,
     * person category and operation nature, with its product list holding the product (empty when
     * null), of the state/federal registration kinds given and without SUFRAMA.
     */
    public com.fenrevio.basementor.model.vo.ModeloFiscal modeloFiscal(Empresa empresa, UnidadeFederativa uf, com.fenrevio.basementor.model.vo.CategoriaPessoa categoria,
            NaturezaOperacao natureza, com.fenrevio.basementor.model.vo.Produto produto, Short tipoInscEstadual, Short tipoInscFederal) {
        com.fenrevio.basementor.model.vo.ModeloFiscal m = new com.fenrevio.basementor.model.vo.ModeloFiscal();
        m.setDescricao("Modelo " + unico());
        m.setAtivo((short) 1);
        m.setSuframa((short) 0);
        m.setTipoInscricaoEstadual(tipoInscEstadual);
        m.setTipoInscricaoFederal(tipoInscFederal);
        com.fenrevio.basementor.model.vo.ModeloFiscalUF mu = new com.fenrevio.basementor.model.vo.ModeloFiscalUF();
        mu.setUnidadeFederativa(uf);
        mu.setAtivo((short) 1);
        m.getUnidadeFederativas().add(mu);
        com.fenrevio.basementor.model.vo.ModeloFiscalEmpresa me = new com.fenrevio.basementor.model.vo.ModeloFiscalEmpresa();
        me.setEmpresa(empresa);
        me.setAtivo((short) 1);
        m.getEmpresas().add(me);
        com.fenrevio.basementor.model.vo.CategoriaPessoaModFiscal mc = new com.fenrevio.basementor.model.vo.CategoriaPessoaModFiscal();
        mc.setCategoriaPessoa(categoria);
        mc.setAtivo((short) 1);
        m.getCategoriaPessoa().add(mc);
        com.fenrevio.basementor.model.vo.NaturezaOperacaoModFiscal mn = new com.fenrevio.basementor.model.vo.NaturezaOperacaoModFiscal();
        mn.setNaturezaOperacao(natureza);
        mn.setAtivo((short) 1);
        m.getNaturezaOperacao().add(mn);
        com.fenrevio.basementor.model.vo.ModeloFiscalProduto mp = new com.fenrevio.basementor.model.vo.ModeloFiscalProduto();
        if (produto != null) {
            com.fenrevio.basementor.model.vo.ProdutoModeloFaturamento pm = new com.fenrevio.basementor.model.vo.ProdutoModeloFaturamento();
            pm.setProduto(produto);
            pm.setAtivo((short) 1);
            mp.getProduto().add(pm);
        }
        m.setModeloFiscalProduto(mp);
        return m;
    }

    /**
     * modeloFiscal (registration kinds 2, zeroed) taxed as ICMS CST 000 on the value of the
     * operation at the model's rate, IPI 53 and PIS/COFINS 07, with the CFOP suffix given; its tax
     * parts are saved, the model itself is not.
     */
    public com.fenrevio.basementor.model.vo.ModeloFiscal modeloFiscalTributado(Empresa empresa, UnidadeFederativa uf, com.fenrevio.basementor.model.vo.CategoriaPessoa categoria,
            NaturezaOperacao natureza, com.fenrevio.basementor.model.vo.Produto produto, String cfop) {
        IncidenciaIcms cst00 = new IncidenciaIcms();
        cst00.setCodigo("000");
        cst00.setIcmsSt(0.0);
        com.fenrevio.basementor.model.vo.ModalidadeIcms modalidade = new com.fenrevio.basementor.model.vo.ModalidadeIcms();
        modalidade.setCodigo("3");
        com.fenrevio.basementor.model.vo.ModeloFiscalIcms icms = DadosTeste.zerado(new com.fenrevio.basementor.model.vo.ModeloFiscalIcms());
        icms.setIncidenciaIcms(cst00);
        icms.setModalidadeIcms(modalidade);
        icms.setTipoAliquotaIcms((short) 1);
        com.fenrevio.basementor.model.vo.IncidenciaIpi ipi53 = new com.fenrevio.basementor.model.vo.IncidenciaIpi();
        ipi53.setCodigo("53");
        com.fenrevio.basementor.model.vo.ModeloFiscalIpi ipi = DadosTeste.zerado(new com.fenrevio.basementor.model.vo.ModeloFiscalIpi());
        ipi.setIncidenciaIpi(ipi53);
        com.fenrevio.basementor.model.vo.IncidenciaPisCofins pc07 = new com.fenrevio.basementor.model.vo.IncidenciaPisCofins();
        pc07.setCodigo("07");
        com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins pisCofins = DadosTeste.zerado(new com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins());
        pisCofins.setIncidenciaPisCofins(pc07);
        save(cst00, modalidade, icms, ipi53, ipi, pc07, pisCofins);
        com.fenrevio.basementor.model.vo.ModeloFiscal m = DadosTeste.zerado(modeloFiscal(empresa, uf, categoria, natureza, produto, (short) 2, (short) 2));
        m.setCfop(cfop);
        m.setModeloFiscalIcms(icms);
        m.setModeloFiscalIpi(ipi);
        m.setModeloFiscalPisCofins(pisCofins);
        return m;
    }
}
