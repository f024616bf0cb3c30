/*
 * Queries an NFSe distribution web service for one or more companies and saves each reply as a
 * consultation record, with its documents processed one by one. The entry points find
 * DITRIBUICAO_XML_NFSES configurations, either for one company or for every configuration and the
 * companies it lists. They then hand off to the varargs overload, which reads the environment,
 * starting NSU, request cap and pause once. For each company, the int-returning overload pages
 * through the service from the last stored NSU. Each reply goes to efetuaProcessamentoESalva, and
 * paging resumes from the NSU read back from the saved consultation. Outcomes and errors are
 * collected in the caller's TaskProcessResult, while missing certificates surface as exceptions.
 */
package com.fenrevio.basementorservice.components.nfse;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDistribuicaoXMLNFSes;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfse.EnumConstDistribuicaoNFSeStatus;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.distribuicaonfe.WebDistribuicaoDocXMLNFe;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.WebDistribuicaoDocXMLNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model.NFSeDistribuicaoIntRetorno;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model.ParamsDistribDocXMLNFSe;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.distribuicaoxmlnfecte.CompDistribuicaoXMLNFeCTe;
import com.fenrevio.basementorservice.components.empresa.CompEmpresa;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestevtdist.ServiceConsultaNFeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfsedestdist.ServiceConsultaNFSeDestDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfsedestdist.ServiceConsultaNFSeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfsedestdist.ServiceConsultaNFSeDestNSUImpl;
import com.fenrevio.basementorservice.service.impl.consultanfsedestevtdist.ServiceConsultaNFSeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorxml.service.impl.xmlnfecteevt.ServiceXMLNFeCTeEvtImpl;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The two paging overloads are synchronized on this Spring bean, so concurrent runs through them
 * execute one at a time; the single-key lookup and the wrapper overloads are not synchronized
 * themselves.
 */
@Component
public class CompConsultaNFSeEmitidasDoc {

    /**
     * Used here only to build AuxProcessaEventoDistNFSe in getAuxProcessamentoNFe, as are
     * serviceXmlNFeCte, serviceXmlNFeCteEvt, serviceUnidadeFatFornecedorImpl, serviceCidadeImpl,
     * compStatusConsDoc, serviceConsultaNFeDestNSUImpl, serviceNotaFiscalTerceirosImpl,
     * serviceConsultaNFSeDestEvtDistImpl and sharedData.
     */
    private final ServiceConsultaNFSeDestDocsDistImpl serviceConsultaNFeDestDocImpl;
    /**
     * Holds the consultation records: it supplies a company's last NSU, sets aside a company's
     * consultations when its NSU is negative, and saves each batch record.
     */
    private final ServiceConsultaNFSeDestDistImpl serviceConsultaNFSeDestImpl;
    private final ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final WebDistribuicaoDocXMLNFSe distribuicaoNFSe;
    private final ServiceXMLNFeCTe serviceXmlNFeCte;
    private final ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;
    private final ServiceConsultaNFeDestEvtDistImpl serviceConsultaNFeDestEvtImpl;
    private final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl;
    private final ServiceCidadeImpl serviceCidadeImpl;
    private final CompStatusDistNFSeDoc compStatusConsDoc;
    private final ServiceConsultaNFSeDestNSUImpl serviceConsultaNFeDestNSUImpl;
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;
    private final ServiceConsultaNFSeDestEvtDistImpl serviceConsultaNFSeDestEvtDistImpl;
    private final ServiceConfigServicosImpl serviceConfigServicosImpl;
    private final InterfaceStaticObjects sharedData;
    private final HelperConfigServicos helperConfigServicos;
    private final CompEmpresa compEmpresa;
    private final CompDistribuicaoXMLNFeCTe compDistribuicaoXMLNFeNFSeCTe;

