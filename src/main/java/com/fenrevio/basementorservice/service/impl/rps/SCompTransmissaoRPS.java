/*
 * Sends, previews, cancels and queries RPS records against an external NFS-e service, and writes
 * what the service returns back onto the stored Rps. Each operation first loads the company's
 * third-party service configuration through getConfig and its billing options from shared data,
 * then hands them to the matching send, cancel or query utility. The query path goes further: for
 * an authorized or cancelled note it downloads the note XML and runs it through converterXML. That
 * step uses either a configured smart component or JDOM extraction, and the result is stored as
 * the XMLNfseRPS of the Rps.
 */
package com.fenrevio.basementorservice.service.impl.rps;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.EnumConstConfigServicoNFSe;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse.EnumConstOpFaturamentoNFSeOp;
import com.fenrevio.basementor.helper.impl.opcoesfaturamentonfse.HelperOpcoesFaturamentoNFSe;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorclientwebservices.nfse.constants.ConstStatusApiNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.cancelarnota.UtilCancelaNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.consultanota.UtilConsultaNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.downloadxml.UtilDownloadNFSe;
import com.fenrevio.basementorclientwebservices.nfse.impl.envialote.UtilEnviaNFSe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultCancelamento;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultConsulta;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultEnv;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceBuildSmartComponentImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.InterfaceSCResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultString;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfseRPS;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFseRPS;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.springframework.stereotype.Service;

@Service
public class SCompTransmissaoRPS extends ServiceGenericImpl {

    final ServiceSmartComponentImpl serviceSmartComponentImpl;
    final ServiceBuildSmartComponentImpl serviceBuildSmartComponentImpl;
    final HelperOpcoesFaturamentoNFSe helperOpcoesFaturamentoNFSe;
    final ServiceRpsImpl serviceRpsImpl;
    final ServiceXMLNFseRPS serviceXMLNFseRPS;
    final ServiceConfigServicosTerceirosImpl serviceConfigServTerceiros;

    public SCompTransmissaoRPS(ServiceSmartComponentImpl serviceSmartComponentImpl, ServiceBuildSmartComponentImpl serviceBuildSmartComponentImpl, HelperOpcoesFaturamentoNFSe helperOpcoesFaturamentoNFSe, ServiceRpsImpl serviceRpsImpl, ServiceXMLNFseRPS serviceXMLNFseRPS, ServiceConfigServicosTerceirosImpl serviceConfigServTerceiros) {
        this.serviceSmartComponentImpl = serviceSmartComponentImpl;
        this.serviceBuildSmartComponentImpl = serviceBuildSmartComponentImpl;
        this.helperOpcoesFaturamentoNFSe = helperOpcoesFaturamentoNFSe;
        this.serviceRpsImpl = serviceRpsImpl;
        this.serviceXMLNFseRPS = serviceXMLNFseRPS;
        this.serviceConfigServTerceiros = serviceConfigServTerceiros;
    }

    /**
     * Returns null for a null Rps and throws E.ERP.0658.003 when no configuration is found. Number
     * and series from the response replace the Rps fields only when they are non-empty, and the
     * Rps is saved whenever a result comes back.
     */
    public NFSeResultEnv enviarRps(Rps rps) throws ExceptionBase {
        if (rps == null) {
            return null;
        }
        ConfigServicosTerceiros config = getConfig(rps.getEmpresa());
        OpcoesFaturamentoNFSe opcoesFatNFSe = getSharedData().getOpcoesFaturamentoNFSe(rps.getEmpresa());
        OpcoesImpostosEmp opcoesImpostos = getSharedData().getOpcoesImpostosEmpresa(rps.getEmpresa());
        if (isNull(config)) {
            throw new ExceptionInvalidData("E.ERP.0658.003");
        }
        NFSeResultEnv result = new UtilEnviaNFSe().send(config, opcoesFatNFSe, rps, opcoesImpostos);
        if (isNotNull(result)) {
            if (isStrWithData(result.getNumeroRps())) {
                // Long.valueOf throws NumberFormatException if the service returns a non-numeric
                // RPS number.
                rps.setNumero(Long.valueOf(result.getNumeroRps()));
            }
            if (isStrWithData(result.getSerieRps())) {
                rps.setSerie(result.getSerieRps());
            }
            rps = serviceRpsImpl.saveOrUpdate(rps);
        }
        return result;
    }

