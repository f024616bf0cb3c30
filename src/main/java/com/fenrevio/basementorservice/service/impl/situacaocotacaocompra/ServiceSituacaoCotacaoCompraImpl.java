/*
 * Service for SituacaoCotacaoCompra entities. It adds a save hook that links user-group items back
 * to their parent and a findAtivos query that is passed straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.situacaocotacaocompra;

import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoCotacaoCompraImpl extends ServiceGenericEntityImpl<SituacaoCotacaoCompra, Long, DaoSituacaoCotacaoCompraImpl> {

    public ServiceSituacaoCotacaoCompraImpl(DaoSituacaoCotacaoCompraImpl genericDao) {
        super(genericDao);
    }

    @Override
    public SituacaoCotacaoCompra beforeSave(SituacaoCotacaoCompra aux) {
        // A null group list is allowed and skipped. Otherwise every group item gets its
        // back-reference set to this SituacaoCotacaoCompra.
        if (aux.getGrupoUsuarios() != null) {
            aux.getGrupoUsuarios().forEach(i -> i.setSituacaoCotacaoCompra(aux));
        }
        return aux;
    }

    /**
     * Returns the DAO's findAtivos result as is, with no filtering here.
     */
    public List<SituacaoCotacaoCompra> findAtivos() {
        return getDao().findAtivos();
    }

}
