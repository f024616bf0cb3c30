/*
 * Spring service bean for GrupoFormaPagamentoCPFiscal entities with Long identifiers, adding no
 * logic of its own. Every operation it offers is inherited from ServiceGenericEntityImpl, which
 * the constructor hands the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.grupoformapagamentocpfiscal;

import com.fenrevio.basementor.model.vo.GrupoFormaPagamentoCPFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoFormaPagamentoCPFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoFormaPagamentoCPFiscalImpl extends ServiceGenericEntityImpl<GrupoFormaPagamentoCPFiscal, Long, DaoGrupoFormaPagamentoCPFiscalImpl> {

    @Autowired
    public ServiceGrupoFormaPagamentoCPFiscalImpl(DaoGrupoFormaPagamentoCPFiscalImpl dao) {
        super(dao);
    }

}
