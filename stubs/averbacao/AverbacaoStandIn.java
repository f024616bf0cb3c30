/*
 * STAND-IN FOR: the AT&M cargo-insurance endorsement web service (averbação, SOAP 1.1, namespace
 * urn:ATMWebSvr) used by com.fenrevio.basementorclientwebservices.components.DocAverbaCteMdfeNfe:
 * averbaCTe (cteProc, or the cancellation event with its answer: procEventoCTe, or procCancCTe as
 * UtilEnviarAverbacaoCte wraps it) and declaraMDFe (mdfeProc, or the closing /
 * cancellation procEventoMDFe).
 *
 * It is NOT AT&M: plain HTTP on 127.0.0.1, any path, in memory. It checks the login (users from
 * STUB_ATM_USERS="user:password:codatm,..."; when unset a user is registered with the password of
 * its first call and later calls must repeat it), reads the document: an authorized CT-e (protCTe
 * with cStat 100) is endorsed once under the policy of the codatm (apolices.csv) with the cargo
 * value (vCarga), a repeated one answers the endorsement it already has, a cancellation cancels
 * the endorsement of its key; an authorized MDF-e or its closing/cancellation is declared. Numbers
 * endorsements and protocols. The answer (Retorno) travels escaped inside Response.
 * GET /stub/state lists what it holds.
 *
 * Point the client here with -Dws.averbacao.url=http://127.0.0.1:18104/20/index.soap.
 * Port: first argument, else STUB_AVERBACAO_PORT, else 18104.
 */

import com.sun.net.httpserver.HttpServer;

