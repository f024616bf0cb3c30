/*
 * Groups three nested beans of the same shape; the outer class holds no state. Each nested bean
 * has two Strings, a Long and a public no-arg constructor.
 */
package com.fenrevio.touchvomodel.vo.exameperiodo.web;

import lombok.Getter;
import lombok.Setter;

public class DTOExamePeriodo {

    /**
     * This class carries its own Lombok annotations because annotations on an enclosing class do
     * not reach nested types.
     */
    @Getter
    @Setter
    public static class DTOItemControleExamesFuncao {

        private String cbo;
        private String funcao;
        private Long funcaoIdentificador;

        public DTOItemControleExamesFuncao() {
        }
    }

    @Getter
    @Setter
    public static class DTOItemControleExamesPessoas {

        private String cpf;
        private String pessoa;
        private Long pessoaIdentificador;

        public DTOItemControleExamesPessoas() {
        }
    }

    @Getter
    @Setter
    public static class DTOItemControleExamesVeiculos {

        private String marcaModelo;
        private String veiculo;
        private Long veiculoIdentificador;

        public DTOItemControleExamesVeiculos() {
        }
    }
}
