/*
 * Spring service for commission-calculation records that adds two lookups of cash sale values for
 * a representative within a date range. Both pass their arguments unchanged to the DAO from
 * getDao(), and generic entity handling comes from the base class.
 */
package com.fenrevio.basementorservice.service.impl.apuracaocomissao;

import com.fenrevio.basementor.model.vo.ApuracaoComissaoRepresentante;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoComissaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoComissaoImpl extends ServiceGenericEntityImpl<ApuracaoComissaoRepresentante, Long, DaoApuracaoComissaoImpl> {

    public ServiceApuracaoComissaoImpl(DaoApuracaoComissaoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's Double as is, so the meaning of the Short flag and any null come from the
     * DAO.
     */
    public Double getValoresRecVistaNFCe(Representante r, Date dataInicial, Date dataFinal, Short ignorarFiltrosNFCe){
        return getDao().getValoresRecVistaNFCe(r, dataInicial, dataFinal, ignorarFiltrosNFCe);
    }

    /**
     * Same filters as above, on a separate DAO query.
     */
    public Double getValoresRecVistaNFCeNFe(Representante r, Date dataInicial, Date dataFinal, Short ignorarFiltrosNFCe){
        return getDao().getValoresRecVistaNFCeNFe(r, dataInicial, dataFinal, ignorarFiltrosNFCe);
    }

}
