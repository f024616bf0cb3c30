/*
 * JPA entity holding outgoing mail settings for a Login. It stores the server and port, IMAP and
 * POP hosts, a sender and copy address, a password, debug and extra-property strings, and short
 * flags for saving .eml files and zipping mail.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ServidorEmail implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String debugServer;
    private String email;
    private String emailCopia;
    private Short gerarArquivoExtensaoEml;
    /**
     * Lazy, non-cascading link: many settings rows may point to the same Login, which must already
     * be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOGIN")
    private Login login;
    private String naoAutenticarEmail;
    private Integer portaEmail;
    private String senha;
    private String serverProperties;
    private String servidor;
    private String servidorImap;
    private String servidorPop;
    private Short ziparEmails;
}
