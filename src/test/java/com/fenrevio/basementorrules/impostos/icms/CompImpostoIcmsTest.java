/*
 * Checks one ICMS ST case end to end: it builds the nested ST and ICMS parameter records, wraps
 * them with the item data in an IcmsParams, runs CompImpostoIcms.calcularIcms and checks the ST
 * base and value of the returned IcmsCalculado.
 */
package com.fenrevio.basementorrules.impostos.icms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The ICMS rules engine that the sales, order, quotation and purchase-order tax components call
 * with the item's resolved rates.
 */
class CompImpostoIcmsTest {

    /**
     * A sale with exempt own ICMS and ST (CST 30) by the margin of the fiscal model's ST item,
     * with presumed ICMS: the interstate ICMS over the base is credited against the ST.
     */
    @Test
    void presumedStCreditsTheInterstateIcmsOverTheBase() throws Exception {
        // 1.4 is the only value in the test that turns the 1000.0 of the item into the asserted
        // 1400 base, so changing it moves both assertions; exactly one of the yes/no flags here is
        // SIM.
        IcmsParams.ParamsCalcST st = new IcmsParams.ParamsCalcST(EnumConstModIcmsST.MARGEM_VLR_AGREG,
                EnumConstTipoCalcIcmsST.CALCULAR_MODELO_ICMSST, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.SIM, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA,
                1.4, 17.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        // With ALIQ_ICMS_INTERESTADUAL as the rate type, the 12.0 among these values is the rate
        // behind the 120.00 subtracted from the ST (12 % of 1000 = 120.00).
        IcmsParams.ParamsCalcIcms icms = new IcmsParams.ParamsCalcIcms(EnumConstTipoAliquotaIcms.ALIQ_ICMS_INTERESTADUAL, null,
                null, null, EnumConstantsMentorSimNao.SIM, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                0.0, 0.0, 0.0, 17.0, 0.0, 12.0, 0.0, 0.0, 0.0, 0.0, null, EnumConstantsMentorSimNao.NAO, null, null, null, null);
        // The incidence is found by its CST code "30"; 1000.0 is the only nonzero amount among the
        // leading values, and SC and AM are the two UFs of the sale. The constructor is positional
        // and many neighbouring arguments share a type, so an argument moved one place still
        // compiles; keep the order and counts of the doubles and yes/no flags as they are.
        IcmsParams p = new IcmsParams(EnumConstNFeIncidenciaIcms.valueOfCodigo("30"), null,
                0.0, 0.0, 0.0, 0.0, 1000.0, 0.0, 0.0,
                EnumConstCfop.CFOP_INTERNO, EnumConstTipoArredondamento.ROUND_HALF_UP, EnumConstNFeVersao.VERSAO_4_00,
                0.0, 0.0, 0.0, 0.0, 10.0,
                EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                EnumConstContrEstadoIcms.CONTRIBUINTE, EnumConstantsMentorEntSaida.SAIDA,
                EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                "87089990", "Amortecedor", 1L, EnumConstRegimeTributario.REGIME_NORMAL,
                EnumConstUF.SC, EnumConstUF.AM, st, icms, new Date(), EnumConstantsMentorSimNao.NAO, 0.0);

        // The test builds no Spring context; the engine is reached through this static call with
        // p.
        IcmsCalculado c = CompImpostoIcms.calcularIcms(p);

        // 1000 x 1.4 = 1400 at 17 % = 238.00, less the interstate 12 % of 1000 = 120.00.
        assertEquals(1400.0, c.getBaseCalculoIcmsST(), 0.001);
        // Compared within 0.001 because the values are doubles; 238.00 − 120.00 = 118.00, so 238
        // here would mean the interstate credit was not taken off.
        assertEquals(118.0, c.getValorIcmsST(), 0.001);
    }
}
