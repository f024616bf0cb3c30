package com.fenrevio.touchvomodel.vo.usuariobasico.web;

import com.fenrevio.basementor.model.vo.Complemento;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOUsuarioBasicoSimple {

    private Long identificador;
    private DTOUsuarioBasicoSimple.DTOLogin login;
    private DTOUsuarioBasicoSimple.DTOPessoaRes pessoa;

    @Getter
    @Setter
    public static class DTOEmailRes {

        private Short ativo;
        private String descricao;
        private String email;
        private Short enviarDadosCotacao;
        private Short enviarDadosCte;
        private String enviarDadosFinanceiro;
        private String enviarDadosMdfe;
        private Short enviarDadosNfe;
        private Short enviarDadosRelacionamento;
        private Long identificador;
    }

    @Getter
    @Setter
    public static class DTOLogin {

        private String chaveGoogleAuthenticator;
        private String tokenAcessoLogin;
    }

    @Getter
    @Setter
    public static class DTOPessoaRes {

        private Complemento complemento;
    }

    @Getter
    @Setter
    public static class DTOTelefoneRes {

        private String descricao;
        private Long identificador;
        private String telefone;
    }
}
