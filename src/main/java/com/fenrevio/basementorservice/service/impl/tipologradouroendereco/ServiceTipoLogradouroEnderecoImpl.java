/*
 * Spring service for TipoLogradouroEndereco. Besides the inherited generic operations, it resolves
 * a record from a code string and fails through the inherited not-found check when a non-blank
 * code matches nothing.
 */
package com.fenrevio.basementorservice.service.impl.tipologradouroendereco;

import com.fenrevio.basementor.model.vo.TipoLogradouroEndereco;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTipoLogradouroEnderecoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoLogradouroEnderecoImpl extends ServiceGenericEntityImpl<TipoLogradouroEndereco, Long, DaoTipoLogradouroEnderecoImpl> {


    @Autowired
    public ServiceTipoLogradouroEnderecoImpl(DaoTipoLogradouroEnderecoImpl dao) {
        super(dao);
    }

    /**
     * The code is matched through the DAO's findBySigla lookup. Input that fails isStrWithData
     * returns null without a query, so callers get null for no input but ExceptionObjNotFound for
     * an unknown code.
     */
    public TipoLogradouroEndereco findByCodigoOrThrow(String codigo) throws ExceptionObjNotFound {
        if (!ToolMethods.isStrWithData(codigo)) {
            return null;
        }
        TipoLogradouroEndereco nat = getDao().findBySigla(codigo);
        throwIfNull(nat, codigo);
        return nat;
    }
}
