package com.fenrevio.basementorclientwebservices.consultapessoas;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.consultapessoas.constants.ConstEnumConsultaPessoasProvider;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsultaPessoaParams;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsutalPessoaResp;
import lombok.Getter;
import lombok.Setter;

public class WEBConsultaPessoas {

    public WEBConsultaPessoas() {
    }

    public DTOConsutalPessoaResp consultaDados(DTOConsultaPessoaParams dTOConsultaPessoaParams, WEBConsultaPessoas.Config config) {
        // DRAFT-BODY
        return null;
    }

    @Getter
    @Setter
    public static class Config {

        private ParamsCertificado paramsCertificado;
        private ConstEnumConsultaPessoasProvider provider;
        private String token;

        public Config() {
        }
    }
}
