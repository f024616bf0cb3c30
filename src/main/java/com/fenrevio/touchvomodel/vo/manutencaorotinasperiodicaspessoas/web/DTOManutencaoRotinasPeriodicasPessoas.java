package com.fenrevio.touchvomodel.vo.manutencaorotinasperiodicaspessoas.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

public class DTOManutencaoRotinasPeriodicasPessoas {

    @Getter
    @Setter
    public static class DTOItemManutencaoRotinasPessoas {

        @DTOToString
        private String funcao;
        private Long funcaoIdentificador;
        @DTOToString
        private String pessoa;
        private Long pessoaIdentificador;
        @DTOToString
        private String veiculo;
        private Long veiculoIdentificador;

        public DTOItemManutencaoRotinasPessoas() {
        }
    }
}
