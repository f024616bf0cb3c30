/*
 * Spring service giving CadastroArmario entities the generic CRUD behaviour of
 * ServiceGenericEntityImpl, backed by DaoCadastroArmarioImpl.
 */
package com.fenrevio.basementorservice.service.impl.cadastroarmario;

import com.fenrevio.basementor.model.vo.CadastroArmario;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroArmarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroArmarioImpl extends ServiceGenericEntityImpl<CadastroArmario, Long, DaoCadastroArmarioImpl> {

    /**
     * The injected DAO is handed to the generic base, which performs all data access for this
     * entity.
     */
    @Autowired
    public ServiceCadastroArmarioImpl(DaoCadastroArmarioImpl dao) {
        super(dao);

    }

}
