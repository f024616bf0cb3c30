/*
 * Service for GrupoDeSituacoes that sets each child item's link to its parent before saving. It
 * also builds DTOs of new, unsaved child items from a list of SituacaoPedidos ids, looking those
 * up through the injected ServiceSituacaoPedidosImpl.
 */
package com.fenrevio.basementorservice.service.impl.grupodesituacoes;

import com.fenrevio.basementor.model.vo.GrupoDeSituacoes;
import com.fenrevio.basementor.model.vo.GrupoDeSituacoesGrupo;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoDeSituacoesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.situacaopedidos.ServiceSituacaoPedidosImpl;
import com.fenrevio.touchvomodel.vo.grupodesituacoesgrupo.web.DTOGrupoDeSituacoesGrupo;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoDeSituacoesImpl extends ServiceGenericEntityImpl<GrupoDeSituacoes, Long, DaoGrupoDeSituacoesImpl> {

    ServiceSituacaoPedidosImpl serviceSituacaoPedidosImpl;

    @Autowired
    public ServiceGrupoDeSituacoesImpl(DaoGrupoDeSituacoesImpl dao, ServiceSituacaoPedidosImpl serviceSituacaoPedidosImpl) {
        super(dao);
        this.serviceSituacaoPedidosImpl = serviceSituacaoPedidosImpl;
    }

    /**
     * Sets the parent on every child so the child side of the relation is filled in when it is
     * saved. The child list must not be null, or forEach throws.
     */
    @Override
    public GrupoDeSituacoes beforeSave(GrupoDeSituacoes aux) {
        aux.getGrupoDeSituacoesGrupo().forEach(i -> i.setGrupoDeSituacoes(aux));
        return aux;
    }

    public List<DTOGrupoDeSituacoesGrupo> getGrupoDeSituacaoGrupo(Long[] ids) {
        List<SituacaoPedidos> situacaoPedidos = serviceSituacaoPedidosImpl.gets(ids);
        // Each item gets only its SituacaoPedidos. Its parent and id stay unset, so these items
        // belong to no stored group until a caller attaches them.
        List<GrupoDeSituacoesGrupo> itensGrupoDeSituacaoGrupo = situacaoPedidos.stream().map(i -> {
            GrupoDeSituacoesGrupo grupo = new GrupoDeSituacoesGrupo();
            grupo.setSituacaoPedidos(i);
            return grupo;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(itensGrupoDeSituacaoGrupo, DTOGrupoDeSituacoesGrupo.class);
    }

}
