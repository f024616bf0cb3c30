/*
 * Two helpers each hold the configuration they were built with. The test builds both with one
 * configuration, then lets another thread build the WebReceita helper with a second one and read
 * from it. Both helpers on this thread must still answer from the first. Each configuration
 * carries one item keyed by the WebReceita user constant.
 */
package com.fenrevio.basementorservice.helpers.impl.configservicosterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsWebReceitaAgronomica;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * WebReceita settings: the access keys are read from the configuration the caller built.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperWebReceitaAgronomicaTest {

    @Autowired
    HelperWebReceitaAgronomica helperWebReceita;

    @Autowired
    HelperConfigServicosTerceiros helperConfig;

    private static ConfigServicosTerceiros config(String usuario) {
        ConfigServicosTerceiros config = new ConfigServicosTerceiros();
        ConfigServicosTercItem item = new ConfigServicosTercItem();
        // The item's key is the constant's chave, the same key that getValue is asked for below.
        item.setItem(ConstantsWebReceitaAgronomica.WEB_RECEITA_USUARIO.getChave());
        item.setValor(usuario);
        config.getItensConfig().add(item);
        return config;
    }

    @Test
    void theKeysAreReadFromTheConfigurationThisThreadBuilt() throws Exception {
        ConfigServicosTerceiros minha = config("usuario-a");
        ConfigServicosTerceiros outra = config("usuario-b");
        helperWebReceita.build(minha);
        helperConfig.build(minha);
        // The other thread also reads its settings after building, so any state set while reading
        // is exercised too.
        Thread outroPedido = new Thread(() -> helperWebReceita.build(outra).getConfigWebReceita());
        outroPedido.start();
        outroPedido.join();
        assertEquals("usuario-a", helperConfig.getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_USUARIO.getChave()));
        assertEquals("usuario-a", helperWebReceita.getConfigWebReceita().getUsuario());
    }
}
