/*
 * Stores and loads maintenance diagnoses through DaoDiagnosticoOSAtivoImpl on top of the generic
 * entity service. Before delegating a save, it has SCompCriacaoPedidoAlmoxDiagnosticoOS generate
 * warehouse requests from the diagnosis. Its pre-save hook also points every child in the service,
 * procedure and item tree back to its parent, so builders may leave those links unset.
 */
package com.fenrevio.basementorservice.service.impl.diagnosticoosativo;

import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoPedAlmox;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementorservice.dao.impl.DaoDiagnosticoOSAtivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pedidoalmoxarifado.geracaopedidoalmox.SCompCriacaoPedidoAlmoxDiagnosticoOS;

import org.springframework.stereotype.Service;

@Service
public class ServiceDiagnosticoOSAtivoImpl
        extends ServiceGenericEntityImpl<DiagnosticoOSAtivo, Long, DaoDiagnosticoOSAtivoImpl> {

    final SCompCriacaoPedidoAlmoxDiagnosticoOS scompCriacaoPedidoAlmoxDiagnosticoOS;

    public ServiceDiagnosticoOSAtivoImpl(
            SCompCriacaoPedidoAlmoxDiagnosticoOS scompCriacaoPedidoAlmoxDiagnosticoOS,
            DaoDiagnosticoOSAtivoImpl genericDao) {
        super(genericDao);
        this.scompCriacaoPedidoAlmoxDiagnosticoOS = scompCriacaoPedidoAlmoxDiagnosticoOS;
    }

    /**
     * Delegates the lookup by service order to the DAO's query.
     */
    public DiagnosticoOSAtivo getDiagnostcoByOs(OrdemServico os) {
        return getGenericDao().getDiagnostcoByOs(os);
    }

    /**
     * Links each child to its own parent at every level. A null service, procedure or item list at
     * any level is skipped, so partially built trees are accepted. The warehouse-request list is
     * iterated without that check.
     */
    @Override
    public DiagnosticoOSAtivo beforeSaveEntity(DiagnosticoOSAtivo vo) {
        if (vo.getServicos() != null) {
            for (DiagnosticoOSAtivoServico servico : vo.getServicos()) {
                servico.setDiagnosticoOSAtivo(vo);
                if (servico.getProcedimentos() != null) {
                    for (DiagnosticoOSAtivoServProc procedimento : servico.getProcedimentos()) {
                        procedimento.setDiagnosticoOSAtivoServ(servico);
                        if (procedimento.getItens() != null) {
                            for (DiagnosticoOSAtivoItens item : procedimento.getItens()) {
                                item.setDiagnosticoOSAtivoServProc(procedimento);
                            }
                        }
                    }
                }
            }
        }
        for (DiagnosticoOSAtivoPedAlmox ped : vo.getPedidosAlmoxarifado()) {
            ped.setDiagnosticoOSAtivo(vo);
        }

        return vo;
    }

    /**
     * Warehouse-request generation runs on the entity as given, before the base save is called.
     * The result is whatever the base saveOrUpdate returns.
     */
    @Override
    public DiagnosticoOSAtivo saveOrUpdate(DiagnosticoOSAtivo entity) {
        scompCriacaoPedidoAlmoxDiagnosticoOS.gerarPedidoAlmoxarifado(entity);
        return super.saveOrUpdate(entity);
    }
}
