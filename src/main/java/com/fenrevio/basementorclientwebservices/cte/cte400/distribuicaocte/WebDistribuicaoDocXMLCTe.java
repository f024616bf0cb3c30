package com.fenrevio.basementorclientwebservices.cte.cte400.distribuicaocte;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoIntRetorno;
import lombok.Getter;
import lombok.Setter;

public class WebDistribuicaoDocXMLCTe {

    public CTDistribuicaoIntRetorno carregarConfiguracoesEBuscar(ParamsCertificado paramsCertificado, WebDistribuicaoDocXMLCTe.ParamsDistribDocXMLCTe paramsDistribDocXMLCTe) {
        // DRAFT-BODY
        return null;
    }

    @Getter
    @Setter
    public static class ParamsDistribDocXMLCTe {

        private ConstAmbiente ambiente;
        private String cnpj;
        private String codIbgeUF;
        private String cpf;
        private String nsuEpecifico;
        private String ultimoNSU;

        public ParamsDistribDocXMLCTe() {
        }
    }
}
