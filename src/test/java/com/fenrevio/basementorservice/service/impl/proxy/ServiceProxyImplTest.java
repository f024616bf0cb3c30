/*
 * Each proxy-test company gets at most one proxy from the proxy helper, and the companies differ
 * only in whether authentication is required. The outcome is read from the ProxyNet built from the
 * cached look-up. The configuration test saves one item under the WEB_RECEITA_AGRONOMICA key and
 * checks the list getItens builds from the ConstantsWebReceitaAgronomica constants. It deletes the
 * configuration in a finally block.
 */
package com.fenrevio.basementorservice.service.impl.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsWebReceitaAgronomica;
import com.fenrevio.basementor.constants.enums.proxy.EnumConstTipoProxy;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.ProxyEmpresa;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.components.proxy.CompProxy;
import com.fenrevio.basementorservice.data.DataCacheService;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.model.net.ProxyNet;
import com.fenrevio.touchvomodel.vo.configservicosterceiros.web.DTOConfigServicosTerceiros;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Outbound connectivity settings: the company's HTTP proxy as the address and e-mail clients take it
 * (DataCacheService.getProxy + CompProxy.getProxyNet), and a third-party service configuration listing its
 * saved settings together with the ones of its key not saved yet.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceProxyImplTest {

    @Autowired
    ServiceProxyImpl serviceProxy;

    @Autowired
    DataCacheService cache;

    @Autowired
    ServiceConfigServicosTerceirosImpl serviceConfig;

    /**
     * Saves a browsing proxy on the loopback host, port 3128, with a unique user name and a
     * password, linked to the company through a ProxyEmpresa. autenticacao 1 or 0 sets whether the
     * login is required.
     */
    private Proxy proxy(Empresa empresa, Integer autenticacao) {
        Proxy p = new Proxy();
        p.setTipoProxy(EnumConstTipoProxy.NAVEGACAO_HTTP.getValue());
        p.setHostProxy("127.0.0.1");
        p.setPortaProxy(3128);
        p.setRequerAutenticacao(autenticacao);
        p.setUsuario("usr" + FixturesGestao.unico());
        p.setSenha("pwd");
        ProxyEmpresa pe = new ProxyEmpresa();
        pe.setEmpresa(empresa);
        p.getEmpresas().add(pe);
        return serviceProxy.saveOrUpdate(p);
    }

    @Test
    void companyProxyIsFoundByTypeAndCarriesItsLogin() {
        Empresa comLogin = FixturesGestao.empresa();
        Empresa semLogin = FixturesGestao.empresa();
        Empresa semProxy = FixturesGestao.empresa();
        // Only the first company's proxy requires authentication; the third company gets no proxy.
        Proxy p = proxy(comLogin, 1);
        proxy(semLogin, 0);

        ProxyNet net = CompProxy.getProxyNet(cache.getProxy(comLogin, EnumConstTipoProxy.NAVEGACAO_HTTP));
        assertEquals("127.0.0.1", net.getHost());
        assertEquals(3128, net.getPort());
        // With authentication required, the ProxyNet carries the proxy's user and password.
        assertEquals(p.getUsuario(), net.getUsuario());
        assertEquals("pwd", net.getSenha());

        ProxyNet semAuth = CompProxy.getProxyNet(cache.getProxy(semLogin, EnumConstTipoProxy.NAVEGACAO_HTTP));
        assertEquals(3128, semAuth.getPort());
        // Without required authentication the login is dropped, leaving no user and no
        // Authenticator, while the port remains.
        assertNull(semAuth.getUsuario());
        assertNull(semAuth.toAuthenticator());

        // A company with no proxy yields no ProxyNet at all.
        assertNull(CompProxy.getProxyNet(cache.getProxy(semProxy, EnumConstTipoProxy.NAVEGACAO_HTTP)));
        // findByEmpresa returns the proxy saved for that company.
        assertEquals(p.getIdentificador(), serviceProxy.findByEmpresa(comLogin).getIdentificador());
    }

    @Test
    void thirdPartyConfigListsSavedAndMissingSettings() throws Exception {
        String valor = "chave-" + FixturesGestao.unico();
        ConfigServicosTerceiros c = new ConfigServicosTerceiros();
        c.setChave(EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave());
        ConfigServicosTercItem it = new ConfigServicosTercItem();
        it.setItem(ConstantsWebReceitaAgronomica.WEB_RECEITA_CHAVE.getChave());
        it.setValor(valor);
        it.setConfigServicosTerceiros(c);
        c.getItensConfig().add(it);
        // The saved configuration is kept so the finally block can delete it and no configuration
        // under this fixed key stays behind for later runs.
        c = serviceConfig.saveOrUpdate(c);
        try {
            List<DTOConfigServicosTerceiros.DTOConfigServicosTercItem> itens = serviceConfig.getItens(c.getIdentificador());
            // getItens lists one entry per ConstantsWebReceitaAgronomica constant, whether saved
            // or not.
            assertEquals(ConstantsWebReceitaAgronomica.values().length, itens.size());
            // The saved item comes first with its value, and every entry after it has a null
            // value.
            assertEquals(ConstantsWebReceitaAgronomica.WEB_RECEITA_CHAVE.getChave(), itens.get(0).getItem());
            assertEquals(valor, itens.get(0).getValor());
            assertTrue(itens.stream().skip(1).allMatch(i -> i.getValor() == null));
            // WEB_RECEITA_URL is listed even though it was never saved.
            assertTrue(itens.stream().anyMatch(i -> ConstantsWebReceitaAgronomica.WEB_RECEITA_URL.getChave().equals(i.getItem())));
            // A blank identifier gives an empty list rather than an error.
            assertTrue(serviceConfig.getItens(" ").isEmpty());
        } finally {
            serviceConfig.delete(c);
        }
    }
}
