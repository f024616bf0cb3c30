package com.fenrevio.touchvomodel.vo.parametrizacaoctbmodfiscal.web;

import lombok.Getter;
import lombok.Setter;

public class DTOParametrizacaoCtbModFiscal {

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalCategoriaPessoa {

        private String categoriaPessoa;
        private Long categoriaPessoaIdentificador;

        public DTOParamCtbModFiscalCategoriaPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalClassPessoa {

        private String classificacaoPessoa;
        private Long classificacaoPessoaIdentificador;

        public DTOParamCtbModFiscalClassPessoa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalEmpresa {

        private String empresa;
        private Long empresaIdentificador;

        public DTOParamCtbModFiscalEmpresa() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalModeloFiscal {

        private String modeloFiscal;
        private Long modeloFiscalIdentificador;

        public DTOParamCtbModFiscalModeloFiscal() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalNatOperacao {

        private String naturezaOperacao;
        private Long naturezaOperacaoIdentificador;

        public DTOParamCtbModFiscalNatOperacao() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalSubEspecie {

        private String subEspecie;
        private Long subEspecieIdentificador;

        public DTOParamCtbModFiscalSubEspecie() {
        }
    }

    @Getter
    @Setter
    public static class DTOParamCtbModFiscalUF {

        private String unidadeFederativa;
        private Long unidadeFederativaIdentificador;

        public DTOParamCtbModFiscalUF() {
        }
    }
}
