/*
 * Resolves CBS/IBS rate and base-reduction figures. getAliquota returns the caller's rate when the
 * rate type is INFORMADA. Otherwise it loads the reference rate for the tax type and issue date,
 * and for IBS_MUN and IBS_UF it adjusts that rate by a standard rate found for the city or its
 * state. getRedBC chooses between the classification's base reduction and the fiscal model's own.
 * The two injected services are only read, and no other state is kept.
 */
package com.fenrevio.basementorservice.service.impl.impostos;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTpAplicacaoIBSCBS;
import com.fenrevio.basementor.model.vo.AliquotaPadraoImposto;
import com.fenrevio.basementor.model.vo.AliquotaReferenciaImposto;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.aliquotapadraoimposto.ServiceAliquotaPadraoImpostoImpl;
import com.fenrevio.basementorservice.service.impl.aliquotareferenciaimposto.ServiceAliquotaReferenciaImpostoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

public class AuxSetParamsCbsIbs {

    final ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl;

    final ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl;

    public AuxSetParamsCbsIbs(
            ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl,
            ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl
    ) {
        this.serviceAliquotaPadraoImpostoImpl = serviceAliquotaPadraoImpostoImpl;
        this.serviceAliquotaReferenciaImpostoImpl = serviceAliquotaReferenciaImpostoImpl;
    }

    public Double getAliquota(
            Date dataEmissao, Cidade cidade, EnumConstantsTipoAliqCBSIBS tipoAliq, EnumConstantsTipoImp tipoImposto, Double aliqInformada
    ) throws ExceptionInvalidData {
        // With an informed rate no lookup happens, and aliqInformada is returned as it is, even
        // when it is null.
        if (ToolMethods.isEqualsNumber(tipoAliq.getEnumId(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            return aliqInformada;
        }
        AliquotaReferenciaImposto aliquotaReferencia = serviceAliquotaReferenciaImpostoImpl.getAliquotaReferenciaImposto(tipoImposto, dataEmissao);
        // A missing reference rate raises an error rather than becoming a zero rate, with the tax
        // description and issue date as exception arguments.
        if (aliquotaReferencia == null) {
            throw new ExceptionInvalidData("E.ERP.2022.001", new Object[]{tipoImposto.getDescricao(), dataEmissao});
        }
        Double aliquota = aliquotaReferencia.getValor();
        AliquotaPadraoImposto aliquotaPadrao = null;
        // Only the two IBS types look up a standard rate: IBS_MUN by city and IBS_UF by the city's
        // state. Any other tax type keeps aliquotaPadrao null and returns the plain reference
        // value.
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
            switch (formaApp) {
                case SOMAR:
                    aliquota += aliquotaPadrao.getValor();
                    break;
                case SUBTRAIR:
                    aliquota -= aliquotaPadrao.getValor();
                    // Subtraction is clamped at zero: reference 0.5 minus standard 0.8 gives -0.3,
                    // which is returned as 0.0.
                    if (aliquota < 0.0) {
                        aliquota = 0.0;
                    }
                    break;
                // Any other application type replaces the reference value: reference 0.9 with
                // standard 0.7 yields 0.7.
                default:
                    aliquota = aliquotaPadrao.getValor();
                    break;
            }
        }
        return aliquota;
    }

    /**
     * Starts from the classification's base reduction and takes the model's percRedBC only when
     * the model's rate type is INFORMADA, even if that value is null.
     */
    public Double getRedBC(ClassificacaoTributariaCbsIbs codClassTrib, ModeloFiscalCbsIbs modelo) {
        Double percRedBC = codClassTrib.getPercRedBaseCalculo();
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
            percRedBC = modelo.getPercRedBC();
        }
        return percRedBC;
    }

}