    public CompConsultaNFSeEmitidasDoc(
            ServiceXMLNFeCTe serviceXmlNFeCte,
            ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt,
            WebDistribuicaoDocXMLNFe webDistribuicaoNFe,
            ServiceConsultaNFSeDestDocsDistImpl serviceConsultaNFeDestDocImpl,
            ServiceConsultaNFeDestEvtDistImpl serviceConsultaNFeDestEvtImpl,
            ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl,
            ServiceConsultaNFSeDestDistImpl serviceConsultaNFSeDestImpl,
            HelperConfiguracaoCertificado helperConfigCertificado,
            WebDistribuicaoDocXMLNFSe distribuicaoNFSe,
            ServiceCidadeImpl serviceCidade, CompStatusDistNFSeDoc compStatusConsDoc,
            ServiceConsultaNFSeDestNSUImpl serviceConsultaNFSeDestNSUImpl,
            ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl,
            ServiceConfigServicosImpl serviceConfigServicosImpl1, HelperConfigServicos helperConfigServicos,
            InterfaceStaticObjects sharedData, ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl,
            CompEmpresa compEmpresa, CompDistribuicaoXMLNFeCTe compDistribuicaoXMLNFeCTe,
            ServiceConsultaNFSeDestEvtDistImpl serviceConsultaNFSeDestEvtDistImpl
    ) {
        this.serviceConsultaNFeDestDocImpl = serviceConsultaNFeDestDocImpl;
        this.serviceConsultaNFSeDestImpl = serviceConsultaNFSeDestImpl;
        this.helperConfigCertificado = helperConfigCertificado;
        this.distribuicaoNFSe = distribuicaoNFSe;
        this.serviceConfigServicosImpl = serviceConfigServicosImpl1;
        this.helperConfigServicos = helperConfigServicos;
        this.sharedData = sharedData;
        this.serviceConfiguracaoCertificadoImpl = serviceConfiguracaoCertificadoImpl;
        this.serviceXmlNFeCte = serviceXmlNFeCte;
        this.serviceXmlNFeCteEvt = serviceXmlNFeCteEvt;
        this.serviceConsultaNFeDestEvtImpl = serviceConsultaNFeDestEvtImpl;
        this.serviceUnidadeFatFornecedorImpl = serviceUnidadeFatFornecedorImpl;
        this.serviceCidadeImpl = serviceCidade;
        this.compStatusConsDoc = compStatusConsDoc;
        this.serviceConsultaNFeDestNSUImpl = serviceConsultaNFSeDestNSUImpl;
        this.serviceNotaFiscalTerceirosImpl = serviceNotaFiscalTerceirosImpl;
        this.compEmpresa = compEmpresa;
        this.compDistribuicaoXMLNFeNFSeCTe = compDistribuicaoXMLNFeCTe;
        this.serviceConsultaNFSeDestEvtDistImpl = serviceConsultaNFSeDestEvtDistImpl;
    }

    /**
     * Fetches one document by access key for one company, outside the NSU loop and without the
     * request cap or pause. The configuration is the one whose company-id entry contains this
     * company's identifier. A missing certificate configuration throws ExceptionObjNotFound.
     * Because getParamsEnv receives a null NSU, the key is sent when it contains digits; otherwise
     * the request falls back to NSU 0.
     */
    public TaskProcessResult distribuicaoNFSeNSUEspecifico(Empresa empresa, String chaveNFSeEspecifica) throws Exception {
        TaskProcessResult result = new TaskProcessResult();
        ConfigServicos config = serviceConfigServicosImpl.getContainsValueOrThrow(EnumConstConfigServicos.DITRIBUICAO_XML_NFSES, ConstantsDistribuicaoXMLNFSes.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        String idCertificados = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLNFSes.ID_CONFIGURACAO_CERTIFICADO.getChave());
        Long idCertificadoEmpresa = compDistribuicaoXMLNFeNFSeCTe.getIdCertificado(empresa, idCertificados);
        ConfiguracaoCertificado configCert = getConfiguracaoCertificado(idCertificadoEmpresa);
        ConstAmbiente tipoAmbiente = getTipoAmbiente(config, result);
        ParamsCertificado params = helperConfigCertificado.build(configCert).getParamsCertificado(tipoAmbiente);
        ParamsDistribDocXMLNFSe pDist = getParamsEnv(null, empresa, tipoAmbiente.getCodigo(), chaveNFSeEspecifica);
        NFSeDistribuicaoIntRetorno ret = distribuicaoNFSe.consultarDistribuicaoXML(params, pDist);
        // A non-final processing status ends the call with an E.TSK.0029.004 error carrying that
        // status, and nothing is saved for this reply.
        if (!EnumConstDistribuicaoNFSeStatus.isStatusFinal(ret.getStatusProcessamento())) {
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0029.004", ret.getStatusProcessamento());
            return result;
        }
        efetuaProcessamentoESalva(ret, empresa, result, config);
        // The OK detail carries a fixed count of 1, matching the single request made above.
        result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0025.001", 1);
        return result;
    }

    /**
     * Creates the TaskProcessResult, runs the single-company flow and returns the result with
     * whatever details it collected.
     */
    public TaskProcessResult distribuicaoNFSe(Empresa empresa) throws Exception {
        TaskProcessResult result = new TaskProcessResult();
        distribuicaoNFSe(empresa, result);
        return result;
    }

