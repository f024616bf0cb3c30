/*
 * Child row of a UsuarioClienteContSistemas that records a status for one ModuloSistema. It is
 * stored under a shortened table name.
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
@Table(name = "USUARIO_CLI_CONT_SIST_TREIN")
@Getter
@Setter
public class UsuarioClienteContSistTreinamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of UsuarioClienteContSistemas.treinamentos, so it must reference the parent
     * whose list contains this row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_CLIENTE_CONT_SISTEMA")
    private UsuarioClienteContSistemas usuarioClienteContSistemas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODULO")
    private ModuloSistema modulo;
    /**
     * Kept as Short, and its values are not defined here.
     */
    private Short status;
}
