/*
 * Moves BI documents and smart components between this system and a remote repository on the
 * configured server. The three query methods build a GET path from the company's CNPJ digits and
 * the type's value, and return the server's WebDTOResult unchanged. downloadBI fetches one
 * complete version with a bearer token and, on success, imports it locally. enviarDocumento loads
 * a local record, fills the caller's DTO with its fields and a hex-encoded serialized copy, and
 * POSTs it. Each request reads the server base URL from PropertiesApi. Serializing and importing
 * both use the local MENTOR_BD version code.
 */
package com.fenrevio.basementorservice.components.businessintelligence.repositorio;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorproperties.api.PropertiesApi;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.formatogeracaobi.ServiceFormatoGeracaoBIImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient2;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIConsulta;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean; the services below are field-injected and shared by all calls.
 */
@Component
public class CompRepositorioBI {

    @Autowired
    private ServiceVersaoVersoesImpl serviceVersaoVersoes;

    @Autowired
    private ServiceBusinessIntelligenceImpl serviceBusinessIntelligence;

    @Autowired
    private ServiceSmartComponentImpl serviceSmartComponent;

    @Autowired
    private ServiceNodoImpl serviceNodo;

    @Autowired
    private ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI;

    /**
     * Lists the repository documents tied to one node. For nodo 7 the request path ends in
     * "/7/<cnpj digits>/<tipo value>".
     */
    public WebDTOResult getDocumentosNodo(Long nodo, EnumConstTipoRepositorioBI tipo, Empresa empresa) throws ExceptionIO, ExceptionWebService {
        // onlyNumbers strips the CNPJ punctuation so the value fits in one path segment. There is
        // no null check here, so a missing pessoa or complemento ends in a NullPointerException.
        String cnpj = ToolString.onlyNumbers(empresa.getPessoa().getComplemento().getCnpj());
        // The anonymous subclass keeps the full generic type at runtime, so the JSON list is read
        // as DTOImportacaoBIConsulta items and not as plain maps.
        TypeReference<WebDTOResult<List<DTOImportacaoBIConsulta>>> type = new TypeReference<WebDTOResult<List<DTOImportacaoBIConsulta>>>() {
        };
        WebDTOResult<List<DTOImportacaoBIConsulta>> w = ToolRESTWebServiceClient.createServiceGet(
                getServidorTouch(),
                "/touch-erp/noauth/internal-services/repositorio-bi/consultar-bi-nodo/"
                + nodo + "/" + cnpj + "/" + tipo.getValue(), type);
        return w;
    }