    /**
     * Finds the configuration whose company-id entry contains this company's identifier, then runs
     * the batch flow for this company alone.
     */
    public void distribuicaoNFSe(Empresa empresa, TaskProcessResult result) throws Exception {
        ConfigServicos conf = serviceConfigServicosImpl.getContainsValueOrThrow(EnumConstConfigServicos.DITRIBUICAO_XML_NFSES, ConstantsDistribuicaoXMLNFSes.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
        distribuicaoNFSe(conf, result, empresa);
    }

    public void distribuicaoNFSe(TaskProcessResult result) throws Exception {
        List<ConfigServicos> configuracoes = serviceConfigServicosImpl.getAll(EnumConstConfigServicos.DITRIBUICAO_XML_NFSES);
        // A null or empty list of configurations records E.TSK.0029.001 and stops before any
        // request is made.
        if (!ToolMethods.isWithData(configuracoes)) {
            result.addError("E.TSK.0029.001");
            return;
        }
        for (ConfigServicos config : configuracoes) {
            String idEmpresas = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLNFSes.ID_EMPRESA.getChave());
            // compEmpresa resolves the configured company ids and reports its own problems into
            // result. A null list skips only this configuration, and later configurations still
            // run.
            List<Empresa> empresas = compEmpresa.getEmpresas(idEmpresas, result);
            if (empresas != null) {
                // Passing all of one configuration's companies together makes them share a single
                // request budget in the varargs overload.
                Empresa[] arrEmpresas = empresas.toArray(Empresa[]::new);
                distribuicaoNFSe(config, result, arrEmpresas);
            }
        }
    }

