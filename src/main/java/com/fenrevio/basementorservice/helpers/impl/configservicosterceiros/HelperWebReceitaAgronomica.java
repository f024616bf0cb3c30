/*
 * Assembles a WebReceitaConfig from third-party settings held per thread. build stores the config
 * for the current thread, and getConfigWebReceita reads each WebReceita key by handing that config
 * to the injected HelperConfigServicosTerceiros. Because the one-argument getValue is used,
 * missing keys arrive as null, and a null config yields null for every field.
 */
package com.fenrevio.basementorservice.helpers.impl.configservicosterceiros;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsWebReceitaAgronomica;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperWebReceitaAgronomica implements AbstractHelper<ConfigServicosTerceiros> {

    private final ThreadLocal<ConfigServicosTerceiros> config = new ThreadLocal<>();
    @Autowired
    HelperConfigServicosTerceiros helper;

    @Override
    public HelperWebReceitaAgronomica build(ConfigServicosTerceiros object) {
        this.config.set(object);
        return this;
    }

    public WebReceitaConfig getConfigWebReceita() throws ExceptionValidacaoDadosRuntime {
        ConfigServicosTerceiros config = get();

        // Each read rebuilds the helper with this thread's config, which also overwrites that
        // helper's value for the current thread.
        String chave = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_CHAVE.getChave());
        String usuario = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_USUARIO.getChave());
        String senha = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_SENHA.getChave());
        String url = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_URL.getChave());
        String versao = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_VERSAO.getChave());
        String codEmpresa = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_COD_EMPRESA.getChave());
        // A non-null NFE number selects the constructor that also takes number and serie;
        // otherwise the six-value form is used and the serie is never read.
        if(helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_NUMERO_NFE.getChave())  != null) {
            String numeroNfe = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_NUMERO_NFE.getChave());
            String serieNfe = helper.build(config).getValue(ConstantsWebReceitaAgronomica.WEB_RECEITA_SERIE_NFE.getChave());
            // Constructor arguments go in the order usuario, senha, chave, which differs from the
            // order the values are read above.
            return new WebReceitaConfig(usuario, senha, chave, url, versao, codEmpresa, numeroNfe, serieNfe);
        }
        return new WebReceitaConfig(usuario, senha, chave, url, versao, codEmpresa);

    }

    @Override
    public ConfigServicosTerceiros get() {
        return config.get();
    }
}
