/*
 * Reads DCTF code records through the DAO: fixed queries for the CSLL and IRPJ monthly and
 * quarterly lists, plus lookups by type and by code that check their input first.
 */
package com.fenrevio.basementorservice.service.impl.codigodctf;

import com.fenrevio.basementor.constants.enums.dctf.EnumConstTipoDCTF;
import com.fenrevio.basementor.model.vo.CodigoDCTF;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoDCTFImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoDCTFImpl extends ServiceGenericEntityImpl<CodigoDCTF, Long, DaoCodigoDCTFImpl> {

    @Autowired
    public ServiceCodigoDCTFImpl(DaoCodigoDCTFImpl genericDao) {
        super(genericDao);
    }


    public List<CodigoDCTF> findDCTFCSLLMensal() {
        return getGenericDao().findDCTFCSLLMensal();
    }

    public List<CodigoDCTF> findDCTFCSLLTrimestral() {
        return getGenericDao().findDCTFCSLLTrimestral();
    }

    public List<CodigoDCTF> findDCTFIRPJMensal() {
        return getGenericDao().findDCTFIRPJMensal();
    }

    public List<CodigoDCTF> findDCTFIRPJTrimestral() {
        return getGenericDao().findDCTFIRPJTrimestral();
    }

    public List<CodigoDCTF> findDCTF(EnumConstTipoDCTF tipo) {
        // A null type returns a new empty list without querying, so callers can iterate the result
        // without a null check.
        if (isNull(tipo)) {
            return new ArrayList<>();
        }
        return getGenericDao().findDCTF(tipo);
    }

    public CodigoDCTF findByCodigo(String codigo) {
        // Input rejected by isStrWithData gives null instead of a query, so callers must check the
        // result for null.
        if (!isStrWithData(codigo)) {
            return null;
        }
        return getGenericDao().findByCodigo(codigo);
    }

}
