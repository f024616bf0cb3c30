/*
 * Before saving an OpcoesTicketFiscal, wires parent references down two levels: each client entry
 * points to the ticket options, and each billing-observation entry points to its client entry.
 * Also loads the options of an Empresa through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.opcoesticketfiscal;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscalCliente;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscalClienteObsFaturamento;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesTicketFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesTicketFiscalImpl extends ServiceGenericEntityImpl<OpcoesTicketFiscal, Long, DaoOpcoesTicketFiscalImpl> {

    @Autowired
    public ServiceOpcoesTicketFiscalImpl(DaoOpcoesTicketFiscalImpl dao) {
        super(dao);
    }


    @Override
    public OpcoesTicketFiscal beforeSave(OpcoesTicketFiscal vo) {
        //Gravar Referências IDs
        if (vo.getOpcoesTicketFiscalCliente() != null) {
            for (OpcoesTicketFiscalCliente oc : vo.getOpcoesTicketFiscalCliente()) {
                oc.setOpcoesTicketFiscal(vo);
                if (oc.getOpcoesTicketFiscalClienteObsFaturamento() != null) {
                    for (OpcoesTicketFiscalClienteObsFaturamento o : oc.getOpcoesTicketFiscalClienteObsFaturamento()) {
                        o.setOpcoesTicketFiscalCliente(oc);
                    }
                }
            }
        }
        return vo;
    }

    /**
     * empresa must not be null, because its identifier is read directly.
     */
    public OpcoesTicketFiscal get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesTicketFiscal getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
