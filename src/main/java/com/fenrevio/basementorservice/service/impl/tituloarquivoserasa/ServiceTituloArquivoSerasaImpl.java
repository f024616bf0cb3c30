/*
 * Spring service for TituloArquivoSerasa entities keyed by Long, built on the generic entity
 * service with its DAO injected through the constructor; besides the inherited operations it adds
 * a lookup by Titulo.
 */
package com.fenrevio.basementorservice.service.impl.tituloarquivoserasa;

import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloArquivoSerasa;
import com.fenrevio.basementorservice.dao.impl.DaoTituloArquivoSerasaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTituloArquivoSerasaImpl extends ServiceGenericEntityImpl<TituloArquivoSerasa, Long, DaoTituloArquivoSerasaImpl> {

    @Autowired
    public ServiceTituloArquivoSerasaImpl(DaoTituloArquivoSerasaImpl dao) {
        super(dao);
    }

    /**
     * Delegates straight to the DAO's query for the record tied to the given titulo, so what comes
     * back when nothing matches is decided there.
     */
    public TituloArquivoSerasa getTituloArquivoSerasaTitulo(Titulo titulo) {
        return getDao().getTituloArquivoSerasaTitulo( titulo );
    }

}
