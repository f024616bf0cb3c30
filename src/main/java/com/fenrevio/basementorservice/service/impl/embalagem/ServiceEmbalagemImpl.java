/*
 * Service for Embalagem that exposes the DAO's query for active packaging, either as entities or
 * converted to any DTO class the caller passes.
 */
package com.fenrevio.basementorservice.service.impl.embalagem;

import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementorservice.dao.impl.DaoEmbalagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceEmbalagemImpl extends ServiceGenericEntityImpl<Embalagem, Long, DaoEmbalagemImpl> {

    public ServiceEmbalagemImpl(DaoEmbalagemImpl genericDao) {
        super(genericDao);
    }


    public List<Embalagem> getEmbalagensAtivas() {
        return getDao().getEmbalagensAtivas();
    }

    /**
     * Runs the same query as getEmbalagensAtivas, then maps each result to aClass through
     * buildToDTO.
     */
    public <E> List<E> getEmbalagensAtivasDTO(Class<E> aClass) {
        return buildToDTO(getEmbalagensAtivas(), aClass);
    }
}
