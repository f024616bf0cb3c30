/*
 * Spring service for ColaboradorDadosFerias entities that passes both of its queries to the
 * injected DAO. The collaborator-id lookup converts its results to DTOColaboradorDadosFerias
 * through the inherited generic builder, while the Colaborador lookup returns entities as the DAO
 * loads them.
 */
package com.fenrevio.basementorservice.service.impl.colaboradordadosferias;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDadosFerias;
import com.fenrevio.basementorservice.dao.impl.DaoColaboradorDadosFeriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.colaboradordadosferias.web.DTOColaboradorDadosFerias;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceColaboradorDadosFeriasImpl extends ServiceGenericEntityImpl<ColaboradorDadosFerias, Long, DaoColaboradorDadosFeriasImpl> {

    @Autowired
    public ServiceColaboradorDadosFeriasImpl(DaoColaboradorDadosFeriasImpl dao) {
        super(dao);
    }

    public List<DTOColaboradorDadosFerias> getColaboradorDadosFeriasPorColaborador(Long idColaborador) {
        // The DAO result is mapped with buildToDTOGeneric before it is returned, so this method
        // hands back DTOs rather than the entities.
        return buildToDTOGeneric(getGenericDao().getColaboradorDadosFeriasPorColaborador(idColaborador), DTOColaboradorDadosFerias.class);
    }

    public List<ColaboradorDadosFerias> pesquisarColaboradorDadosFeriasColaborador(Colaborador colaborador) {
        // The whole Colaborador object is passed to the DAO, so any null handling for it is left
        // to the DAO query.
        return getGenericDao().pesquisarColaboradorDadosFeriasColaborador(colaborador);
    }
}
