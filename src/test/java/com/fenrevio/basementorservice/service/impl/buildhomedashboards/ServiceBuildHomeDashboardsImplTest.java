/*
 * Exercises the home-dashboard build against a smart component compiled at test time from FONTE.
 * The component counts the cities whose description starts with the PREFIXO parameter and returns
 * a one-bar chart. The item helper compiles and saves the component, then a preference holding the
 * parameter JSON and a panel, line and item chain pointing at it. buildPainel,
 * buildPainelWithCache and buildPainelWithCacheEvict are then called with that item's id. The
 * cached variant keeps returning its first result until the evicting call or reloadCache on
 * PAINEL_DASHBOARD.
 */
package com.fenrevio.basementorservice.service.impl.buildhomedashboards;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBI;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBIItem;
import com.fenrevio.basementor.model.vo.ConfiguracaoPainelBILinha;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentParams;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.cache.CacheManagerUtil;
import com.fenrevio.basementorservice.ehcache.CacheName;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.touchvomodel.vo.configuracaopainelbi.execucao.v2.DTOConfigPainelBIItemExec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Home dashboards: a panel item backed by a dashboard smart component is built into its chart
 * (hex-encoded JSON) with the parameters of its profile, kept in the dashboard cache until the
 * cache is cleared; a component that is no dashboard is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildHomeDashboardsImplTest {

    /**
     * Source of the component, passed Base64-encoded to compileSmartComponentCode. It reads
     * PREFIXO as a String and counts Cidade rows whose description is like the prefix followed by
     * %. The count goes as a double into one series, so two matching cities appear as 2.0 in the
     * chart JSON. It returns the dashboard type whatever type the record is saved with.
     */
    static final String FONTE = "package teste.sc;\n"
            + "import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponente;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultDashboardChart;\n"
            + "public class GraficoCidades extends BaseSmartComponente {\n"
            + "    public BaseSmartComponenteResult processData() {\n"
            + "        String p = getParamAsObject(\"PREFIXO\", String.class);\n"
            + "        Number total = (Number) firstResult(queryHql(\"select count(c) from Cidade c where c.descricao like :p\").setParameter(\"p\", p + \"%\"));\n"
            + "        SCResultDashboardChart g = new SCResultDashboardChart();\n"
            + "        g.setTitulo(\"Cidades \" + p);\n"
            + "        g.setTipoGrafico(\"bar\");\n"
            + "        g.getLabels().add(p);\n"
            + "        SCResultDashboardChart.Serie s = new SCResultDashboardChart.Serie();\n"
            + "        s.setNome(\"total\");\n"
            + "        s.getValores().add(total.doubleValue());\n"
            + "        g.getSeries().add(s);\n"
            + "        return new BaseSmartComponenteResult(g);\n"
            + "    }\n"
            + "    public EnumConstSmartComponente getTipoSmartComponent() {\n"
            + "        return EnumConstSmartComponente.SMART_COMPONENTS_DASHBOARD;\n"
            + "    }\n"
            + "}\n";

    @Autowired
    ServiceBuildHomeDashboardsImpl service;

    @Autowired
    ServiceSmartComponentImpl serviceSmartComponent;

    /**
     * Used to inspect and empty the PAINEL_DASHBOARD cache between calls.
     */
    @Autowired
    CacheManagerUtil cacheManager;

    /**
     * Persists one city; the component counts these by prefix, so each call raises the chart's
     * total by one.
     */
    private void cidade(String descricao) {
        Cidade c = new Cidade();
        c.setDescricao(descricao);
        save(c);
    }

    /**
     * Builds the chain a panel item needs. It makes a component of the given type declaring one
     * parameter, PREFIXO, of class java.lang.String. It adds a preference setting PREFIXO to
     * prefixo in JSON, and a panel of type 1, a line and an item that refer to each other.
     */
    private ConfiguracaoPainelBIItem item(String tipo, String prefixo) throws Exception {
        SmartComponent sc = new SmartComponent();
        sc.setDescricao("Gráfico " + prefixo);
        sc.setPacoteClasse("teste.sc.GraficoCidades");
        sc.setClassBytecode(serviceSmartComponent.compileSmartComponentCode("teste.sc.GraficoCidades", ToolBase64.encodeBase64(FONTE)));
        sc.setTipoComponente(tipo);
        SmartComponentParams param = new SmartComponentParams();
        param.setChaveParametro("PREFIXO");
        param.setClasseParametro("java.lang.String");
        param.setSmartComponente(sc);
        sc.getParametros().add(param);
        // The saved instance returned here is the one the preference must reference.
        sc = serviceSmartComponent.saveOrUpdate(sc);
        SmartComponentPref pref = new SmartComponentPref();
        pref.setSmartComponente(sc);
        pref.setDescricao("Painel");
        // The JSON key has to match the key declared on the component parameter. The prefix is
        // inserted without escaping, so it must not contain quotes.
        pref.setParametros("{\"PREFIXO\":\"" + prefixo + "\"}");
        ConfiguracaoPainelBI painel = new ConfiguracaoPainelBI();
        painel.setTipoPainel((short) 1);
        ConfiguracaoPainelBILinha linha = new ConfiguracaoPainelBILinha();
        linha.setConfiguracaoPainelBI(painel);
        ConfiguracaoPainelBIItem item = new ConfiguracaoPainelBIItem();
        item.setConfiguracaoPainelBILinha(linha);
        item.setSmartComponentPref(pref);
        item.setDescricao("Cidades " + prefixo);
        // Parents are passed before the item that points at them.
        save(pref, painel, linha, item);
        return item;
    }

    @Test
    void smartComponentPanelIsBuiltAndCached() throws Exception {
        // A unique prefix keeps the count at exactly the cities created in this test.
        String prefixo = "DASH" + unico();
        cidade(prefixo + " A");
        cidade(prefixo + " B");
        ConfiguracaoPainelBIItem item = item(EnumConstSmartComponente.SMART_COMPONENTS_DASHBOARD.getValue(), prefixo);
        Empresa empresa = FixturesGestao.empresa();
        Grupo grupo = FixturesGestao.grupo();
        Usuario usuario = FixturesGestao.usuario(grupo, null);
        Long id = item.getIdentificador();

        DTOConfigPainelBIItemExec painel = service.buildPainel(id, null, empresa.getIdentificador(), usuario.getIdentificador(), grupo.getIdentificador());
        // The content comes back hex-encoded; decoding gives the chart JSON with the title and the
        // count 2.0 from the two cities.
        String json = ToolHexString.decodeToStr(painel.getContent());
        assertTrue(json.contains("Cidades " + prefixo), json);
        assertTrue(json.contains("2.0"), json);
        assertEquals((short) 1, (short) painel.getTipo());
        assertEquals("Cidades " + prefixo, painel.getDescricao());

        // The first cached call stores the two-city result under these arguments.
        service.buildPainelWithCache(id, null, empresa.getIdentificador(), usuario.getIdentificador(), grupo.getIdentificador());
        cidade(prefixo + " C");
        // Served from the cache: the new city is not counted yet.
        String cacheado = ToolHexString.decodeToStr(service.buildPainelWithCache(id, null, empresa.getIdentificador(), usuario.getIdentificador(), grupo.getIdentificador()).getContent());
        assertTrue(cacheado.contains("2.0"), cacheado);
        // A non-empty cache confirms that an entry was stored.
        assertFalse(cacheManager.getCacheSize(CacheName.PAINEL_DASHBOARD).isEmpty());
        // The evicting variant always builds the panel again.
        DTOConfigPainelBIItemExec novo = service.buildPainelWithCacheEvict(id, null, empresa.getIdentificador(), usuario.getIdentificador(), grupo.getIdentificador());
        // The rebuild sees the third city, so the count is 3.0.
        assertTrue(ToolHexString.decodeToStr(novo.getContent()).contains("3.0"));
        // reloadCache empties PAINEL_DASHBOARD, so the next cached call builds again and also
        // returns 3.0.
        cacheManager.reloadCache(CacheName.PAINEL_DASHBOARD);
        assertTrue(cacheManager.getCacheSize(CacheName.PAINEL_DASHBOARD).isEmpty());
        assertTrue(ToolHexString.decodeToStr(service.buildPainelWithCache(id, null, empresa.getIdentificador(), usuario.getIdentificador(), grupo.getIdentificador()).getContent()).contains("3.0"));
    }

    @Test
    void aComponentThatIsNoDashboardIsRefused() throws Exception {
        // The same source is saved with the execution type. buildPainel refuses it with
        // ExceptionInvalidData, error code E.ERP.1947.002.
        ConfiguracaoPainelBIItem item = item(EnumConstSmartComponente.SMART_COMPONENTS_EXECUCAO.getValue(), "EXEC" + unico());
        Empresa empresa = FixturesGestao.empresa();
        Grupo grupo = FixturesGestao.grupo();
        Usuario usuario = FixturesGestao.usuario(grupo, null);
        assertEquals("E.ERP.1947.002", assertThrows(ExceptionInvalidData.class, () -> service.buildPainel(item.getIdentificador(), null,
                empresa.getIdentificador(), usuario.getIdentificador(), grupo.getIdentificador())).getErrorCode());
    }
}
