/*
 * Works out the CBS/IBS tax classification, rate and base reduction for a document item from its
 * fiscal model. getCodClassTributaria uses the classification stored on the model. Failing that,
 * it uses a parametrization looked up by date, company, NCM, incidence, document model and CFOP.
 * getAliquota and getRedBC both branch on the model's rate type: INFORMADA returns the caller's or
 * the model's values, and any other type builds the rate from a dated reference rate plus an
 * optional city or state standard rate. The three injected services are only read.
 */
package com.fenrevio.basementorservice.service.impl.impostos;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTpAplicacaoIBSCBS;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.AliquotaPadraoImposto;
import com.fenrevio.basementor.model.vo.AliquotaReferenciaImposto;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClassNcm;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.aliquotapadraoimposto.ServiceAliquotaPadraoImpostoImpl;
import com.fenrevio.basementorservice.service.impl.aliquotareferenciaimposto.ServiceAliquotaReferenciaImpostoImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibsclassncm.ServiceParamTribCbsIbsClassNcmImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

public class AuxSetParamsCbsIbsOld {


    final ServiceParamTribCbsIbsClassNcmImpl serviceParamTribCbsIbsClassNcmImpl;

    final ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl;

    final ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl;

    public AuxSetParamsCbsIbsOld(
            ServiceParamTribCbsIbsClassNcmImpl serviceParamTribCbsIbsClassNcmImpl,
            ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl,
            ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl
    ) {
        this.serviceParamTribCbsIbsClassNcmImpl = serviceParamTribCbsIbsClassNcmImpl;
        this.serviceAliquotaPadraoImpostoImpl = serviceAliquotaPadraoImpostoImpl;
        this.serviceAliquotaReferenciaImpostoImpl = serviceAliquotaReferenciaImpostoImpl;
    }

    /**
     * The model-level classification is tried first and the parametrization lookup second, so no
     * lookup is made when the model already carries a classification.
     */
    public ClassificacaoTributariaCbsIbs getCodClassTributaria(
            Date dataEmissao, Empresa empresa, Ncm ncm, ModeloFiscalCbsIbs modelo, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop
    ) throws ExceptionInvalidData {
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = modelo.getIncidenciaTributariaClass();
        if (incidenciaTributariaClass == null) {
            ParamTribCbsIbsClassNcm found = serviceParamTribCbsIbsClassNcmImpl.getParametrizacaoOld(dataEmissao, empresa, ncm, modelo.getIncidenciaTributaria(), modeloDocFiscal, cfop);
            // No parametrization means no classification, so the method throws an error instead of
            // returning null, passing the company, NCM, incidence and date as arguments.
            if (found == null) {
                throw new ExceptionInvalidData("E.ERP.2022.002", new Object[]{empresa, ncm, modelo.getIncidenciaTributaria(), dataEmissao});
            }
            // The classification is reached through the found parametrization's
            // ParamTribCbsIbsClass link, which must therefore be non-null.
            incidenciaTributariaClass = found.getParamTribCbsIbsClass().getClassificacaoTrib();
        }
        return incidenciaTributariaClass;
    }

    public Double getAliquota(
            Date dataEmissao, Cidade cidade, ModeloFiscalCbsIbs modelo, EnumConstantsTipoImp tipoImposto, Double aliqInformada
    ) throws ExceptionInvalidData {
        // The informed-or-standard decision comes from the model's rate type, and aliqInformada is
        // returned untouched, even if null, when that type is INFORMADA.
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            return aliqInformada;
        }
        AliquotaReferenciaImposto aliquotaReferencia = serviceAliquotaReferenciaImpostoImpl.getAliquotaReferenciaImposto(tipoImposto, dataEmissao);
        // With no reference rate for the tax type and date there is nothing to adjust, so the
        // method fails with the tax description and issue date as arguments.
        if (aliquotaReferencia == null) {
            throw new ExceptionInvalidData("E.ERP.2022.001", new Object[]{tipoImposto.getDescricao(), dataEmissao});
        }
        Double aliquota = aliquotaReferencia.getValor();
        AliquotaPadraoImposto aliquotaPadrao = null;
        // Only IBS_MUN, looked up by city, and IBS_UF, looked up by the city's state, search for a
        // standard rate. Other tax types keep aliquotaPadrao null and return the reference value
        // unchanged.
        switch (tipoImposto) {
            case IBS_MUN:
                aliquotaPadrao = serviceAliquotaPadraoImpostoImpl.getAliquota(aliquotaReferencia, cidade, dataEmissao);
                break;
            case IBS_UF:
                aliquotaPadrao = serviceAliquotaPadraoImpostoImpl.getAliquota(aliquotaReferencia, cidade.getUf(), dataEmissao);
                break;
        }

        if (aliquotaPadrao != null) {
            EnumConstantsTpAplicacaoIBSCBS formaApp = EnumConstantsTpAplicacaoIBSCBS.get(aliquotaPadrao.getTipoAplicacao());
            // Worked cases with reference 0.5: SOMAR with 0.3 gives 0.8, SUBTRAIR with 0.3 gives
            // 0.2, and SUBTRAIR with 0.7 is clamped to 0.0. Any other application type returns the
            // standard 0.3 itself.
            switch (formaApp) {
                case SOMAR:
                    aliquota += aliquotaPadrao.getValor();
                    break;
                case SUBTRAIR:
                    aliquota -= aliquotaPadrao.getValor();
                    if (aliquota < 0.0) {
                        aliquota = 0.0;
                    }
                    break;
                default:
                    aliquota = aliquotaPadrao.getValor();
                    break;
            }
        }
        return aliquota;
    }

    /**
     * Returns the classification's base reduction unless the model's rate type is INFORMADA, in
     * which case the model's percRedBC wins, even when it is null.
     */
    public Double getRedBC(ClassificacaoTributariaCbsIbs codClassTrib, ModeloFiscalCbsIbs modelo) {
        Double percRedBC = codClassTrib.getPercRedBaseCalculo();
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedBC = modelo.getPercRedBC();
        }
        return percRedBC;
    }

}
