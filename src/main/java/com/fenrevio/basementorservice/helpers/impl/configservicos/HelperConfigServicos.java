/*
 * Looks up service configuration values by key in a ConfigServicos stored by build, and converts
 * them to boolean, double, long or int. Every lookup goes through getItem. A missing config,
 * missing item or blank value gives null, false or zero rather than an error. setValue only
 * changes items that already exist.
 */
package com.fenrevio.basementorservice.helpers.impl.configservicos;

import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicosItem;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperConfigServicos implements AbstractHelper<ConfigServicos> {

    private ConfigServicos config;

    /**
     * Linear scan using ToolMethods.isEquals; items with the same key after the first match are
     * never seen.
     */
    public ConfigServicosItem getItem(String key) {
        if (this.config == null) {
            return null;
        }
        Optional<ConfigServicosItem> found = this.config.getItensConfig().stream().filter((i) -> {
            return ToolMethods.isEquals(i.getItem(), key);
        }).findFirst();
        if (!found.isPresent()) {
            return null;
        }
        return found.get();
    }

    public String getValue(String key) {
        ConfigServicosItem item = getItem(key);
        if (item == null) {
            return null;
        }
        return item.getValor();
    }

    public boolean getValueAsBoolean(String key) {
        String value = getValue(key);
        // The value goes through ToolString.onlyNumbers before parsing, an empty result gives
        // false, and the parsed number is then judged by ToolMethods.isAffirmative.
        value = ToolString.onlyNumbers(value);
        if (!ToolMethods.isStrWithData(value)) {
            return false;
        }
        return ToolMethods.isAffirmative(Long.valueOf(value));
    }

    public double getValueAsDouble(String key) {
        String value = getValue(key);
        // A present but non-numeric value makes Double.parseDouble throw NumberFormatException,
        // and the same holds for the long and int readers below.
        value = ToolString.trim(value);
        if (!ToolMethods.isStrWithData(value)) {
            return 0.0d;
        }
        return Double.parseDouble(value);
    }

    public long getValueAsLong(String key) {
        String value = getValue(key);
        value = ToolString.trim(value);
        if (!ToolMethods.isStrWithData(value)) {
            return 0L;
        }
        return Long.parseLong(value);
    }

    public int getValueAsInt(String key) {
        String value = getValue(key);
        value = ToolString.trim(value);
        if (!ToolMethods.isStrWithData(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    @Override
    public ConfigServicos get() {
        return this.config;
    }

    @Override
    public HelperConfigServicos build(ConfigServicos data) {
        this.config = data;
        return this;
    }

    /**
     * An unknown key is ignored; a found item is changed in place inside the stored
     * ConfigServicos.
     */
    public void setValue(String key, String valor) {
        ConfigServicosItem item = getItem(key);
        if (item == null) {
            return;
        }
        item.setValor(valor);
    }

}
