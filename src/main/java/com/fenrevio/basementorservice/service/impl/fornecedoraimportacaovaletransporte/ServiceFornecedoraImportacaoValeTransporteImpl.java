/*
 * Spring service bean for FornecedoraImportacaoValeTransporte entities with Long ids. It adds no
 * methods of its own, so every operation comes from ServiceGenericEntityImpl working through the
 * DAO handed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.fornecedoraimportacaovaletransporte;

import com.fenrevio.basementor.model.vo.FornecedoraImportacaoValeTransporte;
import com.fenrevio.basementorservice.dao.impl.DaoFornecedoraImportacaoValeTransporteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFornecedoraImportacaoValeTransporteImpl extends ServiceGenericEntityImpl<FornecedoraImportacaoValeTransporte, Long, DaoFornecedoraImportacaoValeTransporteImpl> {

    @Autowired
    public ServiceFornecedoraImportacaoValeTransporteImpl(DaoFornecedoraImportacaoValeTransporteImpl dao) {
        // The base class keeps this DAO, and every inherited operation uses it.
        super(dao);
    }
}
