package com.fenrevio.touchvomodel.vo.paramcontabilnfce.web;

import lombok.Getter;
import lombok.Setter;

public class DTOParamContabilNFCe {

    @Getter
    @Setter
    public static class DTOParamContabilNFCeCatPessoa {

        private String categoriaPessoa;
        private Long categoriaPessoaIdentificador;

        public DTOParamContabilNFCeCatPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamContabilNFCeClassPessoa {

        private String classificacaoPessoa;
        private Long classificacaoPessoaIdentificador;

        public DTOParamContabilNFCeClassPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamContabilNFCeEmpresa {

        private String empresa;
        private Long empresaIdentificador;

        public DTOParamContabilNFCeEmpresa() {
        }
    }
}
