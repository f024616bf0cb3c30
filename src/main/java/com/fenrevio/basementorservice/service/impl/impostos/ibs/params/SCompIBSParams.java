/*
 * Fills a document's IBS parameters before calculation: incidence, classification, municipal and
 * state rates, rate and base reductions, deferral and regular-group values. Each public setParams
 * overload first makes sure the document has somewhere to store IBS data, then wraps it in a
 * matching adapter and hands it to one shared routine, so all three document kinds follow the same
 * rules. That routine takes the older path when the adapter exposes a document fiscal model, and
 * otherwise the newer path, which is driven by the tributary parameter class. Both paths return
 * without changes when required context is missing, and both use the current time when there is no
 * emission date.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.params;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.constants.enums.impostos.cbsibs.EnumConstantsTipoAliqCBSIBS;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteVlrImpostos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIbs;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsItemIbs;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.aliquotapadraoimposto.ServiceAliquotaPadraoImpostoImpl;
import com.fenrevio.basementorservice.service.impl.aliquotareferenciaimposto.ServiceAliquotaReferenciaImpostoImpl;
import com.fenrevio.basementorservice.service.impl.impostos.AuxSetParamsCbsIbs;
import com.fenrevio.basementorservice.service.impl.impostos.AuxSetParamsCbsIbsOld;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.adapters.CteIBSAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.adapters.ItemNotaPropriaIBSAdapter;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.adapters.RpsIBSAdapter;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibsclassncm.ServiceParamTribCbsIbsClassNcmImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose fields are all final and set through the constructor; each call builds its own
 * helper.
 */
@Service
public class SCompIBSParams {

    /**
     * Handed only to the older path's helper.
     */
    final ServiceParamTribCbsIbsClassNcmImpl serviceParamTribCbsIbsClassNcmImpl;
    /**
     * Both rate services go to the helper on either path.
     */
    final ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl;
    final ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl;


    public SCompIBSParams(ServiceParamTribCbsIbsClassNcmImpl serviceParamTribCbsIbsClassNcmImpl,
                          ServiceAliquotaPadraoImpostoImpl serviceAliquotaPadraoImpostoImpl,
                          ServiceAliquotaReferenciaImpostoImpl serviceAliquotaReferenciaImpostoImpl) {
        this.serviceParamTribCbsIbsClassNcmImpl = serviceParamTribCbsIbsClassNcmImpl;
        this.serviceAliquotaPadraoImpostoImpl = serviceAliquotaPadraoImpostoImpl;
        this.serviceAliquotaReferenciaImpostoImpl = serviceAliquotaReferenciaImpostoImpl;
    }

    /**
     * Note item: creates an empty IBS holder when it is absent. The company, emission date,
     * document model and customer city are passed in next to the item, because the adapter takes
     * them as separate context.
     */
    public void setParams(ItemNotaFiscalPropria item, Empresa empresa, Date dataEmissao, ModeloDocFiscal modeloDocFiscal, Cidade cidadeCliente) throws ExceptionInvalidData {
        if (item.getImpostoIBS() == null) {
            item.setImpostoIBS(new ItemNotaPropriaIbs());
        }
        ItemNotaPropriaIBSAdapter adapter = new ItemNotaPropriaIBSAdapter(item, empresa, dataEmissao, modeloDocFiscal, cidadeCliente);
        setParamsInternal(adapter);
    }

    /**
     * Attaches a new IBS item when the RPS has none. The item stays on the RPS, so later
     * calculation finds it there.
     */
    public void setParams(Rps rps) throws ExceptionInvalidData {
        if (rps.getImpostoIBS() == null) {
            rps.setImpostoIBS(new RpsItemIbs());
        }
        RpsIBSAdapter rpsIBSAdapter = new RpsIBSAdapter(rps);
        setParamsInternal(rpsIBSAdapter);
    }

    /**
     * For a CT-e, the tax values holder is created when it is absent.
     */
    public void setParams(Cte cte) throws ExceptionInvalidData {
        if (cte.getCteVlrImpostos() == null) {
            cte.setCteVlrImpostos(new CteVlrImpostos());
        }
        CteIBSAdapter cteIBSAdapter = new CteIBSAdapter(cte);
        setParamsInternal(cteIBSAdapter);
    }

