/*
 * Service for TipoAjusteICMSDocFiscal records that, in its save hook, fills six code fields from
 * fixed character positions of codigo and otherwise relies on the generic base.
 */
package com.fenrevio.basementorservice.service.impl.tipoajusteicmsdocfiscal;

import com.fenrevio.basementor.model.vo.TipoAjusteICMSDocFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAjusteICMSDocFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAjusteICMSDocFiscalImpl extends ServiceGenericEntityImpl<TipoAjusteICMSDocFiscal, Long, DaoTipoAjusteICMSDocFiscalImpl> {

    @Autowired
    public ServiceTipoAjusteICMSDocFiscalImpl(DaoTipoAjusteICMSDocFiscalImpl dao) {
        super(dao);
    }

    /**
     * Runs only when isStrWithData accepts codigo and it has at least 8 characters; shorter codes
     * leave the derived fields as they were, and characters after the eighth are ignored.
     */
    @Override
    public TipoAjusteICMSDocFiscal beforeSaveEntity(TipoAjusteICMSDocFiscal entity) {
        // splits the first 8 characters of the code into its component fields
        if ((isStrWithData(entity.getCodigo()))
                && (entity.getCodigo().length() >= 8)) {
            entity.setCodReflexoApIcms(entity.getCodigo().substring(0, 1));
            entity.setTipoApuracao(entity.getCodigo().substring(1, 2));
            entity.setCodResponsabilidade(entity.getCodigo().substring(2, 3));
            entity.setCodInfluenciaRecol(entity.getCodigo().substring(3, 4));
            entity.setOrigemTributacao(entity.getCodigo().substring(4, 5));
            // Positions 5 to 7 give a three-character value; for codigo "ABCDEFGH" the five fields
            // above get "A" through "E" and this one gets "FGH".
            entity.setCodAjusteIcms(entity.getCodigo().substring(5, 8));
        }
        return entity;
    }
}
