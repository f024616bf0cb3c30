/*
 * JPA entity tying an nrProtocolo and a dataAtualizacao to a Usuario and to a LocalTicketAtNota,
 * both loaded lazily through their join columns.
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
public class LocalTicketAtendTouch implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String nrProtocolo;
    /**
     * Lombok's getter returns this same Date object, so changing it in place changes the entity's
     * state directly.
     */
    private Date dataAtualizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_ATENDIMENTO")
    private LocalTicketAtNota notaAtendimento;
}