import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AverbacaoStandIn {

    static final String NS = "urn:ATMWebSvr";

    static final class Averbacao {
        String chave, numero, serie, cnpj, tpDoc, valor, numeroAverbacao, protocolo, dh;
        boolean cancelada;
        String[] apolice;
    }

    private final Map<String, String> usuarios = new LinkedHashMap<>();   // user -> password:codatm
    private final Map<String, String[]> apolices = new LinkedHashMap<>();
    private final Map<String, Averbacao> averbacoes = new LinkedHashMap<>(); // key -> endorsement
    private final List<Object> declaracoes = new ArrayList<>();
    private long sequencia;

    public AverbacaoStandIn() {
        String env = System.getenv("STUB_ATM_USERS");
        if (env != null && !env.isBlank()) {
            for (String u : env.split(",")) {
                String[] p = u.trim().split(":");
                usuarios.put(p[0], p[1] + ":" + (p.length > 2 ? p[2] : ""));
            }
        }
        for (String[] l : StubKit.dataFile("averbacao", "apolices.csv")) {
            apolices.put(l[0].trim(), new String[] {l[1].trim(), l[2].trim(), l[3].trim()});
        }
    }

    public static HttpServer start(int port) throws Exception {
        AverbacaoStandIn s = new AverbacaoStandIn();
        return StubKit.serve("averbacao", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_AVERBACAO_PORT", 18104));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> parts = r.parts();
        if (!parts.isEmpty() && parts.get(0).equals("stub")) {
            if (parts.size() > 1 && parts.get(1).equals("state")) {
                List<Object> l = new ArrayList<>();
                for (Averbacao a : averbacoes.values()) {
                    l.add(StubKit.Json.map("chave", a.chave, "numeroAverbacao", a.numeroAverbacao, "protocolo", a.protocolo, "valor", a.valor,
                            "cancelada", a.cancelada));
                }
                return StubKit.Resp.json(200, StubKit.Json.map("averbacoes", l, "declaracoes", declaracoes, "usuarios", new ArrayList<>(usuarios.keySet())));
            }
            return null;
        }
        if (!"POST".equals(r.method)) {
            return null;
        }
        Element op;
        try {
            op = StubKit.Xml.soapBody(r.text());
        } catch (StubKit.HttpError e) {
            return StubKit.Xml.soapFault11(e.getMessage());
        }
        String operacao = op.getLocalName();
        String usuario = StubKit.Xml.text(op, "usuario");
        String senha = StubKit.Xml.text(op, "senha");
        String codatm = StubKit.Xml.text(op, "codatm");
        String retorno;
        String erroLogin = login(usuario, senha, codatm);
        if (erroLogin != null) {
            retorno = erro("900", erroLogin, null);
        } else if ("averbaCTe".equals(operacao)) {
            retorno = averbaCTe(StubKit.Xml.text(op, "xmlCTe"), codatm);
        } else if ("declaraMDFe".equals(operacao)) {
            retorno = declaraMDFe(StubKit.Xml.text(op, "xmlMDFe"));
        } else {
            return StubKit.Xml.soapFault11("Unknown operation " + operacao);
        }
        return StubKit.Resp.soap11("<urn:" + operacao + "Response xmlns:urn=\"" + NS + "\"><Response>" + StubKit.Xml.esc(retorno)
                + "</Response></urn:" + operacao + "Response>");
    }

    private String login(String usuario, String senha, String codatm) {
        if (usuario == null || senha == null || codatm == null) {
            return "Usuário, senha e código AT&M são obrigatórios";
        }
        String guardado = usuarios.get(usuario);
        if (guardado == null) {
            if (System.getenv("STUB_ATM_USERS") != null && !System.getenv("STUB_ATM_USERS").isBlank()) {
                return "Usuário não cadastrado";
            }
            usuarios.put(usuario, senha + ":" + codatm);
            return null;
        }
        String[] p = guardado.split(":", -1);
        if (!p[0].equals(senha)) {
            return "Senha inválida";
        }
        return p[1].isEmpty() || p[1].equals(codatm) ? null : "Código AT&M não pertence ao usuário";
    }

    private String averbaCTe(String xml, String codatm) {
        if (xml == null) {
            return erro("901", "Documento não informado", null);
        }
        Document d = StubKit.Xml.parse(xml);
        Element root = d.getDocumentElement();
        if ("procEventoCTe".equals(root.getLocalName()) || "procCancCTe".equals(root.getLocalName())) {
            String tp = StubKit.Xml.text(root, "tpEvento");
            String chave = StubKit.Xml.text(root, "chCTe");
            String cStat = StubKit.Xml.text(StubKit.Xml.first(root, "retEventoCTe"), "cStat");
            Averbacao a = averbacoes.get(chave);
            if (!"110111".equals(tp) || !"135".equals(cStat)) {
                return erro("905", "Evento não é um cancelamento homologado de CT-e", chave);
            }
            if (a == null) {
                return erro("906", "CT-e do cancelamento não foi averbado", chave);
            }
            if (a.cancelada) {
                return retorno(a, "C", "Averbação já cancelada");
            }
            a.cancelada = true;
            a.protocolo = protocolo(codatm);
            a.dh = StubKit.nowIso();
            return retorno(a, "C", "Averbação cancelada");
        }
        Element inf = StubKit.Xml.first(root, "infCte");
        Element prot = StubKit.Xml.first(root, "infProt");
        String chave = inf == null ? null : inf.getAttribute("Id").replaceFirst("^CTe", "");
        if (inf == null || !StubKit.keyValid(chave)) {
            return erro("902", "Documento não é um CT-e válido (cteProc)", chave);
        }
        if (prot == null || !"100".equals(StubKit.Xml.text(prot, "cStat")) || !chave.equals(StubKit.Xml.text(prot, "chCTe"))) {
            return erro("903", "CT-e sem protocolo de autorização de uso", chave);
        }
        Averbacao a = averbacoes.get(chave);
        if (a != null) {
            return retorno(a, a.cancelada ? "C" : "N", "Documento já averbado");
        }
        Element ide = StubKit.Xml.first(inf, "ide");
        a = new Averbacao();
        a.chave = chave;
        a.numero = StubKit.Xml.text(ide, "nCT");
        a.serie = StubKit.Xml.text(ide, "serie");
        a.cnpj = StubKit.Xml.text(StubKit.Xml.first(inf, "emit"), "CNPJ");
        a.tpDoc = StubKit.Xml.text(ide, "mod");
        String vCarga = StubKit.Xml.text(inf, "vCarga");
        a.valor = vCarga != null ? vCarga : StubKit.Xml.text(StubKit.Xml.first(inf, "vPrest"), "vTPrest");
        a.apolice = apolices.getOrDefault(codatm, apolices.get("*"));
        sequencia++;
        a.numeroAverbacao = String.format("%s%s%010d", codatm.replaceAll("\\D", ""), Year.now().toString().substring(2), sequencia);
        a.protocolo = protocolo(codatm);
        a.dh = StubKit.nowIso();
        averbacoes.put(chave, a);
        return retorno(a, "N", "Averbado com sucesso");
    }

    private String declaraMDFe(String xml) {
        if (xml == null) {
            return erro("901", "Documento não informado", null);
        }
        Element root = StubKit.Xml.parse(xml).getDocumentElement();
        String chave;
        String tipo;
        if ("procEventoMDFe".equals(root.getLocalName())) {
            chave = StubKit.Xml.text(root, "chMDFe");
            String tp = StubKit.Xml.text(root, "tpEvento");
            String cStat = StubKit.Xml.text(StubKit.Xml.first(root, "retEventoMDFe"), "cStat");
            if (!("110112".equals(tp) || "110111".equals(tp)) || !"135".equals(cStat)) {
                return erro("905", "Evento não é um encerramento ou cancelamento homologado de MDF-e", chave);
            }
            boolean conhecido = declaracoes.stream().anyMatch(o -> chave.equals(((Map<?, ?>) o).get("chave")));
            if (!conhecido) {
                return erro("906", "MDF-e do evento não foi declarado", chave);
            }
            tipo = "110112".equals(tp) ? "ENCERRAMENTO" : "CANCELAMENTO";
        } else {
            Element inf = StubKit.Xml.first(root, "infMDFe");
            Element prot = StubKit.Xml.first(root, "infProt");
            chave = inf == null ? null : inf.getAttribute("Id").replaceFirst("^MDFe", "");
            if (inf == null || !StubKit.keyValid(chave)) {
                return erro("902", "Documento não é um MDF-e válido (mdfeProc)", chave);
            }
            if (prot == null || !"100".equals(StubKit.Xml.text(prot, "cStat"))) {
                return erro("903", "MDF-e sem protocolo de autorização de uso", chave);
            }
            for (Object o : declaracoes) {
                Map<?, ?> m = (Map<?, ?>) o;
                if (chave.equals(m.get("chave")) && "EMISSAO".equals(m.get("tipo"))) {
                    return declarado((String) m.get("protocolo"), (String) m.get("dhChancela"), "Documento já declarado");
                }
            }
            tipo = "EMISSAO";
        }
        String p = protocolo("MDFE");
        String dh = StubKit.nowIso();
        declaracoes.add(StubKit.Json.map("chave", chave, "tipo", tipo, "protocolo", p, "dhChancela", dh));
        return declarado(p, dh, "Declarado com sucesso");
    }

    private static String declarado(String protocolo, String dh, String info) {
        return "<Retorno><Declarado><dhChancela>" + dh + "</dhChancela><Protocolo>" + protocolo + "</Protocolo></Declarado><Infos><Info><Codigo>0</Codigo><Descricao>"
                + StubKit.Xml.esc(info) + "</Descricao></Info></Infos></Retorno>";
    }

    private String retorno(Averbacao a, String tpMov, String info) {
        return "<Retorno><Numero>" + StubKit.Xml.esc(a.numero) + "</Numero><Serie>" + StubKit.Xml.esc(a.serie) + "</Serie><CNPJCli>"
                + StubKit.Xml.esc(a.cnpj) + "</CNPJCli><TpDoc>" + StubKit.Xml.esc(a.tpDoc) + "</TpDoc><Averbado><dhAverbacao>" + a.dh
                + "</dhAverbacao><Protocolo>" + a.protocolo + "</Protocolo><DadosSeguro><NumeroAverbacao>" + a.numeroAverbacao
                + "</NumeroAverbacao><CNPJSeguradora>" + a.apolice[0] + "</CNPJSeguradora><NomeSeguradora>" + StubKit.Xml.esc(a.apolice[1])
                + "</NomeSeguradora><NumApolice>" + a.apolice[2] + "</NumApolice><TpMov>" + tpMov + "</TpMov><TpDDR>1</TpDDR><ValorAverbado>"
                + StubKit.Xml.esc(a.valor) + "</ValorAverbado><RamoAverbado>TN</RamoAverbado></DadosSeguro></Averbado><Infos><Info><Codigo>0</Codigo><Descricao>"
                + StubKit.Xml.esc(info) + "</Descricao></Info></Infos></Retorno>";
    }

    private static String erro(String codigo, String descricao, String chave) {
        return "<Retorno>" + (chave == null ? "" : "<Chave>" + StubKit.Xml.esc(chave) + "</Chave>") + "<Erros><Erro><Codigo>" + codigo
                + "</Codigo><Descricao>" + StubKit.Xml.esc(descricao) + "</Descricao></Erro></Erros></Retorno>";
    }

    private String protocolo(String prefixo) {
        return prefixo.replaceAll("\\W", "") + String.format("%014d", System.currentTimeMillis() % 100000000000000L + (++sequencia));
    }
}
