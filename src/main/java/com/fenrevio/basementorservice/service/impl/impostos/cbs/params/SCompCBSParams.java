/*
 * Fills the CBS tax fields of three document kinds: own-invoice items, RPS and CT-e. Each document
 * is wrapped in an adapter implementing CBSInterfaceSetParams, and one shared routine does the
 * work. Each public setParams first creates the CBS holder when it is absent. setParamsInternal
 * then picks the older path when the document carries a fiscal model directly, and the
 * tax-parameter-driven path otherwise. Both paths default a missing issue date to now, write
 * classification, incidence, rates, reductions and deferral, and then fill or clear the regular
 * group. The injected services are only handed to helper objects built on each call.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.params;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteItemCbs;
import com.fenrevio.basementor.model.vo.CteVlrImpostos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaCbs;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsItemCbs;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.aliquotapadraoimposto.ServiceAliquotaPadraoImpostoImpl;
import com.fenrevio.basementorservice.service.impl.aliquotareferenciaimposto.ServiceAliquotaReferenciaImpostoImpl;
import com.fenrevio.basementorservice.service.impl.impostos.AuxSetParamsCbsIbs;
import com.fenrevio.basementorservice.service.impl.impostos.AuxSetParamsCbsIbsOld;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.adapters.CteCBSAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.adapters.ItemNotaPropriaCBSAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.adapters.RpsCBSAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibsclassncm.ServiceParamTribCbsIbsClassNcmImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCBSParams {

    /**
     * Passed only to the older path's helper.
     */
    final ServiceParamTribCbsIbsClassNcmImpl serviceParamTribCbsIbsClassNcmImpl;
    /**
     * Passed to the helper on both paths, as is the next field.
     */
    final ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl;
    final ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl;

    public SCompCBSParams(
            ServiceParamTribCbsIbsClassNcmImpl serviceParamTribCbsIbsClassNcmImpl,
            ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl,
            ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl) {
        this.serviceParamTribCbsIbsClassNcmImpl = serviceParamTribCbsIbsClassNcmImpl;
        this.serviceAliquotaPadraoImpostoImpl = serviceAliquotaPadraoImpostoImpl;
        this.serviceAliquotaReferenciaImpostoImpl = serviceAliquotaReferenciaImpostoImpl;
    }

    /**
     * The company, date and document model come from the caller rather than the item, and are
     * bundled into the adapter.
     */
    public void setParams(
            ItemNotaFiscalPropria itemNotaFiscalPropria,
            Empresa empresaBase,
            Date dtNota,
            ModeloDocFiscal modeloDocFiscal
    ) throws ExceptionInvalidData {
        // Ensures a CBS holder exists before the shared routine runs; an existing holder is
        // reused, not replaced.
        if (itemNotaFiscalPropria.getImpostoCBS() == null) {
            itemNotaFiscalPropria.setImpostoCBS(new ItemNotaPropriaCbs());
        }
        setParamsInternal(new ItemNotaPropriaCBSAdapter(itemNotaFiscalPropria, empresaBase, dtNota, modeloDocFiscal));
    }

    public void setParams(Rps rps) throws ExceptionInvalidData {
        if (rps.getImpostoCBS() == null) {
            rps.setImpostoCBS(new RpsItemCbs());
        }
        setParamsInternal(new RpsCBSAdapter(rps));
    }

    public void setParams(Cte cte) throws ExceptionInvalidData {
        // CT-e keeps CBS inside a tax-value container, so the container is created first, because
        // the second check reads through it.
        if (cte.getCteVlrImpostos() == null) {
            cte.setCteVlrImpostos(new CteVlrImpostos());
        }
        if (cte.getCteVlrImpostos().getImpostoCBS() == null) {
            cte.getCteVlrImpostos().setImpostoCBS(new CteItemCbs());
        }
        setParamsInternal(new CteCBSAdapter(cte));
    }

    /**
     * For example, an adapter that returns a model goes to the older path even when a tax
     * parameter is also present.
     */
    void setParamsInternal(CBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getModeloFiscalCBSIBS() != null) {
            setParamsInternalOld(item);
        } else {
            setParamsInternalNew(item);
        }
    }

    /**
     * Returns with nothing written when there is no tax parameter or no company, so any values
     * already on the document stay.
     */
    void setParamsInternalNew(CBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getParamTribCBSIBS() == null) {
            return;
        }
        if (item.getEmpresa() == null) {
            return;
        }
        Date dataEmissao = item.getDataEmissao();
        // A missing issue date falls back to the current time for the rate lookups.
        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }

        AuxSetParamsCbsIbs auxSet = new AuxSetParamsCbsIbs(serviceAliquotaPadraoImpostoImpl, serviceAliquotaReferenciaImpostoImpl);

        // Both classification and incidence come from the parameter's classification, not from the
        // model.
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = item.getParamTribCBSIBS().getClassificacaoTrib();
        item.setClassificacaoCBS(incidenciaTributariaClass);
        item.setIncidenciaCBS(incidenciaTributariaClass.getIncidenciaCbsIbs());

        ModeloFiscalCbsIbs modelo = item.getParamTribCBSIBS().getParamTribCbsIbs().getModeloFiscalCbsIbs();

        // The classification's reduction is the default, and the model's replaces it only when the
        // rate type equals INFORMADA. For example, classification 60 and model 40 give 40 under
        // INFORMADA and 60 otherwise.
        Double percRedAliqCBS = incidenciaTributariaClass.getPercRedAliquotaCBS();
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue() )) {
            percRedAliqCBS = modelo.getPercRedAliquotaCBS();
        }

        // The model's numeric rate type is converted to the enum, and the model's CBS rate is
        // passed in and also stored unchanged as the presumed rate.
        item.setAliquotaCBS(auxSet.getAliquota(dataEmissao, null, EnumConstantsTipoAliqCBSIBS.get(modelo.getTipoAliquota()), EnumConstantsTipoImp.CBS, modelo.getAliquotaCBS()));
        item.setAliquotaPresumidaCBS(modelo.getAliquotaCBS());
        item.setPercRedAliquotaCBS(percRedAliqCBS);
        item.setPercRedBC(auxSet.getRedBC(incidenciaTributariaClass, modelo));
        item.setAliquotaDiferimento(modelo.getPercDiferimentoCBS());

        // For a regular group, classification and incidence come from the model, and the rate is
        // requested by parameterisation with 0.00 as the informed value. Otherwise all three are
        // cleared, with the rate set to 0.00.
        if (ToolMethods.isAffirmative(incidenciaTributariaClass.getIndGrupoTribReg())) {
            item.setClassificacaoCBSReg(item.getParamTribCBSIBS().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaClassReg());
            item.setIncidenciaCBSReg(item.getParamTribCBSIBS().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaReg());
            item.setAliquotaCBSReg(
                    auxSet.getAliquota(
                            dataEmissao, null, EnumConstantsTipoAliqCBSIBS.CONFORME_PARAMETRIZACAO, EnumConstantsTipoImp.CBS, 0.00
                    )
            );
        } else {
            item.setClassificacaoCBSReg(null);
            item.setIncidenciaCBSReg(null);
            item.setAliquotaCBSReg(0.00);
        }
    }

    /**
     * Here the document carries the fiscal model itself, and incidence is read straight from it.
     */
    void setParamsInternalOld(CBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getModeloFiscalCBSIBS() == null) {
            return;
        }
        ModeloFiscalCbsIbs modelo = item.getModeloFiscalCBSIBS();
        if (modelo == null) {
            return;
        }
        if (item.getEmpresa() == null) {
            return;
        }
        Date dataEmissao = item.getDataEmissao();
        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }

        AuxSetParamsCbsIbsOld auxSet = new AuxSetParamsCbsIbsOld(serviceParamTribCbsIbsClassNcmImpl, serviceAliquotaPadraoImpostoImpl, serviceAliquotaReferenciaImpostoImpl);

        item.setIncidenciaCBS(modelo.getIncidenciaTributaria());

        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = modelo.getIncidenciaTributariaClass();
        // RPS and CT-e must have a classification on the model, so they throw E.ERP.2022.003 with
        // the model as argument; other movement types may derive one instead.
        if ((item.getTipoMov().equals(EnumConstTipoMov.RPS) || item.getTipoMov().equals(EnumConstTipoMov.CTE)) && incidenciaTributariaClass == null) {
            throw new ExceptionInvalidData("E.ERP.2022.003", new Object[]{modelo});
        }
        // The missing classification is derived from date, company, NCM, model, document model and
        // CFOP.
        if (incidenciaTributariaClass == null) {
            incidenciaTributariaClass = auxSet.getCodClassTributaria(dataEmissao, item.getEmpresa(), item.getNcm(), modelo, item.getModeloDocFiscal(), item.getCfop());
            item.setClassificacaoCBS(incidenciaTributariaClass);
        }

        // Same choice as on the new path: the model's reduction wins only under INFORMADA.
        Double percRedAliqCBS = incidenciaTributariaClass.getPercRedAliquotaCBS();
        if (ToolMethods.isEqualsNumber(modelo.getTipoAliquota(), EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue() )) {
            percRedAliqCBS = modelo.getPercRedAliquotaCBS();
        }

        item.setClassificacaoCBS(modelo.getIncidenciaTributariaClass());
        // Unlike the new path, the helper receives the whole model rather than a converted rate
        // type.
        item.setAliquotaCBS(auxSet.getAliquota(dataEmissao, null, modelo, EnumConstantsTipoImp.CBS, modelo.getAliquotaCBS()));
        item.setAliquotaPresumidaCBS(modelo.getAliquotaCBS());
        item.setAliquotaDiferimento(modelo.getPercDiferimentoCBS());
        item.setPercRedAliquotaCBS(percRedAliqCBS);
        item.setPercRedBC(auxSet.getRedBC(incidenciaTributariaClass, modelo));

        // Writes the effective classification, either the model's own or the derived one.
        item.setClassificacaoCBS(incidenciaTributariaClass);
        // The regular-group rate is requested with the model and its CBS rate, as for the main
        // rate; the else branch clears the group as on the new path.
        if (ToolMethods.isAffirmative(incidenciaTributariaClass.getIndGrupoTribReg())) {
            item.setClassificacaoCBSReg(modelo.getIncidenciaTributariaClassReg());
            item.setIncidenciaCBSReg(modelo.getIncidenciaTributariaReg());
            item.setAliquotaCBSReg(
                    auxSet.getAliquota(dataEmissao, null, modelo, EnumConstantsTipoImp.CBS, modelo.getAliquotaCBS())
            );
        } else {
            item.setClassificacaoCBSReg(null);
            item.setIncidenciaCBSReg(null);
            item.setAliquotaCBSReg(0.00);
        }
    }

}
