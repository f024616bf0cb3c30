package com.fenrevio.basementorrules.impostos.icms.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalculoDiferencaAliquota;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import java.util.Date;
import java.util.List;

public class IcmsParams {

    public IcmsParams(EnumConstNFeIncidenciaIcms enumConstNFeIncidenciaIcms, IPICalculado iPICalculado, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, double doubleValue5, Double doubleValue6, Double doubleValue7, EnumConstCfop enumConstCfop, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstNFeVersao enumConstNFeVersao, double doubleValue8, double doubleValue9, double doubleValue10, double doubleValue11, Double doubleValue12, EnumConstantsMentorSimNao enumConstantsMentorSimNao, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstContrEstadoIcms enumConstContrEstadoIcms, EnumConstantsMentorEntSaida enumConstantsMentorEntSaida, EnumConstantsMentorSimNao enumConstantsMentorSimNao7, EnumConstantsMentorSimNao enumConstantsMentorSimNao8, String texto, String texto2, Long longValue, Object value, Object value2, Object value3, IcmsParams.ParamsCalcST paramsCalcST, IcmsParams.ParamsCalcIcms paramsCalcIcms, Date date, EnumConstantsMentorSimNao enumConstantsMentorSimNao9, double doubleValue13) {
        // DRAFT-BODY
    }

    public IcmsParams(Object objectValue, IPICalculado iPICalculado, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Double doubleValue5, double doubleValue6, double doubleValue7, EnumConstCfop enumConstCfop, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstNFeVersao enumConstNFeVersao, double doubleValue8, double doubleValue9, double doubleValue10, double doubleValue11, Double doubleValue12, EnumConstantsMentorSimNao enumConstantsMentorSimNao, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstContrEstadoIcms enumConstContrEstadoIcms, EnumConstantsMentorEntSaida enumConstantsMentorEntSaida, EnumConstantsMentorSimNao enumConstantsMentorSimNao7, EnumConstantsMentorSimNao enumConstantsMentorSimNao8, String texto, String texto2, Long longValue, Object objectValue2, Object objectValue3, Object objectValue4, IcmsParams.ParamsCalcST paramsCalcST, IcmsParams.ParamsCalcIcms paramsCalcIcms, Date date, EnumConstantsMentorSimNao enumConstantsMentorSimNao9, double doubleValue13) {
        // DRAFT-BODY
    }

    public IcmsParams(EnumConstNFeIncidenciaIcms enumConstNFeIncidenciaIcms, IPICalculado iPICalculado, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, EnumConstCfop enumConstCfop, EnumConstTipoArredondamento enumConstTipoArredondamento, EnumConstNFeVersao enumConstNFeVersao, Double doubleValue8, Double doubleValue9, Double doubleValue10, Double doubleValue11, Double doubleValue12, EnumConstantsMentorSimNao enumConstantsMentorSimNao, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstContrEstadoIcms enumConstContrEstadoIcms, EnumConstantsMentorEntSaida enumConstantsMentorEntSaida, EnumConstantsMentorSimNao enumConstantsMentorSimNao7, EnumConstantsMentorSimNao enumConstantsMentorSimNao8, String texto, String texto2, Long longValue, Object objectValue, Object objectValue2, Object objectValue3, IcmsParams.ParamsCalcST paramsCalcST, IcmsParams.ParamsCalcIcms paramsCalcIcms, Date date, EnumConstantsMentorSimNao enumConstantsMentorSimNao9, double doubleValue13) {
        // DRAFT-BODY
    }

    public static class AliquotasEstaduaisNcm {

        public AliquotasEstaduaisNcm(Object value, String texto, Double doubleValue) {
            // DRAFT-BODY
        }
    }

    public static class AliquotasEstaduaisProduto {

        public AliquotasEstaduaisProduto(Object value, Double doubleValue) {
            // DRAFT-BODY
        }
    }

    public static class ParamsCalcIcms {

        public ParamsCalcIcms(EnumConstTipoAliquotaIcms enumConstTipoAliquotaIcms, Object value, EnumConstTipoAliquotaFCP enumConstTipoAliquotaFCP, EnumConstTipoCalculoDiferencaAliquota enumConstTipoCalculoDiferencaAliquota, EnumConstantsMentorSimNao enumConstantsMentorSimNao, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstantsMentorSimNao enumConstantsMentorSimNao7, EnumConstantsMentorSimNao enumConstantsMentorSimNao8, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Object value2, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, Object value3, EnumConstantsMentorSimNao enumConstantsMentorSimNao9, EnumConstModFiscalDifal enumConstModFiscalDifal, Object value4, List<IcmsParams.AliquotasEstaduaisNcm> list, List<IcmsParams.AliquotasEstaduaisProduto> list2) {
            // DRAFT-BODY
        }

        public ParamsCalcIcms(EnumConstTipoAliquotaIcms enumConstTipoAliquotaIcms, Object objectValue, EnumConstTipoAliquotaFCP enumConstTipoAliquotaFCP, EnumConstTipoCalculoDiferencaAliquota enumConstTipoCalculoDiferencaAliquota, EnumConstantsMentorSimNao enumConstantsMentorSimNao, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstantsMentorSimNao enumConstantsMentorSimNao7, EnumConstantsMentorSimNao enumConstantsMentorSimNao8, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Double doubleValue5, Double doubleValue6, Double doubleValue7, Double doubleValue8, Double doubleValue9, Double doubleValue10, Object objectValue2, EnumConstantsMentorSimNao enumConstantsMentorSimNao9, EnumConstModFiscalDifal enumConstModFiscalDifal, Object objectValue3, List<IcmsParams.AliquotasEstaduaisNcm> list, List<IcmsParams.AliquotasEstaduaisProduto> list2) {
            // DRAFT-BODY
        }
    }

    public static class ParamsCalcST {

        public ParamsCalcST(EnumConstModIcmsST enumConstModIcmsST, EnumConstTipoCalcIcmsST enumConstTipoCalcIcmsST, EnumConstantsMentorSimNao enumConstantsMentorSimNao, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstModFiscalDifalST enumConstModFiscalDifalST, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, double doubleValue5, double doubleValue6, double doubleValue7) {
            // DRAFT-BODY
        }

        public ParamsCalcST(EnumConstModIcmsST enumConstModIcmsST, EnumConstTipoCalcIcmsST enumConstTipoCalcIcmsST, EnumConstantsMentorSimNao enumConstantsMentorSimNao, EnumConstantsMentorSimNao enumConstantsMentorSimNao2, EnumConstantsMentorSimNao enumConstantsMentorSimNao3, EnumConstantsMentorSimNao enumConstantsMentorSimNao4, EnumConstantsMentorSimNao enumConstantsMentorSimNao5, EnumConstantsMentorSimNao enumConstantsMentorSimNao6, EnumConstModFiscalDifalST enumConstModFiscalDifalST, Double doubleValue, Double doubleValue2, Double doubleValue3, Double doubleValue4, Double doubleValue5, double doubleValue6, double doubleValue7) {
            // DRAFT-BODY
        }
    }
}
