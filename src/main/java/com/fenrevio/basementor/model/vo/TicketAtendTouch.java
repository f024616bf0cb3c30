/*
 * JPA entity for a service ticket with a protocol number, version code, e-mail, observation and
 * registration date. It links lazily to an ArquivamentoDoc, a Nodo, a RelPessoaContato and a
 * UsuarioClienteContSistemas.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class TicketAtendTouch implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ARQUIVAMENTO_DOC")
    private ArquivamentoDoc arquivamentoDoc;
    private String codigoVersao;
    private String email;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NODO")
    private Nodo nodo;
    /**
     * nrProtocolo and localIDAtendimento are boxed Longs, so both may be null until assigned.
     */
    private Long nrProtocolo;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REL_PESSOA_CONTATO")
    private RelPessoaContato relPessoaContato;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private UsuarioClienteContSistemas usuario;
    private Date dataCadastro;
    private Long localIDAtendimento;

    public TicketAtendTouch() {
    }
}
