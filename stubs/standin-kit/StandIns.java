/*
 * Launcher of the web-service stand-ins (not a stand-in itself): starts, in one JVM, the stand-ins
 * named on the command line (all when none or "all"), each on its default port unless its
 * STUB_<NAME>_PORT environment variable says otherwise, and prints for each the JVM setting that
 * points the client at it. "--settings" only prints the settings. Used by stubs/webservices.sh.
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandIns {

    @FunctionalInterface
    interface Starter {
        void start(int port) throws Exception;
    }

    record StandIn(String env, int port, Starter starter, String[] settings) {
    }

    static final Map<String, StandIn> ALL = new LinkedHashMap<>();

    static {
        add("sefaz-nfe", "STUB_SEFAZ_NFE_PORT", 18101, SefazNfeStandIn::start, "ws.sefaz.nfe.url=%s", "ws.sefaz.nfe.an.url=%s");
        add("sefaz-cte", "STUB_SEFAZ_CTE_PORT", 18102, SefazCteStandIn::start, "ws.sefaz.cte.url=%s");
        add("gtin", "STUB_GTIN_PORT", 18103, GtinStandIn::start, "ws.sefaz.gtin.url=%s/ws/ccgConsGTIN/ccgConsGTIN.asmx");
        add("averbacao", "STUB_AVERBACAO_PORT", 18104, AverbacaoStandIn::start, "ws.averbacao.url=%s/20/index.soap");
        add("bcb-sgs", "STUB_BCB_PORT", 18105, BcbSgsStandIn::start, "ws.bcb.sgs.url=%s");
        add("esocial", "STUB_ESOCIAL_PORT", 18106, EsocialStandIn::start, "ws.esocial.url=%s");
        add("reinf", "STUB_REINF_PORT", 18107, ReinfStandIn::start, "ws.reinf.url=%s");
        add("nfse-focus", "STUB_NFSE_FOCUS_PORT", 18108, NfseFocusStandIn::start, "ws.nfse.focus.url=%s", "ws.nfse.focus.homologacao.url=%s");
        add("nfse-adn", "STUB_NFSE_ADN_PORT", 18109, NfseAdnStandIn::start, "ws.nfse.adn.url=%s/contribuintes",
                "ws.nfse.adn.homologacao.url=%s/producaorestrita/contribuintes");
        add("viacep", "STUB_VIACEP_PORT", 18110, ViacepStandIn::start, "ws.viacep.url=%s/ws");
        add("brasilapi", "STUB_BRASILAPI_PORT", 18111, BrasilapiStandIn::start, "ws.consultapessoas.url=%s/api");
        add("asaas", "STUB_ASAAS_PORT", 18112, AsaasStandIn::start, "ws.asaas.url=%s/v3");
        add("tray", "STUB_TRAY_PORT", 18113, TrayStandIn::start, "ws.tray.url=%s/web_api");
        add("tangerino", "STUB_TANGERINO_PORT", 18114, TangerinoStandIn::start, "ws.ponto.tangerino.url=%s");
        add("mensagens", "STUB_MENSAGENS_PORT", 18115, MensagensStandIn::start, "ws.mensagens.url=%s/v2");
        add("gridnet", "STUB_GRIDNET_PORT", 18116, GridnetStandIn::start, "ws.gridnet.url=%s/IntegracaoGridNet/IntegracaoService");
        add("webreceita", "STUB_WEBRECEITA_PORT", 18117, WebReceitaStandIn::start, "ws.webreceita.url=%s");
        add("ai-recommend", "STUB_AI_PORT", 18118, AiRecommendStandIn::start, "ws.ai.recommend.url=%s");
    }

    private static void add(String name, String env, int port, Starter s, String... settings) {
        ALL.put(name, new StandIn(env, port, s, settings));
    }

    public static void main(String[] args) throws Exception {
        boolean onlySettings = false;
        List<String> names = new ArrayList<>();
        for (String a : args) {
            if ("--settings".equals(a)) {
                onlySettings = true;
            } else if (!"all".equals(a)) {
                names.add(a);
            }
        }
        if (names.isEmpty()) {
            names.addAll(ALL.keySet());
        }
        for (String n : names) {
            StandIn s = ALL.get(n);
            if (s == null) {
                System.err.println("Unknown stand-in " + n + "; known: " + ALL.keySet());
                System.exit(2);
            }
            int port = StubKit.port(null, s.env(), s.port());
            if (!onlySettings) {
                s.starter().start(port);
            }
            for (String setting : s.settings()) {
                System.out.println("  -D" + String.format(setting, "http://127.0.0.1:" + port));
            }
        }
        if (!onlySettings) {
            System.out.println("stand-ins ready");
            System.out.flush();
        }
    }
}
