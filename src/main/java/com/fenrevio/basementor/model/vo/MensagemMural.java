/*
 * JPA entity for a mural message, holding its title, code, key, body, message and due dates,
 * finished flag, author and PrioridadeMarketing, plus the MensagemMuralUsuario and
 * MensagemMuralAgendamento rows it owns.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MensagemMural implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveMensagem;
    /**
     * Both child lists are mapped by the child's mensagemMural field and cascaded with orphan
     * removal, so dropping an entry from either list deletes it.
     */
    @OneToMany(mappedBy = "mensagemMural", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MensagemMuralUsuario> mensagemMuralMsgUsuario = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AUTOR_MENSAGEM")
    private Usuario autorMensagem;
    private String codigoMensagem;
    private Date dataMensagem;
    private Date dataVencimento;
    private Short finalizado;
    /**
     * A large object column, so the body is not bounded by an ordinary string column length.
     */
    @Lob
    private String mensagem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRIORIDADE_MARKETING")
    private PrioridadeMarketing prioridadeMarketing;
    private String tituloMensagem;
    @OneToMany(mappedBy = "mensagemMural", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MensagemMuralAgendamento> agendamentos = new ArrayList<>();

    public MensagemMural() {
    }
}
