/*
 * Queries a distribution web service, one access key at a time, for NF-e documents held as
 * awaiting download. Each zipped document it returns goes to a freshly built
 * AuxProcessaEventoDistNFe for reading and saving, and every outcome is written to a
 * TaskProcessResult. One public entry pages through the pending documents for a company in batches
 * until a batch comes back empty. The other processes a given list of keys in a single pass. Both
 * use efetuarDownload, which stops at the first non-final status, stopped-service status or
 * exception.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoDocumentoZip;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDownloadXMLAutoNFe;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstDistribuicaoNFeStatus;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.distribuicaonfe.WebDistribuicaoDocXMLNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.distdocxmlnfe.ParamsDistribDocXMLNFe;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.ComponentsBase;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestdist.ServiceConsultaNFeDestNSUImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestevtdist.ServiceConsultaNFeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorxml.service.impl.xmlnfecteevt.ServiceXMLNFeCTeEvtImpl;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CompConsultaNFeDownloadXMLDoc extends ComponentsBase {

    /**
     * These are filled by the Lombok-generated constructor. Only the config-service, certificate
     * helper, web client and docs service are used directly here; the rest are only forwarded to
     * each AuxProcessaEventoDistNFe.
     */
    final ServiceXMLNFeCTe serviceXmlNFeCte;
    final HelperConfigServicos helperConfigServicos;
    final CompStatusConsNFeDoc compStatusConsDoc;
    final ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;
    final WebDistribuicaoDocXMLNFe webDistribuicaoNFe;
    final ServiceConsultaNFeDestDocsDistImpl serviceConsultaNFeDestDocImpl;
    final ServiceConsultaNFeDestEvtDistImpl serviceConsultaNFeDestEvtImpl;
    final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl;
    final ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl;
    final HelperConfiguracaoCertificado helperConfigCertificado;
    final ServiceConsultaNFeDestNSUImpl serviceConsultaNFeDestNSUImpl;
    final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;
    final ServiceConfigServicosImpl serviceConfigServicosImpl;
    final CompProcessaEventosDistNFe compProcessaEventosDistNFe;

    /**
     * This is the batch size asked of getDocsAgDownloadXML, and also the step by which the page
     * value advances.
     */
    private final Integer MAX_REGS_PER_TIME = 50;
    /**
     * The two-argument entry passes this as the delay argument to getDocsAgDownloadXML.
     */
    private final Integer MAX_DEF_DELAY = 0;

    /**
     * Builds a fresh result and runs the paged loop with the default delay, so the caller gets
     * every batch's details in one object.
     */
    public TaskProcessResult consultaERealizaDownloadXMLPendentes(ConfiguracaoCertificado configCert, Empresa empresa) {
        TaskProcessResult result = new TaskProcessResult();
        consultaERealizaDownloadXMLPendentes(configCert, empresa, result, MAX_DEF_DELAY);
        return result;
    }

    /**
     * Fills the caller's result rather than returning a new one. It loops until a batch comes back
     * empty, or until efetuarDownload reports a stop.
     */
    public void consultaERealizaDownloadXMLPendentes(ConfiguracaoCertificado configCert, Empresa empresa, TaskProcessResult result, Integer delayAposCiencia) {
        int count = 0;
        int page = 0;
        // The service configuration is looked up by the company identifier. Unlike the key-list
        // entry, no null check follows here.
        ConfigServicos configServicos = serviceConfigServicosImpl.getContainsValueOrThrow(EnumConstConfigServicos.DOWNLOAD_AUTOMATICO_NFE, ConstantsDownloadXMLAutoNFe.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        do {
            // The page value passed is 0, 50, 100 and so on.
            List<ConsultaNFeDestDocsDist> docs = serviceConsultaNFeDestDocImpl.getDocsAgDownloadXML(empresa, delayAposCiencia, MAX_REGS_PER_TIME, page);
            // On a stop, this returns at once. Details from earlier batches and from the failing
            // document stay in the result, and no count detail is added for this batch.
            if (!efetuarDownload(docs, configCert, empresa, result, configServicos)) {
                return;
            }
            // Counts every document in the batch.
            count = docs.size();
            // An empty batch still reaches this line, because efetuarDownload returns true for an
            // empty list. The last round therefore records "0: " plus the company before the loop
            // ends.
            result.addDetByCode(
                    EnumConstantsTaskResult.RESULT_OK,
                    "M.TSK.0026.001",
                    count + ": " + empresa
            );
            // For example, a first batch of 50 documents sets count to 50 and page to 50. If the
            // next batch is empty, count becomes 0 and the loop exits.
            page += MAX_REGS_PER_TIME;
        } while (count > 0);
    }

    /**
     * Returns true only when every document in the list got a final, non-stopped status without an
     * exception. A false return tells the paged caller to stop paging.
     */
    private boolean efetuarDownload(List<ConsultaNFeDestDocsDist> evtsManifesto, ConfiguracaoCertificado configCert, Empresa empresa, TaskProcessResult result, ConfigServicos configServicos) {
        // The certificate parameters are built once, for the production environment, outside the
        // try. A failure here is not caught in this method and reaches the caller.
        ParamsCertificado params = helperConfigCertificado
                .build(configCert)
                .getParamsCertificado(ConstAmbiente.PRODUCAO);
        for (ConsultaNFeDestDocsDist ev : evtsManifesto) {
            try {
                NFDistribuicaoIntRetorno ret = webDistribuicaoNFe.consultarDistribuicaoXML(params, getParamsDist(empresa, ev.getChave()));
                // This check comes first, so a status reaching the stopped-service warning below
                // must also count as final.
                if (!EnumConstDistribuicaoNFeStatus.isStatusFinal(ret.getCodigoStatusReposta())) {
                    result.addDet(
                            EnumConstantsTaskResult.RESULT_ERRO,
                            ret.getCodigoStatusReposta() + " - " + ret.getMotivo() + ": " + empresa
                    );
                    return false;
                }
                if (!EnumConstDistribuicaoNFeStatus.isServicoParado(ret.getCodigoStatusReposta())) {
                    if (EnumConstDistribuicaoNFeStatus.isDocFound(ret.getCodigoStatusReposta())) {
                        // A new processing helper, holding the current configuration, is built for
                        // each response that carries documents.
                        AuxProcessaEventoDistNFe auxProcessamento = getAuxProcessamentoNFe(configServicos);
                        // Every zipped document in the response's lot is saved in turn.
                        for (
                                NFDistribuicaoDocumentoZip doc : ret.getLote().getDocZip()) {
                            auxProcessamento.readAndSave(doc, result, empresa);
                        }
                    } else {
                        result.addDet(
                                EnumConstantsTaskResult.RESULT_OK,
                                ret.getCodigoStatusReposta() + " - " + ret.getMotivo() + ": " + ev.getChave() + ": " + empresa
                        );
                        // A final status without a document is recorded and the remaining keys in
                        // the list are still queried.
                        continue;
                    }
                } else {
                    result.addDet(
                            EnumConstantsTaskResult.RESULT_ADVERTENCIA,
                            ret.getCodigoStatusReposta() + " - " + ret.getMotivo() + ": " + empresa
                    );
                    // A stopped service gives a warning rather than an error, but it still ends
                    // the run for this list.
                    return false;
                }
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
                result.addDet(
                        EnumConstantsTaskResult.RESULT_ERRO,
                        getMessage("E.TSK.0024.004", ev.getChave(), ex.getMessage()) + ": " + empresa
                );
                return false;
            }
        }
        return true;
    }

    private AuxProcessaEventoDistNFe getAuxProcessamentoNFe(ConfigServicos configServicos) {
        return new AuxProcessaEventoDistNFe(
                serviceXmlNFeCte,
                serviceXmlNFeCteEvt,
                serviceConsultaNFeDestDocImpl,
                serviceConsultaNFeDestEvtImpl,
                serviceUnidadeFatFornecedorImpl,
                serviceUnidadeFederativaImpl,
                compStatusConsDoc,
                serviceConsultaNFeDestNSUImpl,
                serviceNotaFiscalTerceirosImpl,
                configServicos,
                compProcessaEventosDistNFe,
                helperConfigServicos
        );
    }

    /**
     * Every request targets production and carries the company's CNPJ. The state IBGE code is
     * taken from the city of the company's address.
     */
    private ParamsDistribDocXMLNFe getParamsDist(Empresa empresa, String chave) throws Exception {
        ParamsDistribDocXMLNFe paramsDist = new ParamsDistribDocXMLNFe();
        paramsDist.setAmbiente(ConstAmbiente.PRODUCAO);
        paramsDist.setChaveAcesso(chave);
        paramsDist.setCnpj(empresa.getPessoa().getComplemento().getCnpj());
        paramsDist.setCodIbgeUF(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        return paramsDist;
    }

    public TaskProcessResult consultaERealizaDownloadXMLPendentes(List<String> chavesNotas, ConfiguracaoCertificado configCert, Empresa empresa) {
        TaskProcessResult result = new TaskProcessResult();
        // This uses the lookup that may return null. A missing configuration becomes the
        // E.ERP.1910.008 error, and no query is made.
        ConfigServicos configServicos = serviceConfigServicosImpl.getContainsValue(EnumConstConfigServicos.DOWNLOAD_AUTOMATICO_NFE, ConstantsDownloadXMLAutoNFe.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        if (configServicos == null) {
            result.addError(
                    "E.ERP.1910.008",
                    String.valueOf(empresa)
            );
            return result;
        }
        // Only the given keys are loaded, with no paging and no delay argument.
        List<ConsultaNFeDestDocsDist> docs = serviceConsultaNFeDestDocImpl.getDocsAgDownloadXML(chavesNotas, empresa);
        // The boolean is ignored. Whether the list finished or stopped early shows only in the
        // result's details.
        efetuarDownload(docs, configCert, empresa, result, configServicos);
        return result;
    }
}
