/*
 * Manages service-request control records, each holding items that may point to a service request.
 * beforeSave wires items back to their control, and getItemControleSolicitacaoAbertas turns every
 * open request into a new item and returns the items as DTOs. The entity hooks keep request status
 * in step with the control. Saving sets each linked request to FECHADA if its item is approved or
 * to CANCELADO otherwise, and deleting sets the requests back to ABERTO. Each request is saved
 * through the request service inside the hook.
 */
package com.fenrevio.basementorservice.service.impl.controlesolicitacaoservico;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.ControleSolicitacaoServico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemControleSolicitacaoServico;
import com.fenrevio.basementor.model.vo.SolicitacaoServico;
import com.fenrevio.basementorservice.dao.impl.DaoControleSolicitacaoServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.itemcontrolesolicitacaoservico.ServiceItemControleSolicitacaoServicoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.SCompCriacaoOSSolServico;
import com.fenrevio.basementorservice.service.impl.solicitacaoservico.ServiceSolicitacaoServicoImpl;
import com.fenrevio.touchvomodel.vo.controlesolicitacaoservico.web.DTOControleSolicitacaoServico;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceControleSolicitacaoServicoImpl extends ServiceGenericEntityImpl<ControleSolicitacaoServico, Long, DaoControleSolicitacaoServicoImpl> {

    /**
     * Collaborators are injected through the constructor; the request service both reads open
     * requests and saves status changes.
     */
    private ServiceSolicitacaoServicoImpl serviceSolicitacaoServico;
    private SCompCriacaoOSSolServico scompCriacaoOSSolServico;
    private ServiceItemControleSolicitacaoServicoImpl serviceItemControleSolicitacaoServico;

    public ServiceControleSolicitacaoServicoImpl(
            ServiceSolicitacaoServicoImpl serviceSolicitacaoServico,
            SCompCriacaoOSSolServico scompCriacaoOSSolServico,
            ServiceItemControleSolicitacaoServicoImpl serviceItemControleSolicitacaoServico,
            DaoControleSolicitacaoServicoImpl genericDao
    ) {
        super(genericDao);
        this.serviceSolicitacaoServico = serviceSolicitacaoServico;
        this.scompCriacaoOSSolServico = scompCriacaoOSSolServico;
        this.serviceItemControleSolicitacaoServico = serviceItemControleSolicitacaoServico;
    }

    /**
     * Only sets each item's back-reference to this control; it returns the same instance and does
     * not call the base beforeSave.
     */
    @Override
    public ControleSolicitacaoServico beforeSave(ControleSolicitacaoServico vo) {
        if (vo.getItemControleSolicitacaoService() != null) {
            vo.getItemControleSolicitacaoService().forEach(i -> i.setControleSolicitacaoServico(vo));
        }
        return vo;
    }

    /**
     * Builds one item per open service request through SCompCriacaoOSSolServico, then converts the
     * whole list to item DTOs.
     */
    public List<DTOControleSolicitacaoServico.DTOItemControleSolicitacaoServico> getItemControleSolicitacaoAbertas(
            Empresa empresa
    ) {
        List<SolicitacaoServico> solicitacoes = serviceSolicitacaoServico.getSolicitacoesAbertas();
        // No open requests gives a new empty list, not null.
        if (solicitacoes == null || solicitacoes.isEmpty()) {
            return new ArrayList<>();
        }
        List<ItemControleSolicitacaoServico> itens = new ArrayList<>();
        for (SolicitacaoServico s : solicitacoes) {
            itens.add(
                    scompCriacaoOSSolServico.criarItemSolicitacao(s)
            );
        }
        return serviceItemControleSolicitacaoServico.buildToDTO(itens, DTOControleSolicitacaoServico.DTOItemControleSolicitacaoServico.class);
    }

    /**
     * Sets every linked request back to ABERTO and saves the requests one by one, ahead of
     * deletion.
     */
    @Override
    public ControleSolicitacaoServico beforeDeleteEntity(ControleSolicitacaoServico entity) {
        if (entity != null) {
            for (ItemControleSolicitacaoServico itemControleSolicitacaoServico : entity.getItemControleSolicitacaoService()) {
                if (itemControleSolicitacaoServico.getSolicitacaoServico() != null) {
                    itemControleSolicitacaoServico.getSolicitacaoServico().setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
                    serviceSolicitacaoServico.saveOrUpdate(itemControleSolicitacaoServico.getSolicitacaoServico());
                }
            }
        }
        return entity;
    }

    @Override
    public ControleSolicitacaoServico beforeSaveEntity(ControleSolicitacaoServico entity) {
        // A null control or a null item list skips the loop, and the entity is returned unchanged.
        if (entity != null && entity.getItemControleSolicitacaoService() != null) {
            for (ItemControleSolicitacaoServico itemControleSolicitacaoServico : entity.getItemControleSolicitacaoService()) {
                // An item that isAffimative does not accept loses its service order and cancels
                // its request; an accepted item closes its request.
                if (!isAffimative(itemControleSolicitacaoServico.getAprovado())) {
                    itemControleSolicitacaoServico.setOrdemServico(null);
                    if (itemControleSolicitacaoServico.getSolicitacaoServico() != null) {
                        itemControleSolicitacaoServico.getSolicitacaoServico().setStatus(EnumConstStatusOrdemServico.CANCELADO.getValue());
                    }
                } else {
                    if (itemControleSolicitacaoServico.getSolicitacaoServico() != null) {
                        itemControleSolicitacaoServico.getSolicitacaoServico().setStatus(EnumConstStatusOrdemServico.FECHADA.getValue());
                    }
                }
                // The request is saved in both branches, so each linked request is persisted with
                // its new status within this hook.
                if (itemControleSolicitacaoServico.getSolicitacaoServico() != null) {
                    serviceSolicitacaoServico.saveOrUpdate(itemControleSolicitacaoServico.getSolicitacaoServico());
                }
            }
        }
        return entity;
    }
}
