package com.fenrevio.basementorclientwebservices.consultapessoas.model;

import com.fenrevio.basementor.model.vo.Endereco;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsutalPessoaResp {

    private List<DTOConsutalPessoaResp.Pessoa> pessoas;

    @Getter
    @Setter
    public static class Pessoa {

        private String cnaePrincipal;
        private String cpfCnpj;
        private Endereco endereco;
        private String inscricaoEstadual;
        private String nome;
        private String nomeFantasia;
    }
}
