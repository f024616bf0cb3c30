/*
 * Reads third-party service settings by key from a ConfigServicosTerceiros kept in a ThreadLocal.
 * build and the getValue calls must therefore run on the same thread, and each thread sees only
 * what it built, until its next build. The two-argument getValue turns a missing or empty value
 * into a validation exception carrying the given error code.
 */
package com.fenrevio.basementorservice.helpers.impl.configservicosterceiros;

import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperConfigServicosTerceiros implements AbstractHelper<ConfigServicosTerceiros> {

    private final ThreadLocal<ConfigServicosTerceiros> config = new ThreadLocal<>();

    public String getValue(String key) {
        ConfigServicosTerceiros config = get();
        if (config == null) {
            return null;
        }
        for (ConfigServicosTercItem configServicosTercItem : config.getItensConfig()) {
            // Keys must match exactly, and the first matching item wins.
            if (configServicosTercItem.getItem().equals(key)) {
                return configServicosTercItem.getValor();
            }
        }
        return null;
    }

    public String getValue( String key, String errorCode ) {
        String value = getValue(key);
        if (TMethods.isStrWithData(value)) {
            return value;
        }
        throw new ExceptionValidacaoDadosRuntime( new ExcepCodeDetail( errorCode ) );
    }

    @Override
    public ConfigServicosTerceiros get() {
        return this.config.get();
    }

    @Override
    public HelperConfigServicosTerceiros build(ConfigServicosTerceiros data) {
        this.config.set(data);
        return this;
    }

}
