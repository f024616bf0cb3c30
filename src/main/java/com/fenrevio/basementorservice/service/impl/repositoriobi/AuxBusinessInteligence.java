/*
 * Packages a business-intelligence record for the remote BI repository and folds the server's
 * reply back into the local record. enviarBIRepositorio fills an import DTO from the record, from
 * the node identifiers that getNodos collects, and from a hex-encoded entity file built by
 * AuxRepositorio. It then serializes the DTO to JSON, compresses it, Base64-encodes it and posts
 * it to the repository import endpoint. On a successful reply that carries a result, the returned
 * control, serial and version numbers overwrite the record's fields and the record is persisted
 * through the injected BI service.
 */
package com.fenrevio.basementorservice.service.impl.repositoriobi;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstAlteracaoBI;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceNodo;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;
import java.util.List;

public class AuxBusinessInteligence {

    /**
     * Persists the record after the repository has assigned its numbers; supplied by the caller
     * through the constructor.
     */
    private final ServiceBusinessIntelligenceImpl serviceBusinessIntelligenceImpl;
    private static final TLogger logger = TLogger.get(SCompEnvioRepositorioBI.class);

    public AuxBusinessInteligence(ServiceBusinessIntelligenceImpl serviceBusinessIntelligenceImpl) {
        this.serviceBusinessIntelligenceImpl = serviceBusinessIntelligenceImpl;
    }

    /**
     * Returns the same record when the reply has no result, or the instance returned by
     * saveOrUpdate when it has one. Any exception raised inside the try, including the status
     * check below, is logged and rethrown as ExceptionInvalidState with code E.ERP.0747.021 and
     * the caught exception's message as argument.
     */
    public BusinessIntelligence enviarBIRepositorio(BusinessIntelligence bi, String alteracoes, String servidor, String codigoVersaoSistema, EnumConstAlteracaoBI tipoAlteracao) throws ExceptionInvalidState {
        try {
            DTOImportacaoBIImportacao d = new DTOImportacaoBIImportacao();
            d.setAlteracao(alteracoes);
            // The entity travels as a hex string; a blank or "null" version code is replaced by 1
            // inside getArquivoBI.
            d.setArquivoBI(new AuxRepositorio().getArquivoBI(bi, codigoVersaoSistema));
            d.setDescricao(bi.getObservacao());
            d.setNodos(getNodos(bi));
            d.setNomeBI(bi.getDescricao());
            d.setNumeroControle(bi.getNumeroControle());
            d.setNumeroEstrutura(bi.getNrVersaoEstruturaBI());
            d.setNumeroVersao(bi.getNumeroVersao());
            d.setNumeroVersaoRep(bi.getNumeroVersaoRep());
            // The responsible person's and the company's document numbers are both read from the
            // CNPJ field of their complemento; a null anywhere in either chain throws inside the
            // try and is converted by the catch below.
            d.setCpfPessoaReponsavel(bi.getPessoaResponsavel().getComplemento().getCnpj());
            d.setSerialLocalBI(bi.getSerialLocalBI());
            d.setTipoAlteracao(tipoAlteracao.getValue());
            d.setTipoBI(bi.getTipoBI());
            d.setCnpjEmpresaReponsavel(bi.getEmpresa().getPessoa().getComplemento().getCnpj());
            d.setIdentificadorReg(bi.getIdentificador());
            d.setTipo(EnumConstTipoRepositorioBI.BI.getValue());
            // Encoding order: the JSON text is compressed first, then the compressed bytes are
            // Base64-encoded, so the request body is plain text.
            String temp = ToolJson.toJson(d);
            byte[] data = ToolZipUtils.compress(temp);
            temp = ToolBase64.encodeBase64(data);
            // The anonymous subclass keeps the generic type
            // WebDTOResult<DTOImportacaoBIImportacao> available at runtime so the JSON reply can
            // be bound to it.
            TypeReference<WebDTOResult<DTOImportacaoBIImportacao>> type = new TypeReference<WebDTOResult<DTOImportacaoBIImportacao>>() {
            };
            // The path suffix is the BI repository type value, so the server treats this payload
            // as a BI import.
            WebDTOResult<DTOImportacaoBIImportacao> w = (WebDTOResult) ToolRESTWebServiceClient.createServicePost(servidor, "/noauth/internal-services/repositorio-bi/importar-bi-zip/" + EnumConstTipoRepositorioBI.BI.getValue(), temp, type);
            // Any status other than SUCESSO aborts; the exception thrown here is caught by the
            // surrounding catch and rethrown with the standard error code.
            if (!ToolMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
                throw new ExceptionInvalidState("", new Object[]{w.getMessage()});
            }
            // Fields are copied only when the server returns a result; a successful reply without
            // one leaves the record unchanged and unsaved.
            if (w.getResult() != null) {
                // numeroBI and numeroControle both take the server's control number, so the two
                // stay in step after each upload.
                bi.setNumeroBI(Long.valueOf(w.getResult().getNumeroControle()));
                bi.setNumeroControle(w.getResult().getNumeroControle());
                bi.setSerialLocalBI(w.getResult().getSerialLocalBI());
                bi.setNumeroVersao(w.getResult().getNumeroVersao());
                bi.setNumeroVersaoRep(w.getResult().getNumeroVersaoRep());
                // The saved instance replaces the local reference, so the caller receives what
                // saveOrUpdate returned.
                bi = serviceBusinessIntelligenceImpl.saveOrUpdate(bi);
            }
            return bi;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Collects the identifier of each linked node in iteration order; when the node collection has
     * no data, an empty list is sent. getBusinessIntelligenceInf() must not be null, otherwise the
     * failure surfaces through enviarBIRepositorio's catch.
     */
    private List<Long> getNodos(BusinessIntelligence bi) {
        List<Long> nodos = new LinkedList<>();
        if (ToolMethods.isWithData(bi.getBusinessIntelligenceInf().getNodos())) {
            for (BusinessIntelligenceNodo nodo : bi.getBusinessIntelligenceInf().getNodos()) {
                nodos.add(nodo.getNodo().getIdentificador());
            }
        }
        return nodos;
    }

}
