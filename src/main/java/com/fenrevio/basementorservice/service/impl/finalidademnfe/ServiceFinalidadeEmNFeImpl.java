/*
 * Spring service for FinalidadeEmNFe entities that adds lookups by code on top of the generic
 * entity service. Codes can be given as a raw string or as an EnumConstNFeFinalidadeEmissao
 * constant, whose enum id is used as the code.
 */
package com.fenrevio.basementorservice.service.impl.finalidademnfe;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.fenrevio.basementor.model.vo.FinalidadeEmNFe;
import com.fenrevio.basementorservice.dao.impl.DaoFinalidadeEmNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFinalidadeEmNFeImpl extends ServiceGenericEntityImpl<FinalidadeEmNFe, Long, DaoFinalidadeEmNFeImpl> {

    @Autowired
    public ServiceFinalidadeEmNFeImpl(DaoFinalidadeEmNFeImpl dao) {
        super(dao);
    }

    public FinalidadeEmNFe getByCodigo(String codigoFinalidade) {
        // The string is passed to the DAO unchanged, with no null check at this level.
        return getDao().getByCodigo(codigoFinalidade);
    }

    public FinalidadeEmNFe getByCodigo(EnumConstNFeFinalidadeEmissao codigoFinalidade) {
        // A null constant returns null without querying the DAO.
        if (codigoFinalidade == null) {
            return null;
        }
        return getDao().getByCodigo(codigoFinalidade.getEnumId());
    }

    public FinalidadeEmNFe getFinalidadeNormal() {
        // This is a shortcut for the lookup using the NORMAL constant's enum id.
        return getDao().getByCodigo(EnumConstNFeFinalidadeEmissao.NORMAL.getEnumId());
    }

}
