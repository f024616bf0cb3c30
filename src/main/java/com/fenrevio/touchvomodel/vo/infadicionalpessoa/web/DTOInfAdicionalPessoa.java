package com.fenrevio.touchvomodel.vo.infadicionalpessoa.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfAdicionalPessoa {

    private Long identificador;
    private Long pessoaIdentificador;
    private Date dataCadastro;
    private List<DTOInfAdicionalPessoa.DTOImagemPessoa> imagensPessoa;

    @Getter
    @Setter
    public static class DTOImagemPessoa {

        private String descricao;
        private String hexFotoPessoa;
        private Long identificador;

        public DTOImagemPessoa() {
        }
    }
}