    /**
     * Builds the JSON payload the send utility would use, from the same configuration and options
     * as enviarRps, without sending anything or saving the Rps.
     */
    public String getDadosEnvio(Rps rps) throws ExceptionBase {
        if (rps == null) {
            return null;
        }
        ConfigServicosTerceiros config = getConfig(rps.getEmpresa());
        OpcoesFaturamentoNFSe opcoesFatNFSe = getSharedData().getOpcoesFaturamentoNFSe(rps.getEmpresa());
        OpcoesImpostosEmp opcoesImpostos = getSharedData().getOpcoesImpostosEmpresa(rps.getEmpresa());
        return new UtilEnviaNFSe().getJson(config, opcoesFatNFSe, rps, opcoesImpostos);
    }

    /**
     * The Rps is reloaded by identifier, so the stored record rather than the caller's copy is
     * sent and updated. It is marked cancelled, with its reason, only when the returned status
     * equals the API's CANCELADA status; any other outcome leaves the record unchanged.
     */
    public NFSeResultCancelamento cancelarRps(Rps rps, String motivoCancelamento) throws ExceptionBase {
        if (rps == null) {
            return null;
        }
        OpcoesFaturamentoNFSe opcoesFatNFSe = getSharedData().getOpcoesFaturamentoNFSe(rps.getEmpresa());
        ConfigServicosTerceiros config = getConfig(rps.getEmpresa());
        rps = serviceRpsImpl.getOrThrow(rps.getIdentificador());
        NFSeResultCancelamento result = new UtilCancelaNFSe().cancelar(config, opcoesFatNFSe, rps, motivoCancelamento);
        if (isNotNull(result) && isEquals(result.getStatus(), ConstStatusApiNFSe.CANCELADA.getStatus())) {
            rps.setStatus(EnumConstStatusRPS.RPS_CANCELADO.getValue());
            rps.setMotivoCancelamento(motivoCancelamento);
            rps = serviceRpsImpl.saveOrUpdate(rps);
        }
        return result;
    }

    /**
     * Returns null for a null Rps or one without an identifier, since the query is keyed on that
     * identifier. Whatever the outcome, the service result is returned as is.
     */
    public NFSeResultConsulta consultarRps(Rps rps) throws ExceptionBase, IOException, JDOMException {
        if (rps == null) {
            return null;
        }
        if (!ToolMethods.isWithData(rps.getIdentificador())) {
            return null;
        }
        ConfigServicosTerceiros config = getConfig(rps.getEmpresa());
        OpcoesFaturamentoNFSe opcoesFatNFSe = getSharedData().getOpcoesFaturamentoNFSe(rps.getEmpresa());
        if (isNull(config)) {
            throw new ExceptionInvalidData("E.ERP.0658.003");
        }

        rps = serviceRpsImpl.getOrThrow(rps.getIdentificador());
        NFSeResultConsulta dadosRps = new UtilConsultaNFSe().consultar(config, opcoesFatNFSe, rps.getIdentificador());
        // Only an authorized or cancelled note updates the record; any other status returns the
        // result with nothing saved.
        if (isNotNull(dadosRps) && (isEquals(ConstStatusApiNFSe.get(dadosRps.getStatus()), ConstStatusApiNFSe.AUTORIZADO) || isEquals(ConstStatusApiNFSe.get(dadosRps.getStatus()), ConstStatusApiNFSe.CANCELADA))) {
            rps.setNumeroNFse(Long.valueOf(dadosRps.getNumero()));
            // The verification code fills the control and verification fields only when it is
            // non-empty and at most 30 characters, while the NFS-e key below takes it
            // unconditionally.
            if (ToolMethods.isStrWithData(dadosRps.getCodigoVerificacao()) && dadosRps.getCodigoVerificacao().length() <= 30) {
                rps.setCodigoControle(dadosRps.getCodigoVerificacao());
                rps.setCodigoVerificacao(dadosRps.getCodigoVerificacao());
            }
            rps.setChaveNFSe(dadosRps.getCodigoVerificacao());
            // The first 19 characters match the pattern's date and time, so any trailing fraction
            // or offset is dropped before parsing.
            if (isStrWithData(dadosRps.getDataEmissao()) && dadosRps.getDataEmissao().length() >= 19) {
                rps.setCompetencia(ToolDate.strToDate(dadosRps.getDataEmissao().substring(0, 19), "yyyy-MM-dd'T'HH:mm:ss"));
            }
            if (isEquals(ConstStatusApiNFSe.get(dadosRps.getStatus()), ConstStatusApiNFSe.CANCELADA)) {
                rps.setStatus(EnumConstStatusRPS.RPS_CANCELADO.getValue());
            }

            // The Rps is saved before the XML record is written, and the XML record is keyed on
            // the saved identifier. It is written only when conversion yields a non-empty string.
            String xml = new UtilDownloadNFSe().downloadXmlNFSe(dadosRps.getCaminhoXmlNotaFiscal());
            xml = converterXML(dadosRps, xml, opcoesFatNFSe);
            rps = serviceRpsImpl.saveOrUpdate(rps);
            if (isStrWithData(xml)) {
                XMLNfseRPS x = serviceXMLNFseRPS.getOrCreateXMLNfseRPS(rps.getIdentificador());
                x.setConteudoXML(xml);
                serviceXMLNFseRPS.saveOrUpdate(x);
            }
        }
        return dadosRps;
    }

