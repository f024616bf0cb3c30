/*
 * Queries the NF-e distribution web service and stores what it returns, for companies listed in
 * the NF-e XML distribution service settings. Each `ConfigServicos` entry supplies the company
 * ids, certificate ids, environment and starting NSU. For each company, the code pages through
 * NSUs with repeated calls until the returned last NSU equals the maximum NSU. Each page is
 * recorded as a `ConsultaNFeDestDist` row, and every zipped document in it goes to a new
 * `AuxProcessaEventoDistNFe`. There are three entry points: all configs, one company, or a single
 * specific NSU. The paging overloads are synchronized on this instance, so two of them never run
 * at once on it.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoDocumentoZip;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDistribuicaoXMLCTes;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDistribuicaoXMLNFes;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstDistribuicaoNFeStatus;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.distribuicaonfe.WebDistribuicaoDocXMLNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.distdocxmlnfe.ParamsDistribDocXMLNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.distribuicaoxmlnfecte.CompDistribuicaoXMLNFeCTe;
import com.fenrevio.basementorservice.components.empresa.CompEmpresa;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestdist.ServiceConsultaNFeDestDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestdist.ServiceConsultaNFeDestNSUImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestevtdist.ServiceConsultaNFeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorxml.service.impl.xmlnfecteevt.ServiceXMLNFeCTeEvtImpl;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompConsultaNFeEmitidasDoc {

    /**
     * Injected collaborators. Within this class, the document, event, supplier, UF, status, NSU
     * and third-party-invoice services, plus `compProcessaEventosDistNFe`, are only used to build
     * the per-document `AuxProcessaEventoDistNFe`.
     */
    private final ServiceConsultaNFeDestDocsDistImpl serviceConsultaNFeDestDocImpl;
    private final ServiceConsultaNFeDestDistImpl serviceConsultaNFeDestImpl;
    private final ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final WebDistribuicaoDocXMLNFe distribuicaoNFe;
    private final ServiceXMLNFeCTe serviceXmlNFeCte;
    private final ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;
    private final ServiceConsultaNFeDestEvtDistImpl serviceConsultaNFeDestEvtImpl;
    private final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl;
    private final ServiceUnidadeFederativaImpl serviceUF;
    private final CompStatusConsNFeDoc compStatusConsDoc;
    private final ServiceConsultaNFeDestNSUImpl serviceConsultaNFeDestNSUImpl;
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;
    private final ServiceConfigServicosImpl serviceConfigServicosImpl;
    private final CompProcessaEventosDistNFe compProcessaEventosDistNFe;
    private final HelperConfigServicos helperConfigServicos;
    private final CompEmpresa compEmpresa;
    private final CompDistribuicaoXMLNFeCTe compDistribuicaoXMLNFeCTe;

    /**
     * Spring injects every collaborator through this constructor; the instance keeps no other
     * mutable state.
     */
    public CompConsultaNFeEmitidasDoc(ServiceConsultaNFeDestDocsDistImpl serviceConsultaNFeDestDocImpl,
                                      ServiceConsultaNFeDestDistImpl serviceConsultaNFeDestImpl,
                                      ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl,
                                      HelperConfiguracaoCertificado helperConfigCertificado,
                                      WebDistribuicaoDocXMLNFe distribuicaoNFe,
                                      ServiceXMLNFeCTe serviceXmlNFeCte,
                                      ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt,
                                      ServiceConsultaNFeDestEvtDistImpl serviceConsultaNFeDestEvtImpl,
                                      ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl,
                                      ServiceUnidadeFederativaImpl serviceUF,
                                      CompStatusConsNFeDoc compStatusConsDoc,
                                      ServiceConsultaNFeDestNSUImpl serviceConsultaNFeDestNSUImpl,
                                      ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl,
                                      ServiceConfigServicosImpl serviceConfigServicosImpl,
                                      CompProcessaEventosDistNFe compProcessaEventosDistNFe,
                                      HelperConfigServicos helperConfigServicos, CompEmpresa compEmpresa,
                                      CompDistribuicaoXMLNFeCTe compDistribuicaoXMLNFeCTe) {
        this.serviceConsultaNFeDestDocImpl = serviceConsultaNFeDestDocImpl;
        this.serviceConsultaNFeDestImpl = serviceConsultaNFeDestImpl;
        this.serviceConfiguracaoCertificadoImpl = serviceConfiguracaoCertificadoImpl;
        this.helperConfigCertificado = helperConfigCertificado;
        this.distribuicaoNFe = distribuicaoNFe;
        this.serviceXmlNFeCte = serviceXmlNFeCte;
        this.serviceXmlNFeCteEvt = serviceXmlNFeCteEvt;
        this.serviceConsultaNFeDestEvtImpl = serviceConsultaNFeDestEvtImpl;
        this.serviceUnidadeFatFornecedorImpl = serviceUnidadeFatFornecedorImpl;
        this.serviceUF = serviceUF;
        this.compStatusConsDoc = compStatusConsDoc;
        this.serviceConsultaNFeDestNSUImpl = serviceConsultaNFeDestNSUImpl;
        this.serviceNotaFiscalTerceirosImpl = serviceNotaFiscalTerceirosImpl;
        this.serviceConfigServicosImpl = serviceConfigServicosImpl;
        this.compProcessaEventosDistNFe = compProcessaEventosDistNFe;
        this.helperConfigServicos = helperConfigServicos;
        this.compEmpresa = compEmpresa;
        this.compDistribuicaoXMLNFeCTe = compDistribuicaoXMLNFeCTe;
    }

    /**
     * Fetches the one document at a given NSU instead of paging, then reports the outcome in a new
     * result. `getParamsEnv` receives a null last NSU, so the specific NSU is sent if it has any
     * digits. Otherwise the call falls back to last NSU "0".
     */
    public TaskProcessResult distribuicaoNFeNSUEspecifico(Empresa empresa, String nsuEspecifico) throws Exception {

        TaskProcessResult result = new TaskProcessResult();

        ConfigServicos config = serviceConfigServicosImpl.getContainsValueOrThrow(EnumConstConfigServicos.DITRIBUICAO_XML_NFES, ConstantsDistribuicaoXMLNFes.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        String idCertificados = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.ID_CONFIGURACAO_CERTIFICADO.getChave());
        // `idCertificados` is the raw config value; the helper component resolves the certificate
        // id that belongs to this company.
        Long idCertificadoEmpresa = compDistribuicaoXMLNFeCTe.getIdCertificado(empresa, idCertificados);

        ConfiguracaoCertificado configCert = getConfiguracaoCertificado(idCertificadoEmpresa);
        // Never null: a missing or unknown environment code yields PRODUCAO.
        ConstAmbiente tipoAmbiente = getTipoAmbiente(config, result);
        ParamsCertificado params = helperConfigCertificado.build(configCert).getParamsCertificado(tipoAmbiente);

        NFDistribuicaoIntRetorno ret = distribuicaoNFe.consultarDistribuicaoXML(params, getParamsEnv(null, empresa, tipoAmbiente.getCodigo(), nsuEspecifico));
        // The three status checks run in this order, and the first match returns. A non-final
        // status is an error, a final status without documents is OK, and a stopped service is a
        // warning. Only the remaining statuses reach processing.
        if (!EnumConstDistribuicaoNFeStatus.isStatusFinal(ret.getCodigoStatusReposta())) {
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, ret.getCodigoStatusReposta() + " - " + ret.getMotivo());
            return result;
        } else if (!EnumConstDistribuicaoNFeStatus.isDocFound(ret.getCodigoStatusReposta())) {
            result.addDet(EnumConstantsTaskResult.RESULT_OK, ret.getCodigoStatusReposta() + " - " + ret.getMotivo());
            return result;
        } else if (EnumConstDistribuicaoNFeStatus.isServicoParado(ret.getCodigoStatusReposta())) {
            result.addDet(EnumConstantsTaskResult.RESULT_ADVERTENCIA, ret.getCodigoStatusReposta() + " - " + ret.getMotivo());
            return result;
        }
        // Persists the query row and every returned document before the success message, which
        // always reports a count of 1.
        efetuaProcessamentoESalva(ret, empresa, result, config);
        result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0025.001", 1);
        return result;
    }

    /**
     * Single-company entry point. It finds the distribution config that holds this company's
     * identifier and runs the paging overload for that company alone.
     */
    public void distribuicaoNFe(Empresa empresa, TaskProcessResult result) throws Exception {
        ConfigServicos conf = serviceConfigServicosImpl.getContainsValueOrThrow(EnumConstConfigServicos.DITRIBUICAO_XML_NFES, ConstantsDistribuicaoXMLNFes.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        distribuicaoNFe(conf, result, empresa);
    }

    /**
     * Runs distribution for every NF-e distribution config. With no configs, it records
     * `E.TSK.0022.001` and stops. A config whose company list resolves to null is skipped without
     * a message from this method.
     */
    public void distribuicaoNFe(TaskProcessResult result) throws Exception {

        List<ConfigServicos> configuracoes = serviceConfigServicosImpl.getAll(EnumConstConfigServicos.DITRIBUICAO_XML_NFES);
        if (!ToolMethods.isWithData(configuracoes)) {
            result.addError("E.TSK.0022.001");
            return;
        }
        for (ConfigServicos config : configuracoes) {
            String idEmpresas = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.ID_EMPRESA.getChave());
            List<Empresa> empresas = compEmpresa.getEmpresas(idEmpresas, result);
            if (empresas != null) {
                Empresa[] arrEmpresas = empresas.toArray(Empresa[]::new);
                distribuicaoNFe(config, result, arrEmpresas);
            }
        }
    }

    /**
     * Prepares each company and runs the paging loop for it. A missing starting NSU in the config
     * becomes "0".
     */
    public synchronized void distribuicaoNFe(ConfigServicos config, TaskProcessResult result, Empresa... empresas) throws Exception {

        ConstAmbiente tpAmb = getTipoAmbiente(config, result);
        String nsuInicial = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.NSU_INICIAL.getChave());
        if (!TMethods.isStrWithData(nsuInicial)) {
            nsuInicial = "0";
        }
        String idCertificados = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.ID_CONFIGURACAO_CERTIFICADO.getChave());

        // `nsuInicial` and `config` may be reassigned inside this loop, so later companies in the
        // same call see the reset value and the saved config.
        for (Empresa empresa : empresas) {
            Long idCertificadoEmpresa = compDistribuicaoXMLNFeCTe.getIdCertificado(empresa, idCertificados);
            ConfiguracaoCertificado configCert = getConfiguracaoCertificado(idCertificadoEmpresa);

            Long nsuIn = compDistribuicaoXMLNFeCTe.getNSUEmpresa(empresa, nsuInicial);
            // A negative NSU from the helper triggers a restart. Earlier queries for the company
            // are marked as not to be considered, the stored NSU is reset to 0, and the config is
            // saved. The negative `nsuIn` is still passed on, which makes the paging method start
            // from "0".
            if (nsuIn < 0) {
                serviceConsultaNFeDestImpl.desconsiderarConsultasEmpresa(empresa);
                nsuInicial = compDistribuicaoXMLNFeCTe.atualizarNSUEmpresa(empresa, nsuInicial, 0L);
                config = atualizarNSUProximaExec(config, nsuInicial);
            }
            distribuicaoNFe(configCert, empresa, tpAmb, nsuIn, result, config);
        }
    }

    /**
     * Pages through the distribution service for one company, starting after the last NSU recorded
     * for it. If there is none, it starts from `nsuInicial`. Each successful page advances
     * `ultNsu` to the page's last NSU and processes its documents. The loop stops when the last
     * NSU equals the maximum NSU or on any non-processable status. The final message gives the
     * number of pages processed, including when the loop ended by a break.
     */
    public synchronized void distribuicaoNFe(ConfiguracaoCertificado configCert, Empresa empresa, ConstAmbiente tipoAmbiente, Long nsuInicial, TaskProcessResult result, ConfigServicos configServicos) throws Exception {
        String ultNsu = serviceConsultaNFeDestImpl.getUltimaConsulta(empresa);
        if (nsuInicial == null) {
            nsuInicial = 0L;
        }
        if (!ToolMethods.isStrWithData(ultNsu)) {
            ultNsu = nsuInicial.toString();
        }
        if (!ToolMethods.isStrWithData(ultNsu)) {
            ultNsu = "0";
        }
        // A negative starting NSU overrides any stored last NSU, so the query restarts from the
        // beginning.
        if ((nsuInicial != null) && nsuInicial < 0) {
            ultNsu = "0";
        }
        int count = 0;
        String maxNsu;
        // Worked example: `ultNsu` "0" returns last "50" and max "120", so a second call is made
        // from "50`. That call returns last "120" and max "120", so the loop ends with count 2.
        do {

            // Certificate parameters are rebuilt on every iteration from the same certificate
            // config and environment.
            ParamsCertificado params = helperConfigCertificado.build(configCert).getParamsCertificado(tipoAmbiente);
            ParamsDistribDocXMLNFe pDist = getParamsEnv(ultNsu, empresa, tipoAmbiente.getCodigo(), null);
            NFDistribuicaoIntRetorno ret = distribuicaoNFe.consultarDistribuicaoXML(params, pDist);
            // Same status order as the single-NSU path. Here each case records a message with the
            // company, the queried NSU and the returned NSU, then leaves the loop without saving
            // anything for that page.
            if (!EnumConstDistribuicaoNFeStatus.isStatusFinal(ret.getCodigoStatusReposta())) {
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0022.009", empresa, ultNsu, ret.getUltimoNSU(), ret.getCodigoStatusReposta(), ret.getMotivo());
                break;
            } else if (!EnumConstDistribuicaoNFeStatus.isDocFound(ret.getCodigoStatusReposta())) {
                result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0022.006", empresa, ultNsu, ret.getUltimoNSU(), ret.getCodigoStatusReposta(), ret.getMotivo());
                break;
            } else if (EnumConstDistribuicaoNFeStatus.isServicoParado(ret.getCodigoStatusReposta())) {
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ADVERTENCIA, "M.TSK.0022.007", empresa, ultNsu, ret.getUltimoNSU(), ret.getCodigoStatusReposta(), ret.getMotivo());
                break;
            }
            maxNsu = ret.getMaximoNSU();
            ultNsu = ret.getUltimoNSU();
            efetuaProcessamentoESalva(ret, empresa, result, configServicos);
            count++;
        } while (!ToolMethods.isEquals(maxNsu, ultNsu));
        result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0022.008", count);
    }

    /**
     * Creates and flushes the query row first, so the documents can be linked to it while they are
     * processed. Then it reads and saves each zipped document. Only after all documents succeed
     * does it mark the row with flag 1 and save it again. If any document throws, the exception
     * propagates and the row stays as first saved, with flag 0.
     */
    private void efetuaProcessamentoESalva(NFDistribuicaoIntRetorno ret, Empresa empresa, TaskProcessResult result, ConfigServicos configServicos) throws ExceptionDecodeHexString64, Exception {
        ConsultaNFeDestDist consulta = getConsulta(ret, empresa);
        for (NFDistribuicaoDocumentoZip doc : ret.getLote().getDocZip()) {
            // A fresh helper is built for each document, bound to the same service config.
            getAuxProcessamentoNFe(configServicos)
                    .readAndSave(doc, result, empresa, consulta);
        }
        salvarConsulta(consulta);
    }

    private void salvarConsulta(ConsultaNFeDestDist consulta) {
        consulta.setConsiderarNSUConsulta((short) 1);
        serviceConsultaNFeDestImpl.saveOrUpdateFlush(consulta);
    }

    /**
     * Builds and immediately persists the record of one response page. The last NSU goes into
     * `numeroNSU` and the maximum NSU into `ultNSUConsulta`. The flag ends at 0 here, and
     * `salvarConsulta` sets it to 1 once the page is fully processed. The saved instance returned
     * by the service is what callers use.
     */
    private ConsultaNFeDestDist getConsulta(NFDistribuicaoIntRetorno ret, Empresa empresa) {
        ConsultaNFeDestDist toSave = new ConsultaNFeDestDist();
        toSave.setConsiderarNSUConsulta((short) 1);
        toSave.setDataCadastro(new Date());
        toSave.setDataConsulta(new Date());
        toSave.setEmpresa(empresa);
        toSave.setNumeroNSU(ret.getUltimoNSU());
        toSave.setUltNSUConsulta(ret.getMaximoNSU());
        toSave.setConsiderarNSUConsulta((short) 0);
        toSave = serviceConsultaNFeDestImpl.saveOrUpdateFlush(toSave);
        return toSave;
    }

    /**
     * Builds the request. Environment code "1" maps to PRODUCAO, and any other value, including
     * null, maps to HOMOLOGACAO. The company's document number, reduced to digits, is sent as a
     * CNPJ when it has more than 11 digits and as a CPF otherwise.
     */
    private ParamsDistribDocXMLNFe getParamsEnv(String ultNSU, Empresa empresa, String tipoAmbiente, String nsuEspecifico) {
        ParamsDistribDocXMLNFe p = new ParamsDistribDocXMLNFe();
        if (ToolMethods.isEquals(tipoAmbiente, String.valueOf(1))) {
            p.setAmbiente(ConstAmbiente.PRODUCAO);
        } else {
            p.setAmbiente(ConstAmbiente.HOMOLOGACAO);
        }
        String cpfCnpj = ToolString.onlyNumbers(empresa.getPessoa().getComplemento().getCnpj());
        if (cpfCnpj.length() > 11) {
            p.setCnpj(cpfCnpj);
        } else {
            p.setCpf(cpfCnpj);
        }
        // Both NSU fields are cleared first so that the branches below set exactly one of them.
        p.setNsuEpecifico(null);
        p.setUltimoNSU(null);
        p.setCodIbgeUF(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        // Precedence: a non-empty last NSU wins, then a specific NSU containing digits, then last
        // NSU "0". For example, a null `ultNSU` with `nsuEspecifico` "abc" leaves no digits and
        // sends last NSU "0".
        if (ToolMethods.isStrWithData(ultNSU)) {
            p.setUltimoNSU(ultNSU);
        } else if (ToolMethods.isStrWithData(ToolString.onlyNumbers(nsuEspecifico))) {
            p.setNsuEpecifico(nsuEspecifico);
        } else {
            p.setUltimoNSU("0");
        }
        return p;
    }

    /**
     * Loads the certificate configuration by id and throws `ExceptionObjNotFound` with code
     * `E.TSK.0022.002` when no row exists.
     */
    private ConfiguracaoCertificado getConfiguracaoCertificado(Long idCert) throws ExceptionObjNotFound {
        ConfiguracaoCertificado configCert = serviceConfiguracaoCertificadoImpl.get(idCert);
        if (configCert == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.TSK.0022.002"));
        }
        return configCert;
    }

    /**
     * Reads the environment setting and keeps only its digits. An empty value, or a code that
     * `ConstAmbiente.valueOfCodigo` does not recognise, defaults to PRODUCAO.
     */
    private ConstAmbiente getTipoAmbiente(ConfigServicos config, TaskProcessResult result) {
        String tipoAmbiente = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLCTes.HOMOLOGACAO_PRODUCAO.getChave());
        tipoAmbiente = ToolString.onlyNumbers(tipoAmbiente);
        if (!ToolMethods.isStrWithData(tipoAmbiente)) {
            return ConstAmbiente.PRODUCAO;
        }
        ConstAmbiente tp = ConstAmbiente.valueOfCodigo(tipoAmbiente);
        if (tp == null) {
            return ConstAmbiente.PRODUCAO;
        }
        return tp;
    }

    /**
     * Writes the NSU into the config's starting-NSU entry and persists it. The caller must
     * continue with the returned instance, as the varargs overload does.
     */
    private ConfigServicos atualizarNSUProximaExec(ConfigServicos config, String nsu) {
        helperConfigServicos.build(config).setValue(ConstantsDistribuicaoXMLCTes.NSU_INICIAL.getChave(), nsu);
        return serviceConfigServicosImpl.saveOrUpdate(config);
    }

    /**
     * Builds a new processing helper from the injected services and the given config. It holds no
     * state shared across calls in this class.
     */
    private AuxProcessaEventoDistNFe getAuxProcessamentoNFe(ConfigServicos configServicos) {
        return new AuxProcessaEventoDistNFe(
                serviceXmlNFeCte,
                serviceXmlNFeCteEvt,
                serviceConsultaNFeDestDocImpl,
                serviceConsultaNFeDestEvtImpl,
                serviceUnidadeFatFornecedorImpl,
                serviceUF,
                compStatusConsDoc,
                serviceConsultaNFeDestNSUImpl,
                serviceNotaFiscalTerceirosImpl,
                configServicos,
                compProcessaEventosDistNFe,
                helperConfigServicos
        );
    }

    /**
     * Formats the status code, reason, company and the queried, returned and maximum NSUs into one
     * line of text.
     */
    private String montarRespostas(String ultNsu, Empresa empresa, NFDistribuicaoIntRetorno ret) {
        String resp = ret.getCodigoStatusReposta() + " - " + ret.getMotivo() + ": " + empresa;
        resp += ". NSU Consultado: " + ultNsu;
        resp += ", NSU Retornado: " + ret.getUltimoNSU();
        resp += ", NSU Maximo: " + ret.getMaximoNSU();
        return resp;
    }

}
