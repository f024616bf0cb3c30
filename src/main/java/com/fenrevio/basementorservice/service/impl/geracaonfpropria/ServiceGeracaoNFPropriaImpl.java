/*
 * Persists GeracaoNFPropria headers through DaoGeracaoNFPropriaImpl. SCompGeracaoNFPropriaBuilder
 * fills each header's notes right before the inherited save, and beforeSaveEntity links the
 * children back to their parents. Checked builder errors are logged and rethrown unchecked.
 */
package com.fenrevio.basementorservice.service.impl.geracaonfpropria;

import com.fenrevio.basementor.model.vo.GeracaoNFPropNFBaixaTit;
import com.fenrevio.basementor.model.vo.GeracaoNFPropria;
import com.fenrevio.basementor.model.vo.GeracaoNFPropriaNF;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoNFPropriaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoNFPropriaImpl extends ServiceGenericEntityImpl<GeracaoNFPropria, Long, DaoGeracaoNFPropriaImpl> {

    final SCompGeracaoNFPropriaBuilder scompGeracaoNFPropriaBuilder;

    public ServiceGeracaoNFPropriaImpl(SCompGeracaoNFPropriaBuilder scompGeracaoNFPropriaBuilder, DaoGeracaoNFPropriaImpl genericDao) {
        super(genericDao);
        this.scompGeracaoNFPropriaBuilder = scompGeracaoNFPropriaBuilder;
    }


    @Override
    public GeracaoNFPropria beforeSaveEntity(GeracaoNFPropria entity) {
        // Points each note wrapper back at the header and each link row at its wrapper, so both
        // sides of the relations refer to the same in-memory objects; the same entity instance is
        // returned.
        for (GeracaoNFPropriaNF nf : entity.getNotasFiscaisProprias()) {
            nf.setGeracaoNFPropria(entity);

            for (GeracaoNFPropNFBaixaTit b : nf.getBaixasTitulo()) {
                b.setGeracaoNFPropriaNF(nf);
            }
        }
        return entity;
    }

    @Override
    public GeracaoNFPropria saveOrUpdateOnly(GeracaoNFPropria entity) {
        // Notes are generated from the header's type and period on every call, so the header must
        // already carry its params and empresa.
        try {
            scompGeracaoNFPropriaBuilder.gerarNFVlrAcessRecBaixaTituloNFe(entity);
            return super.saveOrUpdateOnly(entity);
        } catch (ExceptionBase ex) {
            TLogger.get(this.getClass()).error(ex);
            // The checked ExceptionBase is logged first, then wrapped in ExceptionRuntimeBase so
            // the caller receives an unchecked exception.
            throw new ExceptionRuntimeBase(ex);
        }
    }
}
