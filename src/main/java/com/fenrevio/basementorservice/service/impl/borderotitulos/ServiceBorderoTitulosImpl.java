/*
 * Spring service for BorderoTitulos that extends the generic entity service with two lookups by
 * title, each passed straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.borderotitulos;

import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoBorderoTitulosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBorderoTitulosImpl extends ServiceGenericEntityImpl<BorderoTitulos, Long, DaoBorderoTitulosImpl> {

    @Autowired
    public ServiceBorderoTitulosImpl(DaoBorderoTitulosImpl dao) {
        super(dao);
    }

    /**
     * Takes the Titulo object and returns one BorderoTitulos, through getDao.
     */
    public BorderoTitulos pesquisarBorderoTitulosPorTitulo(Titulo titulo) {
        return getDao().pesquisarBorderoTitulosPorTitulo(titulo);
    }

    /**
     * Takes only the title's id and returns a list, through getGenericDao.
     */
    public List<BorderoTitulos> findBorderoTitulosByTitulo(Long idTitulo) {
        return getGenericDao().findBorderoTitulosByTitulo(idTitulo);
    }
}
