/*
 * STAND-IN FOR: the NFS-e issuing API (Focus NFe API v2, JSON, HTTP Basic with the token as user)
 * used by com.fenrevio.basementorclientwebservices.nfse.impl (focus/ApiFocusNFe and the
 * UtilEnviaNFSe, UtilConsultaNFSe, UtilCancelaNFSe, UtilConsultaCertificadoNFSe, UtilDownloadNFSe
 * clients):
 *   POST   /v2/empresas                register a company with its A1 certificate (PKCS12 in Base64)
 *   GET    /v2/empresas/<cnpj>         the company and until when its certificate is valid
 *   POST   /v2/nfse?ref=<ref>          send an RPS
 *   GET    /v2/nfse/<ref>              its situation (processing ends on the first query)
 *   DELETE /v2/nfse/<ref>              cancel it ({"justificativa": ...})
 *   GET    /arquivos/<token>/<ref>.xml and /danfse/<ref>.pdf   the files of an authorized note
 *
 * It is NOT Focus NFe nor a city hall: plain HTTP on 127.0.0.1, in memory, one account per token.
 * It does the work from the requests: reads the certificate sent for a company (validity date and
 * password), checks an RPS (known company with certificate, CNPJ/CPF check digits, service value,
 * description, service item, ISS rate up to 5%, deductions not above the value), numbers the notes
 * per provider, computes the verification code from the content, writes the note's XML and a PDF,
 * and cancels authorized notes with a justification of 15 to 255 characters.
 * GET /stub/state lists companies and notes.
 *
 * Point the client here with -Dws.nfse.focus.url=http://127.0.0.1:18108 and
 * -Dws.nfse.focus.homologacao.url=http://127.0.0.1:18108. Port: first argument, else
 * STUB_NFSE_FOCUS_PORT, else 18108.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NfseFocusStandIn {

    static final class Nota {
        String ref, token, status, numero, codigoVerificacao, dataEmissao, cnpjPrestador, serieRps, numeroRps, justificativa;
        Map<String, Object> pedido;
        final List<Object> erros = new ArrayList<>();
    }

    private final Map<String, Map<String, Object>> empresas = new LinkedHashMap<>(); // token|cnpj
    private final Map<String, Nota> notas = new LinkedHashMap<>();                  // token|ref
    private final Map<String, Integer> numeracao = new LinkedHashMap<>();            // token|cnpj

    public static HttpServer start(int port) throws Exception {
        NfseFocusStandIn s = new NfseFocusStandIn();
        return StubKit.serve("nfse-focus", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_NFSE_FOCUS_PORT", 18108));
    }

    StubKit.Resp handle(StubKit.Req r) throws Exception {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() > 1 && p.get(1).equals("state")) {
                List<Object> ns = new ArrayList<>();
                for (Nota n : notas.values()) {
                    ns.add(StubKit.Json.map("ref", n.ref, "status", n.status, "numero", n.numero, "prestador", n.cnpjPrestador, "erros", n.erros));
                }
                List<Object> es = new ArrayList<>();
                for (Map<String, Object> e : empresas.values()) {
                    es.add(StubKit.Json.map("cnpj", e.get("cnpj"), "nome", e.get("nome"), "certificado_valido_ate", e.get("certificado_valido_ate")));
                }
                return StubKit.Resp.json(200, StubKit.Json.map("empresas", es, "notas", ns));
            }
            return null;
        }
        if (!p.isEmpty() && p.get(0).equals("arquivos") && p.size() == 3) {
            Nota n = notas.get(p.get(1) + "|" + p.get(2).replaceFirst("\\.xml$", ""));
            if (n == null || n.numero == null) {
                throw new StubKit.HttpError(404, StubKit.Json.map("codigo", "nao_encontrado", "mensagem", "Arquivo não encontrado"));
            }
            return StubKit.Resp.xml(200, xml(n));
        }
        if (!p.isEmpty() && p.get(0).equals("danfse") && p.size() == 3) {
            Nota n = notas.get(p.get(1) + "|" + p.get(2).replaceFirst("\\.pdf$", ""));
            if (n == null || n.numero == null) {
                throw new StubKit.HttpError(404, StubKit.Json.map("codigo", "nao_encontrado", "mensagem", "DANFSe não encontrado"));
            }
            return new StubKit.Resp(200, "application/pdf", StubKit.pdf(danfse(n)));
        }
        if (p.size() < 2 || !p.get(0).equals("v2")) {
            return null;
        }
        String token = token(r);
        if (p.get(1).equals("empresas")) {
            if ("POST".equals(r.method) && p.size() == 2) {
                return registrarEmpresa(token, r.jsonObject());
            }
            if ("GET".equals(r.method) && p.size() == 3) {
                Map<String, Object> e = empresas.get(token + "|" + StubKit.digits(p.get(2)));
                if (e == null) {
                    throw new StubKit.HttpError(404, StubKit.Json.map("codigo", "nao_encontrado", "mensagem", "Empresa não encontrada"));
                }
                return StubKit.Resp.json(200, e);
            }
        }
        if (p.get(1).equals("nfse")) {
            if ("POST".equals(r.method) && p.size() == 2) {
                return enviar(token, r.query.get("ref"), r.jsonObject());
            }
            if (p.size() == 3) {
                Nota n = notas.get(token + "|" + p.get(2));
                if (n == null) {
                    throw new StubKit.HttpError(404, StubKit.Json.map("codigo", "nao_encontrado", "mensagem", "Nota fiscal não encontrada"));
                }
                if ("GET".equals(r.method)) {
                    processar(n);
                    return StubKit.Resp.json(200, situacao(n, r.base()));
                }
                if ("DELETE".equals(r.method)) {
                    return cancelar(n, r.body.length == 0 ? Map.of() : r.jsonObject());
                }
            }
        }
        return null;
    }

    /**
     * Any non-blank token is accepted and opens its own account, keyed by the first 16 hex digits
     * of the token's SHA-256. The real service only accepts tokens it has issued.
     */
    private static String token(StubKit.Req r) {
        String a = r.header("Authorization");
        if (a == null || !a.startsWith("Basic ")) {
            throw new StubKit.HttpError(401, StubKit.Json.map("codigo", "nao_autorizado", "mensagem", "Token de acesso não informado"));
        }
        String t = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
        t = t.contains(":") ? t.substring(0, t.indexOf(':')) : t;
        if (t.isBlank()) {
            throw new StubKit.HttpError(401, StubKit.Json.map("codigo", "nao_autorizado", "mensagem", "Token de acesso inválido"));
        }
        return StubKit.sha256Hex(t).substring(0, 16);
    }

    private StubKit.Resp registrarEmpresa(String token, Map<String, Object> m) throws Exception {
        String cnpj = StubKit.digits(StubKit.Json.str(m, "cnpj"));
        if (!StubKit.cnpjValid(cnpj)) {
            throw new StubKit.HttpError(422, StubKit.Json.map("codigo", "requisicao_invalida", "mensagem", "CNPJ inválido"));
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", empresas.size() + 1);
        e.put("cnpj", cnpj);
        e.put("nome", StubKit.Json.str(m, "nome"));
        e.put("nome_fantasia", StubKit.Json.str(m, "nome_fantasia"));
        e.put("inscricao_municipal", StubKit.Json.str(m, "inscricao_municipal"));
        String pfx = StubKit.Json.str(m, "arquivo_certificado_base64");
        if (pfx != null) {
            String senha = StubKit.Json.str(m, "senha_certificado");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try {
                ks.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(pfx)), senha == null ? new char[0] : senha.toCharArray());
            } catch (Exception ex) {
                throw new StubKit.HttpError(422, StubKit.Json.map("codigo", "certificado_invalido", "mensagem", "Certificado ou senha inválidos: " + ex.getMessage()));
            }
            X509Certificate c = null;
            for (String alias : Collections.list(ks.aliases())) {
                if (ks.isKeyEntry(alias)) {
                    c = (X509Certificate) ks.getCertificate(alias);
                }
            }
            if (c == null) {
                throw new StubKit.HttpError(422, StubKit.Json.map("codigo", "certificado_invalido", "mensagem", "O arquivo não contém chave privada"));
            }
            e.put("certificado_valido_de", c.getNotBefore().toInstant().atZone(StubKit.BRT).toOffsetDateTime().toString());
            e.put("certificado_valido_ate", c.getNotAfter().toInstant().atZone(StubKit.BRT).toOffsetDateTime().toString());
            e.put("certificado_cnpj", cnpj);
        }
        empresas.put(token + "|" + cnpj, e);
        return StubKit.Resp.json(200, e);
    }

    private StubKit.Resp enviar(String token, String ref, Map<String, Object> m) {
        if (ref == null || ref.isBlank()) {
            throw new StubKit.HttpError(400, StubKit.Json.map("codigo", "requisicao_invalida", "mensagem", "Parâmetro ref não informado"));
        }
        Nota existente = notas.get(token + "|" + ref);
        if (existente != null && !"erro_autorizacao".equals(existente.status)) {
            throw new StubKit.HttpError(422, StubKit.Json.map("codigo", "nfe_autorizada".equals(existente.status) ? "nfe_autorizada" : "em_processamento",
                    "mensagem", "Já existe nota com a referência " + ref + " (" + existente.status + ")"));
        }
        Map<String, Object> prestador = StubKit.Json.obj(m, "prestador");
        Map<String, Object> servico = StubKit.Json.obj(m, "servico");
        String cnpj = StubKit.digits(StubKit.Json.str(prestador, "cnpj"));
        List<String> faltas = new ArrayList<>();
        if (!StubKit.cnpjValid(cnpj)) {
            faltas.add("prestador.cnpj inválido");
        } else if (!empresas.containsKey(token + "|" + cnpj) || !empresas.get(token + "|" + cnpj).containsKey("certificado_valido_ate")) {
            faltas.add("Prestador " + cnpj + " não habilitado nesta conta (empresa sem certificado)");
        }
        if (StubKit.Json.str(prestador, "codigo_municipio") == null) {
            faltas.add("prestador.codigo_municipio não informado");
        }
        if (servico == null || StubKit.Json.num(servico, "valor_servicos") == null || StubKit.Json.num(servico, "valor_servicos").signum() <= 0) {
            faltas.add("servico.valor_servicos deve ser maior que zero");
        }
        if (servico != null && StubKit.Json.str(servico, "discriminacao") == null) {
            faltas.add("servico.discriminacao não informada");
        }
        if (servico != null && StubKit.Json.str(servico, "item_lista_servico") == null) {
            faltas.add("servico.item_lista_servico não informado");
        }
        Map<String, Object> tomador = StubKit.Json.obj(m, "tomador");
        if (tomador != null) {
            String doc = StubKit.Json.str(tomador, "cnpj") != null ? StubKit.Json.str(tomador, "cnpj") : StubKit.Json.str(tomador, "cpf");
            if (doc != null && !(StubKit.digits(doc).length() == 14 ? StubKit.cnpjValid(doc) : StubKit.cpfValid(doc))) {
                faltas.add("tomador: CPF/CNPJ inválido");
            }
        }
        if (!faltas.isEmpty()) {
            throw new StubKit.HttpError(422, StubKit.Json.map("codigo", "requisicao_invalida", "mensagem", String.join("; ", faltas)));
        }
        Nota n = new Nota();
        n.ref = ref;
        n.token = token;
        n.pedido = m;
        n.cnpjPrestador = cnpj;
        n.status = "processando_autorizacao";
        n.serieRps = "1";
        n.numeroRps = ref;
        notas.put(token + "|" + ref, n);
        return new StubKit.Resp(202, "application/json; charset=utf-8", StubKit.Json.write(StubKit.Json.map("cnpj_prestador", cnpj, "ref", ref,
                "numero_rps", n.numeroRps, "serie_rps", n.serieRps, "status", n.status)).getBytes(StandardCharsets.UTF_8));
    }

    /** The city hall's part: checks the tax values and authorizes or refuses the RPS. */
    private void processar(Nota n) {
        // Authorization is decided here and not in the background, on the first GET or DELETE
        // after sending. The real service passes the RPS to the city hall, and a note can stay in
        // processando_autorizacao across several queries.
        if (!"processando_autorizacao".equals(n.status)) {
            return;
        }
        Map<String, Object> servico = StubKit.Json.obj(n.pedido, "servico");
        BigDecimal valor = StubKit.Json.num(servico, "valor_servicos");
        BigDecimal aliquota = StubKit.Json.num(servico, "aliquota");
        BigDecimal deducoes = StubKit.Json.num(servico, "valor_deducoes");
        if (aliquota != null && (aliquota.compareTo(new BigDecimal("5")) > 0 || aliquota.signum() < 0)) {
            n.erros.add(StubKit.Json.map("codigo", "E108", "mensagem", "Alíquota do ISS " + aliquota.toPlainString() + "% fora do intervalo de 0% a 5%"));
        }
        if (deducoes != null && deducoes.compareTo(valor) > 0) {
            n.erros.add(StubKit.Json.map("codigo", "E116", "mensagem", "Valor das deduções maior que o valor dos serviços"));
        }
        if (!n.erros.isEmpty()) {
            n.status = "erro_autorizacao";
            return;
        }
        String chaveNum = n.token + "|" + n.cnpjPrestador;
        int numero = numeracao.merge(chaveNum, 1, Integer::sum);
        n.numero = String.valueOf(numero);
        n.dataEmissao = StubKit.nowIso();
        // The verification code is the first 8 hex digits, upper-cased, of a SHA-256 over the
        // request JSON plus the note number, so the same content and number always give the same
        // code. In the real flow the city hall issues this code.
        n.codigoVerificacao = StubKit.sha256Hex(StubKit.Json.write(n.pedido) + n.numero).substring(0, 8).toUpperCase();
        n.status = "autorizado";
    }

    private Map<String, Object> situacao(Nota n, String base) {
        Map<String, Object> m = StubKit.Json.map("cnpj_prestador", n.cnpjPrestador, "ref", n.ref, "numero_rps", n.numeroRps, "serie_rps", n.serieRps,
                "status", n.status);
        if (n.numero != null) {
            m.put("numero", n.numero);
            m.put("codigo_verificacao", n.codigoVerificacao);
            m.put("data_emissao", n.dataEmissao);
            m.put("url", base + "/danfse/" + n.token + "/" + n.ref + ".pdf");
            m.put("caminho_xml_nota_fiscal", "/arquivos/" + n.token + "/" + n.ref + ".xml");
            m.put("url_danfse", base + "/danfse/" + n.token + "/" + n.ref + ".pdf");
        }
        if ("cancelado".equals(n.status)) {
            m.put("justificativa_cancelamento", n.justificativa);
        }
        if (!n.erros.isEmpty()) {
            m.put("erros", n.erros);
        }
        return m;
    }

    private StubKit.Resp cancelar(Nota n, Map<String, Object> m) {
        processar(n);
        String j = StubKit.Json.str(m, "justificativa");
        if (!"autorizado".equals(n.status)) {
            return StubKit.Resp.json(422, StubKit.Json.map("status", "erro_cancelamento", "mensagem", "Nota com situação " + n.status + " não pode ser cancelada",
                    "erros", List.of(StubKit.Json.map("codigo", "E79", "mensagem", "Somente notas autorizadas podem ser canceladas"))));
        }
        if (j == null || j.length() < 15 || j.length() > 255) {
            return StubKit.Resp.json(422, StubKit.Json.map("status", "erro_cancelamento", "mensagem", "Justificativa inválida",
                    "erros", List.of(StubKit.Json.map("codigo", "E81", "mensagem", "A justificativa deve ter de 15 a 255 caracteres"))));
        }
        n.status = "cancelado";
        n.justificativa = j;
        return StubKit.Resp.json(200, StubKit.Json.map("status", "cancelado"));
    }

    private static String xml(Nota n) {
        Map<String, Object> s = StubKit.Json.obj(n.pedido, "servico");
        Map<String, Object> t = StubKit.Json.obj(n.pedido, "tomador");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompNfse xmlns=\"http://www.abrasf.org.br/nfse.xsd\"><Nfse versao=\"2.04\"><InfNfse Id=\"NFS"
                + n.numero + "\"><Numero>" + n.numero + "</Numero><CodigoVerificacao>" + n.codigoVerificacao + "</CodigoVerificacao><DataEmissao>"
                + n.dataEmissao + "</DataEmissao><ValoresNfse><ValorLiquidoNfse>" + StubKit.Xml.esc(StubKit.Json.str(s, "valor_servicos"))
                + "</ValorLiquidoNfse></ValoresNfse><PrestadorServico><IdentificacaoPrestador><CpfCnpj><Cnpj>" + n.cnpjPrestador
                + "</Cnpj></CpfCnpj></IdentificacaoPrestador></PrestadorServico><DeclaracaoPrestacaoServico><InfDeclaracaoPrestacaoServico><Rps><IdentificacaoRps><Numero>"
                + StubKit.Xml.esc(n.numeroRps) + "</Numero><Serie>" + n.serieRps + "</Serie></IdentificacaoRps></Rps><Servico><Valores><ValorServicos>"
                + StubKit.Xml.esc(StubKit.Json.str(s, "valor_servicos")) + "</ValorServicos>" + StubKit.Xml.tag("Aliquota", StubKit.Json.str(s, "aliquota"))
                + "</Valores><ItemListaServico>" + StubKit.Xml.esc(StubKit.Json.str(s, "item_lista_servico")) + "</ItemListaServico><Discriminacao>"
                + StubKit.Xml.esc(StubKit.Json.str(s, "discriminacao")) + "</Discriminacao><CodigoMunicipio>" + StubKit.Xml.esc(StubKit.Json.str(s, "codigo_municipio"))
                + "</CodigoMunicipio></Servico>" + (t == null ? "" : "<TomadorServico><RazaoSocial>" + StubKit.Xml.esc(StubKit.Json.str(t, "razao_social"))
                + "</RazaoSocial></TomadorServico>") + "</InfDeclaracaoPrestacaoServico></DeclaracaoPrestacaoServico></InfNfse></Nfse></CompNfse>";
    }

    private static List<String> danfse(Nota n) {
        Map<String, Object> s = StubKit.Json.obj(n.pedido, "servico");
        Map<String, Object> t = StubKit.Json.obj(n.pedido, "tomador");
        // The PDF is a plain list of text lines marked as having no fiscal value. It is not the
        // city hall's DANFSe layout.
        return List.of("DANFSe - NFS-e " + n.numero + " (stand-in, sem valor fiscal)", "Prestador CNPJ " + n.cnpjPrestador,
                "Tomador " + (t == null ? "-" : StubKit.Json.str(t, "razao_social")), "Valor dos servicos: " + StubKit.Json.str(s, "valor_servicos"),
                "Discriminacao: " + StubKit.Json.str(s, "discriminacao"), "Codigo de verificacao: " + n.codigoVerificacao,
                "Emitida em " + n.dataEmissao + " - situacao " + n.status, "Data " + LocalDate.now(ZoneId.of("America/Sao_Paulo")));
    }
}
