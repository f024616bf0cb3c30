package com.fenrevio.basementorservice.integracoesterceiros.webreceita;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperWebReceitaAgronomica;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorspringcontext.Context;

/**
 * Base of the WebReceita clients: reads the service's access (user, password, key, address,
 * version and company code) from the third-party services configuration.
 */
public abstract class WebReceitaCliBase {

    /**
     * The WebReceita access as configured now, read again on every call. Without a WebReceita
     * configuration it fails with E.ERP.0094.100 naming the configuration key.
     */
    public WebReceitaConfig getConf() throws ExceptionValidacaoDados {
        ConfigServicosTerceiros config = Context.get(ServiceConfigServicosTerceirosImpl.class).get(EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA);
        if (config == null) {
            throw new ExceptionValidacaoDados("E.ERP.0094.100", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
        return Context.get(HelperWebReceitaAgronomica.class).build(config).getConfigWebReceita();
    }
}
