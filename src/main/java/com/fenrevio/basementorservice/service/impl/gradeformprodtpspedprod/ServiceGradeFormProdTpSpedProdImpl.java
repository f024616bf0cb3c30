/*
 * Service bean for GradeFormProdTpSpedProd that builds the grade for a SPED production type.
 * getGradeFormProdTpSpedProd loads the type through ServiceTipoProducaoSpedImpl and rejects the
 * internal repair production type. Any other type is passed to CompGradeFormulaProduto, which does
 * the building.
 */
package com.fenrevio.basementorservice.service.impl.gradeformprodtpspedprod;

import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.GradeFormProdTpSpedProd;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.gradeformulaproduto.CompGradeFormulaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoGradeFormProdTpSpedProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducaosped.ServiceTipoProducaoSpedImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeFormProdTpSpedProdImpl extends ServiceGenericEntityImpl<GradeFormProdTpSpedProd, Long, DaoGradeFormProdTpSpedProdImpl> {

    private ServiceTipoProducaoSpedImpl serviceTipoProducaoSped;
    private CompGradeFormulaProduto compGradeFormulaProduto;

    @Autowired
    public ServiceGradeFormProdTpSpedProdImpl(DaoGradeFormProdTpSpedProdImpl dao, CompGradeFormulaProduto compGradeFormulaProduto, ServiceTipoProducaoSpedImpl serviceTipoProducaoSped) {
        super(dao);
        this.compGradeFormulaProduto = compGradeFormulaProduto;
        this.serviceTipoProducaoSped = serviceTipoProducaoSped;
    }

    public GradeFormProdTpSpedProd getGradeFormProdTpSpedProd(Long idTipoProducaoSped) throws ExceptionObjNotFound, ExceptionInvalidData {
        // getOrThrow runs first, so an unknown identifier ends the call with ExceptionObjNotFound
        // before the code check.
        TipoProducaoSped tipoProducaoSped = serviceTipoProducaoSped.getOrThrow(idTipoProducaoSped);
        // The type's Short code is compared with the PRODUCAO_INTERNA_REPARO enum value converted
        // to Short. On a match the call fails with ExceptionInvalidData under key E.ERP.0425.004
        // with no message arguments, and no grade is built for that type.
        if (TMethods.isEquals(tipoProducaoSped.getCodigo(), Short.valueOf(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.getValue()))){
            throw new ExceptionInvalidData("E.ERP.0425.004", new Object[0]);
        }
        return compGradeFormulaProduto.getGradeFormProdTpSpedProd(tipoProducaoSped);
    }
}
