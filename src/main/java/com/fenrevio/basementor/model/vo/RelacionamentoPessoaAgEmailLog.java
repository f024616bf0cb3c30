/*
 * A JPA entity that stores a sequence-generated key and a dataEnvio timestamp, mapped to an
 * explicitly named table.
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

@Entity
@Table(name = "RELACIONAMENTO_PES_AG_EMAIL_LOG")
@Getter
@Setter
public class RelacionamentoPessoaAgEmailLog implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataEnvio;
}
