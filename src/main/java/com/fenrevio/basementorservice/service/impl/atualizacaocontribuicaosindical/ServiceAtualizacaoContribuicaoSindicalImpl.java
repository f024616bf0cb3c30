/*
 * Service for AtualizacaoContribuicaoSindical entities that adds a per-collaborator lookup. The
 * DAO returns the entity list for a collaborator id, and buildToDTOGeneric converts it into
 * DTOAtualizacaoContribuicaoSindical objects for the caller.
 */
package com.fenrevio.basementorservice.service.impl.atualizacaocontribuicaosindical;

import com.fenrevio.basementor.model.vo.AtualizacaoContribuicaoSindical;
import com.fenrevio.basementorservice.dao.impl.DaoAtualizacaoContribuicaoSindicalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.atualizacaocontribuicaosindical.web.DTOAtualizacaoContribuicaoSindical;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAtualizacaoContribuicaoSindicalImpl extends ServiceGenericEntityImpl<AtualizacaoContribuicaoSindical, Long, DaoAtualizacaoContribuicaoSindicalImpl> {

    @Autowired
    public ServiceAtualizacaoContribuicaoSindicalImpl(DaoAtualizacaoContribuicaoSindicalImpl dao) {
        super(dao);
    }


    /**
     * The DAO's list is converted as a whole, and the collaborator id is forwarded without any
     * check.
     */
    public List<DTOAtualizacaoContribuicaoSindical> getAtualizacaoContribuicaoSindicalPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getAtualizacaoContribuicaoSindicalPorColaborador(idColaborador),DTOAtualizacaoContribuicaoSindical.class);
    }

}
