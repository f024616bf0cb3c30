package com.fenrevio.touchvomodel.vo.manutencaorotinasperiodicaspessoas.web;

import lombok.Getter;
import lombok.Setter;

public class DTOManutencaoRotinasPeriodicasPessoas {

    @Getter
    @Setter
    public static class DTOItemManutencaoRotinasPessoas {

        private String funcao;
        private Long funcaoIdentificador;
        private String pessoa;
        private Long pessoaIdentificador;
        private String veiculo;
        private Long veiculoIdentificador;

        public DTOItemManutencaoRotinasPessoas() {
        }
    }
}
