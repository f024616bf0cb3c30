/*
 * JPA link entity stored in table PROCEDEN_SOLICITA_SETOR_USUARIO that joins one
 * ProcedenciaSolicitacao to one SetorUsuario through two lazily loaded foreign keys.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PROCEDEN_SOLICITA_SETOR_USUARIO")
@Getter
@Setter
public class ProcedenciaSolicitacaoSetorUsuario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of the parent's list: ID_PROCEDENCIA_SOLICITACAO is written from this field, so
     * leave it unset and the row has no parent.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROCEDENCIA_SOLICITACAO")
    private ProcedenciaSolicitacao procedenciaSolicitacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SETOR_USUARIO")
    private SetorUsuario setorUsuario;
}
