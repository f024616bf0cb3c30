/*
 * Spring service for CadastroConvencaoColetiva entities keyed by Long, built on the generic entity
 * service, with its DAO injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.cadastroconvencaocoletiva;

import com.fenrevio.basementor.model.vo.CadastroConvencaoColetiva;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroConvencaoColetivaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroConvencaoColetivaImpl extends ServiceGenericEntityImpl<CadastroConvencaoColetiva, Long, DaoCadastroConvencaoColetivaImpl> {

    @Autowired
    public ServiceCadastroConvencaoColetivaImpl(DaoCadastroConvencaoColetivaImpl dao) {
        super(dao);
    }

    /**
     * Passes the sindicato id straight to the DAO's findLastConvencaoPorSindicato and returns its
     * result unchanged, with no check here on a null id or result.
     */
    public CadastroConvencaoColetiva findLastConvencaoPorSindicato(Long idSindicato){
        return getGenericDao().findLastConvencaoPorSindicato(idSindicato);
    }

}
