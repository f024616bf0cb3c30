/*
 * Service for SituacaoPedidos entities that links child collections to their parent before saving
 * and looks up situations by user group. The three findSituacaoPedidos overloads chain: the Grupo
 * form takes its identifier, the Long form queries the DAO, and the class-typed form converts that
 * result.
 */
package com.fenrevio.basementorservice.service.impl.situacaopedidos;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoPedidosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoPedidosImpl extends ServiceGenericEntityImpl<SituacaoPedidos, Long, DaoSituacaoPedidosImpl> {

    @Autowired
    public ServiceSituacaoPedidosImpl(DaoSituacaoPedidosImpl genericDao) {
        super(genericDao);
    }

    @Override
    public SituacaoPedidos beforeSave(SituacaoPedidos vo) {
        // Each collection is optional. When present, every item in both the situation-group and
        // user-group lists gets its SituacaoPedidos back-reference set to vo.
        if (vo.getGrupoDeSituacoes() != null) {
            vo.getGrupoDeSituacoes().forEach(it -> it.setSituacaoPedidos(vo));
        }
        if (vo.getGrupoUsuarios() != null) {
            vo.getGrupoUsuarios().forEach(it -> it.setSituacaoPedidos(vo));
        }
        return vo;
    }

    public List<SituacaoPedidos> findSituacaoPedidos(Grupo grupoUsuarios) {
        // A null group yields a fresh, empty, mutable list and never reaches the DAO.
        if (grupoUsuarios == null) {
            return new LinkedList<>();
        }
        return findSituacaoPedidos(grupoUsuarios.getIdentificador());
    }

    public List<SituacaoPedidos> findSituacaoPedidos(Long idGrupoUsuarios) {
        return getDao().findSitPedidos(idGrupoUsuarios);
    }

    /**
     * Converts the entity list from the Long overload into the caller-chosen type E via the
     * inherited buildToDTO, so the DTO shape is decided by aClass.
     */
    public <E> List<E> findSituacaoPedidos(Long idGrupo, Class<E> aClass) {
        List<SituacaoPedidos> sits = findSituacaoPedidos(idGrupo);
        return buildToDTO(sits, aClass);
    }
}
