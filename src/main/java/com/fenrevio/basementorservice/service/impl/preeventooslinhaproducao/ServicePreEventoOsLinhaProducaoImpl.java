/*
 * Spring service for PreEventoOsLinhaProducao entities built on the generic entity service, which
 * receives the DAO through the constructor. Its beforeSave hook links the optional
 * OutrosPreEventoOsLProd children back to the parent. Its three query methods pass their arguments
 * unchanged to the DAO from getGenericDao() and return its result.
 */
package com.fenrevio.basementorservice.service.impl.preeventooslinhaproducao;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoPreEventoOsLinhaProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreEventoOsLinhaProducaoImpl extends ServiceGenericEntityImpl<PreEventoOsLinhaProducao, Long, DaoPreEventoOsLinhaProducaoImpl> {

    @Autowired
    public ServicePreEventoOsLinhaProducaoImpl(DaoPreEventoOsLinhaProducaoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public PreEventoOsLinhaProducao beforeSave(PreEventoOsLinhaProducao vo) {
        // The child collection may be null, and then linking is skipped; an empty collection also
        // leaves vo as it was.
        if (vo.getOutrosPreEventoOsLProd() != null) {
            vo.getOutrosPreEventoOsLProd().forEach(i -> i.setPreEventoOsLinhaProducao(vo));
        }
        return vo;
    }

    public PreEventoOsLinhaProducao getUltimoPreEventoColaborador(Colaborador colaborador) {
        return getGenericDao().getUltimoPreEventoColaborador(colaborador);
    }

    /**
     * Passes the processing date, cost centre, company and product unchanged to the DAO; the
     * element type of the raw List is set by that DAO method.
     */
    public List getPreEventoNaoApontado(Date dataProcessamento, CentroCusto centroCusto, Empresa empresa, Produto produto) {
        return getGenericDao().getPreEventoNaoApontado(dataProcessamento, centroCusto, empresa, produto);
    }

    public PreEventoOsLinhaProducao getPreEventoOsLinhaProducaoByCodigoBarras(String codigoBarras) {
        return getGenericDao().getPreEventoOsLinhaProducaoByCodigoBarras(codigoBarras);
    }

}
