package com.fenrevio.touchvomodel.vo.consultacadastropessoa.web;

import lombok.Getter;
import lombok.Setter;

public class DTOConsultaCadastroPessoa {

    @Getter
    @Setter
    public static class SitCadRet {

        private String cnpj;
    }
}
