/*
 * Spring service for TabelaPrecoCodigoCodigo entities. It inherits generic persistence from
 * ServiceGenericEntityImpl and adds one price lookup that is passed straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecocodigocodigo;

import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.TabelaPrecoCodigoCodigo;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoCodigoCodigoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoCodigoCodigoImpl extends ServiceGenericEntityImpl<TabelaPrecoCodigoCodigo, Long, DaoTabelaPrecoCodigoCodigoImpl> {

    @Autowired
    public ServiceTabelaPrecoCodigoCodigoImpl(DaoTabelaPrecoCodigoCodigoImpl genericDao) {
        super(genericDao);
    }

    /**
     * The lookup by auxiliary code, date, state and currency is done wholly by the DAO. Its
     * untyped Object[] result is returned as is, so callers must know the element layout that the
     * DAO method produces.
     */
    public Object[] getPrecosBasePrincipal(String codAux, Date dataEmissao, UnidadeFederativa uf, Moeda moeda){
        return getDao().getPrecosBasePrincipal(codAux, dataEmissao, uf, moeda);
    }

}
