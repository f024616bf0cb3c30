/*
 * Spring service for ParametrizacaoGuiaEventoFolha built on the generic entity service, with its
 * DAO passed in through the constructor. It overrides beforeSave to link each event item back to
 * its parent and adds a lookup by event id that the DAO answers.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoguiaeventofolha;

import com.fenrevio.basementor.model.vo.ParametrizacaoGuiaEventoFolha;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoGuiaEventoFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoGuiaEventoFolhaImpl
        extends ServiceGenericEntityImpl<ParametrizacaoGuiaEventoFolha, Long, DaoParametrizacaoGuiaEventoFolhaImpl> {

    @Autowired
    public ServiceParametrizacaoGuiaEventoFolhaImpl(DaoParametrizacaoGuiaEventoFolhaImpl dao) {
        super(dao);
    }

    @Override
    public ParametrizacaoGuiaEventoFolha beforeSave(ParametrizacaoGuiaEventoFolha e) {
        // Each item gets the parent as its back-reference before returning. There is no null check
        // here, so a null item collection throws NullPointerException.
        e.getItemEventoGuia().forEach(i -> i.setParametrizacao(e));
        return e;
    }

    public List<ParametrizacaoGuiaEventoFolha> getParamPorEvento(Long idEvento) {
        return getGenericDao().getParamPorEvento(idEvento);
    }

}
