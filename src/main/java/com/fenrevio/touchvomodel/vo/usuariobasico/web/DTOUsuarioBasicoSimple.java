/*
 * Holds a user's identifier, login data and person data as a tree of nested classes: the person
 * holds a complemento, which holds lists of e-mail and phone rows. Lombok generates every
 * accessor. login and pessoa stay null until set, so a reader must check each level before walking
 * down to the lists.
 */
package com.fenrevio.touchvomodel.vo.usuariobasico.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A user as the web layer edits it: login data and the person with its contact data.
 */
@Getter
@Setter
public class DTOUsuarioBasicoSimple {

    private Long identificador;
    private DTOUsuarioBasicoSimple.DTOLogin login;
    private DTOUsuarioBasicoSimple.DTOPessoaRes pessoa;

    @Getter
    @Setter
    public static class DTOEmailRes {

        /**
         * These Short flags have no range enforced here.
         */
        private Short ativo;
        private String descricao;
        private String email;
        private Short enviarDadosCotacao;
        private Short enviarDadosCte;
        private Short enviarDadosFinanceiro;
        private Short enviarDadosMdfe;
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

        private DTOComplementoRes complemento;
    }

    /**
     * The contact data of the person: main e-mail, site, e-mails and other phones.
     */
    @Getter
    @Setter
    public static class DTOComplementoRes {

        private String emailPrincipal;
        private String site;
        /**
         * Both lists start empty, so once a complemento exists its lists are non-null unless a
         * setter stores null.
         */
        private List<DTOEmailRes> emails = new ArrayList<>();
        private List<DTOTelefoneRes> outrosTelefones = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOTelefoneRes {

        private String descricao;
        private Long identificador;
        private String telefone;
    }
}