    /**
     * Returns the note XML in the form to be stored. A configured smart component takes precedence
     * over the built-in JDOM extraction.
     */
    private String converterXML(NFSeResultConsulta dadosRps, String xml, OpcoesFaturamentoNFSe opcoesFatNFSe) throws ExceptionObjNotFound, ExceptionBuildBI, ExceptionInvalidData {
        Long idSmart = CompOpcoes.getOption(helperOpcoesFaturamentoNFSe.build(opcoesFatNFSe).getItens(), (EnumOpDinamicasInterface) EnumConstOpFaturamentoNFSeOp.SMART_PROCESSAMENTO_XML_NFSE, Long.class);
        // When a smart component is configured, it does the XML conversion
        if (ToolMethods.isWithData(idSmart)) {
            try {
                TaskCreator.TaskProgress taskProgress = new TaskCreator.TaskProgress();
                DefaultBIParamsMap<String, Object> params = new DefaultBIParamsMap<>();
                // The raw downloaded XML is the component's only input, under the
                // P_INPUT_FILE_DATA parameter.
                params.put("P_INPUT_FILE_DATA", xml);
                BaseSmartComponenteResult smartResult = serviceBuildSmartComponentImpl.executeSmartComponent(idSmart, params, taskProgress);
                InterfaceSCResult result = smartResult.getResult();
                // Only a string result is accepted as converted XML.
                if (!(result instanceof SCResultString)) {
                    throw new ExceptionInvalidData("E.ERP.0657.007", idSmart);
                }
                return ((SCResultString) result).getResultStr();
            } catch (Exception ex) {
                logError(ex);
                throw new ExceptionInvalidData("E.ERP.0657.008", idSmart);
            }
        }
        // Holds the normalized text once the replace runs, so a parse failure below returns that
        // normalized text rather than an empty string.
        String xml1 = "";
        try {
            // Tag name with an accented character is normalized before parsing
            xml1 = xml.replace("DescricaoCodigoTributacaoMunicípio", "DescricaoCodigoTributacaoMunicipio");
            Document document = ToolJdom.getDocument(xml1, ToolJdom.EnumToolJdomEncoding.ISO_8889_1);
            Element e = document.getRootElement();
            if (ToolMethods.isNotNull(e)
                    && ToolMethods.isEquals(e.getName(), "NFSe")) {
                // A root already named NFSe returns the original text, not the normalized copy.
                return xml;
            }
            // Otherwise the last grandchild of the root element is taken as the note
            List<Element> listaNfse = e.getChildren();
            // Each grandchild overwrites xml1, so only the last survives. For children A(a1, a2)
            // and B(b1) the result is b1; with no grandchildren the normalized full text is
            // returned.
            for (Element ee : listaNfse) {
                List<Element> compNfse = ee.getChildren();
                for (Element eee : compNfse) {
                    xml1 = ToolJdom.toXml(eee);
                }
            }
            return xml1;
        } catch (ExceptionJDom ex) {
            Logger.getLogger(ServiceRpsImpl.class.getName()).log(Level.SEVERE, null, ex);
            return xml1;
        }
    }

    /**
     * Matches the configuration whose company-id key equals the company identifier as text. A null
     * company or identifier raises a NullPointerException here.
     */
    private ConfigServicosTerceiros getConfig(Empresa empresa) throws ExceptionObjNotFound {
        return serviceConfigServTerceiros.getContainsValueOrFirstOrThrow(EnumConstConfigServicosTerceiros.FOCUS_NFE, EnumConstConfigServicoNFSe.ID_EMPRESA.getChave(), empresa.getIdentificador().toString());
    }
}