    public synchronized void distribuicaoNFSe(
            ConfigServicos config,
            TaskProcessResult result,
            Empresa... empresas) throws Exception {

        // Batch flow for one configuration: settings are read once, then companies are queried in
        // order until the combined request count passes the cap.
        ConstAmbiente tpAmb = getTipoAmbiente(config, result);
        /*NSU Inicial*/
        String nsuInicial = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLNFSes.NSU_INICIAL.getChave());
        // A missing starting NSU is treated as "0".
        if (!TMethods.isStrWithData(nsuInicial)) {
            nsuInicial = "0";
        }
        String idCertificados = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLNFSes.ID_CONFIGURACAO_CERTIFICADO.getChave());

        int nrConsultas = 0;
        int maxConsultasPorVez = 20;

        // When the cap setting yields no digits, the default of 20 requests stays. A digit string
        // too long for an int makes Integer.parseInt throw NumberFormatException.
        String maxConsultas = ToolString.onlyNumbers(helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLNFSes.QTD_MAX_REQUISICOES.getChave()));
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(maxConsultas))) {
            maxConsultasPorVez = Integer.parseInt(ToolString.onlyNumbers(maxConsultas));
        }

        // Pause in seconds between consecutive calls for the same company, defaulting to 20 when
        // the setting yields no digits.
        int timeoutEntreConsultas = 20;
        String timeout = ToolString.onlyNumbers(helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLNFSes.TIMEOUT_ENTRE_CONSULTAS.getChave()));
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(timeout))) {
            timeoutEntreConsultas = Integer.parseInt(ToolString.onlyNumbers(timeout));
        }

        for (Empresa empresa : empresas) {
            Long idCertificadoEmpresa = compDistribuicaoXMLNFeNFSeCTe.getIdCertificado(empresa, idCertificados);
            /*Params Certificado*/
            ConfiguracaoCertificado configCert = getConfiguracaoCertificado(idCertificadoEmpresa);
            // Starting NSU for this company, derived from the configured value; a negative result
            // triggers a restart.
            Long nsuIn = compDistribuicaoXMLNFeNFSeCTe.getNSUEmpresa(empresa, nsuInicial);
            // On a negative NSU, the company's earlier consultations are set aside and the
            // configured starting NSU is rewritten via atualizarNSUEmpresa with 0, then persisted.
            // The reassigned nsuInicial and config also apply to the companies after this one.
            if (nsuIn < 0) {
                serviceConsultaNFSeDestImpl.desconsiderarConsultasEmpresa(empresa);
                nsuInicial = compDistribuicaoXMLNFeNFSeCTe.atualizarNSUEmpresa(empresa, nsuInicial, 0L);
                config = atualizarNSUProximaExec(config, nsuInicial);
            }
            // nsuIn is passed on still negative, and the inner overload reads that as "start from
            // 0" instead of the stored last NSU.
            nrConsultas += distribuicaoNFSe(configCert, empresa, tpAmb, nsuIn, result, config, maxConsultasPorVez, timeoutEntreConsultas);
            // The running total is compared with the cap only after a company finishes, using a
            // strict comparison. With a cap of 20, one company making 20 requests leaves the total
            // at 20 and the next company still runs. A total of 15 followed by 20 gives 35 and
            // ends the loop.
            if (maxConsultasPorVez < nrConsultas) {
                break;
            }
        }

    }

    /**
     * Pages through the distribution service for one company, making at most maxConsultas
     * requests. It returns how many replies were processed and saved.
     */
    public synchronized int distribuicaoNFSe(
            ConfiguracaoCertificado configCert,
            Empresa empresa,
            ConstAmbiente tipoAmbiente,
            Long nsuInicial,
            TaskProcessResult result,
            ConfigServicos configServicos,
            int maxConsultas,
            int timeoutEntreConsultas) throws Exception {

        // The resume point is the last NSU stored for the company, or nsuInicial when none is
        // stored.
        String ultNsu = serviceConsultaNFSeDestImpl.getUltimaConsulta(empresa);
        if (nsuInicial == null) {
            nsuInicial = 0L;
        }
        if (!ToolMethods.isStrWithData(ultNsu)) {
            ultNsu = nsuInicial.toString();
        }
        if (!ToolMethods.isStrWithData(ultNsu)) {
            ultNsu = "0";
        }
        // A negative starting NSU overrides any stored value and forces the query to start from 0.
        if (nsuInicial < 0) {
            ultNsu = "0";
        }
        int count = 0;
        NFSeDistribuicaoIntRetorno ret;
        // Repeats until the service reports that no document was found, or count reaches
        // maxConsultas. For example, with maxConsultas 20 and documents returned every time,
        // exactly 20 requests are made.
        do {
            // Certificate parameters are rebuilt from configCert on every iteration.
            ParamsCertificado params = helperConfigCertificado.build(configCert).getParamsCertificado(tipoAmbiente);
            // With ultNsu set and no key, getParamsEnv builds an NSU-based request.
            ParamsDistribDocXMLNFSe pDist = getParamsEnv(ultNsu, empresa, tipoAmbiente.getCodigo(), null);
            ret = distribuicaoNFSe.consultarDistribuicaoXML(params, pDist);
            // A non-final status adds an E.TSK.0029.004 error and stops this company without
            // counting the call or saving it. Batches saved earlier in the loop stay saved.
            if (!EnumConstDistribuicaoNFSeStatus.isStatusFinal(ret.getStatusProcessamento())) {
                result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0029.004", ret.getStatusProcessamento());
                break;
            }
            ConsultaNFSeDestDist cons = efetuaProcessamentoESalva(ret, empresa, result, configServicos);
            // The next request continues from the last NSU read back from the consultation just
            // saved.
            ultNsu = String.valueOf(cons.getUltNSUConsulta());
            count++;
            // The pause also runs after the final request. For example, a company finishing after
            // 3 requests with a 20-second setting takes at least 60 seconds.
            Thread.sleep(Duration.ofSeconds(timeoutEntreConsultas));
        } while (!EnumConstDistribuicaoNFSeStatus.NENHUM_DOCUMENTO_LOCALIZADO.equals(EnumConstDistribuicaoNFSeStatus.getByCodigo(ret.getStatusProcessamento()))
                && count < maxConsultas);
        // Added even when the loop broke on an error, so one company can carry both an error
        // detail and an OK detail with its count of processed replies.
        result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0029.002", count);
        return count;
    }

    /**
     * Saves the consultation record first so each document can be linked to it. Every returned
     * document is then processed with its own AuxProcessaEventoDistNFSe. Only after that is the
     * record marked as counted, so if a document throws, the record stays saved with its flag at
     * 0.
     */
    private ConsultaNFSeDestDist efetuaProcessamentoESalva(NFSeDistribuicaoIntRetorno ret, Empresa empresa, TaskProcessResult result, ConfigServicos configServicos) throws ExceptionDecodeHexString64, Exception {
        ConsultaNFSeDestDist consulta = getConsulta(ret, empresa);
        for (NFSeDistribuicaoIntRetorno.DFe doc : ret.getDocumentos()) {
            getAuxProcessamentoNFe(configServicos).readAndSave(doc, result, empresa, consulta);
        }
        salvarConsulta(consulta);
        return consulta;
    }

    private void salvarConsulta(ConsultaNFSeDestDist consulta) {
        // Setting the flag to 1 is the last step, done after every document of the batch was
        // handled.
        consulta.setConsiderarNSUConsulta((short) 1);
        serviceConsultaNFSeDestImpl.saveOrUpdateFlush(consulta);
    }

    private ConsultaNFSeDestDist getConsulta(NFSeDistribuicaoIntRetorno ret, Empresa empresa) {
        ConsultaNFSeDestDist toSave = new ConsultaNFSeDestDist();
        toSave.setConsiderarNSUConsulta((short) 1);
        toSave.setDataCadastro(new Date());
        toSave.setDataConsulta(new Date());
        toSave.setEmpresa(empresa);
        // This is the value the record is stored with: the 1 set above is overwritten, and the
        // record counts only once salvarConsulta sets it back to 1.
        toSave.setConsiderarNSUConsulta((short) 0);
        // The record is saved and flushed at once, and the returned instance is used, so the
        // documents processed next refer to the persisted record.
        toSave = serviceConsultaNFSeDestImpl.saveOrUpdateFlush(toSave);
        return toSave;
    }

    /**
     * Builds the request parameters: an environment code of "1" selects PRODUCAO, and any other
     * code selects HOMOLOGACAO.
     */
    private ParamsDistribDocXMLNFSe getParamsEnv(String ultNSU, Empresa empresa, String tipoAmbiente, String chaveAcessoEspecifica) {
        ParamsDistribDocXMLNFSe p = new ParamsDistribDocXMLNFSe();
        if (ToolMethods.isEquals(tipoAmbiente, String.valueOf(1))) {
            p.setAmbiente(ConstAmbiente.PRODUCAO);
        } else {
            p.setAmbiente(ConstAmbiente.HOMOLOGACAO);
        }
        String cpfCnpj = ToolString.onlyNumbers(empresa.getPessoa().getComplemento().getCnpj());
        // The digits of the company's CNPJ field are sent as a CNPJ when longer than 11 digits,
        // otherwise as a CPF; for example, 14 digits go as CNPJ and 11 as CPF.
        if (cpfCnpj.length() > 11) {
            p.setCnpj(cpfCnpj);
        } else {
            p.setCpf(cpfCnpj);
        }
        p.setChaveAcesso(null);
        p.setUltimoNSU(null);
        // Only one query mode is set. An NSU takes precedence over a key, and a key is used only
        // if it contains digits. With neither, the request starts at NSU "0".
        if (ToolMethods.isStrWithData(ultNSU)) {
            p.setUltimoNSU(ultNSU);
        } else if (ToolMethods.isStrWithData(ToolString.onlyNumbers(chaveAcessoEspecifica))) {
            p.setChaveAcesso(chaveAcessoEspecifica);
        } else {
            p.setUltimoNSU("0");
        }
        return p;
    }

    /**
     * Loads the certificate configuration. A missing one becomes ExceptionObjNotFound with code
     * E.TSK.0029.002, which the callers here do not catch.
     */
    private ConfiguracaoCertificado getConfiguracaoCertificado(Long idCert) throws ExceptionObjNotFound {
        ConfiguracaoCertificado configCert = serviceConfiguracaoCertificadoImpl.get(idCert);
        if (configCert == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.TSK.0029.002"));
        }
        return configCert;
    }

    /**
     * Reads the environment setting as digits; an empty value or an unknown code defaults to
     * PRODUCAO.
     */
    private ConstAmbiente getTipoAmbiente(ConfigServicos config, TaskProcessResult result) {
        String tipoAmbiente = helperConfigServicos.build(config).getValue(ConstantsDistribuicaoXMLNFSes.HOMOLOGACAO_PRODUCAO.getChave());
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
     * Stores the new starting NSU on the configuration and returns the saved instance, which the
     * caller keeps using for later companies.
     */
    private ConfigServicos atualizarNSUProximaExec(ConfigServicos config, String nsu) {
        helperConfigServicos.build(config).setValue(ConstantsDistribuicaoXMLNFSes.NSU_INICIAL.getChave(), nsu);
        return serviceConfigServicosImpl.saveOrUpdateFlush(config);
    }

    /**
     * Each call builds a new processor, so every document in efetuaProcessamentoESalva gets a
     * fresh instance. All instances share this component's services and the given configuration.
     */
    private AuxProcessaEventoDistNFSe getAuxProcessamentoNFe(ConfigServicos configServicos) {
        return new AuxProcessaEventoDistNFSe(
                serviceXmlNFeCte,
                serviceXmlNFeCteEvt,
                serviceConsultaNFeDestDocImpl,
                serviceUnidadeFatFornecedorImpl,
                serviceCidadeImpl,
                compStatusConsDoc,
                serviceConsultaNFeDestNSUImpl,
                serviceConsultaNFSeDestEvtDistImpl,
                serviceNotaFiscalTerceirosImpl,
                sharedData,
                configServicos
        );
    }

}