    /**
     * Any non-null model from getModeloFiscalCBSIBS selects the older path, even though the newer
     * path also reads a fiscal model, reached through the parameter class.
     */
    private void setParamsInternal(IBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getModeloFiscalCBSIBS() != null) {
            setParamsInternalOld(item);
        } else {
            setParamsInternalNew(item);
        }
    }

    /**
     * Newer path: everything comes from the parameter class attached to the document. It returns
     * silently, leaving earlier values as they were, when the class, company or customer city is
     * missing. From here on, the parameter's classification and its inner fiscal model are
     * expected to be non-null.
     */
    private void setParamsInternalNew(IBSInterfaceSetParams item) throws ExceptionInvalidData {
        if (item.getParamTribCbsIbs() == null) return;
        if (item.getEmpresa() == null) return;
        if (item.getCidadeCliente() == null) return;
        // A missing emission date falls back to now, so rates are looked up for the current date.
        Date dataEmissao = item.getDataEmissao();
        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }

        AuxSetParamsCbsIbs auxSet = new AuxSetParamsCbsIbs(
                serviceAliquotaPadraoImpostoImpl,
                serviceAliquotaReferenciaImpostoImpl);

        // Incidence comes from the classification, and the classification itself becomes the
        // item's IBS classification.
        item.setIncidenciaIBS(item.getParamTribCbsIbs().getClassificacaoTrib().getIncidenciaCbsIbs());
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = item.getParamTribCbsIbs().getClassificacaoTrib();
        item.setClassificacaoIBS(incidenciaTributariaClass);
        // Rate reductions default to the classification's values. When the model's rate type
        // equals INFORMADA, the model's own municipal and state reductions replace them.
        Double percRedAliqIBSMun = incidenciaTributariaClass.getPercRedAliquotaIBSMun();
        Double percRedAliqIBSUF = incidenciaTributariaClass.getPercRedAliquotaIBSUF();
        ModeloFiscalCbsIbs modelo = item.getParamTribCbsIbs().getParamTribCbsIbs().getModeloFiscalCbsIbs();

        if (ToolMethods.isEqualsNumber(
                modelo.getTipoAliquota(),
                EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())
        ) {
            percRedAliqIBSMun = modelo.getPercRedAliquotaIBSMun();
            percRedAliqIBSUF = modelo.getPercRedAliquotaIBSUF();
        }

        item.setPercRedAliquotaIBSMun(percRedAliqIBSMun);
        item.setPercRedAliquotaIBSUF(percRedAliqIBSUF);
        // The helper resolves the base reduction from both the classification and the model.
        item.setPercRedBC(
                auxSet.getRedBC(incidenciaTributariaClass, modelo)
        );

        // Deferral percentages are copied from the model as they are, with no date or city lookup.
        item.setAliquotaDiferimentoIBSMun(modelo.getPercDiferimentoIBSMun());
        item.setAliquotaDiferimentoIBSUF(modelo.getPercDiferimentoIBSUF());

        // The municipal rate is looked up first and the state rate second. Each lookup gets the
        // emission date, the customer city, the model's rate type and the model's own rate for
        // that sphere.
        item.setAliquotaIBSMun(
                auxSet.getAliquota(
                        dataEmissao,
                        item.getCidadeCliente(),
                        EnumConstantsTipoAliqCBSIBS.get(modelo.getTipoAliquota()),
                        EnumConstantsTipoImp.IBS_MUN,
                        modelo.getAliquotaIBSMun()

                )
        );

        item.setAliquotaIBSUF(
                auxSet.getAliquota(
                        dataEmissao,
                        item.getCidadeCliente(),
                        EnumConstantsTipoAliqCBSIBS.get(modelo.getTipoAliquota()),
                        EnumConstantsTipoImp.IBS_UF,
                        modelo.getAliquotaIBSUF()
                )
        );

        // When the classification flags the regular group, that group's classification and
        // incidence come from the same model reached above. Its rates are always looked up as
        // CONFORME_PARAMETRIZACAO, with 0.0 as the informed rate, whatever the model's rate type.
        if (ToolMethods.isAffirmative(incidenciaTributariaClass.getIndGrupoTribReg())) {

            item.setClassificacaoCBSReg(
                    item.getParamTribCbsIbs().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaClassReg()
            );

            item.setIncidenciaCBSReg(
                    item.getParamTribCbsIbs().getParamTribCbsIbs().getModeloFiscalCbsIbs().getIncidenciaTributariaReg()
            );

            item.setAliquotaIbsMunReg(
                    auxSet.getAliquota(
                            dataEmissao,
                            item.getCidadeCliente(),
                            EnumConstantsTipoAliqCBSIBS.CONFORME_PARAMETRIZACAO,
                            EnumConstantsTipoImp.IBS_MUN,
                            0.0
                    )
            );

            item.setAliquotaIbsUFReg(
                    auxSet.getAliquota(
                            dataEmissao,
                            item.getCidadeCliente(),
                            EnumConstantsTipoAliqCBSIBS.CONFORME_PARAMETRIZACAO,
                            EnumConstantsTipoImp.IBS_UF,
                            0.0
                    )
            );

        } else {
            // Otherwise all four regular-group fields are reset, so values left by an earlier run
            // or an earlier classification do not remain.
            item.setClassificacaoCBSReg(null);
            item.setIncidenciaCBSReg(null);
            item.setAliquotaIbsMunReg(0.0);
            item.setAliquotaIbsUFReg(0.0);
        }
    }

    /**
     * Older path, driven by the document's own fiscal model. Like the newer path, it returns
     * without changes when the model, company or customer city is missing; the model check repeats
     * the dispatcher's test.
     */
    private void setParamsInternalOld(IBSInterfaceSetParams item) throws ExceptionInvalidData {

        if (item.getModeloFiscalCBSIBS() == null) {
            return;
        }
        if (item.getEmpresa() == null) {
            return;
        }
        if (item.getCidadeCliente() == null) {
            return;
        }

        Date dataEmissao = item.getDataEmissao();
        if (item.getDataEmissao() == null) {
            dataEmissao = new Date();
        }

        // Unlike the newer path's helper, this one also receives the NCM parameter service.
        AuxSetParamsCbsIbsOld auxSet = new AuxSetParamsCbsIbsOld(
                serviceParamTribCbsIbsClassNcmImpl,
                serviceAliquotaPadraoImpostoImpl,
                serviceAliquotaReferenciaImpostoImpl);

        ModeloFiscalCbsIbs modelo = item.getModeloFiscalCBSIBS();
        // Incidence is written before the classification check, so it is already set on the item
        // even when the check below throws.
        item.setIncidenciaIBS(modelo.getIncidenciaTributaria());
        ClassificacaoTributariaCbsIbs incidenciaTributariaClass = modelo.getIncidenciaTributariaClass();

        // RPS and CTE cannot derive the classification, so the model must provide it
        if ((item.getTipoMov().equals(EnumConstTipoMov.RPS) || item.getTipoMov().equals(EnumConstTipoMov.CTE))
                && incidenciaTributariaClass == null) {
            // Thrown as ExceptionInvalidData and propagated by the public setParams; besides the
            // incidence, nothing has been written at this point.
            throw new ExceptionInvalidData("E.ERP.2022.003", new Object[]{modelo});
        } else {
            if (incidenciaTributariaClass == null) {
                // Only documents other than RPS and CT-e reach this lookup with a null
                // classification. It derives one from the emission date, company, NCM, model,
                // document model and CFOP. The result must be non-null, because its reduction
                // fields are read next.
                incidenciaTributariaClass = auxSet.getCodClassTributaria(
                        dataEmissao,
                        item.getEmpresa(),
                        item.getNcm(),
                        modelo,
                        item.getModeloDocFiscal(),
                        item.getCfop());
            }

            item.setClassificacaoIBS(incidenciaTributariaClass);

            Double percRedAliqIBSMun = incidenciaTributariaClass.getPercRedAliquotaIBSMun();
            Double percRedAliqIBSUF = incidenciaTributariaClass.getPercRedAliquotaIBSUF();
            // Same override rule as the newer path: an INFORMADA rate type brings in the model's
            // own reductions.
            if (ToolMethods.isEqualsNumber(
                    modelo.getTipoAliquota(),
                    EnumConstantsTipoAliqCBSIBS.INFORMADA.getValue())) {
                percRedAliqIBSMun = modelo.getPercRedAliquotaIBSMun();
                percRedAliqIBSUF = modelo.getPercRedAliquotaIBSUF();
            }

            item.setPercRedAliquotaIBSMun(percRedAliqIBSMun);
            item.setPercRedAliquotaIBSUF(percRedAliqIBSUF);
            item.setPercRedBC(auxSet.getRedBC(incidenciaTributariaClass, modelo));

            item.setAliquotaDiferimentoIBSMun(modelo.getPercDiferimentoIBSMun());
            item.setAliquotaDiferimentoIBSUF(modelo.getPercDiferimentoIBSUF());

            // Unlike the newer path, the helper receives the whole model rather than only its rate
            // type.
            item.setAliquotaIBSMun(
                    auxSet.getAliquota(
                            dataEmissao,
                            item.getCidadeCliente(),
                            modelo,
                            EnumConstantsTipoImp.IBS_MUN,
                            modelo.getAliquotaIBSMun()

                    )
            );
            item.setAliquotaIBSUF(
                    auxSet.getAliquota(
                            dataEmissao,
                            item.getCidadeCliente(),
                            modelo,
                            EnumConstantsTipoImp.IBS_UF,
                            modelo.getAliquotaIBSUF()
                    )
            );
            // The regular group takes its classification and incidence from the document's fiscal
            // model. Its rates reuse the model's rates.
            if (ToolMethods.isAffirmative(incidenciaTributariaClass.getIndGrupoTribReg())) {

                item.setClassificacaoCBSReg(
                        modelo.getIncidenciaTributariaClassReg()
                );

                item.setIncidenciaCBSReg(
                        modelo.getIncidenciaTributariaReg()
                );

                item.setAliquotaIbsMunReg(
                        auxSet.getAliquota(
                                dataEmissao,
                                item.getCidadeCliente(),
                                modelo,
                                EnumConstantsTipoImp.IBS_MUN,
                                modelo.getAliquotaIBSMun()
                        )
                );

                item.setAliquotaIbsUFReg(
                        auxSet.getAliquota(
                                dataEmissao,
                                item.getCidadeCliente(),
                                modelo,
                                EnumConstantsTipoImp.IBS_UF,
                                modelo.getAliquotaIBSUF()
                        )
                );

            } else {
                // Without the regular-group flag, the regular-group classification and incidence
                // are cleared and both of its rates are set to 0.0.
                item.setClassificacaoCBSReg(null);
                item.setIncidenciaCBSReg(null);
                item.setAliquotaIbsMunReg(0.0);
                item.setAliquotaIbsUFReg(0.0);
            }
        }
    }
}
