/*
 * Reads ConfigServicos records keyed by an EnumConstConfigServicos constant, optionally narrowed
 * by an id or by a key/value pair. The OrThrow variants raise an error when nothing matches. Each
 * lookup passes straight to the DAO. The service itself adds only the not-found handling and, on
 * save, the link from each config item to its parent.
 */
package com.fenrevio.basementorservice.service.impl.configservicos;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoConfigServicosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfigServicosImpl extends ServiceGenericEntityImpl<ConfigServicos, Long, DaoConfigServicosImpl> {

    @Autowired
    public ServiceConfigServicosImpl(DaoConfigServicosImpl genericDao) {
        super(genericDao);
    }

    @Override
    public ConfigServicos beforeSave(ConfigServicos vo) {
        // Each item gets this record as its parent so it references the record when persisted. A
        // null item list is skipped, and the record is returned as is.
        if (vo.getItensConfig() != null) {
            vo.getItensConfig().forEach(it -> it.setConfigServicos(vo));
        }
        return vo;
    }

    public ConfigServicos get(String id, EnumConstConfigServicos key) {
        return getDao().get(id, key);
    }

    public ConfigServicos get(EnumConstConfigServicos key) {
        return getDao().get(key);
    }

    public List<ConfigServicos> getAll(EnumConstConfigServicos key) {
        return getDao().getAll(key);
    }

    public ConfigServicos getOrThrow(EnumConstConfigServicos key) throws ExceptionObjNotFound {
        ConfigServicos conf = getDao().get(key);
        if (conf == null) {
            // The enum key is passed as the message argument, so the error names the configuration
            // that was missing.
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.1876.001", new Object[]{key}));
        }
        return conf;
    }

    public ConfigServicos get(EnumConstConfigServicos config, String chave, String valor) {
        return getDao().get(config, chave, valor);
    }

    public ConfigServicos getContainsValueOrThrow(EnumConstConfigServicos config, String chave, String valor) {
        ConfigServicos configServicos = getContainsValue(config, chave, valor);
        // Builds a readable description of the failed lookup from the enum's chave and the
        // requested pair, for the inherited not-found check.
        checkAndThrownNotExists(configServicos, "Configuracao: " + config.getChave() + ", chave: " + chave + ", valor: " + valor);
        return configServicos;
    }

    public ConfigServicos getContainsValue(EnumConstConfigServicos config, String chave, String valor) {
        return getDao().getContainsValue(config, chave, valor);
    }

}
