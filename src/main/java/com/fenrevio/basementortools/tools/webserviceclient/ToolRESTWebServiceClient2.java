package com.fenrevio.basementortools.tools.webserviceclient;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;
import com.fenrevio.touchvomodel.web.WebDTOResult;
import lombok.Getter;
import lombok.Setter;

public class ToolRESTWebServiceClient2 {

    public static WebDTOResult<DTOVersaoBICompleto> downloadEntityFrom(ToolRESTWebServiceClient2.Config config, TypeReference<WebDTOResult<DTOVersaoBICompleto>> typeReference) {
        // DRAFT-BODY
        return null;
    }

    @Getter
    @Setter
    public static class Config {

        private String requestProperties;
        private String url;

        public Config() {
        }
    }
}
