/*
 * Reads the NFCe options record of a company by looking it up through the options DAO with the
 * company's identifier.
 */
package com.fenrevio.basementorservice.service.impl.nfceopcoes;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeOpcoesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNFCeOpcoes;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeOpcoesImpl extends ServiceGenericEntityImpl<NFCeOpcoes, Long, DaoNFCeOpcoesImpl> implements ServiceNFCeOpcoes {

    public ServiceNFCeOpcoesImpl(DaoNFCeOpcoesImpl repository) {
        super(repository);
    }

    @Override
    public NFCeOpcoes findByEmpresa(Empresa empresa) {
        // A null empresa throws NullPointerException here. Otherwise the call is the same as
        // getByIdEmpresa with the company's identificador.
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public NFCeOpcoes getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
