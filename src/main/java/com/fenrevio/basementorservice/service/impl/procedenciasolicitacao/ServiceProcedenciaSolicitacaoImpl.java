/*
 * Spring service for ProcedenciaSolicitacao entities, built on the generic entity service with its
 * DAO. Before saving, it points each child in the two nested collections back at the parent. It
 * also offers a sector lookup that returns an empty list when no sector is given.
 */
package com.fenrevio.basementorservice.service.impl.procedenciasolicitacao;

import com.fenrevio.basementor.model.vo.ProcedenciaSolicitacao;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementorservice.dao.impl.DaoProcedenciaSolicitacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProcedenciaSolicitacaoImpl extends ServiceGenericEntityImpl<ProcedenciaSolicitacao, Long, DaoProcedenciaSolicitacaoImpl> {

    @Autowired
    public ServiceProcedenciaSolicitacaoImpl(DaoProcedenciaSolicitacaoImpl dao) {
        super(dao);
    }

    @Override
    public ProcedenciaSolicitacao beforeSave(ProcedenciaSolicitacao vo) {
        // Neither collection is null-checked here, so both must be present when this runs.
        vo.getProcedenciaSolicitacaoClassificacaoMarketing().forEach(obj -> obj.setProcedenciaSolicitacao(vo));
        vo.getProcedenciaSolicitacaoSetorUsuario().forEach(obj -> obj.setProcedenciaSolicitacao(vo));
        return vo;
    }

    public List<ProcedenciaSolicitacao> findBySetorUsuario(SetorUsuario setor) {
        if (isNull(setor)) {
            // A fresh mutable empty list is returned without querying the DAO when the sector is
            // absent.
            return new ArrayList<>();
        }
        return getGenericDao().findBySetorUsuario(setor);
    }

}
