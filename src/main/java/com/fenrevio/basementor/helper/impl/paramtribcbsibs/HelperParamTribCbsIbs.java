package com.fenrevio.basementor.helper.impl.paramtribcbsibs;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import java.util.Date;

public class HelperParamTribCbsIbs {

    public String depurarParamNFSe(ParamTribCbsIbsClass paramTribCbsIbsClass, Date date, Empresa empresa, UnidadeFatTomPrestRPS unidadeFatTomPrestRPS, ServicoRPS servicoRPS, EnumConstModDocFiscal enumConstModDocFiscal) {
        // DRAFT-BODY
        return null;
    }
}
