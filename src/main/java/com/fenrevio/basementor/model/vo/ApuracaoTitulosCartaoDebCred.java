/*
 * JPA entity that stores one date per row in an explicitly named table, keyed by a
 * database-generated identifier, with Lombok-generated accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The explicit table name, 29 characters long, replaces the default name JPA would derive from the
 * class name.
 */
@Entity
@Table(name = "APURACAO_TITS_CARTAO_DEB_CRED")
@Getter
@Setter
public class ApuracaoTitulosCartaoDebCred implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataApuracao;
}