    /**
     * Downloads one repository version identified by serial, repository version and version
     * number. When the download succeeds, the result is imported into the local store according to
     * tipo.
     */
    public WebDTOResult downloadBI(String serial, Long numeroVersaoRep, Long numeroVersao, EnumConstTipoRepositorioBI tipo, String token,
                                   Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException,
            ExceptionReflection, ExceptionInvalidData, ExceptionBase {
        // A null company gives an ERRO_PROCESSO result without sending any request.
        if (TMethods.isNull(empresa)) {
            return new WebDTOResult(EnumConstantsMentorStatus.ERRO_PROCESSO);
        }
        String cnpj = ToolString.onlyNumbers(empresa.getPessoa().getComplemento().getCnpj());
        ToolRESTWebServiceClient2.Config config = new ToolRESTWebServiceClient2.Config();
        // Unlike the other calls, this uses the authenticated basic-user path and the Config-based
        // client, because that client lets a header be added to the request.
        config.setUrl(PropertiesApi.get().getServidorTouch()
                + "/touch-erp/auth/basic-user/business-intelligence/repositorio/get-bi-completo/" + cnpj + "/" + serial + "/" + numeroVersaoRep + "/" + numeroVersao + "/" + tipo.getValue());
        // The caller's token is sent as a Bearer credential.
        config.getRequestProperties().put("Authorization", "Bearer " + token);
        TypeReference<WebDTOResult<DTOVersaoBICompleto>> type = new TypeReference<WebDTOResult<DTOVersaoBICompleto>>() {
        };
        WebDTOResult<DTOVersaoBICompleto> w = ToolRESTWebServiceClient2.downloadEntityFrom(config, type);
        // The import runs only for SUCESSO with a non-null result. Any other response is returned
        // as-is and nothing is stored.
        if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO) && w.getResult() != null) {
            if (TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.BI)) {
                // AuxImportBI uses the node and generation-format services while it turns the
                // downloaded DTO into an entity tagged with the current version code. The entity
                // is then saved or updated here.
                BusinessIntelligence bi = new AuxImportBI(serviceNodo, serviceFormatoGeracaoBI).importarDataBI(w.getResult(), getCodigoVersao(), empresa);
                serviceBusinessIntelligence.saveOrUpdate(bi);
            } else if (TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.SMART_COMPONENT)) {
                // The returned value is ignored, and this method saves nothing itself for smart
                // components.
                new AuxImportSM().importarDataBI(w.getResult(), getCodigoVersao());
            } else {
                // This is reached only after a successful download, so an unsupported tipo aborts
                // without importing anything.
                throw new ExceptionInvalidData("E.ERP.000010");
            }
        }
        // The caller receives the downloaded result, including its DTO, whichever branch ran.
        return w;
    }

    /**
     * Lists all repository documents of the given type for the company, with no node or number
     * filter.
     */
    public WebDTOResult getDocumentosRepositorio(EnumConstTipoRepositorioBI tipo, Empresa empresa) throws ExceptionIO, ExceptionWebService {
        String cnpj = ToolString.onlyNumbers(empresa.getPessoa().getComplemento().getCnpj());
        TypeReference<WebDTOResult<List<DTOImportacaoBIRes>>> type = new TypeReference<WebDTOResult<List<DTOImportacaoBIRes>>>() {
        };
        WebDTOResult<List<DTOImportacaoBIRes>> w = ToolRESTWebServiceClient.createServiceGet(
                getServidorTouch(),
                "/touch-erp/noauth/internal-services/repositorio-bi/consultar-bis-repositorio/"
                + cnpj + "/" + tipo.getValue(), type);
        return w;
    }

    /**
     * numero is appended to the path verbatim, between the path prefix and the CNPJ.
     */
    public WebDTOResult getDocumentoNumero(String numero, EnumConstTipoRepositorioBI tipo, Empresa empresa) throws ExceptionIO, ExceptionWebService {
        String cnpj = ToolString.onlyNumbers(empresa.getPessoa().getComplemento().getCnpj());
        TypeReference<WebDTOResult<List<DTOImportacaoBIConsulta>>> type = new TypeReference<WebDTOResult<List<DTOImportacaoBIConsulta>>>() {
        };
        WebDTOResult<List<DTOImportacaoBIConsulta>> w = ToolRESTWebServiceClient.createServiceGet(
                getServidorTouch(),
                "/touch-erp/noauth/internal-services/repositorio-bi/consultar-bi-numero-bi/"
                + numero + "/" + cnpj + "/" + tipo.getValue(), type);
        return w;
    }

    /**
     * Sends one local record to the repository. identificador must name an existing BI or smart
     * component, depending on tipo. The caller's dto is filled in place and used as the request
     * body.
     */
    public WebDTOResult enviarDocumento(DTOImportacaoBIImportacao dto, EnumConstTipoRepositorioBI tipo, Long identificador) throws ExceptionObjNotFound,
            ExceptionIO, ExceptionWebService, ExceptionInvalidData {
        if (TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.BI)) {
            BusinessIntelligence bi = serviceBusinessIntelligence.getOrThrow(identificador);
            dto = getDTODocToSend(dto, bi);
            // Both branches post to the same import endpoint. The server tells the kinds apart by
            // the tipo field that getDTODocToSend writes into the DTO.
            WebDTOResult w = ToolRESTWebServiceClient.createServicePost(
                    getServidorTouch(),
                    "/touch-erp/noauth/internal-services/repositorio-bi/importar-bi", dto, WebDTOResult.class);
            // The success message is set only when the server returned SUCESSO.
            if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
                w.setMessage(MessagesBaseMentor.getMsg("msg.documento.importado"));
            }
            return w;
        } else if (TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.SMART_COMPONENT)) {
            SmartComponent sm = serviceSmartComponent.getOrThrow(identificador);
            dto = getDTODocToSend(dto, sm);
            WebDTOResult w = ToolRESTWebServiceClient.createServicePost(
                    getServidorTouch(),
                    "/touch-erp/noauth/internal-services/repositorio-bi/importar-bi", dto, WebDTOResult.class);
            if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
                w.setMessage(MessagesBaseMentor.getMsg("msg.documento.importado"));
            }
            return w;
        } else {
            // An unsupported tipo is rejected before any lookup or request.
            throw new ExceptionInvalidData("E.ERP.000010");
        }
    }

    /**
     * Copies the BI's identity, versions and serialized content into the DTO. pessoaResponsavel is
     * dereferenced without a check, so a BI must have a responsible person with a complemento.
     */
    private DTOImportacaoBIImportacao getDTODocToSend(DTOImportacaoBIImportacao dto, BusinessIntelligence bi) throws ExceptionIO {
        // Serialization runs first. If it fails with ExceptionIO, no other field of the DTO has
        // been changed.
        dto.setArquivoBI(getArquivoBI(bi));
        dto.setDescricao(bi.getObservacao());
        dto.setNomeBI(bi.getDescricao());
        dto.setNumeroControle(bi.getNumeroControle());
        dto.setNumeroEstrutura(bi.getNrVersaoEstruturaBI());
        dto.setNumeroVersao(bi.getNumeroVersao());
        dto.setNumeroVersaoRep(bi.getNumeroVersaoRep());
        // The responsible person's CNPJ field is what goes into the DTO's CPF slot.
        dto.setCpfPessoaReponsavel(bi.getPessoaResponsavel().getComplemento().getCnpj());
        dto.setSerialLocalBI(bi.getSerialLocalBI());
        dto.setTipoBI(bi.getTipoBI());
        // This marker is how the shared import endpoint recognizes a BI.
        dto.setTipo(EnumConstTipoRepositorioBI.BI.getValue());
        return dto;
    }

    /**
     * Same mapping as the BI overload, with three differences. tipoBI is left unset, the structure
     * and version numbers come from the smart component's own getters, and the responsible person
     * is optional.
     */
    private DTOImportacaoBIImportacao getDTODocToSend(DTOImportacaoBIImportacao dto, SmartComponent sm) throws ExceptionIO {
        dto.setArquivoBI(getArquivoSM(sm));
        dto.setDescricao(sm.getObservacao());
        dto.setNomeBI(sm.getDescricao());
        dto.setNumeroControle(sm.getNumeroControle());
        dto.setNumeroEstrutura(sm.getNrVersaoEstrutura());
        dto.setNumeroVersao(sm.getCodigoVersao());
        dto.setNumeroVersaoRep(sm.getNumeroVersaoRep());
        // Without a responsible person, the CPF field keeps whatever value the caller's DTO
        // already held.
        if (sm.getPessoaResponsavel() != null) {
            dto.setCpfPessoaReponsavel(sm.getPessoaResponsavel().getComplemento().getCnpj());
        }
        dto.setSerialLocalBI(sm.getSerialLocal());
        dto.setTipo(EnumConstTipoRepositorioBI.SMART_COMPONENT.getValue());
        return dto;
    }

    /**
     * Serializes the entity with the CompExpImpEntityXML bean, fetched from the context on each
     * call and tagged with the current version code. The bytes are then hex-encoded, so binary
     * content can travel as a plain string field.
     */
    private String getArquivoBI(BusinessIntelligence bi) throws ExceptionIO {
        byte[] dados = Context.get(CompExpImpEntityXML.class).entityToByte(bi, getCodigoVersao());
        return ToolHexString.encodeToHex(dados);
    }

    private String getArquivoSM(SmartComponent sm) throws ExceptionIO {
        byte[] dados = Context.get(CompExpImpEntityXML.class).entityToByte(sm, getCodigoVersao());
        return ToolHexString.encodeToHex(dados);
    }

    /**
     * The base URL is read from PropertiesApi on every request instead of being cached in a field.
     */
    private String getServidorTouch() throws ExceptionIO {
        PropertiesApi propertiesApi = PropertiesApi.get();
        return propertiesApi.getServidorTouch();
    }

    /**
     * The version of the MENTOR_BD system is used both when serializing outgoing records and when
     * importing downloaded ones. This way both directions carry the local structure version.
     */
    private Long getCodigoVersao() {
        DTOInfoVersao versao = serviceVersaoVersoes.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        return versao.getCodigo();
    }

}
