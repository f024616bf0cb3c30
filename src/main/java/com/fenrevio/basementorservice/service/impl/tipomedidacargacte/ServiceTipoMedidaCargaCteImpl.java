/*
 * Spring service for TipoMedidaCargaCte that adds two single-record lookups to the inherited
 * generic operations: one by descricao and one through findByCodigoUnidadeMedCarga.
 */
package com.fenrevio.basementorservice.service.impl.tipomedidacargacte;

import com.fenrevio.basementor.model.vo.TipoMedidaCargaCte;
import com.fenrevio.basementorservice.dao.impl.DaoTipoMedidaCargaCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoMedidaCargaCteImpl extends ServiceGenericEntityImpl<TipoMedidaCargaCte, Long, DaoTipoMedidaCargaCteImpl> {

    @Autowired
    public ServiceTipoMedidaCargaCteImpl(DaoTipoMedidaCargaCteImpl dao) {
        super(dao);
    }

    /**
     * Returns null without touching the DAO when isStrWithData rejects descricao, so blank input
     * costs no query.
     */
    public TipoMedidaCargaCte findByDescricao(String descricao) {
        if (!ToolMethods.isStrWithData(descricao)) {
            return null;
        }
        return getDao().findByDescricao(descricao);
    }

    /**
     * Unlike findByDescricao, this method has no guard: the code goes to the DAO as given, even
     * when it is empty or null.
     */
    public TipoMedidaCargaCte findByCodigoUnidadeMedCarga(String codigo) {
        return getDao().findByCodigoUnidadeMedCarga(codigo);
    }

}
