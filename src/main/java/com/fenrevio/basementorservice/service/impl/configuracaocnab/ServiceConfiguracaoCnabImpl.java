/*
 * Saves CNAB configurations together with their items and their remittance types. The beforeSave
 * hook points every item back at its parent configuration before the configuration is persisted.
 * saveConfiguracaoCnab saves the configuration first, then links each TipoRemessaCnab to the saved
 * instance and saves it through ServiceTipoRemessaCnabImpl.
 */
package com.fenrevio.basementorservice.service.impl.configuracaocnab;

import com.fenrevio.basementor.model.vo.ConfiguracaoCnab;
import com.fenrevio.basementor.model.vo.TipoRemessaCnab;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoCnabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tiporemessacnab.ServiceTipoRemessaCnabImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoCnabImpl extends ServiceGenericEntityImpl<ConfiguracaoCnab,Long, DaoConfiguracaoCnabImpl> {

    ServiceTipoRemessaCnabImpl serviceTipoRemessaCnab;

    @Autowired
    public ServiceConfiguracaoCnabImpl(DaoConfiguracaoCnabImpl dao,
                                       ServiceTipoRemessaCnabImpl serviceTipoRemessaCnab) {
        super(dao);
        this.serviceTipoRemessaCnab = serviceTipoRemessaCnab;
    }

    @Override
    public ConfiguracaoCnab beforeSave(ConfiguracaoCnab vo) {
        // A null item list is allowed and skipped. Otherwise each item gets the back-reference to
        // vo, so every child carries its owning configuration when saved.
        if (vo.getItensConfiguracaoCnab() != null) {
            vo.getItensConfiguracaoCnab().forEach(it -> it.setConfiguracaoCnab(vo));
        }
        return vo;
    }

    public Object saveConfiguracaoCnab(ConfiguracaoCnab vo, List<TipoRemessaCnab> listTipoRemessaCnab) {
        // vo is reassigned so the remittance types below link to the instance returned by
        // saveOrUpdate rather than to the argument.
        vo = saveOrUpdate(vo);
        // When isWithData reports no data in the list, only the configuration is saved and
        // returned.
        if (isWithData(listTipoRemessaCnab)) {
            for (TipoRemessaCnab tipoRemessaCnab : listTipoRemessaCnab) {
                tipoRemessaCnab.setConfiguracaoCnab(vo);
                // Each remittance type is saved on its own call, after its link to the
                // configuration is set.
                serviceTipoRemessaCnab.saveOrUpdate(tipoRemessaCnab);
            }
        }
        return vo;
    }

}
