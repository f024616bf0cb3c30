/*
 * Entity service for OrdemServico on top of DaoOrdemServicoImpl, with get and saveOrUpdate
 * inherited from ServiceGenericEntityImpl. It adds DAO-backed lookups by
 * company/asset/status/plan, by coleta and by code plus company, and it delegates status updates
 * to the DAO. Its two guard methods load an order and raise ExceptionInvalidState when the order's
 * state blocks the next step.
 */
package com.fenrevio.basementorservice.service.impl.ordemservico;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.dao.impl.DaoOrdemServicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.ordemservico.DTOOrdemServicoRes;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOrdemServicoImpl extends ServiceGenericEntityImpl<OrdemServico, Long, DaoOrdemServicoImpl> {

    @Autowired
    public ServiceOrdemServicoImpl(DaoOrdemServicoImpl dao) {
        super(dao);
    }

    /**
     * abertoFechado and the other filters are passed to the DAO unchanged.
     */
    public List<OrdemServico> pesquisarOrdemServicoEmpresaAtivoStatusPlanoManAtivo(
            Empresa empresa, Equipamento ativo, Short abertoFechado, PlanoManutencaoAtivo planoManutencaoAtivo) {
        return getGenericDao().pesquisarOrdemServicoEmpresaAtivoStatusPlanoManAtivo(empresa, ativo, abertoFechado, planoManutencaoAtivo);
    }

    public OrdemServico findByColeta(Coleta coleta) {
        return getDao().findByColeta(coleta);
    }

    /**
     * An identifier with no order returns null without throwing. The method throws only when the
     * order exists and already has a fechamento, and the error carries that fechamento's
     * identificador.
     */
    public OrdemServico getOrThrowSeOSComFechamento(final Long identificadorOs) throws ExceptionInvalidState {
        OrdemServico os = get(identificadorOs);
        if (os != null && os.getFechamentoOrdemServico() != null) {
            throw new ExceptionInvalidState("E.ERP.0742.005", new Object[]{os.getFechamentoOrdemServico().getIdentificador()});
        }
        return os;
    }

    /**
     * The checks run in this order: not found raises E.ERP.0753.001, FECHADA raises .002,
     * CANCELADO raises .003, and every other status passes. The returned DTO holds only the
     * identificador and the service description, not the entity.
     */
    public DTOOrdemServicoRes getOrThrowSeOSParaFechamento(final Long codigo, final Empresa empresa) throws ExceptionInvalidState {
        OrdemServico os = findByOrdemServicoCodigoEmpresa(codigo, empresa);
        if (TMethods.isNull(os)) {
            throw new ExceptionInvalidState("E.ERP.0753.001", new Object[]{codigo});
        }

        if (TMethods.isEquals(os.getStatus(), Short.valueOf(EnumConstStatusOrdemServico.FECHADA.getValue()))) {
            throw new ExceptionInvalidState("E.ERP.0753.002", new Object[]{codigo});
        }

        if (TMethods.isEquals(os.getStatus(), Short.valueOf(EnumConstStatusOrdemServico.CANCELADO.getValue()))) {
            throw new ExceptionInvalidState("E.ERP.0753.003", new Object[]{codigo});
        }

        DTOOrdemServicoRes dto = new DTOOrdemServicoRes();
        dto.setIdentificador(os.getIdentificador());
        dto.setDescricaoServico(os.getDescricaoServico());
        return dto;
    }

    public OrdemServico findByOrdemServicoCodigoEmpresa(final Long codigo, final Empresa empresa) {
        return getGenericDao().findByCodigoEmpresa(codigo, empresa);
    }

    /**
     * The status and the order are handed straight to the DAO, with no transition check at this
     * level.
     */
    public void atualizarStatus(final EnumConstStatusOrdemServico status, final OrdemServico os) {
        getDao().atualizarStatus(status, os);
    }
}
