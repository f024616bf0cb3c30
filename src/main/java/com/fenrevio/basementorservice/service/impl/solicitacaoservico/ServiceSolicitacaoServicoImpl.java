/*
 * Spring service for SolicitacaoServico that allows changes only while a request is still open.
 * Its save and delete hooks override the generic base and compare a status with
 * EnumConstStatusOrdemServico.ABERTO, throwing ExceptionRuntimeBase with code E.ERP.1160.001
 * otherwise. Two queries list open requests, either overall or for one ativo.
 */
package com.fenrevio.basementorservice.service.impl.solicitacaoservico;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.SolicitacaoServico;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.dao.impl.DaoSolicitacaoServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSolicitacaoServicoImpl extends ServiceGenericEntityImpl<SolicitacaoServico, Long, DaoSolicitacaoServicoImpl> {

    @Autowired
    public ServiceSolicitacaoServicoImpl(DaoSolicitacaoServicoImpl dao) {
        super(dao);
    }

    @Override
    public SolicitacaoServico beforeSave(SolicitacaoServico entity) {
        // Only entities with a positive identifier are checked, so a new entity with a null or
        // zero id is saved without a check. The status compared is the one returned by get for
        // that id, not the one on the incoming entity.
        if (entity.getIdentificador() != null && entity.getIdentificador() > 0) {
            SolicitacaoServico vo = get(entity.getIdentificador());
            if (!isEquals(vo.getStatus(), EnumConstStatusOrdemServico.ABERTO.getValue())) {
                throw new ExceptionRuntimeBase("E.ERP.1160.001");
            }
        }
        return entity;
    }

    @Override
    public SolicitacaoServico beforeDeleteEntity(SolicitacaoServico vo) {
        // Here the status read is the one on the passed object itself.
        if (!isEquals(vo.getStatus(), EnumConstStatusOrdemServico.ABERTO.getValue())) {
            throw new ExceptionRuntimeBase("E.ERP.1160.001");
        }
        return vo;
    }

    public List<SolicitacaoServico> getSolicitacoesAbertas() {
        return getGenericDao().getSolicitacoesAbertas();
    }

    public List<SolicitacaoServico> getSolicitacoesAbertasAtivo(Long ativo) {
        return getDao().getSolicitacoesAbertasAtivo(ativo);
    }
}
