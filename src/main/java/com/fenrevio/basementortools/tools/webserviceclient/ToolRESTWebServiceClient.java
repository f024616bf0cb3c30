package com.fenrevio.basementortools.tools.webserviceclient;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIConsulta;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;
import com.fenrevio.touchvomodel.web.WebDTOResult;
import java.util.List;

public class ToolRESTWebServiceClient {

    public static WebDTOResult<List<DTOImportacaoBIConsulta>> createServiceGet(String texto, String texto2, TypeReference<WebDTOResult<DTOVersaoBICompleto>> typeReference) {
        // DRAFT-BODY
        return null;
    }

    public static WebDTOResult createServicePost(String texto, String texto2, String texto3, TypeReference<WebDTOResult<DTOImportacaoBIImportacao>> typeReference) {
        // DRAFT-BODY
        return null;
    }

    public static WebDTOResult createServicePost(String texto, String texto2, DTOImportacaoBIImportacao dTOImportacaoBIImportacao, TypeReference<WebDTOResult<DTOImportacaoBIImportacao>> typeReference) {
        // DRAFT-BODY
        return null;
    }

    public static WebDTOResult createServicePost(String texto, String texto2, String texto3, Class<WebDTOResult> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static WebDTOResult createServicePost(String texto, String texto2, DTOImportacaoBIImportacao dTOImportacaoBIImportacao, Class<WebDTOResult> classValue) {
        // DRAFT-BODY
        return null;
    }
}
