/*
 * Service for EdicaoPesquisa that passes the DAO queries for searches that are not finalized to
 * callers in three shapes: as entities, as a list of id-plus-description DTOs, or as a single DTO
 * built by the inherited buildToDTO.
 */
package com.fenrevio.basementorservice.service.impl.edicaopesquisa;

import com.fenrevio.basementor.model.vo.EdicaoPesquisa;
import com.fenrevio.basementorservice.dao.impl.DaoEdicaoPesquisaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.edicaopesquisa.DTOEdicaoPesquisaRes;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEdicaoPesquisaImpl extends ServiceGenericEntityImpl<EdicaoPesquisa, Long, DaoEdicaoPesquisaImpl> {

    @Autowired
    public ServiceEdicaoPesquisaImpl(DaoEdicaoPesquisaImpl dao) {
        super(dao);
    }

    public List<EdicaoPesquisa> findPesquisasNaoFinalizadas() {
        return getDao().findPesquisasNaoFinalizadas();
    }

    public List<DTOEntidadeRes>  findDTOPesquisasNaoFinalizadas() {
        List<EdicaoPesquisa> pesquisas = getDao().findPesquisasNaoFinalizadas();
        List<DTOEntidadeRes> ret = new ArrayList<>();
        // Each search becomes a DTOEntidadeRes whose description is the entity's toString text, so
        // a change to that toString changes what callers see; an empty query gives an empty list.
        for (EdicaoPesquisa ep :  pesquisas) {
            DTOEntidadeRes dto = new DTOEntidadeRes();
            dto.setIdentificador(ep.getIdentificador());
            dto.setDescricao(ep.toString());
            ret.add(dto);
        }
        return ret;
    }

    /**
     * Runs the single-search DAO lookup for the given id and converts the result with buildToDTO.
     */
    public DTOEdicaoPesquisaRes findPesquisaNaoFinalizada(Long idEdicaoPesquisa) {
        return buildToDTO(getDao().findPesquisaNaoFinalizada(idEdicaoPesquisa), DTOEdicaoPesquisaRes.class);
    }
}
