/*
 * Queries the CT-e distribution web service for one or more companies and hands each returned
 * batch to AuxDistribuicaoDocCTe for processing and storage. Settings of type DITRIBUICAO_XML_CTES
 * supply the company ids, certificate ids, environment and starting NSU. The public entry points
 * resolve those settings and companies, then funnel into the synchronized per-company loop, with
 * every message collected in one shared TaskProcessResult. That loop resumes from the last stored
 * consultation NSU and keeps requesting until the service reports that the maximum NSU has been
 * reached. A negative company NSU triggers a restart from zero, after which the new starting NSU
 * is saved back into the setting.
 */
package com.fenrevio.basementorservice.components.cte400.distribuicaoctedoc;

import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoIntRetorno;
import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDistribuicaoXMLCTes;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.cte.EnumConstDistribuicaoCTeStatus;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.distribuicaocte.WebDistribuicaoDocXMLCTe;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.ComponentsBase;
import com.fenrevio.basementorservice.components.distribuicaoxmlnfecte.CompDistribuicaoXMLNFeCTe;
import com.fenrevio.basementorservice.components.empresa.CompEmpresa;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.consultactedest.ServiceConsultaCTeDestImpl;
import com.fenrevio.basementorservice.service.impl.consultactedest.ServiceConsultaCTeDestNSUImpl;
import com.fenrevio.basementorservice.service.impl.consultactedestdocs.ServiceConsultaCTeDestDocsImpl;
import com.fenrevio.basementorservice.service.impl.consultactedestevt.ServiceConsultaCTeDestEvtImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorxml.service.impl.xmlnfecteevt.ServiceXMLNFeCTeEvtImpl;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompDistribuicaoCTeDoc extends ComponentsBase {
    
    WebDistribuicaoDocXMLCTe distribuicaoCTe;
    HelperConfiguracaoCertificado helperConfiguracaoCert;
    ServiceConsultaCTeDestImpl serviceConsultaCTeDestImpl;
    HelperConfigServicos helperConfigServicos;
    ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;
    ServiceConsultaCTeDestDocsImpl serviceConsultaCTeDestDocImpl;
    ServiceXMLNFeCTe serviceXmlNFeCte;
    ServiceConsultaCTeDestEvtImpl serviceConsultaCTeDestEvtImpl;
    ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl;
    CompStatusDistCTeDoc compStatusConsCTeDoc;
    ServiceConfiguracaoCertificadoImpl serviceConfigCertificado;
    ServiceConfigServicosImpl serviceConfigServicos;
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;
    ServiceConsultaCTeDestNSUImpl serviceConsultaCTeDestNSUImpl;
    ServiceEmpresaImpl serviceEmpresaImpl;

    CompEmpresa compEmpresa;
    CompDistribuicaoXMLNFeCTe compDistribuicaoXMLNFeCTe;

    public CompDistribuicaoCTeDoc(
            WebDistribuicaoDocXMLCTe distribuicaoCTe,
            HelperConfiguracaoCertificado helperConfiguracaoCert,
            ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt,
            ServiceConsultaCTeDestDocsImpl serviceConsultaCTeDestDocImpl,
            ServiceConsultaCTeDestImpl serviceConsultaCTeDestImpl,
            ServiceXMLNFeCTe serviceXmlNFeCte,
            ServiceConsultaCTeDestEvtImpl serviceConsultaCTeDestEvtImpl,
            ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl,
            CompStatusDistCTeDoc compStatusConsCTeDoc,
            ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl,
            ServiceConsultaCTeDestNSUImpl serviceConsultaCTeDestNSUImpl,
            ServiceConfigServicosImpl serviceConfigServicos,
            ServiceConfiguracaoCertificadoImpl serviceConfigCertificado,
            ServiceEmpresaImpl serviceEmpresaImpl,
            CompEmpresa compEmpresa,
            CompDistribuicaoXMLNFeCTe compDistribuicaoXMLNFeCTe,
            HelperConfigServicos helperConfigServicos) {
        this.distribuicaoCTe = distribuicaoCTe;
        this.helperConfiguracaoCert = helperConfiguracaoCert;
        this.serviceConsultaCTeDestImpl = serviceConsultaCTeDestImpl;
        this.serviceConfigServicos = serviceConfigServicos;
        this.serviceConfigCertificado = serviceConfigCertificado;
        this.serviceXmlNFeCteEvt = serviceXmlNFeCteEvt;
        this.serviceConsultaCTeDestDocImpl = serviceConsultaCTeDestDocImpl;
        this.serviceXmlNFeCte = serviceXmlNFeCte;
        this.serviceConsultaCTeDestEvtImpl = serviceConsultaCTeDestEvtImpl;
        this.serviceUnidadeFederativaImpl = serviceUnidadeFederativaImpl;
        this.compStatusConsCTeDoc = compStatusConsCTeDoc;
        this.serviceNotaFiscalTerceirosImpl = serviceNotaFiscalTerceirosImpl;
        this.serviceConsultaCTeDestNSUImpl = serviceConsultaCTeDestNSUImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.compEmpresa = compEmpresa;
        this.compDistribuicaoXMLNFeCTe = compDistribuicaoXMLNFeCTe;
        this.helperConfigServicos = helperConfigServicos;
    }

    /**
     * Runs the distribution for one company, using the DITRIBUICAO_XML_CTES setting that
     * getContainsValueOrThrow finds for this company's identifier under the ID_EMPRESA key; errors
     * from the run accumulate in the returned result.
     */
    public TaskProcessResult consultaCTes(Empresa empresa) throws Exception {
        TaskProcessResult result = new TaskProcessResult();
        ConfigServicos config = serviceConfigServicos.getContainsValueOrThrow(EnumConstConfigServicos.DITRIBUICAO_XML_CTES, ConstantsDistribuicaoXMLCTes.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        consultaCTes(config, result, empresa);
        return result;
    }

    /**
     * Runs every DITRIBUICAO_XML_CTES setting in turn, sharing one result across all of them; an
     * empty setting list adds error E.TSK.0026.001 and returns at once.
     */
    public TaskProcessResult consultaCTes(TaskProcessResult result) throws Exception {
        List<ConfigServicos> configuracoes = serviceConfigServicos.getAll(EnumConstConfigServicos.DITRIBUICAO_XML_CTES);
        if (!ToolMethods.isWithData(configuracoes)) {
            result.addError("E.TSK.0026.001");
            return result;
        }
        for (ConfigServicos config : configuracoes) {
            // A returned setting whose key does not map back to DITRIBUICAO_XML_CTES is skipped
            // with error E.TSK.0026.005, so a mismatched setting never drives a query.
            if (!TMethods.isEquals(EnumConstConfigServicos.get(config.getChave()), EnumConstConfigServicos.DITRIBUICAO_XML_CTES)) {
                result.addError("E.TSK.0026.005", EnumConstConfigServicos.DITRIBUICAO_XML_CTES.getChave(), config.getChave());
                continue;
            }
            // compEmpresa resolves the ID_EMPRESA value into a company list, reporting into the
            // same result; a null list skips this setting entirely.
            String idEmpresas = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.ID_EMPRESA.getChave());
            List<Empresa> empresas = compEmpresa.getEmpresas(idEmpresas, result);
            if (empresas != null) {
                Empresa[] arrEmpresas = empresas.toArray(Empresa[]::new);
                consultaCTes(config, result, arrEmpresas);
            }
        }
        return result;
    }

    /**
     * Synchronized on this component, so concurrent calls cannot interleave their NSU reads with
     * the NSU_INICIAL update. A blank NSU_INICIAL becomes "0". Each company gets its own
     * certificate, chosen from the setting's certificate ids, and its own starting NSU, derived
     * from NSU_INICIAL.
     */
    public synchronized void consultaCTes(ConfigServicos config, TaskProcessResult result, Empresa... empresas) throws Exception {
        ConstAmbiente tpAmb = getTipoAmbiente(config);
        String nsuInicial = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.NSU_INICIAL.getChave());
        if (!TMethods.isStrWithData(nsuInicial)) {
            nsuInicial = "0";
        }
        String idCertificados = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.ID_CONFIGURACAO_CERTIFICADO.getChave());
        for (Empresa empresa : empresas) {
            Long idCertificadoEmpresa = compDistribuicaoXMLNFeCTe.getIdCertificado(empresa, idCertificados);
            ConfiguracaoCertificado configCert = getConfiguracaoCertificado(idCertificadoEmpresa);
            Long nsuIn = compDistribuicaoXMLNFeCTe.getNSUEmpresa(empresa, nsuInicial);
            // A negative NSU means a full reload: the company's earlier consultations are set
            // aside before the query, and the internal loop restarts from NSU 0.
            if (nsuIn < 0) {
                serviceConsultaCTeDestImpl.desconsiderarConsultasEmpresa(empresa);
            }
            consultaCTesInternal(empresa, tpAmb, configCert, nsuIn, result, config);
            // After a reload, atualizarNSUEmpresa resets the company NSU to 0 and its returned
            // value is saved as NSU_INICIAL. config is reassigned to the saved instance, and the
            // new nsuInicial carries into the remaining companies of this call.
            if (nsuIn < 0) {
                nsuInicial = compDistribuicaoXMLNFeCTe.atualizarNSUEmpresa(empresa, nsuInicial, 0L);
                config = atualizarNSUProximaExec(config, nsuInicial);
            }
        }
    }

    /**
     * Writes the new NSU_INICIAL into the setting and flushes it, returning the persisted instance
     * that the caller keeps using from then on.
     */
    private ConfigServicos atualizarNSUProximaExec(ConfigServicos config, String novoNsu) {
        helperConfigServicos.build(config).setValue(ConstantsDistribuicaoXMLCTes.NSU_INICIAL.getChave(), novoNsu);
        return serviceConfigServicos.saveOrUpdateFlush(config);
    }

    /**
     * Pages through the distribution service for one company. The starting NSU is the last stored
     * consultation, falling back to nsuInicial and then "0"; a negative nsuInicial forces "0"
     * regardless. Example: with no stored consultation and nsuInicial 500, the first request
     * starts from "500"; with nsuInicial -1 it starts from "0".
     */
    private synchronized TaskProcessResult consultaCTesInternal(Empresa empresa, ConstAmbiente tipoAmbiente, ConfiguracaoCertificado configCert, Long nsuInicial, TaskProcessResult result, ConfigServicos configServicos) throws Exception {
        String ultNsu = serviceConsultaCTeDestImpl.getUltimaConsulta(empresa);
        if (nsuInicial == null) {
            nsuInicial = 0L;
        }
        if (!ToolMethods.isStrWithData(ultNsu)) {
            ultNsu = nsuInicial.toString();
        }
        if (!ToolMethods.isStrWithData(ultNsu)) {
            ultNsu = "0";
        }
        if (nsuInicial < 0L) {
            ultNsu = "0";
        }
        
        int count = 0;
        CTDistribuicaoIntRetorno ret;
        String maxNsu;
        ParamsCertificado params = helperConfiguracaoCert.build(configCert).getParamsCertificado(tipoAmbiente);
        // Each pass requests the batch after ultNsu, processes it and moves ultNsu to the
        // service's last NSU. The loop ends when that equals the maximum NSU: last 1200 with
        // maximum 1200 stops, while last 1150 with maximum 1200 asks again from 1150. Every status
        // branch breaks out before the loop condition runs, so maxNsu is always assigned when it
        // is read.
        do {
            ret = distribuicaoCTe.carregarConfiguracoesEBuscar(params, getParamsEnv(ultNsu, empresa, tipoAmbiente.getCodigo(), null));
            // A non-final status is recorded as an error and ends the loop without processing.
            if (!EnumConstDistribuicaoCTeStatus.isStatusFinal(ret.getCodigoStatusReposta())) {
                result.addDet(EnumConstantsTaskResult.RESULT_ERRO, ret.getCodigoStatusReposta() + " - " + ret.getMotivo());
                break;
            }
            // A final status that reports no documents ends the loop with an OK detail.
            if (!EnumConstDistribuicaoCTeStatus.isDocFound(ret.getCodigoStatusReposta())) {
                result.addDet(EnumConstantsTaskResult.RESULT_OK, ret.getCodigoStatusReposta() + " - " + ret.getMotivo());
                break;
            }
            // A stopped-service status is recorded as a warning and ends the loop.
            if (EnumConstDistribuicaoCTeStatus.isServicoParado(ret.getCodigoStatusReposta())) {
                result.addDet(EnumConstantsTaskResult.RESULT_ADVERTENCIA, ret.getCodigoStatusReposta() + " - " + ret.getMotivo());
                break;
            }
            if (!EnumConstDistribuicaoCTeStatus.isStatusFinal(ret.getCodigoStatusReposta())) {
                result.addDet(EnumConstantsTaskResult.RESULT_ERRO, ret.getCodigoStatusReposta() + " - " + ret.getMotivo());
                break;
            }
            // A fresh helper bound to configServicos processes and stores the returned documents
            // before the NSU values advance.
            getAuxConsultaDoc(configServicos).efetuaProcessamentoESalva(ret, empresa, result);
            maxNsu = ret.getMaximoNSU();
            ultNsu = ret.getUltimoNSU();
            count++;
        } while (!ToolMethods.isEquals(maxNsu, ultNsu));
        // count is the number of batches processed, reported under M.TSK.0025.001 even when the
        // loop broke on the first response and count is 0.
        result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0025.001", count);
        return result;
    }

    /**
     * Fetches the document at nsuEspecifico for one company with a single request, resolving the
     * setting, certificate and environment the same way as the bulk run. The response goes
     * straight to processing, without the loop's status checks or NSU bookkeeping.
     */
    public void consultaCTeNSUEspecifico(Empresa empresa, String nsuEspecifico, TaskProcessResult result) throws Exception {
        ConfigServicos config = serviceConfigServicos.getContainsValueOrThrow(EnumConstConfigServicos.DITRIBUICAO_XML_CTES,
                ConstantsDistribuicaoXMLCTes.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        String idCertificados = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.ID_CONFIGURACAO_CERTIFICADO.getChave());
        Long idCertificadoEmpresa = compDistribuicaoXMLNFeCTe.getIdCertificado(empresa, idCertificados);
        ConfiguracaoCertificado configCert = getConfiguracaoCertificado(idCertificadoEmpresa);
        ConstAmbiente tipoAmbiente = getTipoAmbiente(config);
        ParamsCertificado params = helperConfiguracaoCert.build(configCert).getParamsCertificado(tipoAmbiente);
        CTDistribuicaoIntRetorno ret = distribuicaoCTe.carregarConfiguracoesEBuscar(params, getParamsEnv(null, empresa, tipoAmbiente.getCodigo(), nsuEspecifico));
        getAuxConsultaDoc(config).efetuaProcessamentoESalva(ret, empresa, result);
    }

    /**
     * Builds the request parameters. tipoAmbiente is compared as a string with the production
     * code; any other value selects homologation.
     */
    private WebDistribuicaoDocXMLCTe.ParamsDistribDocXMLCTe getParamsEnv(String ultNSU, Empresa empresa, String tipoAmbiente, String nsuEspecifico) {
        WebDistribuicaoDocXMLCTe.ParamsDistribDocXMLCTe p = new WebDistribuicaoDocXMLCTe.ParamsDistribDocXMLCTe();
        if (ToolMethods.isEquals(tipoAmbiente, String.valueOf(ConstAmbiente.PRODUCAO.getCodigo()))) {
            p.setAmbiente(ConstAmbiente.PRODUCAO);
        } else {
            p.setAmbiente(ConstAmbiente.HOMOLOGACAO);
        }
        // The document number is reduced to its digits; more than 11 digits is sent as CNPJ,
        // otherwise as CPF. For example, a formatted 14-digit CNPJ becomes 14 digits and goes to
        // setCnpj, while an 11-digit number goes to setCpf.
        String cpfCnpj = ToolString.onlyNumbers(empresa.getPessoa().getComplemento().getCnpj());
        if (cpfCnpj.length() > 11) {
            p.setCnpj(cpfCnpj);
        } else {
            p.setCpf(cpfCnpj);
        }
        // The UF IBGE code is read through the company's person, address and city, so that whole
        // chain must be populated.
        p.setCodIbgeUF(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        // A specific NSU takes precedence and clears ultimoNSU. Otherwise ultNSU is sent unchanged
        // when it contains any digit, and "0" when it does not. Each path sets one of the two
        // fields and nulls the other.
        if (ToolMethods.isStrWithData(nsuEspecifico)) {
            p.setNsuEpecifico(nsuEspecifico);
            p.setUltimoNSU(null);
        } else {
            if (ToolMethods.isStrWithData(ToolString.onlyNumbers(ultNSU))) {
                p.setUltimoNSU(ultNSU);
                p.setNsuEpecifico(null);
            } else {
                p.setUltimoNSU("0");
                p.setNsuEpecifico(null);
            }
        }
        return p;
    }

    /**
     * Creates a new AuxDistribuicaoDocCTe on each call, so every processing run is bound to the
     * setting passed in.
     */
    private AuxDistribuicaoDocCTe getAuxConsultaDoc(ConfigServicos config) {
        return new AuxDistribuicaoDocCTe(
                serviceXmlNFeCteEvt,
                serviceConsultaCTeDestDocImpl,
                serviceConsultaCTeDestImpl,
                serviceXmlNFeCte,
                serviceConsultaCTeDestEvtImpl,
                serviceUnidadeFederativaImpl,
                compStatusConsCTeDoc,
                serviceNotaFiscalTerceirosImpl,
                serviceConsultaCTeDestNSUImpl,
                config,
                helperConfigServicos
        );
    }

    /**
     * Throws ExceptionObjNotFound with code E.TSK.0026.002 when no certificate configuration
     * exists for idCert, so callers always receive a non-null value.
     */
    private ConfiguracaoCertificado getConfiguracaoCertificado(Long idCert) throws ExceptionObjNotFound {
        ConfiguracaoCertificado configCert = serviceConfigCertificado.get(idCert);
        if (configCert == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.TSK.0026.002"));
        }
        return configCert;
    }

    /**
     * Reads the HOMOLOGACAO_PRODUCAO value, strips everything but digits and maps what remains
     * through ConstAmbiente.valueOfCodigo.
     */
    private ConstAmbiente getTipoAmbiente(ConfigServicos config) {
        String tipoAmbiente = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.HOMOLOGACAO_PRODUCAO.getChave());
        tipoAmbiente = ToolString.onlyNumbers(tipoAmbiente);
        return ConstAmbiente.valueOfCodigo(tipoAmbiente);
    }

}
